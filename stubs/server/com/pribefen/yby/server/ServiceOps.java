package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Health service operations of the local server (test code), SOAP JKServiceSev.asmx: the service categories,
 * hospitals by city and department with their services and doctors, private doctors, telephone counselling,
 * overseas and other services (health checks), the price quote and paying from the account balance; and
 * BleDeviceSV.asmx getGoodsOrderList, the user's orders. Seeded (seed-services.json), tables (st.table):
 * - "svcCategories" {id, cateName, sort, checkState, feature, pic, tips, dataType}; "svcCities" {cityId, cityName};
 *   "svcDeparts" {departNameId, departName};
 * - "hospitals" {id, hosName, cityId, categoryIds, departIds, ...}; "hosDoctors" {id, hosId, departNameId, name, ...};
 * - "services": one row per service that can be bought, by categoryId: 1/2 a hospital's (hosId, departNameId,
 *   doctorIds), 4 a private doctor (cityId, departNameId, doc_*), 3 telephone counselling, others (7 overseas,
 *   5 health check, ...) an organisation's (orgId, cityIds); sevPriceNow -1: price on request, not payable;
 * - "goodsOrders" {uid, orderId, goodsName, goodsIco, addTime, price, state, goodsType, stateStr}: made by paying.
 * Paying takes the amount due from the balance (Store.setBalance); without enough, the answer is unpaid.
 * Pictures are made on first use and served from the app's image host; "-1" city / department ids mean all.
 */
final class ServiceOps {

	private ServiceOps() {
	}

