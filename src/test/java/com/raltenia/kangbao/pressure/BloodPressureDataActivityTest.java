/*
 * Checks the blood pressure history list: three readings of yesterday are stored on the phone, the
 * list is opened from the pressure tab's history button, and its rows are read newest first
 * through rows(). The tests then filter the list by time of day through the popup of button1, and
 * delete a reading from the long-press menu, which must remove it both from the phone's store and,
 * through userDelete, from the server. The list and the activity are kept in fields set by open().
 */
package com.raltenia.kangbao.pressure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.qinrgl.AuthorizeBloodPressDataActivity.BloodItemData;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BloodPressureDataActivityTest extends LoggedInTest {

	BloodPressureDataActivity a;
	ListView lv;

	@After
	public void resetFilter() {
		// selcet is static, so the filter chosen in one test would otherwise still apply when the
		// next test opens the list.
		BloodPressureDataActivity.selcet = -1;
	}

	/** Yesterday at hh:mm. */
	static Calendar at(int hh, int mm) {
		Calendar c = Calendar.getInstance();
		// One day back, so these readings never count as today's in the tab's own display.
		c.add(Calendar.DATE, -1);
		c.set(Calendar.HOUR_OF_DAY, hh);
		c.set(Calendar.MINUTE, mm);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	void store(Calendar t, int sys, int dis, int her) {
		BloodPressure p = new BloodPressure();
		p.setId(app.user.getId() + ",0," + TimeHelper.toDateTimeStr(t));
		p.setUserId(app.user.getId());
		p.setfId(0);
		p.setDatetime(t);
		p.setDeviceAddress("-1");
		p.setSysdata(sys);
		p.setDisdata(dis);
		p.setHerdata(her);
		// Flag 1 is the value a reading from the meter also stores in BloodpressureFragmentTest.
		p.setFlag(1);
		app.bloodpressureSv.add(p);
	}

	/** The readings (systolic) the list shows, newest first. */
	String rows() {
		StringBuilder s = new StringBuilder();
		// Header and footer views are skipped so that only BloodItemData rows are read; getText2
		// gives the systolic value.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++)
			s.append(((BloodItemData) lv.getItemAtPosition(i)).getText2()).append(' ');
		return s.toString().trim();
	}

	void open() {
		store(at(7, 30), 121, 81, 66);
		store(at(9, 15), 145, 92, 75);
		store(at(21, 40), 112, 72, 64);
		BloodpressureFragment f = host(new BloodpressureFragment());
		f.getView().findViewById(R.id.blood_pressure_history).performClick();
		a = next(hostCtl.get());
		lv = (ListView) a.findViewById(R.id.xListView);
		// Newest first means 21:40 (112), 09:15 (145), 07:30 (121).
		await(() -> rows().equals("112 145 121"));
	}

	@Test
	public void theHistoryListsTheReadingsAndFiltersThemByTimeOfDay() {
		open();
		// Position header + 1 is the 09:15 reading of 145/92, whose getText1 label must be "轻度".
		assertEquals("轻度", ((BloodItemData) lv.getItemAtPosition(lv.getHeaderViewsCount() + 1)).getText1());
		a.findViewById(R.id.button1).performClick();
		// button2 of the filter popup leaves only the 09:15 reading; button6 brings all three
		// back.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button2).performClick();
		await(() -> rows().equals("145"));
		a.findViewById(R.id.button1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button6).performClick();
		await(() -> rows().equals("112 145 121"));
	}

	@Test
	public void aLongPressDeletesTheReadingHereAndOnTheServer() {
		open();
		// The same position as above, the 145 reading at 09:15.
		int pos = lv.getHeaderViewsCount() + 1;
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv, pos, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.delete).performClick();
		// The delete entry asks first; only the positive button removes the reading.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> rows().equals("112 121"));
		// The id is built the same way store() built it, so looking it up in the phone's store
		// must now return null.
		String id = app.user.getId() + ",0," + TimeHelper.toDateTimeStr(at(9, 15));
		assertEquals(null, app.bloodpressureSv.get(id));
		await(() -> server.last("HealthDataSev.asmx/userDelete") != null);
		assertEquals(id, server.last("HealthDataSev.asmx/userDelete").params.get("id"));
	}
}
