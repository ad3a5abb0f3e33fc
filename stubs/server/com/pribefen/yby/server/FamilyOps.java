package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Relatives and WeChat binds of the local server (test code): SOAP UserQinrSev.asmx (qinqiu, jujue, agree, delete,
 * setName, getQinrList), HealthDataSev.asmx (ShouquanWeixin, weixin_unbind, getWeixinBindList, getByPage) and the
 * page a shared link opens (hshare_pc.aspx?id=). Tables (st.table):
 * - "qinr": one row per request {"uidA" (who asked), "uidB" (who was asked), "state" (1 asked, 2 refused, 3 relatives),
 *   "txt", "time"}; asking again replaces a refused or pending row;
 * - "qinrNames": remarks {"uid", "uid2", "name"} (what uid calls uid2);
 * - "qinrSms": SMS invites to phones nobody registered {"uid", "phone"} (one per phone);
 * - "weixinBind": {"Id", "uid", "WeiXinNO", "WeiXinName", "State" (1 waiting, 2 bound, 3 refused),
 *   "ShouqList" [{"FId", "FName", "DataTypes"}]}.
 * What one relative lets the other see is DoctorOps' "shouq" table with type 1 (Shouquan2).
 * Events for the other side go to "userMes" (SyncOps): mtype 7 relative request {QrId, QrName, State, Txt, Time}
 * (State 1 asked, 2 refused, 3 agreed, 4 deleted), mtype 5 WeChat bind {Id, WeiXinNO, WeiXinName, State}.
 * The WeChat side (a WeChat user asking to bind) is played by weixinAsks.
 */
public final class FamilyOps {

	private FamilyOps() {
	}

	static void register(LocalServer s) {
		// qinqiu(uidA, phone, txt): 1 asked, 2 SMS invite sent, 3 already relatives, 4 own number, 5 invite already sent, 0 failed
		s.on("UserQinrSev.asmx/qinqiu", (st, p) -> obj("RET_CODE", ask(st, num(p, "uidA"), p.get("phone"), p.get("txt"))));
		// jujue(uidA, uidB, txt) / agree(uidA, uidB): uidA answers the request uidB made
		s.on("UserQinrSev.asmx/jujue", (st, p) -> obj("RET_CODE", answer(st, num(p, "uidA"), num(p, "uidB"), 2, p.get("txt"))));
		s.on("UserQinrSev.asmx/agree", (st, p) -> obj("RET_CODE", answer(st, num(p, "uidA"), num(p, "uidB"), 3, "")));
		// delete(uid1, uid2): ends the relation and what each let the other see
		s.on("UserQinrSev.asmx/delete", (st, p) -> {
			int a = num(p, "uid1"), b = num(p, "uid2");
			Map<String, Object> r = relation(st, a, b);
			if (r == null || num(r, "state") != 3)
				return obj("RET_CODE", 0);
			st.table("qinr").remove(r);
			st.table("qinrNames").removeIf(n -> pair(n, "uid", "uid2", a, b));
			st.table("shouq").removeIf(h -> num(h, "type") == 1 && pair(h, "uid", "uid2", a, b));
			tell(st, b, 7, obj("QrId", a, "QrName", name(st.user(a)), "State", 4, "Txt", "", "Time", st.stamp()));
			return obj("RET_CODE", 1);
		});
		// setName(uidA, uidB, nameB): uidA's remark for relative uidB
		s.on("UserQinrSev.asmx/setName", (st, p) -> {
			int a = num(p, "uidA"), b = num(p, "uidB");
			Map<String, Object> r = relation(st, a, b);
			if (r == null || num(r, "state") != 3 || p.get("nameB") == null)
				return obj("RET_CODE", 0);
			st.table("qinrNames").removeIf(n -> num(n, "uid") == a && num(n, "uid2") == b);
			st.table("qinrNames").add(obj("uid", a, "uid2", b, "name", p.get("nameB")));
			return obj("RET_CODE", 1);
		});
		// getQinrList(uid): the relatives, each with what uid lets them see (shouqList) and they let uid see (shouqList2)
		s.on("UserQinrSev.asmx/getQinrList", (st, p) -> {
			int uid = num(p, "uid");
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("qinr")) {
				if (num(r, "state") != 3 || (num(r, "uidA") != uid && num(r, "uidB") != uid))
					continue;
				Store.User o = st.user(num(r, "uidA") == uid ? num(r, "uidB") : num(r, "uidA"));
				String nameB = name(o);
				for (Map<String, Object> n : st.table("qinrNames")) {
					if (num(n, "uid") == uid && num(n, "uid2") == o.id)
						nameB = (String) n.get("name");
				}
				out.add(obj("NameB", nameB, "User", obj("_uId", o.id, "_uSex", o.sex, "avatar", o.avatar, "shouqList",
						grants(st, uid, o.id), "shouqList2", grants(st, o.id, uid))));
			}
			return obj("RET_CODE", 1, "data", out);
		});

