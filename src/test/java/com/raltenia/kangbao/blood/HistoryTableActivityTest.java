/*
 * Checks HistoryTableActivity's week table of sugar readings and its day and week charts. The
 * table merges readings seeded locally by store with readings the stub server holds in its
 * healthData table. After downloading, the activity notes in healthdataDownloadSV, keyed by user
 * and the week's Monday, that the week is done, so opening it again sends no request. todayCell
 * finds today's group row by its date label.
 */
package com.raltenia.kangbao.blood;

import static com.pribefen.yby.server.LocalServer.obj;
import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTableActivityTest extends LoggedInTest {

	/** A sugar reading the server holds for the current user, today at 00:01. */
	void onServer(String id, int state, double v) {
		// The reading is set at 00:01, which keeps it on today's date even just after midnight.
		Calendar t = Calendar.getInstance();
		t.set(Calendar.HOUR_OF_DAY, 0);
		t.set(Calendar.MINUTE, 1);
		server.store().table("healthData").add(obj("id", id, "uid", app.user.getId(), "fId", 0, "type", 4, "uploadTime", 1,
				"data", obj("datetime", TimeHelper.toDateTimeStr(t), "id", id, "userId", app.user.getId(), "type", 4,
						"deviceAddress", "-1", "data", v, "state", state)));
	}

	/** The text of today's row in the column of the given cell. */
	static String todayCell(HistoryTableActivity a, int cell) {
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.sugar_h_t_lv);
		ExpandableListAdapter adp = lv.getExpandableListAdapter();
		for (int i = 0; i < adp.getGroupCount(); i++) {
			// getGroupView builds a fresh row from the adapter's current data, so the text can be
			// read whether or not the row is on screen.
			View row = adp.getGroupView(i, false, null, lv);
			if (TimeHelper.toDateMonthStr(Calendar.getInstance()).equals(((TextView) row.findViewById(R.id.sugar_h_t_lvitem_time)).getText().toString()))
				return ((TextView) row.findViewById(cell)).getText().toString();
		}
		// Null while no group carries today's label, for example before the data has loaded, which
		// lets the await calls keep polling.
		return null;
	}

	@Test
	public void theWeekTableFillsTheDaysItLacksFromTheServerOnce() {
		// The server reading (state 2, 8.8) and the local one (state 5, 6.6) must land in the same
		// row of today, in separate columns.
		onServer("1000,0,srv", 2, 8.8);
		store(app, 0, 0, 2, 5, 6.6f);
		HistoryTableActivity a = Robolectric.buildActivity(HistoryTableActivity.class).setup().get();
		await(() -> "8.8".equals(todayCell(a, R.id.sugar_h_t_lvitem_zch)));
		assertEquals("6.6", todayCell(a, R.id.sugar_h_t_lvitem_wacq));
		assertEquals("-1", server.last("HealthDataSev.asmx/getHistory").params.get("type"));
		// After the download, the week, keyed by this Monday's date, is marked as fetched for the
		// user.
		assertTrue(app.healthdataDownloadSV.get(app.user.getId(), TimeHelper.toDateStr(TimeHelper.getMonday(Calendar.getInstance()))));
		// Clearing the recorded requests means a second open shows 8.8 only from what was saved
		// locally, and last returns null unless a new request goes out.
		server.reset();
		HistoryTableActivity again = Robolectric.buildActivity(HistoryTableActivity.class).setup().get();
		await(() -> "8.8".equals(todayCell(again, R.id.sugar_h_t_lvitem_zch)));
		assertNull(server.last("HealthDataSev.asmx/getHistory"));
	}

	@Test
	public void theChartsShowTheDayAndTheWeekOfAMeal() {
		store(app, 0, 0, 2, 1, 6.6f);
		HistoryTableActivity a = Robolectric.buildActivity(HistoryTableActivity.class).setup().get();
		ImageView day = (ImageView) a.findViewById(R.id.graphView1), week = (ImageView) a.findViewById(R.id.graphView);
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.sugar_h_t_lv);
		// the table is up when today's day is opened
		await(() -> lv.isGroupExpanded((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// The right title button toggles between the table and the day chart, and btn2 switches to
		// the week chart; each chart shows only once its image is drawn.
		a.findViewById(R.id.bar_title_btn_right).performClick();
		await(() -> day.getDrawable() != null);
		assertEquals(View.VISIBLE, day.getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		a.findViewById(R.id.btn2).performClick();
		await(() -> week.getDrawable() != null);
		assertEquals(View.VISIBLE, week.getVisibility());
		assertEquals(View.GONE, day.getVisibility());
		a.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(View.VISIBLE, lv.getVisibility());
	}
}
