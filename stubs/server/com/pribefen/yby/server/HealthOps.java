/*
 * Filters readings by user, member, type and an inclusive day range by comparing "yyyy-MM-dd"
 * strings, and deletes a reading by its id. datetime() rewrites a millisecond time into text
 * inside the stored row.
 */
package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Health data operations of the local server (test code), SOAP HealthDataSev.asmx.
 * The readings live in st.table("healthData"), one row per reading:
 * {"id", "uid", "fId", "type" (1 steps, 2 sleep, 4 sugar, 8 pressure, 16 weight), "uploadTime",
 * "data": the model's fields as the app reads them back ("datetime" "yyyy-MM-dd HH:mm:ss", "id",
 * "userId", "type", "deviceAddress"; sugar "data", "state"; pressure "sysdata", "disdata", "herdata" ...)}.
 * (shareHealthData is in AccountOps.)
 */
final class HealthOps {

	private HealthOps() {
	}

	static void register(LocalServer s) {
		// getHistory(uid, fId, type, startTime, endTime): fId -1 and type -1 mean all; days "yyyy-MM-dd", both ends included
		s.on("HealthDataSev.asmx/getHistory", (st, p) -> {
			int uid = Integer.parseInt(p.get("uid").trim());
			long fId = Long.parseLong(p.get("fId").trim());
			int type = Integer.parseInt(p.get("type").trim());
			String from = p.get("startTime"), to = p.get("endTime");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("healthData")) {
				String day = datetime(r).substring(0, 10);
				if (num(r, "uid") != uid || (fId != -1 && num(r, "fId") != fId) || (type != -1 && num(r, "type") != type)
						|| day.compareTo(from) < 0 || day.compareTo(to) > 0)
					continue;
				out.add(obj("type", num(r, "type"), "uploadTime", num(r, "uploadTime"), "fId", num(r, "fId"), "data", r.get("data")));
			}
			return obj("RET_CODE", 1, "data", out);
		});
		// userDelete(id): removes the reading with this id
		s.on("HealthDataSev.asmx/userDelete", (st, p) -> {
			for (Iterator<Map<String, Object>> it = st.table("healthData").iterator(); it.hasNext();) {
				if (String.valueOf(it.next().get("id")).equals(p.get("id"))) {
					it.remove();
					return obj("RET_CODE", 1);
				}
			}
			return obj("RET_CODE", 0);
		});
	}

	private static long num(Map<String, Object> r, String key) {
		Object v = r.get(key);
		return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
	}

	/** The reading's time as "yyyy-MM-dd HH:mm:ss" (a Calendar the app's Jackson wrote as milliseconds is turned into that text). */
	@SuppressWarnings("unchecked")
	private static String datetime(Map<String, Object> r) {
		Map<String, Object> d = (Map<String, Object>) r.get("data");
		Object t = d.get("datetime");
		if (t instanceof Number)
			d.put("datetime", t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) t).longValue())));
		return String.valueOf(t);
	}
}
