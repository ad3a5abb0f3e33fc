/*
 * Tests the weight tab. daysAgo() and store() seed local weighings at 08:00 on past days, and
 * pick() taps a day on the date dialog's month grid by computing its cell. One test binds a
 * simulated scale, opens the smart input dialog, sends a reading, and checks the tab and the
 * stored body values. The other steps through days with the previous, next and date buttons and
 * checks the weight and BMI band shown. closeLink() disconnects any scale link left open after
 * each test.
 */
package com.raltenia.kangbao.weight;

import static com.raltenia.kangbao.weight.WeightInputActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Scale;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WeightFragmentTest extends LoggedInTest {

	/**
	 * Hour 8 keeps a seeded reading inside its day; minutes and seconds keep the current time's
	 * values.
	 */
	static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -n);
		c.set(Calendar.HOUR_OF_DAY, 8);
		return c;
	}

	void store(Calendar t, float kg, float bmi) {
		Weight w = new Weight();
		// The id joins the user id, 0 and the date-time string with commas. Device address -1
		// matches what a hand entry stores, as the input test checks.
		w.setId(app.user.getId() + ",0," + TimeHelper.toDateTimeStr(t));
		w.setUserId(app.user.getId());
		w.setDatetime(t);
		w.setDeviceAddress("-1");
		w.setWeightdata(kg);
		w.setBmidata(bmi);
		w.setFlag(1);
		app.weightSv.add(w);
	}

	/** Taps a day on the date picker's month view. */
	static void pick(Calendar day) {
		Dialog d = ShadowDialog.getLatestDialog();
		// If the day lies in another month, the grid moves back exactly one month, so only days in
		// this month or the previous one can be reached.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
			d.findViewById(R.id.calendarLeft).performClick();
		View cal = d.findViewById(R.id.calendar);
		// Laying the grid out at 700 by 700 lets each cell be taken as 100 pixels square, with one
		// 100-pixel row above the days.
		cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		cal.layout(0, 0, 700, 700);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// cell is the zero-based grid index in a Sunday-first week. For example, a month starting
		// on Wednesday (offset 3) and day 5 gives cell 7: column 0 of the second row, tapped at x
		// 50, y 250.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		float x = (cell % 7 + 0.5f) * 100, y = (cell / 7 + 1.5f) * 100;
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at the cell centre is the only event sent to select that day.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@After
	public void closeLink() {
		if (BlesConfig.API_Weight != null)
			BlesConfig.API_Weight.disConnect();
	}

	@Test
	public void aWeighingOnTheBoundScaleIsStoredWithItsBodyValuesAndShown() {
		// Clearing the shared scale handle first means the link closed in closeLink() is the one
		// this test opens.
		BlesConfig.API_Weight = null;
		Scale s = Scale.fmd().install();
		bind(s.address(), 4, BlesConfig.model_FMD_WEIGHT);
		WeightFragment f = host(new WeightFragment());
		f.getView().findViewById(R.id.zin_input).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof SmartInputDlg);
		SmartInputDlg dlg = (SmartInputDlg) ShadowDialog.getLatestDialog();
		// The reading carries weight 70.0 followed by the fat, bone, muscle, visceral fat,
		// moisture and heat values, in the order they are checked below.
		s.reading(70.0, 22.4, 2.8, 35.1, 9, 55.3, 1620);
		await(() -> !dlg.isShowing());
		await(() -> text(f.getView(), R.id.weight_total_value).equals("70.0"));
		assertEquals("22.9", text(f.getView(), R.id.bim_value)); // 70 / 1.75²
		assertEquals(f.getString(R.string.tv_msg_zc), text(f.getView(), R.id.tv_msg));
		// getLast with today and type 0 returns the stored record. Its BMI of 22.9 is the
		// height-based one shown on the tab, while the reading's 22.4 is kept as fat.
		Weight w = app.weightSv.getLast(Calendar.getInstance(), app.user.getId(), 0);
		assertEquals(22.4f, w.getFatdata(), 0.01);
		assertEquals(2.8f, w.getBonedata(), 0.01);
		assertEquals(35.1f, w.getMuscledata(), 0.01);
		assertEquals(9f, w.getVisceralfatdata(), 0.01);
		assertEquals(55.3f, w.getMoisturedata(), 0.01);
		assertEquals(1620f, w.getHeatdata(), 0.01);
		assertEquals(22.9f, w.getBmidata(), 0.01);
		assertEquals(s.address(), w.getDeviceAddress());
	}

	@Test
	public void theTabShowsTheWeightOfTheChosenDayWithItsBmiBand() {
		store(daysAgo(1), 80.5f, 26.3f);
		store(daysAgo(3), 52f, 17f);
		WeightFragment f = host(new WeightFragment());
		View v = f.getView();
		// Today has no weighing, so the tab first shows the empty message and 0.0.
		await(() -> text(v, R.id.tv_msg).equals(f.getString(R.string.tv_msg_null)));
		assertEquals("0.0", text(v, R.id.weight_total_value));
		v.findViewById(R.id.mainweight_btn_pre).performClick();
		// One step back reaches yesterday's 80.5 kg weighing, shown with the tv_msg_gz band.
		await(() -> text(v, R.id.weight_total_value).equals("80.5"));
		assertEquals(f.getString(R.string.tv_msg_gz), text(v, R.id.tv_msg));
		assertEquals(TimeHelper.toDateStr(daysAgo(1)), text(v, R.id.mainweight_txt_date));
		v.findViewById(R.id.mainweight_btn_next).performClick();
		await(() -> text(v, R.id.weight_total_value).equals("0.0"));
		v.findViewById(R.id.mainweight_btn_next).performClick(); // no day after today
		assertEquals(TimeHelper.toDateStr(Calendar.getInstance()), text(v, R.id.mainweight_txt_date));
		v.findViewById(R.id.mainweight_btn_date).performClick();
		// Three days back is reached through the date dialog rather than the buttons; the 52 kg
		// weighing shows the tv_msg_gq band.
		pick(daysAgo(3));
		await(() -> text(v, R.id.weight_total_value).equals("52.0"));
		assertEquals(f.getString(R.string.tv_msg_gq), text(v, R.id.tv_msg));
		assertEquals(TimeHelper.toDateStr(daysAgo(3)), text(v, R.id.mainweight_txt_date));
	}
}
