/*
 * Drives the blood-sugar tab and its entry screens for a logged-in user, with readings coming from
 * three places: a bound meter through SmartInputDlg, a hand entry through ManualInputActivity, or
 * store writing straight into app.bloodsugarSv. Every test reads its result back through
 * bloodsugarSv.get for today and the current user, then checks the tab cell or the stored fields.
 * BlesConfig.API_SUGAR is static and lasts from one test to the next, so tests that use a meter
 * clear it both before and after. The static helpers here are also imported by the other tests in
 * this package.
 */
package com.raltenia.kangbao.blood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.obrolix.sugar.DataAdapter;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.SugarMeter;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BloodsugarFragmentTest extends LoggedInTest {

	/** A stored reading of the current user, days back from today at h:m. */
	static Bloodsugar store(MyApplication app, int daysBack, int h, int m, int state, float v) {
		// Starts from now and moves back whole days, so a daysBack of 1 lands on yesterday at h:m.
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DATE, -daysBack);
		t.set(Calendar.HOUR_OF_DAY, h);
		t.set(Calendar.MINUTE, m);
		// Seconds are zeroed so that the formatted time in the id depends only on the day, hour
		// and minute; milliseconds keep the value they had at now.
		t.set(Calendar.SECOND, 0);
		Bloodsugar b = new Bloodsugar();
		// The id joins user id, family id and the date-time with commas, so two readings of one
		// user at the same minute of the same day share an id.
		b.setId(app.user.getId() + "," + app.user.getFamily().getfId() + "," + TimeHelper.toDateTimeStr(t));
		b.setUserId(app.user.getId());
		b.setfId(app.user.getFamily().getfId());
		b.setDatetime(t);
		// This is the address that a hand-entered reading gets (see
		// aValueEnteredByHandKeepsItsSlotDateAndTime), so seeded readings look like manual ones.
		b.setDeviceAddress("-1");
		b.setState(state);
		b.setData(v);
		b.setFlag(1);
		app.bloodsugarSv.add(b);
		return b;
	}

	static void idle() {
		// Runs every task queued on the main looper, so posted UI updates and dialog callbacks
		// finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(ManualInputActivity in, String v) {
		((EditText) in.findViewById(R.id.et_text_values)).setText(v);
	}

	static Calendar today(int h, int m) {
		// Only the hour and minute are set; the date, seconds and milliseconds stay those of now.
		Calendar t = Calendar.getInstance();
		t.set(Calendar.HOUR_OF_DAY, h);
		t.set(Calendar.MINUTE, m);
		return t;
	}

	/** The tab's cell of each slot (state 1..8). */
	static final int[] CELLS = { R.id.tv_breakfast_before, R.id.tv_breakfast_after, R.id.tv_lunch_before, R.id.tv_lunch_after,
			R.id.tv_dinner_before, R.id.tv_dinner_after, R.id.tv_before_to_bed, R.id.tv_morning };

	@Test
	public void aReadingFromTheBoundMeterIsStoredAndShownInItsSlot() {
		SugarMeter m = SugarMeter.fmd().install();
		// With no open link, the fragment has to connect to the bound meter itself.
		BlesConfig.API_SUGAR = null;
		bind(m.address(), 2, BlesConfig.model_FMD_SUGAR);
		BloodsugarFragment f = host(new BloodsugarFragment());
		// With only one meter bound, the click opens SmartInputDlg directly, without the SelectDlg
		// chooser that two meters bring up.
		f.getView().findViewById(R.id.zin_input).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof SmartInputDlg);
		SmartInputDlg dlg = (SmartInputDlg) ShadowDialog.getLatestDialog();
		// The meter sends 6.2, and the wait that follows checks that the dialog closes on its own
		// once the reading is in.
		m.reading(6.2, null);
		await(() -> !dlg.isShowing());
		Bloodsugar b = app.bloodsugarSv.get(Calendar.getInstance(), app.user.getId(), 0).get(0);
		assertEquals(6.2f, b.getData(), 0.001);
		assertEquals(m.address(), b.getDeviceAddress());
		assertEquals(1, b.getFlag());
		// CELLS[state - 1] maps the slot to its cell; for example, a state of 3 gives
		// tv_lunch_before.
		assertEquals("6.2", text(f.getView(), CELLS[b.getState() - 1]));
		BlesConfig.API_SUGAR = null;
	}

	@Test
	public void withTwoBoundMetersTheChosenOneIsConnected() {
		SugarMeter m = SugarMeter.fmd().install();
		BlesConfig.API_SUGAR = null;
		// The first address has no device behind it; it exists only so that two meters are bound
		// and the chooser appears.
		bind("0D:EE:00:00:FF:01", 2, BlesConfig.model_UEUA_SUGAR);
		bind(m.address(), 2, BlesConfig.model_FMD_SUGAR);
		BloodsugarFragment f = host(new BloodsugarFragment());
		f.getView().findViewById(R.id.zin_input).performClick();
		SelectDlg select = (SelectDlg) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) select.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		// The test does not rely on the order of the listed devices, so it picks the row whose
		// address matches the live meter.
		int pick = select.data_searched.get(0).getDeviceAddress().equals(m.address()) ? 0 : 1;
		lv.performItemClick(lv, pick, pick);
		await(() -> ShadowDialog.getLatestDialog() instanceof SmartInputDlg);
		assertEquals(m.address(), BlesConfig.API_SUGAR.getDevice().getDeviceAddress());
		// Disconnects before clearing the field, so no link stays open into later tests.
		BlesConfig.API_SUGAR.disConnect();
		BlesConfig.API_SUGAR = null;
	}

	@Test
	public void theSlotComesFromTheTimeOfTheReading() {
		SmartInputDlg dlg = new SmartInputDlg(host(new BloodsugarFragment()).getActivity(), 1);
		dlg.show();
		// Each row holds hour, minute and the expected state. It pins the slot boundaries: 00:30
		// gives 8, 04:45 gives 1, 21:00 still gives 6, and 21:01 already gives 7.
		int[][] times = { { 0, 30, 8 }, { 4, 45, 1 }, { 7, 46, 2 }, { 12, 45, 3 }, { 15, 44, 4 }, { 18, 45, 5 }, { 21, 0, 6 }, { 21, 1, 7 } };
		for (int[] t : times) {
			DataAdapter d = new DataAdapter();
			d.isSuccess = true;
			// The value carries the expected state as 5.0 + state, so a reading at 12:45 is stored
			// as 8.0 and must come back with state 3.
			d.propertys.put(DataAdapter.key_sugar_now, 5.0f + t[2]);
			d.propertys.put(DataAdapter.key_sugar_cal, today(t[0], t[1]));
			d.propertys.put(DataAdapter.key_sugar_deviceAddress, "0D:EE:00:00:00:01");
			// A false finish flag keeps the dialog open between readings, which the final
			// isShowing assertion relies on.
			d.propertys.put(DataAdapter.key_sugar_finlsh, false);
			// Calls the dialog's listener directly, so no device or link is involved.
			dlg.listener.onDataBack(d);
			idle();
		}
		for (Bloodsugar b : app.bloodsugarSv.get(Calendar.getInstance(), app.user.getId(), 0))
			assertEquals(5.0f + b.getState(), b.getData(), 0.001);
		// All eight readings are kept, because each has a different minute and therefore a
		// different id.
		assertEquals(times.length, app.bloodsugarSv.get(Calendar.getInstance(), app.user.getId(), 0).size());
		assertTrue(dlg.isShowing());
	}

	@Test
	public void aValueEnteredByHandKeepsItsSlotDateAndTime() {
		BloodsugarFragment f = host(new BloodsugarFragment());
		f.getView().findViewById(R.id.soud_input).performClick();
		ActivityController<ManualInputActivity> ctl = Robolectric.buildActivity(ManualInputActivity.class,
				shadowOf(hostCtl.get()).getNextStartedActivity()).setup();
		ManualInputActivity in = ctl.get();
		in.findViewById(R.id.manual_date).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so (2024, 4, 3) is 3 May, which is shown as "2024-5-3"
		// with no zero padding.
		d.updateDate(2024, 4, 3);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		in.findViewById(R.id.manual_time).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time label pads the minute but not the hour ("9:05"), while the stored time is read
		// back padded as "09:05".
		t.updateTime(9, 5);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// what was picked stays when the screen comes back from the background
		ctl.pause().resume();
		assertEquals("2024-5-3", text(in.getWindow().getDecorView(), R.id.tv_date));
		assertEquals("9:05", text(in.getWindow().getDecorView(), R.id.tv_time));
		// The fourth radio button picks slot 4, which the stored state confirms below.
		in.findViewById(R.id.rdbtn4).performClick();
		type(in, "6.2");
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(in.getString(R.string.msg_save_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(in.isFinishing());
		Calendar day = TimeHelper.fromDateStr("2024-05-03");
		// This lookup passes the family id, where the other lookups pass 0.
		Bloodsugar b = app.bloodsugarSv.get(day, app.user.getId(), app.user.getFamily().getfId()).get(0);
		assertEquals(4, b.getState());
		assertEquals(6.2f, b.getData(), 0.001);
		assertEquals("09:05", TimeHelper.toHMStr(b.getDatetime()));
		assertEquals("-1", b.getDeviceAddress());
	}

	@Test
	public void aValueAboveTheLimitOrNoneIsRefused() {
		ManualInputActivity in = Robolectric.buildActivity(ManualInputActivity.class).setup().get();
		// A value of 33.4 is refused as soon as it is typed: a toast appears and the field is
		// emptied, so 33.3 is the highest value kept.
		type(in, "33.4");
		assertEquals(in.getString(R.string.numbMAx), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(in.getWindow().getDecorView(), R.id.et_text_values));
		// Saving with an empty field shows a different toast and stores nothing.
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(in.getString(R.string.msg_blood_values), ShadowToast.getTextOfLatestToast());
		assertTrue(app.bloodsugarSv.get(Calendar.getInstance(), app.user.getId(), 0).isEmpty());
		type(in, "33.3");
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(1, app.bloodsugarSv.get(Calendar.getInstance(), app.user.getId(), 0).size());
	}

	@Test
	public void theTabShowsTodaysLatestValueOfEachSlot() {
		// Two breakfast-before readings today, at 06:00 and 07:00; the cell must show the later
		// one, 5.6, not the first.
		store(app, 0, 6, 0, 1, 5.1f);
		store(app, 0, 7, 0, 1, 5.6f);
		// A reading at 00:30 with state 8 belongs to today, and it shows in the morning cell.
		store(app, 0, 0, 30, 8, 4.9f);
		// Yesterday's reading is ignored, so the breakfast-after cell keeps "--".
		store(app, 1, 9, 0, 2, 9.9f);
		BloodsugarFragment f = host(new BloodsugarFragment());
		View v = f.getView();
		assertEquals("5.6", text(v, R.id.tv_breakfast_before));
		assertEquals("4.9", text(v, R.id.tv_morning));
		assertEquals("--", text(v, R.id.tv_breakfast_after));
		assertEquals("--", text(v, R.id.tv_dinner_before));
	}
}
