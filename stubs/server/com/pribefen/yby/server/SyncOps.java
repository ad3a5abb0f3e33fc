package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Background sync operations of the local server (test code), what MyHTTPServer polls:
 * HealthDataSev.asmx upLoad2 / getByUploadTime, UserMesSev.asmx getNoReadMes3, TuisongSV.asmx get.
 * Shared tables (st.table):
 * - "healthData": one row per reading, {"id" (the reading's id), "uid" (int), "fId" (long), "type" (1 steps,
 *   2 sleep, 4 sugar, 8 pressure, 16 weight, 11 device), "time" ("yyyy-MM-dd HH:mm:ss"), "uploadTime" (long ms,
 *   each upload later than the one before), "data" (the reading as the app sent it, a Map: "datetime", "id",
 *   "userId", "type", "deviceAddress" plus its own fields)}. HealthOps reads the same rows.
 * - "userMes": what a user has still to hear of, {"id" (long, rising), "uid" (receiver), "mtype" (1 consultation,
 *   2 chat message, 3 private message or friend request, 4 doctor appointment, 5 WeChat bind, 7 relative request),
 *   "data" (the item as ChatGetNoReadSev reads it)}. Other areas add a row here for each event they make.
 *   mtype 6 (logged in elsewhere) is never stored: getNoReadMes3 answers it alone when the session is not the latest.
 * - "tuisong": pushed news for everybody, {"Id", "Title", "Fengmian", "Content", "Time"}.
 */
final class SyncOps {

	/** The types a download hands back (device records stay on the server). */
	private static final List<Integer> READINGS = List.of(1, 2, 4, 8, 16);

	private SyncOps() {
	}

	static void register(LocalServer s) {
		// upLoad2(id, uid, fId, type, time, data, isLast): keeps (or replaces) the reading, answers its upload time
		s.on("HealthDataSev.asmx/upLoad2", (st, p) -> {
			int uid = AccountOps.num(p, "uid");
			String id = p.get("id");
			Object data;
			try {
				data = LocalServer.JSON.readValue(p.get("data"), LinkedHashMap.class);
			} catch (Exception e) {
				return obj("RET_CODE", 0);
			}
			if (st.user(uid) == null || id == null || id.isEmpty())
				return obj("RET_CODE", 0);
			List<Map<String, Object>> rows = st.table("healthData");
			long uploadTime = System.currentTimeMillis();
			for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext();) {
				Map<String, Object> r = it.next();
				uploadTime = Math.max(uploadTime, ((Number) r.get("uploadTime")).longValue() + 1);
				if (id.equals(String.valueOf(r.get("id"))) && uid == ((Number) r.get("uid")).intValue())
					it.remove();
			}
			rows.add(obj("id", id, "uid", uid, "fId", Long.parseLong(p.get("fId").trim()), "type", AccountOps.num(p, "type"),
					"time", p.get("time"), "uploadTime", uploadTime, "data", data));
			return obj("RET_CODE", 1, "uploadTime", uploadTime);
		});
		// getByUploadTime(uid, uploadTime): the user's readings uploaded after that time, oldest first
		s.on("HealthDataSev.asmx/getByUploadTime", (st, p) -> {
			int uid = AccountOps.num(p, "uid");
			long after = Long.parseLong(p.get("uploadTime").trim());
			if (st.user(uid) == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("healthData")) {
				long t = ((Number) r.get("uploadTime")).longValue();
				int type = ((Number) r.get("type")).intValue();
				if (((Number) r.get("uid")).intValue() == uid && t > after && READINGS.contains(type))
					out.add(obj("type", type, "uploadTime", t, "fId", r.get("fId"), "data", r.get("data")));
			}
			out.sort((a, b) -> Long.compare((Long) a.get("uploadTime"), (Long) b.get("uploadTime")));
			return obj("RET_CODE", 1, "data", out);
		});

		// getNoReadMes3(uid, utype, state, loginInfo, deviceType, lastId): the user's items after lastId;
		// a session that is not the user's latest log-in hears only that it has ended
		s.on("UserMesSev.asmx/getNoReadMes3", (st, p) -> {
			Store.User u = st.user(AccountOps.num(p, "uid"));
			if (u == null)
				return obj("RET_CODE", 0);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			String loginInfo = p.get("loginInfo");
			if (loginInfo != null && !loginInfo.isEmpty() && !loginInfo.equals(u.loginInfo)) {
				out.add(obj("id", 0, "uid", u.id, "mtype", 6, "data", obj("loginInfo", u.loginInfo)));
				return obj("RET_CODE", 1, "data", out);
			}
			long lastId = Long.parseLong(p.get("lastId").trim());
			for (Map<String, Object> r : st.table("userMes")) {
				if (((Number) r.get("uid")).intValue() == u.id && ((Number) r.get("id")).longValue() > lastId)
					out.add(r);
			}
			out.sort((a, b) -> Long.compare(((Number) a.get("id")).longValue(), ((Number) b.get("id")).longValue()));
			return obj("RET_CODE", 1, "data", out);
		});

		// TuisongSV get(page, count): pushed news, newest first, page counted from 1
		s.on("TuisongSV.asmx/get", (st, p) -> {
			int page = Math.max(1, AccountOps.num(p, "page")), count = AccountOps.num(p, "count");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(st.table("tuisong"));
			all.sort((a, b) -> Long.compare(((Number) b.get("Id")).longValue(), ((Number) a.get("Id")).longValue()));
			int from = Math.min(all.size(), (page - 1) * count);
			return obj("RET_CODE", 1, "data", all.subList(from, Math.min(all.size(), from + count)));
		});
	}
}
