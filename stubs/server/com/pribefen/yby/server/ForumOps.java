/*
 * Registers handlers for the forum SOAP operations and three HTML pages, and they all read and
 * change rows of the store's in-memory tables in place. Writes check the user and the inputs and
 * answer RET_CODE 0 on any failure. replay() both adds the reply row and raises the topic's Replay
 * count and UpTime, and UpTime orders both the list operation and the list page. Each page is a
 * shell from page() whose script receives the rows as JSON from json(), draws them into #m and
 * calls the app's djslist or ebodyDetail bridge.
 */
package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Forum and news of the local server (test code): topics, replies and likes (SOAP Haisen.asmx), and the pages the
 * app's WebViews load: the topic list (djslist.aspx, bridge "djslist"), a topic with its replies
 * (tiezidetail_djs2.html, bridge "ebodyDetail") and a news item (show_mobile.aspx). News itself is SyncOps'
 * TuisongSV get. A page is a GET without a "method" parameter, so its route key is "<page>/null".
 * Tables (st.table), seeded from seed-forum.json:
 * - "topics": as getDJSList answers them {Id, Title, ContentTxt, Images (";"-joined absolute URLs), PostTime,
 *   UpTime (last reply), Uid, UName, UAvatar, UGender, Flag, Type, TribeId, Sort, Zan, ClickNum (page views),
 *   Replay (reply count)};
 * - "topicReplays" {Id, TieziId, ReplayId (0: a floor under the topic; else the floor it answers), ToId, ToUname,
 *   Uid, UName, UAvatar, Txt, Images, PostTime, Type (1 to the topic, 2 to a reply), Zan};
 * - "forumZans" {uid, kind ("tiezi" / "replay"), toId}: one like per user and item;
 * - "tuisong" (SyncOps) {Id, Title, Fengmian, Content, Time}.
 */
final class ForumOps {

	private ForumOps() {
	}

	static void register(LocalServer s) {
		// getDJSList(page, pageSize): pinned (Sort) first, then the latest active
		s.on("Haisen.asmx/getDJSList", (st, p) -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(st.table("topics"));
			all.sort((a, b) -> num(a, "Sort") != num(b, "Sort") ? num(b, "Sort") - num(a, "Sort")
					: String.valueOf(b.get("UpTime")).compareTo(String.valueOf(a.get("UpTime"))));
			int size = num(p, "pageSize"), from = Math.min(all.size(), (Math.max(1, num(p, "page")) - 1) * size);
			return obj("RET_CODE", 1, "data", all.subList(from, Math.min(all.size(), from + size)));
		});
		// addDJSTiezi(uid, title, contentTxt, images): a title and a text are needed, at most three photos
		s.on("Haisen.asmx/addDJSTiezi", (st, p) -> {
			Store.User u = st.user(AccountOps.num(p, "uid"));
			String images = images(st, p.get("images"));
			if (u == null || blank(p.get("title")) || blank(p.get("contentTxt")) || images == null)
				return obj("RET_CODE", 0);
			long id = st.nextId();
			String now = st.stamp();
			st.table("topics").add(obj("Id", id, "Title", p.get("title").trim(), "ContentTxt", p.get("contentTxt").trim(),
					"Images", images, "PostTime", now, "UpTime", now, "Uid", u.id, "UName", u.name, "UAvatar", u.avatar,
					"UGender", u.sex, "Flag", 1, "Type", 1, "TribeId", 0, "Sort", 0, "Zan", 0, "ClickNum", 0, "Replay", 0));
			return obj("RET_CODE", 1, "id", id);
		});
		// replay2Teizi(uid, tieziId, txt, images): a new floor; data is the reply as a JS literal for the page
		s.on("Haisen.asmx/replay2Teizi", (st, p) -> {
			Map<String, Object> t = find(st.table("topics"), Long.parseLong(p.get("tieziId")));
			String images = images(st, p.get("images"));
			if (t == null || images == null)
				return obj("RET_CODE", 0);
			return replay(st, p, t, 0, 0, "", images);
		});
		// replay2Replay(uid, toId, tieziId, replayId, txt): an answer inside a floor, to the user toId
		s.on("Haisen.asmx/replay2Replay", (st, p) -> {
			Map<String, Object> t = find(st.table("topics"), Long.parseLong(p.get("tieziId")));
			Map<String, Object> floor = find(st.table("topicReplays"), Long.parseLong(p.get("replayId")));
			if (t == null || floor == null || num(floor, "TieziId") != num(t, "Id") || num(floor, "ReplayId") != 0)
				return obj("RET_CODE", 0);
			return replay(st, p, t, num(floor, "Id"), AccountOps.num(p, "toId"), name(st, AccountOps.num(p, "toId")), "");
		});
		s.on("Haisen.asmx/zan2Tiezi", (st, p) -> zan(st, p, "tiezi", st.table("topics")));
		// zan2Replay(uid, toId): toId is the reply's id
		s.on("Haisen.asmx/zan2Replay", (st, p) -> zan(st, p, "replay", st.table("topicReplays")));