	static void register(LocalServer s) {
		// FuWuServer: the categories (style, version are not used)
		s.on("JKServiceSev.asmx/getServiceCategory", (st, p) -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : st.table("svcCategories")) {
				Map<String, Object> r = obj();
				r.putAll(c);
				r.put("pic", pic(st, (String) c.get("pic")));
				out.add(r);
			}
			return obj("RET_CODE", 1, "data", out);
		});

		// GetCityAndDivisionAddHospitalServer: hospitals of a category in a city with a department (the filter sent
		// comes back as the default, which the screen keeps)
		s.on("JKServiceSev.asmx/getHospitalList", (st, p) -> {
			int cat = num(p, "categoryId"), city = num(p, "cityId"), dep = num(p, "departNameId");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : st.table("hospitals")) {
				if (ints(h, "categoryIds").contains(cat) && (city == -1 || num(h, "cityId") == city)
						&& (dep == -1 || ints(h, "departIds").contains(dep)))
					out.add(hospital(st, h));
			}
			return obj("RET_CODE", 1, "citys", citys(st), "departs", departs(st), "defaultCityId", city, "defaultDepartId", dep,
					"data", page(out, p));
		});
		// GetHosDocService: a hospital with its services of the category and its doctors (of the department)
		s.on("JKServiceSev.asmx/getHospitalDetail", (st, p) -> {
			int hosId = num(p, "hosId"), cat = num(p, "categoryId"), dep = num(p, "departNameId");
			Map<String, Object> h = row(st, "hospitals", hosId);
			if (h == null)
				return obj("RET_CODE", 0, "error", "医院不存在");
			List<Map<String, Object>> sevs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : st.table("services")) {
				if (num(v, "categoryId") == cat && num(v, "hosId", 0) == hosId && (dep == -1 || num(v, "departNameId") == dep))
					sevs.add(hosService(st, v));
			}
			List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : st.table("hosDoctors")) {
				if (num(d, "hosId") == hosId && (dep == -1 || num(d, "departNameId") == dep))
					docs.add(doctor(st, d));
			}
			Map<String, Object> r = hospital(st, h);
			r.put("serverList", sevs);
			r.put("doctorList", docs);
			return obj("RET_CODE", 1, "data", r);
		});
		// SingleFuwuDwtailsService: one service of a hospital with its doctors (2: no such service)
		s.on("JKServiceSev.asmx/getHosServiceDetail", (st, p) -> {
			Map<String, Object> v = row(st, "services", num(p, "sevId"));
			if (v == null || num(v, "hosId", 0) != num(p, "hosId"))
				return obj("RET_CODE", 2, "error", "服务不存在");
			return obj("RET_CODE", 1, "data", hosService(st, v));
		});

		// GetPrivateDoctorService / GetPrivateDocDetail
		s.on("JKServiceSev.asmx/getPrivateDoctorList", (st, p) -> {
			int city = num(p, "cityId"), dep = num(p, "departNameId");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : st.table("services")) {
				if (num(v, "categoryId") == 4 && (city == -1 || num(v, "cityId") == city)
						&& (dep == -1 || num(v, "departNameId") == dep))
					out.add(privateDoctor(st, v));
			}
			return obj("RET_CODE", 1, "citys", citys(st), "departs", departs(st), "defaultCityId", city, "defaultDepartId", dep,
					"data", page(out, p));
		});
		s.on("JKServiceSev.asmx/getPrivateDoctorDetail", (st, p) -> {
			Map<String, Object> v = row(st, "services", num(p, "sevId"));
			if (v == null || num(v, "categoryId") != 4)
				return obj("RET_CODE", 0, "error", "服务不存在");
			return obj("RET_CODE", 1, "data", privateDoctor(st, v));
		});

		// getJKZiXunService: the telephone counselling service and its pictures
		s.on("JKServiceSev.asmx/getJKZiXun", (st, p) -> {
			for (Map<String, Object> v : st.table("services")) {
				if (num(v, "categoryId") == 3) {
					int id = num(v, "id");
					return obj("RET_CODE", 1, "data", obj("sevId", id, "sevPic",
							pic(st, "upload/service/" + id + "_1.png") + ";" + pic(st, "upload/service/" + id + "_2.png")));
				}
			}
			return obj("RET_CODE", 0);
		});

		// getOtherService / GetHaiWaiService (category 7): an organisation's services in a city
		s.on("JKServiceSev.asmx/getServiceList", (st, p) -> otherList(st, p, num(p, "categoryId")));
		s.on("JKServiceSev.asmx/getHaiWaiServiceList", (st, p) -> otherList(st, p, 7));
		// getOtherServiceDetail / GetHaiWaiServiceDetail (the app reads any RET_CODE but 0 as found)
		s.on("JKServiceSev.asmx/getServiceDetail", ServiceOps::otherDetail);
		s.on("JKServiceSev.asmx/getHaiWaiServiceDetail", ServiceOps::otherDetail);

		// PayInfoServer: the quote; the user's bonus (moneyGrand) comes off the price
		s.on("JKServiceSev.asmx/getServicePayInfo", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			Map<String, Object> v = row(st, "services", num(p, "sevId"));
			String err = payable(u, v);
			if (err != null)
				return obj("RET_CODE", 0, "error", err);
			double total = price(v), grand = Math.min(u.moneyGrand, total);
			return obj("RET_CODE", 1, "ico", pic(st, ico(v)), "serviceName", v.get("sevName"), "totlePrice", total,
					"moneyGrand", grand, "pricePay", total - grand);
		});
		// PayServer: payType 3 pays the amount due from the balance and makes a paid order
		s.on("JKServiceSev.asmx/getServicePay_mobile", (st, p) -> {
			Store.User u = st.user(num(p, "uid"));
			Map<String, Object> v = row(st, "services", num(p, "sevId"));
			String err = payable(u, v);
			if (err != null)
				return obj("RET_CODE", 0, "error", err);
			if (num(p, "payType") != 3)
				return obj("RET_CODE", 0, "error", "请选择账户余额支付");
			double total = price(v), grand = Math.min(u.moneyGrand, total), due = total - grand;
			double balance = st.balance(u.id);
			if (balance < due)
				return obj("RET_CODE", 0, "error", "账户余额不足，请先充值");
			st.setBalance(u.id, balance - due);
			u.moneyGrand -= grand;
			long id = st.nextId();
			// goodsType 2: a health service
			st.table("goodsOrders").add(obj("uid", u.id, "orderId", String.valueOf(id), "goodsName", v.get("sevName"),
					"goodsIco", ico(v), "addTime", st.stamp(), "price", due, "state", 3, "goodsType", 2, "stateStr", "支付完成"));
			return obj("RET_CODE", 1, "data", obj("business", id, "moneyAccount", balance - due, "moneyGrand", grand, "txtInfo",
					"支付成功，账户余额" + fmt(balance - due) + "元"));
		});

		// GoodsOrderListSev: the user's orders, newest first
		s.on("BleDeviceSV.asmx/getGoodsOrderList", (st, p) -> {
			int uid = num(p, "uid"), size = Math.max(1, num(p, "pageSize"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : st.table("goodsOrders")) {
				if (num(o, "uid") == uid) {
					Map<String, Object> r = obj();
					r.putAll(o);
					r.remove("uid");
					out.add(0, r);
				}
			}
			return obj("RET_CODE", 1, "pageCount", (out.size() + size - 1) / size, "data", page(out, p));
		});
	}

	private static Object otherList(Store st, Map<String, String> p, int cat) {
		int city = num(p, "cityId"), org = num(p, "orgId");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : st.table("services")) {
			if (num(v, "categoryId") == cat && isOther(v) && (city == -1 || ints(v, "cityIds").contains(city))
					&& (org == 0 || num(v, "orgId") == org))
				out.add(other(st, v));
		}
		return obj("RET_CODE", 1, "citys", citys(st), "defaultCityId", city, "data", page(out, p));
	}

	private static Object otherDetail(Store st, Map<String, String> p) {
		Map<String, Object> v = row(st, "services", num(p, "sevId"));
		return v == null || !isOther(v) ? obj("RET_CODE", 0) : obj("RET_CODE", 1, "data", other(st, v));
	}

	/** Why this user can't buy this service, or null. */
	private static String payable(Store.User u, Map<String, Object> v) {
		if (u == null)
			return "请先登录";
		if (v == null || price(v) <= 0)
			return "该服务暂不支持在线支付";
		return null;
	}

	private static boolean isOther(Map<String, Object> v) {
		int cat = num(v, "categoryId");
		return cat != 1 && cat != 2 && cat != 3 && cat != 4;
	}

	private static Map<String, Object> hospital(Store st, Map<String, Object> h) {
		int id = num(h, "id");
		return obj("id", id, "hosName", h.get("hosName"), "hosIco", pic(st, "upload/hos/" + id + ".png"), "hosFeature",
				h.get("hosFeature"), "hosInstroduce", h.get("hosInstroduce"), "hosTips", h.get("hosTips"), "topTxt",
				h.get("topTxt"), "hosTopPic", pic(st, "upload/hos/" + id + "_top.png"));
	}

	private static Map<String, Object> hosService(Store st, Map<String, Object> v) {
		List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
		for (int did : ints(v, "doctorIds")) {
			Map<String, Object> d = row(st, "hosDoctors", did);
			if (d != null)
				docs.add(doctor(st, d));
		}
		return obj("id", v.get("id"), "sevName", v.get("sevName"), "sevIco", pic(st, ico(v)), "sevPriceNow",
				v.get("sevPriceNow"), "sevPriceOriginal", v.get("sevPriceOriginal"), "sevTips1", v.get("sevTips1"),
				"sevZhuanjie", v.get("sevZhuanjie"), "sevTel", v.get("sevTel"), "sevBgPic", "", "sevIntroduction",
				v.get("sevIntroduction"), "sevProIntroduction", v.get("sevProIntroduction"), "weiXinPayUrl", "",
				"doctorList", docs);
	}

	private static Map<String, Object> doctor(Store st, Map<String, Object> d) {
		Map<String, Object> h = row(st, "hospitals", num(d, "hosId"));
		return obj("name", d.get("name"), "imageHead", pic(st, "upload/doctor/" + d.get("id") + ".png"), "titleName",
				d.get("titleName"), "docFeature", d.get("docFeature"), "hospital", h == null ? "" : h.get("hosName"),
				"docProfession", d.get("docProfession"), "departName", depart(st, num(d, "departNameId")), "docGoodat",
				d.get("docGoodat"), "docSuccessCase", d.get("docSuccessCase"));
	}

	private static Map<String, Object> privateDoctor(Store st, Map<String, Object> v) {
		return obj("sevId", v.get("id"), "doc_name", v.get("doc_name"), "doc_hosName", v.get("doc_hosName"), "doc_ico",
				pic(st, ico(v)), "doc_profession", v.get("doc_profession"), "doc_title", v.get("doc_title"), "doc_depart",
				depart(st, num(v, "departNameId")), "doc_feature", v.get("doc_feature"), "doc_goodat", v.get("doc_goodat"),
				"doc_successCase", v.get("doc_successCase"), "orgName", v.get("orgName"), "orgIntroduction",
				v.get("orgIntroduction"), "sevIntroduction", v.get("sevIntroduction"), "sevProIntroduction",
				v.get("sevProIntroduction"), "sevPriceNow", v.get("sevPriceNow"), "weiXinPayUrl", "");
	}

	/** An organisation's service; sevIntroPic and sevTopPic are relative to the service host. */
	private static Map<String, Object> other(Store st, Map<String, Object> v) {
		int id = num(v, "id");
		List<String> names = new ArrayList<String>();
		for (int c : ints(v, "cityIds"))
			names.add(city(st, c));
		pic(st, "upload/service/" + id + "_intro.png");
		pic(st, "upload/service/" + id + "_top.png");
		return obj("id", id, "citys", String.join(";", names), "sevIco", pic(st, ico(v)), "sevIntroduction",
				v.get("sevIntroduction"), "sevProIntroduction", v.get("sevProIntroduction"), "weiXinPayUrl", "",
				"sevPriceNow", v.get("sevPriceNow"), "sevIntroPic", "upload/service/" + id + "_intro.png", "topTxt",
				v.get("topTxt"), "sevName", v.get("sevName"), "sevOrgIntroduction", v.get("sevOrgIntroduction"),
				"sevPriceOriginal", v.get("sevPriceOriginal"), "sevTel", v.get("sevTel"), "sevZhuanjie",
				v.get("sevZhuanjie"), "sevTime", v.get("sevTime"), "sevTopPic", "upload/service/" + id + "_top.png",
				"sevOrgName", v.get("sevOrgName"));
	}

	/** "全部" (-1) first, then the seed's cities. */
	private static List<Map<String, Object>> citys(Store st) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		out.add(obj("cityId", -1, "cityName", "全部地区"));
		out.addAll(st.table("svcCities"));
		return out;
	}

	private static List<Map<String, Object>> departs(Store st) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		out.add(obj("departNameId", -1, "departName", "全部科室"));
		out.addAll(st.table("svcDeparts"));
		return out;
	}

	private static String city(Store st, int id) {
		for (Map<String, Object> c : st.table("svcCities")) {
			if (num(c, "cityId") == id)
				return (String) c.get("cityName");
		}
		return "";
	}

	private static String depart(Store st, int id) {
		for (Map<String, Object> d : st.table("svcDeparts")) {
			if (num(d, "departNameId") == id)
				return (String) d.get("departName");
		}
		return "";
	}

	private static Map<String, Object> row(Store st, String table, int id) {
		for (Map<String, Object> r : st.table(table)) {
			if (num(r, "id") == id)
				return r;
		}
		return null;
	}

	private static String ico(Map<String, Object> v) {
		return "upload/service/" + v.get("id") + ".png";
	}

	private static double price(Map<String, Object> v) {
		return ((Number) v.get("sevPriceNow")).doubleValue();
	}

	/** The URL of a stored picture, made (one colour) on first use. */
	private static String pic(Store st, String rel) {
		String path = "/" + rel;
		if (st.image(path) == null)
			st.putImage(path, Store.png(48, 48, 0x3A8FD8 ^ (path.hashCode() & 0x3F3F3F)));
		return Store.IMAGE_HOST + path;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		long size = Math.max(1, num(p, "pageSize"));
		long from = Math.min(all.size(), (Math.max(1, num(p, "page")) - 1) * size);
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> ints(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? Collections.<Integer>emptyList() : (List<Integer>) v;
	}

	private static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
	}

	private static int num(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v).trim());
	}

	private static int num(Map<String, ?> m, String k, int dflt) {
		return m.get(k) == null ? dflt : num(m, k);
	}
}
