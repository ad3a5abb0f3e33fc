/*
 * Keeps a friendship as two directed rows in "friends", one per side, so relation(a, b) and
 * relation(b, a) are found and changed separately. A request leaves only the asker's row, at State
 * 1. Agreeing writes both rows at State 3 and keeps the remark the asker gave. Every event the
 * other side should see is also queued to "userMes" by tell(). befriend, asks and says lock the
 * store themselves, so they stay consistent when called outside a request that already holds the
 * lock.
 */
package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Friend operations of the local server (test code): SixinSV.asmx UF_getFriendsList, searchAddUser, UF_qinqiu,
 * UF_agree, UF_jujue, UF_delete, UF_setBeizhu, sendU2U, and UserData.asmx get (a user's profile). Tables (st.table):
 * - "friends" {UidA, UidB, BeizhuB (UidA's remark for UidB, "" for none), State (1 UidA asked UidB, 3 friends)},
 *   one row per side;
 * - "sixin" (shared with DoctorOps) {Id, FromId, ToId, Img, Txt, Time, Type 1 (friend), State 0};
 * - "smsInvites" {phone, uid}: who was asked to join by a search for an unregistered phone.
 * The other side hears through "userMes" (SyncOps) mtype 3, the sixin object with State 0 (a message),
 * 1 (a friend request, Txt its words), 3 (the request was agreed to) or 4 (the friendship was ended).
 */
public final class FriendOps {

	private FriendOps() {
	}

	static void register(LocalServer s) {
		// UF_getFriendsList(uid): the user's friends with the user's remark for each
		s.on("SixinSV.asmx/UF_getFriendsList", (st, p) -> {
			int uid = num(p, "uid");
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("friends")) {
				if (num(r, "UidA") == uid && num(r, "State") == 3)
					out.add(r);
			}
			return obj("RET_CODE", 1, "data", out);
		});
		// searchAddUser(searchPhone, uid): 1 and the user; 2 not registered (an SMS invites the phone); 5 oneself or a friend
		s.on("SixinSV.asmx/searchAddUser", (st, p) -> {
			int uid = num(p, "uid");
			String phone = String.valueOf(p.get("searchPhone")).replaceAll("\\D", "");
			if (st.user(uid) == null || phone.isEmpty())
				return obj("RET_CODE", 0);
			Store.User u = st.userByTel(phone);
			if (u == null) {
				// This stub only records the invite in smsInvites and sends nothing to the phone.
				st.table("smsInvites").add(obj("phone", phone, "uid", uid));
				return obj("RET_CODE", 2);
			}
			if (u.id == uid || friends(st, uid, u.id))
				return obj("RET_CODE", 5);
			return obj("RET_CODE", 1, "data", userJson(u));
		});
		s.on("SixinSV.asmx/UF_qinqiu", (st, p) -> {
			int a = num(p, "uidA"), b = num(p, "uidB");
			if (st.user(a) == null || st.user(b) == null || a == b || friends(st, a, b))
				return obj("RET_CODE", 0);
			asks(st, a, b, p.get("beizhuB"), p.get("txt"));
			return obj("RET_CODE", 1);
		});
		// UF_agree(uidA, uidB, beizhuA): uidA agrees to uidB's request, naming uidB beizhuA
		s.on("SixinSV.asmx/UF_agree", (st, p) -> {
			int a = num(p, "uidA"), b = num(p, "uidB");
			Map<String, Object> asked = relation(st, b, a);
			if (asked == null || num(asked, "State") != 1)
				return obj("RET_CODE", 0);
			befriend(st, a, b, p.get("beizhuA"));
			tell(st, b, event(st, a, b, "", "", 3));
			return obj("RET_CODE", 1);
		});
		// UF_jujue(uid, fid, txt): uid refuses fid's request
		s.on("SixinSV.asmx/UF_jujue", (st, p) -> {
			Map<String, Object> asked = relation(st, num(p, "fid"), num(p, "uid"));
			if (asked == null || num(asked, "State") != 1)
				return obj("RET_CODE", 0);
			st.table("friends").remove(asked);
			return obj("RET_CODE", 1);
		});
		// UF_delete(uid1, uid2): ends the friendship on both sides; answers the former friend
		s.on("SixinSV.asmx/UF_delete", (st, p) -> {
			int a = num(p, "uid1"), b = num(p, "uid2");
			if (!friends(st, a, b))
				return obj("RET_CODE", 0);
			st.table("friends").remove(relation(st, a, b));
			st.table("friends").remove(relation(st, b, a));
			tell(st, b, event(st, a, b, "", "", 4));
			return obj("RET_CODE", 1, "data", userJson(st.user(b)));
		});
		// UF_setBeizhu(uid1, uid2, beizhu2): uid1's remark for friend uid2
		s.on("SixinSV.asmx/UF_setBeizhu", (st, p) -> {
			int a = num(p, "uid1"), b = num(p, "uid2");
			if (!friends(st, a, b))
				return obj("RET_CODE", 0);
			relation(st, a, b).put("BeizhuB", remark(p.get("beizhu2")));
			return obj("RET_CODE", 1, "data", userJson(st.user(b)));
		});
		// sendU2U(fromId, toId, txt, img): a message (text and/or a Base64 picture) to a friend
		s.on("SixinSV.asmx/sendU2U", (st, p) -> {
			int from = num(p, "fromId"), to = num(p, "toId");
			String txt = p.get("txt") == null ? "" : p.get("txt");
			byte[] pic = p.get("img") == null ? null : AccountOps.decode(p.get("img"));
			if (!friends(st, from, to) || txt.isEmpty() && pic == null)
				return obj("RET_CODE", 0);
			String img = "";
			if (pic != null) {
				img = "upload/sixin/" + st.nextId() + AccountOps.ext(pic);
				st.putImage("/" + img, pic);
			}
			Map<String, Object> m = says(st, from, to, txt, img);
			return obj("RET_CODE", 1, "id", m.get("Id"), "time", m.get("Time"));
		});
		// UserData.asmx get(uid): a user's profile
		s.on("UserData.asmx/get", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			return u == null ? obj("RET_CODE", 0) : obj("RET_CODE", 1, "data", userJson(u));
		});
	}

	/** a and b become friends; remark is a's name for b (b keeps the one it gave when asking). */
	public static void befriend(Store st, int a, int b, String remark) {
		synchronized (st) {
			Map<String, Object> ba = relation(st, b, a);
			put(st, a, b, remark, 3);
			put(st, b, a, ba == null ? "" : (String) ba.get("BeizhuB"), 3);
		}
	}

	/** a asks b to be friends (remark: a's name for b, txt: the words b reads). */
	public static void asks(Store st, int a, int b, String remark, String txt) {
		synchronized (st) {
			put(st, a, b, remark, 1);
			tell(st, b, event(st, a, b, txt == null ? "" : txt, "", 1));
		}
	}

	/** A message from one friend to the other (img: a picture path relative to the image host, or ""). */
	public static Map<String, Object> says(Store st, int from, int to, String txt, String img) {
		synchronized (st) {
			Map<String, Object> m = event(st, from, to, txt, img, 0);
			st.table("sixin").add(m);
			tell(st, to, m);
			return m;
		}
	}

	private static void put(Store st, int a, int b, String remark, int state) {
		Map<String, Object> r = relation(st, a, b);
		if (r == null) {
			r = obj("UidA", a, "UidB", b, "BeizhuB", "", "State", state);
			st.table("friends").add(r);
		}
		r.put("BeizhuB", remark(remark));
		r.put("State", state);
	}

	private static Map<String, Object> relation(Store st, int a, int b) {
		for (Map<String, Object> r : st.table("friends")) {
			if (num(r, "UidA") == a && num(r, "UidB") == b)
				return r;
		}
		return null;
	}

	private static boolean friends(Store st, int a, int b) {
		Map<String, Object> r = relation(st, a, b);
		return r != null && num(r, "State") == 3;
	}

	private static String remark(String s) {
		return s == null ? "" : s.trim();
	}

	private static Map<String, Object> event(Store st, int from, int to, String txt, String img, int state) {
		return obj("Id", st.nextId(), "FromId", from, "ToId", to, "Img", img, "Txt", txt, "Time", st.stamp(), "Type", 1,
				"State", state);
	}

	private static void tell(Store st, int uid, Map<String, Object> data) {
		st.table("userMes").add(obj("id", st.nextId(), "uid", uid, "mtype", 3, "data", data));
	}

	private static Map<String, Object> userJson(Store.User u) {
		return obj("_uId", u.id, "_uAge", u.birth, "_uLoginName", u.name, "_uSex", u.sex, "_utel", u.tel, "avatar", u.avatar);
	}

	private static int num(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v).trim());
	}
}