		// the topic list page: a tap hands the topic to the app
		s.on("djslist.aspx/null", (st, p) -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(st.table("topics"));
			all.sort((a, b) -> String.valueOf(b.get("UpTime")).compareTo(String.valueOf(a.get("UpTime"))));
			for (Map<String, Object> t : all) {
				String txt = String.valueOf(t.get("ContentTxt")), img = String.valueOf(t.get("Images")).split(";")[0];
				items.add(obj("Id", t.get("Id"), "Title", t.get("Title"), "UName", t.get("UName"), "ClickNum",
						t.get("ClickNum"), "Replay", t.get("Replay"), "Text", txt.length() > 20 ? txt.substring(0, 20) : txt,
						"Img", img.isEmpty() ? t.get("UAvatar") : img));
			}
			return page("大家说", "var ts=" + json(items) + ";function show(i){var t=ts[i];"
					+ "djslist.itemClick(t.Id,t.Title,t.Text,t.Img);}"
					+ "document.getElementById('m').innerHTML=ts.map(function(t,i){return '<div class=\"f\" onclick=\"show('+i+')\">"
					+ "<b>'+esc(t.Title)+'</b><br>'+esc(t.UName)+' · '+esc(t.Text)+'<br><small>浏览 '+t.ClickNum+' · 回复 '+t.Replay"
					+ "+'</small></div>';}).join('')||'暂无帖子';");
		});
		// a topic with its floors: each view counts a click
		s.on("tiezidetail_djs2.html/null", (st, p) -> {
			Map<String, Object> t = find(st.table("topics"), Long.parseLong(p.get("id").trim()));
			if (t == null)
				return page("帖子", "document.getElementById('m').textContent='帖子不存在';");
			t.put("ClickNum", num(t, "ClickNum") + 1);
			List<Map<String, Object>> floors = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : st.table("topicReplays")) {
				if (num(r, "TieziId") == num(t, "Id") && num(r, "ReplayId") == 0) {
					Map<String, Object> f = new LinkedHashMap<String, Object>(r);
					List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> q : st.table("topicReplays")) {
						if (num(q, "ReplayId") == num(r, "Id"))
							subs.add(q);
					}
					f.put("Replays", subs);
					floors.add(f);
				}
			}
			return page(String.valueOf(t.get("Title")), "var t=" + json(t) + ",fs=" + json(floors) + ";"
					+ "function imgs(s){return s?s.split(';').map(function(u){return '<img src=\"'+esc(u)+'\">';}).join(''):'';}"
					+ "function sub(r){return '<div class=\"s\"><b>'+esc(r.UName)+'</b> 回复 '+esc(r.ToUname)+'：'+esc(r.Txt)"
					+ "+' <a onclick=\"ebodyDetail.replayToReplay('+r.Uid+','+esc(JSON.stringify(r.UName))+','+r.ReplayId+')\">回复</a>"
					+ " <a onclick=\"ebodyDetail.zanToReplay('+r.Id+')\">赞 <span id=\"z'+r.Id+'\">'+r.Zan+'</span></a></div>';}"
					+ "function floor(r){return '<div class=\"f\"><b>'+esc(r.UName)+'</b> <small>'+r.PostTime+'</small><p>'+esc(r.Txt)"
					+ "+'</p>'+imgs(r.Images)+'<a onclick=\"ebodyDetail.replayToReplay('+r.Uid+','+esc(JSON.stringify(r.UName))+','+r.Id+')\">回复</a>"
					+ " <a onclick=\"ebodyDetail.zanToReplay('+r.Id+')\">赞 <span id=\"z'+r.Id+'\">'+r.Zan+'</span></a>"
					+ "<div id=\"s'+r.Id+'\">'+(r.Replays||[]).map(sub).join('')+'</div></div>';}"
					+ "function replay2TieziSuccess(r){document.getElementById('fs').insertAdjacentHTML('beforeend',floor(r));}"
					+ "function replay2ReplaySuccess(r){document.getElementById('s'+r.ReplayId).insertAdjacentHTML('beforeend',sub(r));}"
					+ "function zan2Tiezi(){var z=document.getElementById('zt');z.textContent=+z.textContent+1;}"
					+ "function zan2Replay(id){var z=document.getElementById('z'+id);z.textContent=+z.textContent+1;}"
					+ "document.getElementById('m').innerHTML='<h3>'+esc(t.Title)+'</h3><small>'+esc(t.UName)+' '+t.PostTime"
					+ "+' 浏览 '+t.ClickNum+'</small><p>'+esc(t.ContentTxt)+'</p>'+imgs(t.Images)"
					+ "+'<p><a onclick=\"ebodyDetail.zanToTiezi()\">赞 <span id=\"zt\">'+t.Zan+'</span></a>"
					+ " <a onclick=\"ebodyDetail.replayToTiezi()\">回复</a></p><div id=\"fs\">'+fs.map(floor).join('')+'</div>';");
		});
		// a news item
		s.on("show_mobile.aspx/null", (st, p) -> {
			Map<String, Object> n = find(st.table("tuisong"), Long.parseLong(p.get("id").trim()));
			if (n == null)
				return page("资讯", "document.getElementById('m').textContent='资讯不存在';");
			return page(String.valueOf(n.get("Title")), "var n=" + json(n) + ";document.getElementById('m').innerHTML="
					+ "'<h3>'+esc(n.Title)+'</h3><small>'+n.Time+'</small>'+(n.Fengmian?'<img src=\"'+esc(n.Fengmian)+'\">':'')"
					+ "+'<p>'+esc(n.Content)+'</p>';");
		});
	}

	/** A reply by uid to topic t (floor 0: a new floor), counted on the topic. */
	private static Object replay(Store st, Map<String, String> p, Map<String, Object> t, long floor, int toId, String toName,
			String images) throws Exception {
		Store.User u = st.user(AccountOps.num(p, "uid"));
		if (u == null || blank(p.get("txt")))
			return obj("RET_CODE", 0);
		Map<String, Object> r = obj("Id", st.nextId(), "TieziId", t.get("Id"), "ReplayId", floor, "ToId", toId, "ToUname",
				toName, "Uid", u.id, "UName", u.name, "UAvatar", u.avatar, "Txt", p.get("txt").trim(), "Images", images,
				"PostTime", st.stamp(), "Type", floor == 0 ? 1 : 2, "Zan", 0);
		st.table("topicReplays").add(r);
		t.put("Replay", num(t, "Replay") + 1);
		t.put("UpTime", r.get("PostTime"));
		return obj("RET_CODE", 1, "data", json(r));
	}

	/** A user's name, from the users or else from the replies the user wrote. */
	private static String name(Store st, int uid) {
		if (st.user(uid) != null)
			return st.user(uid).name;
		for (Map<String, Object> r : st.table("topicReplays")) {
			if (num(r, "Uid") == uid)
				return String.valueOf(r.get("UName"));
		}
		return "";
	}

	/** One like per user: 2 when this user liked it already. */
	private static Object zan(Store st, Map<String, String> p, String kind, List<Map<String, Object>> rows) {
		int uid = AccountOps.num(p, "uid");
		long toId = Long.parseLong(p.get("toId").trim());
		Map<String, Object> item = find(rows, toId);
		if (item == null || st.user(uid) == null)
			return obj("RET_CODE", 0);
		for (Map<String, Object> z : st.table("forumZans")) {
			if (num(z, "uid") == uid && kind.equals(z.get("kind")) && ((Number) z.get("toId")).longValue() == toId)
				return obj("RET_CODE", 2);
		}
		st.table("forumZans").add(obj("uid", uid, "kind", kind, "toId", toId));
		item.put("Zan", num(item, "Zan") + 1);
		return obj("RET_CODE", 1);
	}

	/** Keeps up to three Base64 photos ("a;b;c") and answers their URLs joined by ";" ("" for none, null when refused). */
	private static String images(Store st, String b64s) {
		if (blank(b64s))
			return "";
		String[] parts = b64s.split(";");
		if (parts.length > 3)
			return null;
		List<String> urls = new ArrayList<String>();
		for (String b : parts) {
			byte[] img = AccountOps.decode(b);
			if (img == null)
				return null;
			urls.add(st.putImage("/upload/haisen/" + st.nextId() + AccountOps.ext(img), img));
		}
		return String.join(";", urls);
	}

	/** A small page: its content is drawn by the script into #m. */
	private static String page(String title, String script) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + LocalServer.esc(title) + "</title><style>body{font-family:sans-serif;margin:8px}"
				+ ".f{border-bottom:1px solid #ddd;padding:8px 0}.s{margin-left:16px;color:#555}img{max-width:30%;margin:2px}"
				+ "a{color:#2b9ad8;margin-right:12px}</style></head><body><div id=\"m\"></div><script>"
				+ "function esc(s){var d=document.createElement('div');d.textContent=s==null?'':s;"
				+ "return d.innerHTML.replace(/'/g,'&#39;').replace(/\"/g,'&quot;');}" + script + "</script></body></html>";
	}

	/** JSON for a script block. */
	private static String json(Object o) throws Exception {
		return LocalServer.JSON.writeValueAsString(o).replace("</", "<\\/");
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, long id) {
		for (Map<String, Object> r : rows) {
			if (((Number) r.get("Id")).longValue() == id)
				return r;
		}
		return null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v).trim());
	}
}
