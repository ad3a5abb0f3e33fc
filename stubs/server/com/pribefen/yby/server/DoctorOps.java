package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Doctor operations of the local server (test code): the doctor list and detail (SOAP DoctorData.asmx, HTTP
 * getDoctorList / getDoctorDetail), grades and words, following, consultations (Chat2Doc.asmx), appointments
 * (OrderDocSV.asmx), private messages with a doctor (SixinSV.asmx sendU2D, getHisLast) and granting a doctor
 * access to one's data (HealthDataSev.asmx Shouquan2, Shouquan_get, ShouquanChat_get / _update). Doctors,
 * departments, grades and words are seeded (seed-doctors.json). Tables (st.table):
 * - "onlineDoctors", "onlineDeparts" {Id, Name}, "docGrades" (as getGrades answers), "docWords" {Id, Did, Words, Time};
 * - "docAttentions" {did, uid}; "shouq" {uid, uid2, type, FId, FName, DataTypes} (what uid lets uid2 see; FamilyOps
 *   reads type 1); "chatShouq" {cid, FId, FName, DataTypes} (what the doctor of one consultation may see);
 * - "chats" {id, uid, did (0 until a doctor answers a department question), dpmId, flag (1 asked, 2 answered,
 *   3 closed, 4 graded), gender, age, type (1 with a chosen doctor, 2 to a department), picUrl, question, startTime};
 * - "chatMes" {id, uid (the writer: user or doctor), cid, picUrl, txt, mtime};
 * - "docOrders": appointments as the mtype 4 object (Flag 11 waiting, 23 the doctor proposed DDate, 13 / 12 the
 *   user agreed / declined);
 * - "sixin" (shared with FriendOps) {Id, FromId, ToId, Img, Txt, Time, Type (1 friend, 2 doctor), State (0 a message)}.
 * Picture paths are relative to the app's image hosts. The doctor's side is played by reply, proposeDate and says,
 * which also leave a "userMes" row for the background poll (SyncOps).
 */
public final class DoctorOps {

	private DoctorOps() {
	}

