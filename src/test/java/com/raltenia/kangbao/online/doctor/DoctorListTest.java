/*
 * Exercises the doctor tab's lists against the test server. DoctorListFrag is checked for paging,
 * department choice (DoctorData.asmx/getList), sort and refresh. OnlineDoctorFragment
 * (health_w.aspx/getDoctorList) is checked for opening a doctor, falling back to stored doctors
 * with no network, and the department popup. OnlineDoctorActivity is checked for its rows and
 * clicks. OnlineDoctorFragment.isRefresh and choice_depart are static and outlive any fragment, so
 * the tests that change them reset them in finally blocks.
 */
package com.raltenia.kangbao.online.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.doctor.InboxTest;
import com.raltenia.kangbao.online.DoctorsTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DoctorListTest extends DoctorsTest {

	@Test
	public void browseByDepartmentAndSortPageAndRefresh() {
		login();
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		DoctorListFrag f = (DoctorListFrag) InboxTest.page(m, R.id.mainbox_tab_doc, R.id.doctor_recommend);
		// The first page holds 10 doctors, and onLoadMore brings the total to 12.
		await(() -> f.data.size() == 10);
		f.onLoadMore();
		await(() -> f.data.size() == 12);
		assertEquals("王建国", f.data.get(0).getDoctorName());

		f.getView().findViewById(R.id.choice_depart).performClick();
		// Popup row 2 is 外科, sent as dpmId "3", so a row index maps to id index+1; that department
		// holds two doctors.
		pickInPopup(R.id.pp_list_lv, 2);
		await(() -> f.data.size() == 2);
		assertEquals("外科", ((TextView) f.getView().findViewById(R.id.deparment)).getText().toString());
		assertEquals("3", server.last("DoctorData.asmx/getList").params.get("dpmId"));

		f.getView().findViewById(R.id.choice_sort).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pp_sort_grage).performClick();
		assertEquals(f.getString(R.string.sort_grade), ((TextView) f.getView().findViewById(R.id.sortType)).getText().toString());

		// The call count is taken before the refresh so the wait below demands a new request, not
		// just the two rows already shown.
		int calls = server.calls().size();
		f.onRefresh();
		await(() -> server.calls().size() > calls && f.data.size() == 2);
		// After the grade sort, the refresh puts 黄海 first instead of 王建国.
		assertEquals("黄海", f.data.get(0).getDoctorName());
	}

	@Test
	public void theHttpListOpensADoctorAndFallsBackToTheStoredDoctorsOffline() {
		login();
		// the doctor tab's 在线医生 page
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		OnlineDoctorFragment f = (OnlineDoctorFragment) InboxTest.page(m, R.id.mainbox_tab_doc, R.id.pageiate_online);
		await(() -> f.adapter != null && f.adapter.getCount() == 10);
		assertEquals("王建国", f.list.get(0).get("name"));
		DoctorListView lv = (DoctorListView) f.getView().findViewById(R.id.doctor_list);
		// Clicking the second row starts the detail screen with doc_id 101.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		Intent detail = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(101, detail.getIntExtra("doc_id", 0));

		// With no active network, a new fragment must fill its ten rows from the doctors stored by
		// the load above and send no request, which the call count checks.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"))
				.setActiveNetworkInfo(null);
		int calls = server.calls().size();
		OnlineDoctorFragment offline = host(new OnlineDoctorFragment());
		assertEquals(10, offline.adapter.getCount());
		assertEquals("张伟", offline.list.get(2).get("name"));
		assertEquals(calls, server.calls().size());
	}

	@Test
	public void aRefreshThatIsLeftOrFailsLetsTheNextOneLoad() {
		try {
			login();
			OnlineDoctorFragment left = host(new OnlineDoctorFragment());
			await(() -> left.adapter != null && left.adapter.getCount() == 10);
			left.onRefresh();
			// The fragment is removed while its refresh is running; the static flag must still
			// clear, or every later refresh would be ignored.
			left.getFragmentManager().beginTransaction().remove(left).commitNow();
			await(() -> !OnlineDoctorFragment.isRefresh);

			OnlineDoctorFragment f = host(new OnlineDoctorFragment());
			await(() -> f.adapter != null && f.adapter.getCount() == 10);
			// Every doctor-list request now throws on the server, so the refresh ends in the
			// servererror toast.
			server.on("health_w.aspx/getDoctorList", (st, p) -> {
				throw new IllegalStateException("down");
			});
			f.onRefresh();
			await(() -> f.getString(R.string.servererror).equals(ShadowToast.getTextOfLatestToast()));
			int calls = server.calls().size();
			// A refresh after the failure must still reach the server, which shows that the
			// failure cleared the flag.
			f.onRefresh();
			await(() -> server.calls().size() > calls);
		} finally {
			// Cleared even when an assertion fails, so a stuck flag cannot leak into other tests.
			OnlineDoctorFragment.isRefresh = false;
		}
	}

	@Test
	public void theOnlinePageListsTheDepartmentPicked() {
		try {
			login();
			MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
			OnlineDoctorFragment f = (OnlineDoctorFragment) InboxTest.page(m, R.id.mainbox_tab_doc, R.id.pageiate_online);
			await(() -> f.adapter != null && f.adapter.getCount() == 10);
			TextView label = (TextView) f.getView().findViewById(R.id.deparment);
			String[] departs = { "内科", "外科" };
			// The doctors expected per department: popup rows 1 and 2 send department_id "2" and
			// "3", and each returned doctor carries that department's name.
			int[] doctors = { 7, 2 };
			for (int i = 0; i < departs.length; i++) {
				f.getView().findViewById(R.id.choice_depart).performClick();
				pickInPopup(R.id.pp_list_lv, i + 1);
				await(() -> !f.list.isEmpty());
				assertEquals(String.valueOf(i + 2), server.last("health_w.aspx/getDoctorList").params.get("department_id"));
				assertEquals(doctors[i], f.list.size());
				for (java.util.Map<String, Object> doc : f.list)
					assertEquals(departs[i], doc.get("depart"));
				assertEquals(departs[i], label.getText().toString());
			}
			// closed without a pick: the list stays as it was
			int calls = server.calls().size();
			f.getView().findViewById(R.id.choice_depart).performClick();
			// The popup is dismissed with no pick; idle() runs anything the dismissal queued
			// before the list, label and call count are checked.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			idle();
			assertEquals(2, f.list.size());
			assertEquals("外科", label.getText().toString());
			assertEquals(calls, server.calls().size());
		} finally {
			// Puts the static department choice back to 1, the value the other tests start from.
			OnlineDoctorFragment.choice_depart = 1;
		}
	}

	@Test
	public void theListScreenPassesTheDoctorIdAndShowsTheDuty() {
		login();
		OnlineDoctorActivity a = Robolectric.buildActivity(OnlineDoctorActivity.class).setup().get();
		await(() -> a.list.size() == 10);
		// Lets queued UI work finish before a row is built and clicked; the third row holds doctor
		// 102.
		idle();
		DoctorListView lv = (DoctorListView) a.findViewById(R.id.doctor_list);
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("副主任医师", ((TextView) row.findViewById(R.id.doctor_duty)).getText().toString());
		lv.performItemClick(row, 2, 0);
		assertEquals(102, shadowOf(a).getNextStartedActivity().getIntExtra("doc_id", 0));
	}

	@Test
	public void aDepartmentWithoutDoctorsEmptiesTheListAndStopsPaging() {
		login();
		DoctorListFrag f = host(new DoctorListFrag());
		await(() -> f.data.size() == 10);
		// Department 5 has no doctors, so the refresh empties the list and the hidden footer shows
		// that load-more is off.
		f.departId = 5;
		f.onRefresh();
		await(() -> f.data.isEmpty());
		assertEquals(View.GONE, f.listView.findViewById(R.id.xlistview_footer_content).getVisibility());
	}
}
