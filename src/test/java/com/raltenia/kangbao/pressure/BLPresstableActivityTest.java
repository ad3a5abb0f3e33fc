/*
 * Tests the blood pressure history pages, the weekly table and the week and month charts of
 * BLPresstableActivity, with readings put both in the phone's store and on the local server.
 * table() gets to the table as a user does: the pressure tab's assess button, then the history
 * pages' title button, which finishes the history. The tests await the download service's flag for
 * a week or month before checking the table, so that server readings have been merged into the
 * phone. The month test changes the static BLPresstableActivity.monthWeekDay and sets it again in
 * finally.
 */
package com.raltenia.kangbao.pressure;

import static com.pribefen.yby.server.LocalServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class BLPresstableActivityTest extends LoggedInTest {

	/** Today at 00:00:ss. */
	static Calendar today(int ss) {
		// Only hour, minute and second are set; the date stays today's, so every call gives a
		// moment early this same day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, ss);
		return c;
	}

	void onServer(Calendar t, int sys, int dis, int her) {
		String time = TimeHelper.toDateTimeStr(t);
		// The id follows the pattern uid,0,datetime that the phone's own records use, so a
		// downloaded reading and a local one can be told apart only by their times.
		String id = app.user.getId() + ",0," + time;
		// Type 8 is the type that FamilyTest.reading also lists for pressure; deviceAddress "-1"
		// is the value a hand entry stores.
		server.store().table("healthData").add(obj("id", id, "uid", app.user.getId(), "fId", 0, "type", 8, "uploadTime", 1,
				"data", obj("datetime", time, "id", id, "userId", app.user.getId(), "type", 8, "deviceAddress", "-1",
						"sysdata", sys, "disdata", dis, "herdata", her)));
	}

	/** The table, from the pressure tab's 血压分析 and the history pages' title button. */
	BLPresstableActivity table() {
		host(new BloodpressureFragment()).getView().findViewById(R.id.blood_pressure_assess).performClick();
		BlPressurehistoryActivity h = next(hostCtl.get());
		h.findViewById(R.id.bar_title_btn_right).performClick();
		// Opening the table finishes the history screen, so next(h) builds the table from the
		// intent the history started.
		assertTrue(h.isFinishing());
		return next(h);
	}

	@Test
	public void theHistoryPagesShowTheDayAveragesAndTheTableFillsTheWeekFromTheServer() {
		BloodPressure p = new BloodPressure();
		p.setId(app.user.getId() + ",0," + TimeHelper.toDateTimeStr(today(30)));
		p.setUserId(app.user.getId());
		p.setDatetime(today(30));
		p.setDeviceAddress("-1");
		p.setSysdata(128);
		p.setDisdata(84);
		p.setHerdata(70);
		// The local reading at 00:00:30 is on the phone; the one at 00:00:40 exists only on the
		// server until the table downloads it.
		app.bloodpressureSv.add(p);
		onServer(today(40), 136, 88, 74);

		// the pressure tab's 血压分析 opens the history pages
		host(new BloodpressureFragment()).getView().findViewById(R.id.blood_pressure_assess).performClick();
		BlPressurehistoryActivity h = next(hostCtl.get());
		h.findViewById(R.id.bt_dis).performClick();
		View page = null;
		// The history's pages are support fragments, so the diastolic page is found by its type
		// among the manager's fragments after bt_dis is tapped.
		for (android.support.v4.app.Fragment f : h.getSupportFragmentManager().getFragments())
			if (f instanceof DiastolicFragment)
				page = f.getView();
		MYChart chart = (MYChart) ((android.view.ViewGroup) page.findViewById(R.id.today_chartContent)).getChildAt(0);
		// Index DAYS - 1 is the last point of the chart; it already holds the local diastolic 84
		// before anything is downloaded.
		assertEquals(84f, chart.getYvalues()[SystolicFragment.DAYS - 1], 0.01);
		h.findViewById(R.id.bar_title_btn_right).performClick();
		BLPresstableActivity t = next(h);

		ExpandableListView lv = (ExpandableListView) t.findViewById(R.id.mylv);
		// The index of today's group in the week counted from Monday, e.g. 2 on a Wednesday, since
		// the table has 7 groups from Monday on.
		int day = TimeHelper.comparDate(Calendar.getInstance(), TimeHelper.getMonday(Calendar.getInstance()));
		await(() -> app.healthdataDownloadSV.get(app.user.getId(), TimeHelper.toDateStr(TimeHelper.getMonday(Calendar.getInstance())))
				&& lv.isGroupExpanded(day));
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		assertEquals(7, ad.getGroupCount());
		View row = ad.getGroupView(day, true, null, lv);
		// The group row shows 136, the newer reading downloaded from the server, and its single
		// child shows the local 128.
		assertEquals("136", ((TextView) row.findViewById(R.id.tv_sys)).getText().toString());
		assertEquals(1, ad.getChildrenCount(day));
		assertEquals("128", ((TextView) ad.getChildView(day, 0, true, null, lv).findViewById(R.id.tv_sys)).getText().toString());
		assertEquals("-1", server.last("HealthDataSev.asmx/getHistory").params.get("type"));
		// Both the local and the downloaded reading are now in the phone's store for today.
		assertEquals(2, app.bloodpressureSv.get(today(0), app.user.getId(), 0).size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWeekChartDrawsTheGoalBandsSetOnTheGoalScreen() {
		PressuregoalActivity g = Robolectric.buildActivity(PressuregoalActivity.class).setup().get();
		// Picking bt_five in the age popup and saving sets the goal array, which must equal
		// 90,140,60,90,60,100 before the chart is drawn.
		g.findViewById(R.id.set_age).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_five).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		g.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals("90,140,60,90,60,100", join(app.user.getPressureGoalM()));

		BLPresstableActivity t = table();
		await(() -> app.healthdataDownloadSV.get(app.user.getId(), TimeHelper.toDateStr(TimeHelper.getMonday(Calendar.getInstance()))));
		// The title button of the table switches to the week chart, which arrives as a
		// BitmapDrawable in graphView.
		t.findViewById(R.id.bar_title_btn_right).performClick();
		ImageView graph = (ImageView) t.findViewById(R.id.graphView);
		await(() -> graph.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) graph.getDrawable()).getBitmap();
		// week chart: 1000 x 1200 px, values 40..170 from y 1057 up by 6.86 px each
		assertEquals(0x99996699, b.getPixel(220, 540)); // systolic 90..140
		// Using the mapping in the comment above, 60 lies at y 1057 - 20 x 6.86 ≈ 920 and 90 at ≈
		// 714, so y 800 is inside the diastolic band and 540 inside the systolic one (90 ≈ 714,
		// 140 ≈ 371).
		assertEquals(0x550099cc, b.getPixel(220, 800)); // diastolic 60..90
		// y 270 stands for about 40 + 787 / 6.86 ≈ 155, above both bands, so that pixel is left
		// fully transparent.
		assertEquals(0, b.getPixel(220, 270));
	}

	@Test
	public void theMonthChartFetchesAnEarlierMonthOnlyTheServerHolds() {
		// last month's first Monday after the 1st
		Calendar day = today(0);
		// Going back a month and starting on the 2nd puts the Monday between the 2nd and the 8th;
		// e.g. if the 2nd is a Thursday, the loop adds 4 days and lands on the 6th.
		day.add(Calendar.MONTH, -1);
		day.set(Calendar.DATE, 2);
		while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
			day.add(Calendar.DATE, 1);
		day.set(Calendar.HOUR_OF_DAY, 12);
		onServer(day, 132, 86, 71);
		// Zero-based index of that day in the month arrays, e.g. 5 for the 6th.
		int d = day.get(Calendar.DATE) - 1;
		// The first eight characters of the day's date string followed by "01" form the key that
		// the download service records for that month.
		String firstDay = TimeHelper.toDateStr(day).substring(0, 8) + "01";
		try {
			// The first visit has to download the month; the second checks that the month, now on
			// the phone, is read without any further server call.
			for (int visit = 0; visit < 2; visit++) {
				BLPresstableActivity t = table();
				t.findViewById(R.id.bar_title_btn_right).performClick();
				t.findViewById(R.id.btn3).performClick();
				await(() -> t.btn_pre.isEnabled());
				// The number of server calls is taken just before stepping back a month, so on the
				// second visit any new request would change it.
				int calls = server.calls().size();
				t.btn_pre.performClick();
				// btn_pre is enabled again once the month has loaded; the arrays then have 31 days
				// and the systolic 132 sits in postprandial at day d, with the diastolic 86 in
				// fasting.
				await(() -> t.btn_pre.isEnabled() && t.postprandial.length == 31 && t.postprandial[d] == 132);
				assertEquals(86f, t.fasting[d], 0.01);
				if (visit == 0) {
					assertEquals(1, app.bloodpressureSv.get(day, app.user.getId(), 0).size());
					assertTrue(app.healthdataDownloadSV.get(app.user.getId(), firstDay));
				} else {
					// the month is on the phone now: nothing is asked again
					assertEquals(calls, server.calls().size());
				}
			}
		} finally {
			// The static is set to 2 whether or not the test fails, so that a later test does not
			// start from the value the month navigation left in it.
			BLPresstableActivity.monthWeekDay = 2;
		}
	}

	/**
	 * Joins the values with commas and no spaces, e.g. {90,140} gives "90,140".
	 */
	static String join(int[] v) {
		StringBuilder s = new StringBuilder();
		for (int i : v)
			s.append(s.length() > 0 ? "," : "").append(i);
		return s.toString();
	}
}
