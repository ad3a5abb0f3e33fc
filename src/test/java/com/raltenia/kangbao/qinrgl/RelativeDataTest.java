/*
 * Opens the data a related mother shares and checks what each screen shows. Every test starts with
 * her sharing types 1, 2, 4 and 8 and puts readings of chosen types into the server with reading.
 * It reaches a screen through open, which goes from the relatives list through the share dialog.
 * Lists fill asynchronously, so values are awaited before they are compared; share then presses a
 * screen's share button and returns the intent that follows the upload.
 */
package com.raltenia.kangbao.qinrgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.models.ShareM;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class RelativeDataTest extends FamilyTest {

	Store.User mum;

	@Before
	public void mumSharesAll() {
		mum = user("13900000101", "妈妈");
		// 1 | 2 | 4 | 8 is 15, every type the four screens show.
		related(mum, 1 | 2 | 4 | 8);
	}

	static Calendar hoursAgo(int h) {
		Calendar c = Calendar.getInstance();
		// Subtracting hours moves the date back a day when the current time is early enough in the
		// day.
		c.add(Calendar.HOUR_OF_DAY, -h);
		return c;
	}

	/** From the relatives screen: mum's shared items, then item i (0 steps, 1 sleep, 2 sugar, 3 pressure). */
	static <A extends Activity> A open(int i) {
		QinrActivity q = qinr();
		row(q, R.id.lv_qinq_ls_qr, 0).findViewById(R.id.qr_shouq2).performClick();
		ExpandableListView lv = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.dg_shouq_lv);
		// Flat position 0 is the group row, so child i sits at 1 + i; open(3) thus picks the
		// fourth shared item.
		lv.performItemClick(null, 1 + i, 0);
		return next(q);
	}

	/** Row i of a relative's reading list (after its header row). */
	static View item(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.xListView);
		// Asking the adapter with a null convertView builds a fresh row view to read from.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/** The intent the screen's share button leads to, once the screenshot is uploaded. */
	static Intent share(Activity a) {
		// Sharing runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.bar_title_btn_right).performClick();
		// peek leaves the intent in place so that the next line can take it.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void mumsBloodPressureAndSugarOpenNewestFirst() {
		reading(mum, 8, hoursAgo(5), "sysdata", 150, "disdata", 95, "herdata", 80);
		// The reading from 1 hour ago is newer than the one from 5 hours ago, so it becomes row 0
		// and 150 comes second.
		reading(mum, 8, hoursAgo(1), "sysdata", 118, "disdata", 76, "herdata", 66);
		reading(mum, 4, hoursAgo(2), "data", "6.5", "state", 1);
		AuthorizeBloodPressDataActivity bp = open(3);
		assertEquals("妈妈的血压记录", text(bp.getWindow().getDecorView(), R.id.bar_title_txtmiddle));
		// the list rows are static: wait for hers, not the ones an earlier screen left
		await(() -> ((ListView) bp.findViewById(R.id.xListView)).getAdapter().getCount() == 4
				&& "118".equals(text(item(bp, 0), R.id.text2)));
		assertEquals("150", text(item(bp, 1), R.id.text2));
		assertEquals("轻度", text(item(bp, 1), R.id.text1));

		AuthorizeBloodSugarDataActivity sugar = open(2);
		// The adapter counts two rows more than there are readings: 4 for the two pressures above,
		// 3 for this single sugar.
		await(() -> ((ListView) sugar.findViewById(R.id.xListView)).getAdapter().getCount() == 3
				&& "6.5".equals(text(item(sugar, 0), R.id.text2)));
		assertEquals("正常", text(item(sugar, 0), R.id.text1));
	}

	@Test
	public void mumsStepsAndSleepOfTheDay() {
		// The totals add up the arrays: steps 1000 + 2500 = 3500 and distance 700 + 1800 = 2500,
		// as checked below.
		reading(mum, 1, Calendar.getInstance(), "steps", "[1000, 2500]", "distance", "[700, 1800]", "calorie", "[40000, 90000]",
				"stepsRun", "[0, 0]", "allTimeSteps", "", "allTimeDistance", "", "allTimeCalorie", "", "alwaysSteps", "",
				"alwaysDistance", "", "alwaysCalorie", "");
		reading(mum, 2, Calendar.getInstance(), "total_Sleep_Time", "07:30", "start_Sleep_Time", "23:10", "end_Sleep_Time", "06:40",
				"sleep_Level", "80", "wake_Up_Num", 2, "roll_Over_Num", 5, "sleep_spend", "07:00", "dayData", "48:1.0,49:2.0");
		SportsHisActivity sports = open(0);
		await(() -> text(sports.getWindow().getDecorView(), R.id.sports_total).startsWith("步数：3500"));
		// The distance button switches the same total field from steps to distance.
		sports.findViewById(R.id.sports_bt_distance).performClick();
		await(() -> text(sports.getWindow().getDecorView(), R.id.sports_total).startsWith("距离：2500"));

		// open starts again from a new relatives screen, so each data screen is reached on its
		// own.
		SleepHistoryActivity sleep = open(1);
		await(() -> "23:10".equals(text(sleep.getWindow().getDecorView(), R.id.sleep_start_h)));
		assertEquals("2次", text(sleep.getWindow().getDecorView(), R.id.sleep_wake_h));
		assertEquals("5次", text(sleep.getWindow().getDecorView(), R.id.sleep_roll_h));
	}

	@Test
	public void theWeeklyTablesShowMumsDays() {
		reading(mum, 8, Calendar.getInstance(), "sysdata", 132, "disdata", 85, "herdata", 72);
		reading(mum, 4, Calendar.getInstance(), "data", "5.8", "state", 1);
		// The table screens are started directly, with the relative's uid, fId 0 and a name as
		// extras.
		Intent in = new Intent().putExtra("uid", mum.id).putExtra("fId", 0L).putExtra("fName", "妈妈");
		BloodPressTableActivity bp = Robolectric.buildActivity(BloodPressTableActivity.class, in).setup().get();
		ExpandableListView lv = (ExpandableListView) bp.findViewById(R.id.mylv);
		// Calendar numbers Sunday 1 to Saturday 7, so adding 5 mod 7 gives Monday (2 + 5 = 7)
		// index 0 through Sunday (1 + 5 = 6) index 6, today's group.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Today's group being expanded signals that the week has loaded.
		await(() -> lv.isGroupExpanded(today));
		View day = lv.getExpandableListAdapter().getGroupView(today, true, null, lv);
		assertEquals("132", text(day, R.id.tv_sys));
		assertEquals("72", text(day, R.id.tv_her));

		BloodSugarTableActivity sugar = Robolectric.buildActivity(BloodSugarTableActivity.class, in).setup().get();
		ExpandableListView slv = (ExpandableListView) sugar.findViewById(R.id.sugar_h_t_lv);
		await(() -> slv.isGroupExpanded(today));
		assertEquals("5.8", text(slv.getExpandableListAdapter().getGroupView(today, true, null, slv), R.id.sugar_h_t_lvitem_zcq));
	}

	@Test
	public void aScreenshotOfMumsPressureIsSharedWithItsLink() {
		reading(mum, 8, hoursAgo(1), "sysdata", 118, "disdata", 76, "herdata", 66);
		Intent wx = share(open(3));
		// The upload names the screen's data type, the 8 given to reading for pressure.
		assertEquals("8", server.last("HShareSV.asmx/shareHealthData").params.get("dataType"));
		ShareM m = (ShareM) wx.getSerializableExtra("shareM");
		// The link the intent carries ends with the id the server gave the stored share.
		assertEquals("http://www.share-host.example/hshare/hshare_pc.aspx?id=" + server.store().shares.get(0).get("id"), m.getUrl());
	}

	@Test
	public void stepsAndSleepAreSharedAsTheirOwnDataType() {
		// No readings are added here, so sharing is reached on screens with no data as well.
		share(open(0));
		assertEquals("1", server.last("HShareSV.asmx/shareHealthData").params.get("dataType"));
		share(open(1));
		assertEquals("2", server.last("HShareSV.asmx/shareHealthData").params.get("dataType"));
	}
}