		// ShouquanWeixin(uid, weixinNo, jsonDataTypes): binds the WeChat user with what it may see; nil refuses
		s.on("HealthDataSev.asmx/ShouquanWeixin", (st, p) -> {
			Map<String, Object> w = bind(st, num(p, "uid"), p.get("weixinNo"), 1, 2);
			if (w == null)
				return obj("RET_CODE", 0);
			if (p.get("jsonDataTypes") == null) {
				w.put("State", 3);
				return obj("RET_CODE", 1);
			}
			List<Map<String, Object>> shouq = new ArrayList<Map<String, Object>>();
			for (Object o : LocalServer.JSON.readValue(p.get("jsonDataTypes"), List.class)) {
				Map<?, ?> h = (Map<?, ?>) o;
				shouq.add(obj("FId", ((Number) h.get("fId")).longValue(), "FName", h.get("fName"), "DataTypes", h.get("dataTypes")));
			}
			w.put("ShouqList", shouq);
			w.put("State", 2);
			return obj("RET_CODE", 1);
		});
		s.on("HealthDataSev.asmx/weixin_unbind", (st, p) -> {
			Map<String, Object> w = bind(st, num(p, "uid"), p.get("weixinNo"), 2, 2);
			return obj("RET_CODE", w != null && st.table("weixinBind").remove(w) ? 1 : 0);
		});
		s.on("HealthDataSev.asmx/getWeixinBindList", (st, p) -> {
			int uid = num(p, "uid");
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : st.table("weixinBind")) {
				if (num(w, "uid") == uid && num(w, "State") == 2)
					out.add(obj("WeiXinNO", w.get("WeiXinNO"), "WeiXinName", w.get("WeiXinName"), "State", 2, "ShouqList", w.get("ShouqList")));
			}
			return obj("RET_CODE", 1, "data", out);
		});

		// getByPage(uid, fId, type, page, pageSize): the newest readings of that member and type, page 1 first,
		// each page oldest first
		s.on("HealthDataSev.asmx/getByPage", (st, p) -> {
			int uid = num(p, "uid"), type = num(p, "type"), page = Math.max(1, num(p, "page")), size = num(p, "pageSize");
			long fId = Long.parseLong(p.get("fId").trim());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("healthData")) {
				if (num(r, "uid") == uid && num(r, "type") == type && (fId == -1 || ((Number) r.get("fId")).longValue() == fId))
					rows.add(r);
			}
			rows.sort((a, b) -> datetime(b).compareTo(datetime(a)));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int i = Math.min(rows.size(), page * size) - 1; i >= (page - 1) * size; i--)
				out.add(obj("type", type, "fId", rows.get(i).get("fId"), "data", rows.get(i).get("data")));
			return obj("RET_CODE", 1, "data", out);
		});

		// hshare_pc.aspx?id=: the page of a shared screenshot
		s.on("hshare_pc.aspx/null", (st, p) -> {
			for (Map<String, Object> sh : st.shares) {
				if (String.valueOf(sh.get("id")).equals(p.get("id")))
					return "<html><head><title>" + sh.get("title") + "</title></head><body><h3>" + sh.get("title")
							+ "</h3><img src=\"" + sh.get("image") + "\"/></body></html>";
			}
			return "<html><body>分享不存在</body></html>";
		});
	}

	/** User uidA asks the owner of phone to be relatives (what qinqiu does); returns qinqiu's code. */
	public static int ask(Store st, int uidA, String phone, String txt) {
		synchronized (st) {
			Store.User a = st.user(uidA);
			if (a == null || phone == null)
				return 0;
			Store.User b = st.userByTel(phone.trim());
			if (b == null) {
				for (Map<String, Object> i : st.table("qinrSms")) {
					if (phone.trim().equals(i.get("phone")))
						return 5;
				}
				st.table("qinrSms").add(obj("uid", uidA, "phone", phone.trim()));
				return 2;
			}
			if (b.id == a.id)
				return 4;
			Map<String, Object> r = relation(st, a.id, b.id);
			if (r != null && num(r, "state") == 3)
				return 3;
			st.table("qinr").remove(r);
			String time = st.stamp();
			st.table("qinr").add(obj("uidA", a.id, "uidB", b.id, "state", 1, "txt", txt == null ? "" : txt, "time", time));
			tell(st, b.id, 7, obj("QrId", a.id, "QrName", name(a), "State", 1, "Txt", txt == null ? "" : txt, "Time", time));
			return 1;
		}
	}

	/** A WeChat user asks to bind to user uid; returns the request's id. */
	public static long weixinAsks(Store st, int uid, String weixinNo, String weixinName) {
		synchronized (st) {
			long id = st.nextId();
			st.table("weixinBind").add(obj("Id", id, "uid", uid, "WeiXinNO", weixinNo, "WeiXinName", weixinName, "State", 1,
					"ShouqList", new ArrayList<Object>()));
			tell(st, uid, 5, obj("Id", id, "WeiXinNO", weixinNo, "WeiXinName", weixinName, "State", 1));
			return id;
		}
	}

	/** me refuses (2) or agrees to (3) the pending request asker made. */
	private static int answer(Store st, int me, int asker, int state, String txt) {
		Map<String, Object> r = relation(st, asker, me);
		if (r == null || num(r, "state") != 1 || num(r, "uidA") != asker)
			return 0;
		r.put("state", state);
		tell(st, asker, 7, obj("QrId", me, "QrName", name(st.user(me)), "State", state, "Txt", txt == null ? "" : txt,
				"Time", st.stamp()));
		return 1;
	}

	/** The request row between a and b (either asking), or null. */
	private static Map<String, Object> relation(Store st, int a, int b) {
		for (Map<String, Object> r : st.table("qinr")) {
			if (pair(r, "uidA", "uidB", a, b))
				return r;
		}
		return null;
	}

	private static boolean pair(Map<String, Object> r, String k1, String k2, int a, int b) {
		return (num(r, k1) == a && num(r, k2) == b) || (num(r, k1) == b && num(r, k2) == a);
	}

	/** What uid lets uid2 see: the user (FId 0) and each family member, DataTypes 0 where nothing is granted. */
	private static List<Map<String, Object>> grants(Store st, int uid, int uid2) {
		Store.User u = st.user(uid);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		out.add(obj("FId", 0L, "FName", name(u), "DataTypes", 0));
		for (Store.Family f : u.families)
			out.add(obj("FId", f.id, "FName", f.name, "DataTypes", 0));
		for (Map<String, Object> h : st.table("shouq")) {
			if (num(h, "uid") != uid || num(h, "uid2") != uid2 || num(h, "type") != 1)
				continue;
			for (Map<String, Object> g : out) {
				if (((Number) g.get("FId")).longValue() == ((Number) h.get("FId")).longValue())
					g.put("DataTypes", h.get("DataTypes"));
			}
		}
		return out;
	}

	/** The user's WeChat bind with this WeChat number in one of the two states, or null. */
	private static Map<String, Object> bind(Store st, int uid, String weixinNo, int state1, int state2) {
		for (Map<String, Object> w : st.table("weixinBind")) {
			int state = num(w, "State");
			if (num(w, "uid") == uid && String.valueOf(w.get("WeiXinNO")).equals(weixinNo) && (state == state1 || state == state2))
				return w;
		}
		return null;
	}

	private static void tell(Store st, int uid, int mtype, Map<String, Object> data) {
		st.table("userMes").add(obj("id", st.nextId(), "uid", uid, "mtype", mtype, "data", data));
	}

	private static String name(Store.User u) {
		return u.name.isEmpty() ? u.tel : u.name;
	}

	/** A reading's time "yyyy-MM-dd HH:mm:ss" (a Calendar the app's Jackson wrote as milliseconds is turned into that text). */
	@SuppressWarnings("unchecked")
	private static String datetime(Map<String, Object> r) {
		Map<String, Object> d = (Map<String, Object>) r.get("data");
		Object t = d.get("datetime");
		if (t instanceof Number)
			d.put("datetime", t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) t).longValue())));
		return String.valueOf(t);
	}

	private static int num(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v).trim());
	}
}
