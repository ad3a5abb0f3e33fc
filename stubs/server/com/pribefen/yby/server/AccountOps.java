package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Account operations of the local server (test code): log-in, register, profile, family, avatar, SMS codes, share, splash ad, update check, feedback. */
final class AccountOps {

	private AccountOps() {
	}

	static void register(LocalServer s) {
		// SOAP UserData.asmx (UserSev, UserGetByPhoneSev)
		s.on("UserData.asmx/login2", (st, p) -> {
			Store.User u = st.userByTel(p.get("uTel"));
			if (u == null || !u.pwd.equals(p.get("uPwd")))
				return obj("RET_CODE", 0);
			u.loginNum++;
			u.loginInfo = st.newToken();
			if (!u.profileSet)
				return obj("RET_CODE", -1, "UID", u.id, "loginInfo", u.loginInfo);
			Map<String, Object> r = obj("RET_CODE", 1, "UID", u.id, "loginInfo", u.loginInfo);
			// the app sends the update time it holds; the profile comes back only when it changed
			if (!u.updateTime.equals(p.get("uUpdateTime")))
				r.put("user", userJson(st, u));
			return r;
		});
		s.on("UserData.asmx/regSendYanzm", (st, p) -> {
			String phone = p.get("toPhone");
			if (phone == null || phone.isEmpty())
				return obj("RET_CODE", 0);
			if (st.userByTel(phone) != null)
				return obj("RET_CODE", 2);
			return obj("RET_CODE", 1, "check_num", st.newSmsCode(phone));
		});
		s.on("UserData.asmx/getByPhone", (st, p) -> obj("RET_CODE", st.userByTel(p.get("phone")) != null ? 1 : 0));
		// UserRegService: a code for registering (isReg true, phone new) or for a password reset (phone known)
		s.on("UserData.asmx/sendSms", (st, p) -> {
			String phone = p.get("phone");
			boolean known = phone != null && st.userByTel(phone) != null;
			if (phone == null || phone.isEmpty() || known == Boolean.parseBoolean(p.get("isReg")))
				return obj("RET_CODE", 0, "RET_MSG", known ? "phone is registered" : "phone is not registered");
			return obj("RET_CODE", 1, "RET_MSG", st.newSmsCode(phone));
		});
		s.on("UserData.asmx/modifyPassword", (st, p) -> {
			Store.User u = st.userByTel(p.get("phone"));
			String pwd = p.get("password");
			if (u == null || pwd == null || pwd.isEmpty())
				return obj("RET_CODE", 0);
			u.pwd = pwd;
			return obj("RET_CODE", 1);
		});
		s.on("UserData.asmx/setAvatar", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			byte[] img = decode(p.get("avatarData"));
			if (u == null || img == null)
				return obj("RET_CODE", 0);
			u.avatar = st.putImage("/upload/avatar/" + u.id + "_" + st.nextId() + ext(img), img);
			u.updateTime = st.stamp();
			return obj("RET_CODE", 1, "avatar", u.avatar, "lastUpdateTime", u.updateTime);
		});
		s.on("UserData.asmx/addFamily", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			if (u == null)
				return obj("RET_CODE", 0);
			Store.Family f = new Store.Family();
			f.id = st.nextId();
			f.uid = u.id;
			fill(f, p);
			u.families.add(f);
			u.updateTime = st.stamp();
			return obj("RET_CODE", 1, "fId", f.id, "lastUpdateTime", u.updateTime);
		});
		s.on("UserData.asmx/updateFamily", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			Store.Family f = family(u, Long.parseLong(p.get("fId").trim()));
			if (f == null)
				return obj("RET_CODE", 0);
			fill(f, p);
			u.updateTime = st.stamp();
			return obj("RET_CODE", 1, "fId", f.id, "lastUpdateTime", u.updateTime);
		});
		s.on("UserData.asmx/deleteFamily", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			Store.Family f = family(u, Long.parseLong(p.get("fId").trim()));
			if (f == null)
				return obj("RET_CODE", 0);
			u.families.remove(f);
			u.updateTime = st.stamp();
			return obj("RET_CODE", 1, "fId", f.id, "lastUpdateTime", u.updateTime);
		});

		// SOAP HShareSV.asmx (ShareSev): keeps the screenshot and answers the share id
		s.on("HShareSV.asmx/shareHealthData", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			byte[] img = decode(p.get("imgs"));
			if (u == null || img == null)
				return obj("RET_CODE", 0);
			long id = st.nextId();
			int type = num(p, "dataType");
			String kind = type == 1 ? "运动" : type == 2 ? "睡眠" : type == 4 ? "血糖" : type == 8 ? "血压" : type == 16 ? "体重" : "健康";
			String title = (u.name.isEmpty() ? u.tel : u.name) + "的" + kind + "数据";
			String url = st.putImage("/hshare/img/" + id + ext(img), img);
			st.shares.add(obj("id", id, "uid", u.id, "dataType", type, "title", title, "image", url));
			return obj("RET_CODE", 1, "id", id, "title", title);
		});

		// SOAP WelcomeAD.asmx (WelcomeADSev): the newest seed ad when it is newer than the app's
		s.on("WelcomeAD.asmx/getNew", (st, p) -> {
			int have = num(p, "id");
			Map<String, Object> best = null;
			for (Map<String, Object> ad : st.list("welcomeAds")) {
				int id = ((Number) ad.get("Id")).intValue();
				if (id > have && (best == null || id > ((Number) best.get("Id")).intValue()))
					best = ad;
			}
			return best == null ? obj("RET_CODE", 0) : obj("RET_CODE", 1, "data", best);
		});

		// HTTP health_w.aspx?method=... (httpPro requests)
		s.on("health_w.aspx/register_r", (st, p) -> {
			String tel = p.get("usertel_r"), pwd = p.get("password_r");
			if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty())
				return obj("RET_CODE", 0);
			if (st.userByTel(tel) != null)
				return obj("RET_CODE", 9);
			Store.User u = st.addUser(tel, pwd);
			if (p.get("username_r") != null)
				u.name = p.get("username_r");
			return obj("RET_CODE", 1, "UID", u.id);
		});
		s.on("health_w.aspx/complete_info", (st, p) -> {
			Store.User u = st.user(num(p, "uId"));
			if (u == null)
				return obj("RET_CODE", 0);
			if (p.get("uName") != null)
				u.name = p.get("uName");
			u.sex = num(p, "uSex");
			u.birth = p.get("uAge");
			u.height = Double.parseDouble(p.get("uHeight"));
			u.weight = Double.parseDouble(p.get("uWeight"));
			u.profileSet = true;
			u.updateTime = st.stamp();
			return obj("RET_CODE", 1, "UpdateTime", u.updateTime);
		});
		s.on("health_w.aspx/check_software", (st, p) -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> v = (Map<String, Object>) st.seed.get("appVersion");
			if (num(p, "appVersionId") >= ((Number) v.get("versionId")).intValue())
				return obj("RET_CODE", 0);
			// the package to download, under the path the answer names
			String apk = "/" + v.get("url");
			if (st.image(apk) == null)
				st.putImage(apk, ("apk " + v.get("name")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return obj("RET_CODE", 1, "apVersionName", v.get("name"), "apUpdateExplain", v.get("explain"), "apDownloadUrl", v.get("url"));
		});
		s.on("health_w.aspx/feedback_sug", (st, p) -> {
			String text = p.get("fbContent");
			if (text == null || text.trim().isEmpty())
				return obj("RET_CODE", 0);
			st.feedback.add(obj("uId", p.get("uId"), "fbContact", p.get("fbContact"), "fbContent", text));
			return obj("RET_CODE", 1);
		});
	}

	/** The "user" object login2 answers: every key UserSev reads. */
	private static Map<String, Object> userJson(Store st, Store.User u) {
		List<Map<String, Object>> fl = new ArrayList<Map<String, Object>>();
		for (Store.Family f : u.families)
			fl.add(obj("FId", f.id, "FName", f.name, "FBirthday", f.birth, "FGender", f.gender, "FHeight", f.height, "FWeight", f.weight));
		return obj("_uAge", u.birth, "_uHeight", (int) Math.round(u.height), "_uLoginName", u.name, "_uSex", u.sex,
				"_uUpdateTime", u.updateTime, "_uWeight", (int) Math.round(u.weight), "_utel", u.tel, "avatar", u.avatar,
				"loginNum", u.loginNum, "moneyAccount", st.balance(u.id), "moneyGrand", u.moneyGrand, "familyList", fl);
	}

	private static void fill(Store.Family f, Map<String, String> p) {
		f.name = p.get("fName") == null ? "" : p.get("fName");
		f.gender = num(p, "gender");
		f.birth = p.get("birth");
		f.height = Double.parseDouble(p.get("height"));
		f.weight = Double.parseDouble(p.get("weight"));
	}

	private static Store.Family family(Store.User u, long fId) {
		if (u != null) {
			for (Store.Family f : u.families) {
				if (f.id == fId)
					return f;
			}
		}
		return null;
	}

	/** An int parameter ("170.0" is read as 170). */
	static int num(Map<String, String> p, String k) {
		return (int) Double.parseDouble(p.get(k).trim());
	}

	/** Base64 image data (line breaks allowed), or null when it is missing or not Base64. */
	static byte[] decode(String b64) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(b64);
			return b.length == 0 ? null : b;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String ext(byte[] img) {
		return img[0] == (byte) 0xFF ? ".jpg" : ".png";
	}
}
