/*
 * Tests the health-services tab, hosted either inside the main screen or alone through host().
 * open() waits for the static tab list. page(i) taps tab i and waits for that page's list to pass
 * its header row. row() renders an adapter position, where position 0 is always the filter header.
 * find() walks a view tree depth-first to locate lists and popup items by their tags. Detail
 * screens are reached with next(), and pay buttons are checked through the id extra of the intent
 * they start.
 */
package com.raltenia.kangbao.healthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.db.FuWuModeSV;
import com.raltenia.kangbao.healthservice.lstd.DoctorDetailActivity;
import com.raltenia.kangbao.healthservice.lstd.GreenChannelDetailActivity;
import com.raltenia.kangbao.healthservice.lstd.ServserDetailActivity;
import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.raltenia.kangbao.healthservice.popup.SpinnerCityPopup;
import com.raltenia.kangbao.healthservice.popup.SpinnerPopup;
import com.raltenia.kangbao.pay.PayActivity;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HealthServiceTest extends LoggedInTest {

	/**
	 * Set by open() and read by page(), so page() needs open() first.
	 */
	HealthServiceFragment f;

	@Before
	public void noOldTabs() {
		// The static list would otherwise survive from an earlier test and end open()'s wait at
		// once.
		HealthServiceFragment.titleList = null;
	}

	/** The services tab with its categories loaded. */
	HealthServiceFragment open() {
		f = host(new HealthServiceFragment());
		await(() -> HealthServiceFragment.titleList != null);
		return f;
	}

	/** Shows category tab i and returns its page once its list has rows (header + n). */
	Fragment page(int i) {
		HealthServiceFragment.titleList.get(i).performClick();
		// Takes the page for tab i from the pager adapter.
		Fragment p = ((FragmentPagerAdapter) f.mPager.getAdapter()).getItem(i);
		// Pages without a list only wait for their view; pages with one wait for more than the
		// header row.
		await(() -> p.getView() != null && (list(p) == null || list(p).getAdapter().getCount() > 1));
		return p;
	}

	static ListView list(Fragment p) {
		return (ListView) find(p.getView(), v -> v instanceof ListView);
	}

	/** Row pos of a page's list as the list shows it (row 0 is the filter header). */
	static View row(Fragment p, int pos) {
		ListView lv = list(p);
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first view in the tree that matches. */
	static View find(View v, Predicate<View> match) {
		// Pre-order depth-first search: v itself wins, then each child subtree in order;
		// non-ViewGroup views end the descent, and null means nothing matched.
		if (match.test(v))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View in = find(((ViewGroup) v).getChildAt(i), match);
			if (in != null)
				return in;
		}
		return null;
	}

	static List<String> texts(ViewGroup g, int id) {
		List<String> out = new ArrayList<String>();
		// Every child must hold a TextView with that id, or the lookup fails.
		for (int i = 0; i < g.getChildCount(); i++)
			out.add(text(g.getChildAt(i), id));
		return out;
	}

	@Test
	public void theServicesTabShowsTheCategoriesCachedInOrderWithTheHospitalsFirst() {
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		m.findViewById(R.id.mainbox_tab_doc).performClick();
		await(() -> HealthServiceFragment.titleList != null);
		// Six categories, in the order shown, are also cached in FuWuModeSV.
		assertEquals(List.of("绿色通道", "名院专科", "私人医生", "电话咨询", "海外医疗", "健康体检"),
				texts((ViewGroup) m.findViewById(R.id.title_linear), R.id.titleText));
		assertEquals(6, FuWuModeSV.queryAllToShow().size());
		assertEquals("绿色通道", ((TextView) m.findViewById(R.id.tv_title)).getText().toString());
		ListView hospitals = (ListView) m.findViewById(R.id.green_channel_listview);
		// 4 rows are the header plus three hospitals, so position 1 is the first hospital.
		await(() -> hospitals.getAdapter().getCount() == 4);
		assertEquals("北京市第一中心医院", text(hospitals.getAdapter().getView(1, null, hospitals), R.id.name));
	}

	@Test
	public void aHospitalLeadsToItsServiceAndItsDoctor() {
		open();
		// Row 1 of page 0 is the first hospital.
		row(page(0), 1).performClick();
		GreenChannelDetailActivity hos = next(f.getActivity());
		ViewGroup services = (ViewGroup) hos.findViewById(R.id.fuwulist);
		await(() -> services.getChildCount() > 0);
		assertEquals(List.of("心内科专家门诊预约", "内分泌科门诊预约"), texts(services, R.id.name));
		assertEquals("￥200元", text(services.getChildAt(0), R.id.price));
		assertEquals(List.of("王立新", "陈慧"), texts((ViewGroup) hos.findViewById(R.id.doctorlist), R.id.name));

		services.getChildAt(0).performClick();
		ServserDetailActivity sev = next(hos);
		await(() -> sev.findViewById(R.id.pay).getVisibility() == View.VISIBLE);
		assertEquals("预约心血管内科主任医师门诊，专人陪同就诊。", text(sev.getWindow().getDecorView(), R.id.sevIntroduction));
		sev.findViewById(R.id.pay).performClick();
		// The pay button hands service id 301 to the next activity.
		assertEquals(301, shadowOf(sev).getNextStartedActivity().getIntExtra("id", 0));

		((ViewGroup) sev.findViewById(R.id.doctorlist)).getChildAt(0).performClick();
		DoctorDetailActivity doc = next(sev);
		assertEquals("王立新", text(doc.getWindow().getDecorView(), R.id.name));
		assertEquals("北京市第一中心医院", text(doc.getWindow().getDecorView(), R.id.hospital));
		assertEquals("心血管内科", text(doc.getWindow().getDecorView(), R.id.departName));
	}

	@Test
	public void pickingADepartmentOrACityListsOnlyItsHospitals() {
		open();
		Fragment p = page(0);
		ListView lv = list(p);
		// The header's spinners are reached through laid-out child 0, so the list must have
		// children first.
		await(() -> lv.getChildCount() > 0);
		lv.getChildAt(0).findViewById(R.id.spinner2).performClick();
		// Popup items are found by their DepartmentMode tag through the static mPopupWindow.
		find(SpinnerPopup.mPopupWindow.getContentView(),
				v -> v.getTag() instanceof DepartmentMode && "骨科".equals(((DepartmentMode) v.getTag()).getDepartName())).performClick();
		// 3 rows mean the header plus two orthopaedic hospitals, requested with departNameId "3".
		await(() -> lv.getAdapter().getCount() == 3);
		assertEquals(List.of("上海市东区医院", "广州市南方医院"), List.of(text(row(p, 1), R.id.name), text(row(p, 2), R.id.name)));
		assertEquals("3", server.last("JKServiceSev.asmx/getHospitalList").params.get("departNameId"));

		// Waits again because the filtered list is refreshed.
		await(() -> lv.getChildCount() > 0);
		lv.getChildAt(0).findViewById(R.id.spinner1).performClick();
		find(SpinnerCityPopup.mPopupWindow.getContentView(),
				v -> v.getTag() instanceof CityModel && "上海".equals(((CityModel) v.getTag()).getCityName())).performClick();
		// 2 rows leave one hospital for Shanghai, requested with cityId "2".
		await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("上海市东区医院", text(row(p, 1), R.id.name));
		assertEquals("2", server.last("JKServiceSev.asmx/getHospitalList").params.get("cityId"));

		// a city without such a hospital leaves only the header
		lv.getChildAt(0).findViewById(R.id.spinner1).performClick();
		find(SpinnerCityPopup.mPopupWindow.getContentView(),
				v -> v.getTag() instanceof CityModel && "北京".equals(((CityModel) v.getTag()).getCityName())).performClick();
		// Only the header remains, after a request with cityId "1".
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("1", server.last("JKServiceSev.asmx/getHospitalList").params.get("cityId"));
	}

	@Test
	public void aPrivateDoctorLeadsToTheDetailAndPay() {
		open();
		// Page 2 lists private doctors; its row shows the doctor and a price of ￥1200.
		View r = row(page(2), 1);
		assertEquals("赵国强", text(r, R.id.text3));
		assertEquals("￥1200元", text(r, R.id.text2));
		r.performClick();
		Activity d = next(f.getActivity());
		// The detail text is read only after the detail request has been made.
		await(() -> server.last("JKServiceSev.asmx/getPrivateDoctorDetail") != null);
		assertEquals("本服务由：康宁健康管理中心 提供", text(d.getWindow().getDecorView(), R.id.tigongshang));
		assertEquals("心血管内科", text(d.getWindow().getDecorView(), R.id.departName));
		d.findViewById(R.id.pay).performClick();
		assertEquals(401, shadowOf(d).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void telephoneCounsellingShowsItsPicture() {
		open();
		// Page 3 has no list, so page() only waited for its view; the picture arrives later.
		ImageView pic = (ImageView) page(3).getView().findViewById(R.id.imageview);
		await(() -> pic.getDrawable() != null);
		assertNotNull(server.last("JKServiceSev.asmx/getJKZiXun"));
	}

	@Test
	public void anOverseasServiceLeadsToTheDetailAndPay() {
		open();
		// Page 4 lists overseas services; its detail pays with id 701.
		View r = row(page(4), 1);
		assertEquals("海外专家远程会诊", text(r, R.id.text1));
		r.performClick();
		Activity d = next(f.getActivity());
		assertEquals("海外专家远程会诊", text(d.getWindow().getDecorView(), R.id.title_txtmiddle));
		assertEquals("上海、北京", text(d.getWindow().getDecorView(), R.id.textview));
		await(() -> server.last("JKServiceSev.asmx/getHaiWaiServiceDetail") != null);
		d.findViewById(R.id.pay).performClick();
		assertEquals(701, shadowOf(d).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void aHealthCheckLeadsToTheDetailWithItsPicturesPage() {
		open();
		// Page 5 lists health checks; the detail's WebView loads the pictures page for sevId 801,
		// and pay opens PayActivity with the same id.
		View r = row(page(5), 1);
		assertEquals("安康体检中心", text(r, R.id.text3));
		assertEquals("￥680元", text(r, R.id.text2));
		r.performClick();
		Activity d = next(f.getActivity());
		assertEquals("中老年体检套餐", text(d.getWindow().getDecorView(), R.id.title_txtmiddle));
		assertEquals("广州、上海、北京", text(d.getWindow().getDecorView(), R.id.textview));
		await(() -> server.last("JKServiceSev.asmx/getServiceDetail") != null);
		assertEquals("http://www.service.example/webPages/serviceImages.aspx?sevId=801",
				shadowOf((WebView) d.findViewById(R.id.layout_webView)).getLastLoadedUrl());
		d.findViewById(R.id.pay).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(801, pay.getIntExtra("id", 0));
	}
}