	static void register(LocalServer s) {
		// DoctorData.asmx getList(page, pcount, dpmId, hostital, uid): a page of a department's doctors (dpmId 1:
		// all); with a uid, that user's followed doctors with what each may see of the user's data
		s.on("DoctorData.asmx/getList", (st, p) -> {
			int uid = num(p, "uid"), dpm = num(p, "dpmId");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : st.table("onlineDoctors")) {
				int did = num(d, "Id");
				if (uid != 0 ? !follows(st, uid, did) : dpm > 1 && dpm != num(d, "DpmId"))
					continue;
				Map<String, Object> r = obj("Id", did, "Name", d.get("Name"), "Auth", "", "DpmId", d.get("DpmId"), "Depart",
						depart(st, num(d, "DpmId")), "Gender", d.get("Gender"), "Grade1", fmt(grade(st, d, "grade1")), "Grade2",
						fmt(grade(st, d, "grade2")), "GradeTotal", fmt(grade(st, d, "gradeTotal")), "Hospital", d.get("Hospital"),
						"Pic", pic(st, did), "State", d.get("State"), "Tel", d.get("Tel"), "Type", d.get("Type"));
				if (uid != 0)
					r.put("ShouqList", grants(st, uid, granted(st, uid, did, 2)));
				out.add(r);
			}
			return obj("RET_CODE", 1, "data", page(out, num(p, "page"), num(p, "pcount")));
		});
		s.on("DoctorData.asmx/getGrades", (st, p) -> {
			int did = num(p, "did");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : st.table("docGrades")) {
				if (num(g, "did") == did)
					out.add(0, g);
			}
			return obj("RET_CODE", 1, "data", page(out, num(p, "page"), num(p, "pcount")));
		});
		s.on("DoctorData.asmx/getDocWordsNew", (st, p) -> {
			List<Map<String, Object>> w = words(st, num(p, "did"));
			return w.isEmpty() ? obj("RET_CODE", 0) : obj("RET_CODE", 1, "data", w.get(0));
		});
		s.on("DoctorData.asmx/getDocwords", (st, p) -> obj("RET_CODE", 1, "data",
				page(words(st, num(p, "did")), num(p, "page"), num(p, "pcount"))));
		s.on("DoctorData.asmx/attention", (st, p) -> {
			int did = num(p, "did"), uid = num(p, "uid");
			if (doctor(st, did) == null || st.user(uid) == null)
				return obj("RET_CODE", 0);
			if (!follows(st, uid, did))
				st.table("docAttentions").add(obj("did", did, "uid", uid));
			return obj("RET_CODE", 1);
		});
		s.on("DoctorData.asmx/attentionCancel", (st, p) -> {
			int did = num(p, "did"), uid = num(p, "uid");
			boolean was = st.table("docAttentions").removeIf(a -> num(a, "did") == did && num(a, "uid") == uid);
			return obj("RET_CODE", was ? 1 : 0);
		});

		// health_w.aspx getDoctorList(sort_type 0 default / 1 best graded / 2 most followed, department_id, d_page)
		s.on("health_w.aspx/getDoctorList", (st, p) -> {
			int dpm = num(p, "department_id"), sort = num(p, "sort_type"), page = Math.max(1, num(p, "d_page"));
			List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : st.table("onlineDoctors")) {
				if (dpm <= 1 || dpm == num(d, "DpmId"))
					docs.add(d);
			}
			if (sort == 1)
				docs.sort(Comparator.comparingDouble(d -> -grade(st, d, "gradeTotal")));
			else if (sort == 2)
				docs.sort(Comparator.comparingInt(d -> -followers(st, num(d, "Id")).size()));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : page(docs, page, 10)) {
				out.add(obj("d_id", d.get("Id"), "d_photo", pic(st, num(d, "Id")), "d_name", d.get("Name"), "d_depart",
						depart(st, num(d, "DpmId")), "d_duty", d.get("Type"), "d_dress", d.get("Hospital")));
			}
			return obj("RET_CODE", 1, "d_page", page, "d_pageCount", Math.max(1, (docs.size() + 9) / 10), "DocData", out);
		});
		// getDoctorDetail(doc_id): the doctor, its grades against the average, lowest and highest of all doctors
		s.on("health_w.aspx/getDoctorDetail", (st, p) -> {
			Map<String, Object> d = doctor(st, num(p, "doc_id"));
			if (d == null)
				return obj("RET_CODE", 0);
			int did = num(d, "Id");
			Map<String, Object> r = obj("RET_CODE", 1, "doc_pross", d.get("Profession"), "doc_sex", d.get("Gender"),
					"doc_name", d.get("Name"), "doc_hosName", d.get("Hospital"), "departId", d.get("DpmId"), "doc_depart",
					depart(st, num(d, "DpmId")), "doc_duty", d.get("Type"), "doc_image", pic(st, did), "doc_info", d.get("Info"),
					"doc_class", 1, "doc_work_adress", d.get("WorkAddress"), "doc_tele", d.get("Tel"));
			for (String[] k : new String[][] { { "gradeTotal", "gradeTotal" }, { "grade1", "grade1" }, { "grade2", "grade2" } }) {
				float sum = 0, min = Float.MAX_VALUE, max = 0;
				List<Map<String, Object>> all = st.table("onlineDoctors");
				for (Map<String, Object> o : all) {
					float g = grade(st, o, k[1]);
					sum += g;
					min = Math.min(min, g);
					max = Math.max(max, g);
				}
				r.put(k[0], fmt(grade(st, d, k[1])));
				r.put(k[0] + "A", fmt(sum / all.size()));
				r.put(k[0] + "Min", fmt(min));
				r.put(k[0] + "Max", fmt(max));
			}
			StringBuilder att = new StringBuilder();
			for (int uid : followers(st, did))
				att.append(att.length() == 0 ? "" : ",").append(uid);
			r.put("attentions", att.toString());
			return r;
		});

		// Chat2Doc.asmx: a question to a department, a consultation with a chosen doctor, its messages, its grade
		s.on("Chat2Doc.asmx/startQuestion", (st, p) -> startChat(st, p, 0, num(p, "dpmId"), 2));
		s.on("Chat2Doc.asmx/startChat", (st, p) -> {
			Map<String, Object> d = doctor(st, num(p, "did"));
			return d == null ? obj("RET_CODE", 0) : startChat(st, p, num(d, "Id"), num(d, "DpmId"), 1);
		});
		s.on("Chat2Doc.asmx/sendMes", (st, p) -> {
			Map<String, Object> c = chat(st, Long.parseLong(p.get("cid").trim()));
			String txt = p.get("txt") == null ? "" : p.get("txt");
			String pic = picture(st, "chat", p.get("pic"));
			if (c == null || num(c, "uid") != num(p, "uid") || num(c, "flag") >= 3 || txt.isEmpty() && pic.isEmpty())
				return obj("RET_CODE", 0);
			Map<String, Object> m = obj("id", st.nextId(), "uid", num(p, "uid"), "cid", c.get("id"), "picUrl", pic, "txt", txt,
					"mtime", st.stamp());
			st.table("chatMes").add(m);
			return obj("RET_CODE", 1, "chatMesId", m.get("id"));
		});
		s.on("Chat2Doc.asmx/getChat", (st, p) -> {
			Map<String, Object> c = chat(st, Long.parseLong(p.get("cid").trim()));
			return c == null ? obj("RET_CODE", 0) : obj("RET_CODE", 1, "data", chatJson(st, c));
		});
		// getNew: the user's consultations after lastId, oldest first; getHis: before lastId (0: from the newest)
		s.on("Chat2Doc.asmx/getNew", (st, p) -> chats(st, p, true));
		s.on("Chat2Doc.asmx/getHis", (st, p) -> chats(st, p, false));
		s.on("Chat2Doc.asmx/gradeDoc", (st, p) -> {
			Map<String, Object> c = chat(st, Long.parseLong(p.get("cid").trim()));
			Store.User u = st.user(num(p, "uid"));
			if (c == null || u == null || num(c, "uid") != u.id || num(c, "did") != num(p, "did") || num(c, "flag") == 4)
				return obj("RET_CODE", 0);
			Map<String, Object> g = obj("id", st.nextId(), "uid", u.id, "uName", u.name, "did", c.get("did"), "cid", c.get("id"),
					"words", p.get("words") == null ? "" : p.get("words"), "gradeTotal", Float.parseFloat(p.get("gradeTotal")),
					"grade1", Float.parseFloat(p.get("grade1")), "grade2", Float.parseFloat(p.get("grade2")), "gtime", st.stamp());
			st.table("docGrades").add(g);
			c.put("flag", 4);
			return obj("RET_CODE", 1, "gradeId", g.get("id"));
		});

		// OrderDocSV.asmx: book an outpatient appointment; agree to or decline the date the doctor proposed
		s.on("OrderDocSV.asmx/UserAdd", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			Map<String, Object> d = doctor(st, num(p, "did"));
			String words = p.get("uWords"), date = p.get("uDate");
			if (u == null || d == null || words == null || words.isEmpty() || date == null || !date.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
				return obj("RET_CODE", 0);
			String[] ymd = date.split("-");
			String now = st.stamp();
			Map<String, Object> o = obj("Id", st.nextId(), "Uid", u.id, "Did", d.get("Id"), "DName", d.get("Name"), "DWords", "",
					"DDate", "1900-01-01 00:00:00", "Flag", 11, "LastUpdateTime", now, "UDate",
					String.format(Locale.ROOT, "%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])), "UName", u.name,
					"UPic", picture(st, "order", p.get("uPic")), "UPostTime", now, "UTel", p.get("uTel"), "UWords", words,
					"Uage", num(p, "uAge"), "Ugender", num(p, "uGender"));
			st.table("docOrders").add(o);
			return obj("RET_CODE", 1, "id", o.get("Id"));
		});
		s.on("OrderDocSV.asmx/UserAgree", (st, p) -> answerDate(st, p, 13));
		s.on("OrderDocSV.asmx/UserDisagree", (st, p) -> answerDate(st, p, 12));

		// SixinSV.asmx: a private message to a doctor; the user's latest private messages (doctors and friends)
		s.on("SixinSV.asmx/sendU2D", (st, p) -> {
			String txt = p.get("txt") == null ? "" : p.get("txt");
			String img = picture(st, "sixin", p.get("img"));
			if (st.user(num(p, "fromId")) == null || doctor(st, num(p, "toId")) == null || txt.isEmpty() && img.isEmpty())
				return obj("RET_CODE", 0);
			Map<String, Object> m = message(st, num(p, "fromId"), num(p, "toId"), txt, img);
			return obj("RET_CODE", 1, "id", m.get("Id"), "time", m.get("Time"));
		});
		s.on("SixinSV.asmx/getHisLast", (st, p) -> {
			int uid = num(p, "uId");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : st.table("sixin")) {
				if (num(m, "FromId") == uid || num(m, "ToId") == uid)
					out.add(m);
			}
			return obj("RET_CODE", 1, "data", out.subList(Math.max(0, out.size() - num(p, "count")), out.size()));
		});

		// HealthDataSev.asmx Shouquan2(uid, uid2, type, jsonDataTypes): what of the user's and the family's data
		// uid2 (a doctor when type is 2) may see: [{fId, fName, dataTypes}]; Shouquan_get answers it (2: nothing yet)
		s.on("HealthDataSev.asmx/Shouquan2", (st, p) -> {
			int uid = num(p, "uid"), uid2 = num(p, "uid2"), type = num(p, "type");
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> add = rows(p.get("jsonDataTypes"), "uid", uid, "uid2", uid2, "type", type);
			st.table("shouq").removeAll(granted(st, uid, uid2, type));
			st.table("shouq").addAll(add);
			return obj("RET_CODE", 1);
		});
		s.on("HealthDataSev.asmx/Shouquan_get", (st, p) -> {
			int uid = num(p, "uid");
			List<Map<String, Object>> g = granted(st, uid, num(p, "uid2"), num(p, "type"));
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			return g.isEmpty() ? obj("RET_CODE", 2) : obj("RET_CODE", 1, "data", grants(st, uid, g));
		});
		// ShouquanChat_get / _update(cid[, jsonDataTypes]): what the doctor of one consultation may see ("chatShouq")
		s.on("HealthDataSev.asmx/ShouquanChat_get", (st, p) -> {
			long cid = Long.parseLong(p.get("cid").trim());
			Map<String, Object> c = chat(st, cid);
			if (c == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> g = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("chatShouq")) {
				if (((Number) r.get("cid")).longValue() == cid)
					g.add(r);
			}
			return obj("RET_CODE", 1, "data", grants(st, num(c, "uid"), g));
		});
		s.on("HealthDataSev.asmx/ShouquanChat_update", (st, p) -> {
			long cid = Long.parseLong(p.get("cid").trim());
			if (chat(st, cid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> add = rows(p.get("jsonDataTypes"), "cid", cid);
			st.table("chatShouq").removeIf(r -> ((Number) r.get("cid")).longValue() == cid);
			st.table("chatShouq").addAll(add);
			return obj("RET_CODE", 1);
		});
	}

	/** The doctor answers a consultation (a department question gets the department's first doctor). */
	public static long reply(Store st, long cid, String txt) {
		synchronized (st) {
			Map<String, Object> c = chat(st, cid);
			if (num(c, "did") == 0) {
				for (Map<String, Object> d : st.table("onlineDoctors")) {
					if (num(d, "DpmId") == num(c, "dpmId") && num(c, "did") == 0)
						c.put("did", d.get("Id"));
				}
				c.put("flag", 2);
				userMes(st, num(c, "uid"), 1, chatJson(st, c));
			}
			c.put("flag", Math.max(2, num(c, "flag")));
			Map<String, Object> m = obj("id", st.nextId(), "uid", c.get("did"), "cid", cid, "picUrl", "", "txt", txt, "mtime",
					st.stamp());
			st.table("chatMes").add(m);
			userMes(st, num(c, "uid"), 2, m);
			return (Long) m.get("id");
		}
	}

	/** The doctor proposes a date ("yyyy-MM-dd") for an appointment. */
	public static void proposeDate(Store st, long orderId, String date) {
		synchronized (st) {
			Map<String, Object> o = order(st, orderId);
			o.put("Flag", 23);
			o.put("DDate", date + " 00:00:00");
			o.put("LastUpdateTime", st.stamp());
			userMes(st, num(o, "Uid"), 4, new LinkedHashMap<String, Object>(o));
		}
	}

	/** The doctor writes the user a private message. */
	public static void says(Store st, int did, int uid, String txt) {
		synchronized (st) {
			userMes(st, uid, 3, message(st, did, uid, txt, ""));
		}
	}

	private static Object startChat(Store st, Map<String, String> p, int did, int dpmId, int type) {
		String question = p.get("question");
		if (st.user(num(p, "uid")) == null || question == null || question.trim().isEmpty())
			return obj("RET_CODE", 0);
		Map<String, Object> c = obj("id", st.nextId(), "uid", num(p, "uid"), "did", did, "dpmId", dpmId, "flag", 1, "gender",
				num(p, "gender"), "age", num(p, "age"), "type", type, "picUrl", picture(st, "chat", p.get("pic")), "question",
				question, "startTime", st.stamp());
		st.table("chats").add(c);
		return obj("RET_CODE", 1, "chatId", c.get("id"));
	}

	private static Object chats(Store st, Map<String, String> p, boolean newer) {
		int uid = num(p, "uid"), count = num(p, "count");
		long lastId = Long.parseLong(p.get("lastId").trim());
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : st.table("chats")) {
			long id = ((Number) c.get("id")).longValue();
			if (num(c, "uid") == uid && (newer ? id > lastId : lastId == 0 || id < lastId)) {
				if (newer)
					out.add(chatJson(st, c));
				else
					out.add(0, chatJson(st, c));
			}
		}
		return obj("RET_CODE", 1, "data", out.subList(0, Math.min(count, out.size())));
	}

	private static Object answerDate(Store st, Map<String, String> p, int flag) {
		Map<String, Object> o = order(st, Long.parseLong(p.get("id").trim()));
		if (o == null || num(o, "Flag") != 23)
			return obj("RET_CODE", 0);
		o.put("Flag", flag);
		o.put("LastUpdateTime", st.stamp());
		return obj("RET_CODE", 1, "id", o.get("Id"));
	}

	private static Map<String, Object> chatJson(Store st, Map<String, Object> c) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(c);
		List<Map<String, Object>> mes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : st.table("chatMes")) {
			if (m.get("cid").equals(c.get("id")))
				mes.add(m);
		}
		r.put("mes", mes);
		return r;
	}

	private static Map<String, Object> message(Store st, int from, int to, String txt, String img) {
		Map<String, Object> m = obj("Id", st.nextId(), "FromId", from, "ToId", to, "Img", img, "Txt", txt, "Time", st.stamp(),
				"Type", 2, "State", 0);
		st.table("sixin").add(m);
		return m;
	}

	private static void userMes(Store st, int uid, int mtype, Map<String, Object> data) {
		st.table("userMes").add(obj("id", st.nextId(), "uid", uid, "mtype", mtype, "data", data));
	}

	/** The doctor's grade: the mean of its grades, or its seed value while it has none. */
	private static float grade(Store st, Map<String, Object> d, String key) {
		float sum = 0;
		int n = 0;
		for (Map<String, Object> g : st.table("docGrades")) {
			if (num(g, "did") == num(d, "Id")) {
				sum += ((Number) g.get(key)).floatValue();
				n++;
			}
		}
		String seed = key.equals("gradeTotal") ? "GradeTotal" : key.equals("grade1") ? "Grade1" : "Grade2";
		return n > 0 ? sum / n : Float.parseFloat((String) d.get(seed));
	}

	/** The user and each family member, with what the other side may see of each (bits of data types, 0: nothing). */
	private static List<Map<String, Object>> grants(Store st, int uid, List<Map<String, Object>> granted) {
		Store.User u = st.user(uid);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		out.add(obj("FId", 0L, "FName", u.name, "DataTypes", 0));
		for (Store.Family f : u.families)
			out.add(obj("FId", f.id, "FName", f.name, "DataTypes", 0));
		for (Map<String, Object> r : granted) {
			for (Map<String, Object> o : out) {
				if (((Number) o.get("FId")).longValue() == ((Number) r.get("FId")).longValue())
					o.put("DataTypes", r.get("DataTypes"));
			}
		}
		return out;
	}

	/** The rows of "shouq" by which uid lets uid2 see data (type 2: uid2 is a doctor). */
	private static List<Map<String, Object>> granted(Store st, int uid, int uid2, int type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : st.table("shouq")) {
			if (num(r, "uid") == uid && num(r, "uid2") == uid2 && num(r, "type") == type)
				out.add(r);
		}
		return out;
	}

	/** Stored rows from a JSON list [{fId, fName, dataTypes}] (as the app writes HShouq), each with the keys given. */
	private static List<Map<String, Object>> rows(String json, Object... keys) throws Exception {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object o : LocalServer.JSON.readValue(json, List.class)) {
			Map<?, ?> h = (Map<?, ?>) o;
			Map<String, Object> r = obj(keys);
			r.put("FId", ((Number) h.get("fId")).longValue());
			r.put("FName", h.get("fName"));
			r.put("DataTypes", ((Number) h.get("dataTypes")).intValue());
			out.add(r);
		}
		return out;
	}

	private static List<Map<String, Object>> words(Store st, int did) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : st.table("docWords")) {
			if (num(w, "Did") == did)
				out.add(0, w);
		}
		return out;
	}

	private static boolean follows(Store st, int uid, int did) {
		return followers(st, did).contains(uid);
	}

	private static List<Integer> followers(Store st, int did) {
		List<Integer> out = new ArrayList<Integer>();
		for (Map<String, Object> a : st.table("docAttentions")) {
			if (num(a, "did") == did)
				out.add(num(a, "uid"));
		}
		return out;
	}

	private static Map<String, Object> doctor(Store st, int did) {
		return find(st.table("onlineDoctors"), "Id", did);
	}

	private static Map<String, Object> chat(Store st, long cid) {
		return find(st.table("chats"), "id", cid);
	}

	private static Map<String, Object> order(Store st, long id) {
		return find(st.table("docOrders"), "Id", id);
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String key, long id) {
		for (Map<String, Object> r : rows) {
			if (((Number) r.get(key)).longValue() == id)
				return r;
		}
		return null;
	}

	private static String depart(Store st, int dpmId) {
		Map<String, Object> d = find(st.table("onlineDeparts"), "Id", dpmId);
		return d == null ? "" : (String) d.get("Name");
	}

	/** The doctor's photo (a plain placeholder kept on first use), as an absolute URL. */
	private static String pic(Store st, int did) {
		String path = "/upload/doctor/" + did + ".png";
		if (st.image(path) == null)
			st.putImage(path, Store.png(48, 48, 0x3A8FD8 + did));
		return Store.IMAGE_HOST + path;
	}

	/** Keeps a Base64 picture under upload/<kind>/ and answers its path relative to the image host ("" without one). */
	private static String picture(Store st, String kind, String b64) {
		byte[] img = b64 == null ? null : AccountOps.decode(b64);
		if (img == null)
			return "";
		String path = "/upload/" + kind + "/" + st.nextId() + AccountOps.ext(img);
		st.putImage(path, img);
		return path.substring(1);
	}

	private static <T> List<T> page(List<T> all, int page, int count) {
		int from = Math.min(all.size(), (Math.max(1, page) - 1) * count);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
	}

	private static String fmt(float f) {
		return String.format(Locale.ROOT, "%.1f", f);
	}

	private static int num(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v).trim());
	}
}
