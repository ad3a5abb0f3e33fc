/*
 * Tests the blood pressure tab of the health box with its two ways of entering a reading: a bound
 * FMD meter answering through SmartInputDlg, and the manual input screen. A reading must end up in
 * the phone's store for today under the current family id and on the tab's three text views.
 * measureWith() binds the meter, taps smart input and waits for the dialog, and the meter stub
 * then sends a reading or an error. The static BlesConfig.API_Pressure link is cleared before
 * measuring and disconnected after every test.
 */
package com.raltenia.kangbao.pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.PressureMeter;
import com.raltenia.kangbao.models.BloodPressure;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BloodpressureFragmentTest extends LoggedInTest {

	/**
	 * Reads the text of a TextView under a root view, as a string.
	 */
	static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(PManualInputActivity a, String sys, String dis, String her) {
		((EditText) a.findViewById(R.id.et_sys_txt)).setText(sys);
		((EditText) a.findViewById(R.id.et_dis_txt)).setText(dis);
		((EditText) a.findViewById(R.id.et_her_txt)).setText(her);
		// Fills systolic, diastolic and heart rate and taps the title button, which saves or
		// refuses at once.
		a.findViewById(R.id.bar_title_btn_right).performClick();
	}

	List<BloodPressure> today() {
		// Only readings of today for the user and the family id that is current now; readings from
		// yesterday are left out.
		return app.bloodpressureSv.get(Calendar.getInstance(), app.user.getId(), app.user.getFamily().getfId());
	}

	@After
	public void closeLink() {
		// The link is static, so it is closed here to keep a later test from inheriting a
		// connected meter.
		if (BlesConfig.API_Pressure != null)
			BlesConfig.API_Pressure.disConnect();
	}

	/** Smart input with one bound meter: the bind dialog connects, then the measuring dialog waits. */
	SmartInputDlg measureWith(PressureMeter m, BloodpressureFragment f) {
		// Clearing the link first makes the tap on smart input open a new one to the meter just
		// bound.
		BlesConfig.API_Pressure = null;
		// Type 3 with the FMD pressure model is the binding that smart input on this tab uses.
		bind(m.address(), 3, BlesConfig.model_FMD_PRESSURE);
		f.getView().findViewById(R.id.zin_input).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof SmartInputDlg);
		return (SmartInputDlg) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aReadingFromTheBoundMeterIsStoredAndShownOnTheTab() {
		PressureMeter m = PressureMeter.fmd().install();
		BloodpressureFragment f = host(new BloodpressureFragment());
		SmartInputDlg dlg = measureWith(m, f);
		// The stub sends 128/82/69; the dialog closes by itself once the reading is in.
		m.reading(128, 82, 69);
		await(() -> !dlg.isShowing());
		await(() -> "128".equals(text(f.getView(), R.id.tv_pressure_txt_g)));
		assertEquals("82", text(f.getView(), R.id.tv_pressure_txt_d));
		assertEquals("69", text(f.getView(), R.id.tv_heart_rates));
		BloodPressure p = today().get(0);
		assertEquals(128, p.getSysdata());
		assertEquals(82, p.getDisdata());
		assertEquals(69, p.getHerdata());
		// A meter reading stores the meter's address, while a hand entry stores "-1".
		assertEquals(m.address(), p.getDeviceAddress());
		assertEquals(1, p.getFlag());
	}

	@Test
	public void aMeasurementErrorClosesTheMeasuringDialogWithNothingStored() {
		PressureMeter m = PressureMeter.fmd().install();
		BloodpressureFragment f = host(new BloodpressureFragment());
		SmartInputDlg dlg = measureWith(m, f);
		// On an error the dialog closes with the disconnect notice, nothing is stored and the tab
		// keeps showing "0".
		m.error();
		await(() -> !dlg.isShowing());
		assertEquals(f.getString(R.string.bs_smartinput_notify_disconnect), ShadowToast.getTextOfLatestToast());
		assertTrue(today().isEmpty());
		assertEquals("0", text(f.getView(), R.id.tv_pressure_txt_g));
	}

	@Test
	public void aReadingEnteredByHandIsStoredAndShownOnTheTab() {
		BloodpressureFragment f = host(new BloodpressureFragment());
		f.getView().findViewById(R.id.soud_input).performClick();
		PManualInputActivity in = next(hostCtl.get());
		type(in, "132", "86", "71");
		assertEquals(in.getString(R.string.msg_save_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(in.isFinishing());
		BloodPressure p = today().get(0);
		assertEquals(132, p.getSysdata());
		assertEquals(86, p.getDisdata());
		assertEquals(71, p.getHerdata());
		assertEquals("-1", p.getDeviceAddress());
		// The tab shows the new hand entry only after its host is paused and resumed, so the check
		// waits for that refresh.
		hostCtl.pause().resume();
		await(() -> "132".equals(text(f.getView(), R.id.tv_pressure_txt_g)));
		assertEquals("86", text(f.getView(), R.id.tv_pressure_txt_d));
		assertEquals("71", text(f.getView(), R.id.tv_heart_rates));
	}

	@Test
	public void valuesAboveTheLimitsOrMissingAreRefused() {
		// The input screen is built on its own here, without the tab, since only its checks are
		// tested.
		PManualInputActivity in = org.robolectric.Robolectric.buildActivity(PManualInputActivity.class).setup().get();
		// Each limit is exceeded by one: 251 systolic, 251 diastolic, 221 heart rate, and each
		// gives its own toast.
		type(in, "251", "80", "70");
		assertEquals(in.getString(R.string.systxt), ShadowToast.getTextOfLatestToast());
		// A refused systolic value clears its field.
		assertEquals("", text(in.getWindow().getDecorView(), R.id.et_sys_txt));
		type(in, "120", "251", "70");
		assertEquals(in.getString(R.string.distxt), ShadowToast.getTextOfLatestToast());
		type(in, "120", "80", "221");
		assertEquals(in.getString(R.string.heartstxt), ShadowToast.getTextOfLatestToast());
		type(in, "120", "", "70");
		assertEquals(in.getString(R.string.err_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(today().isEmpty());
		// 250/250/220 is accepted, so the upper limits themselves are allowed.
		type(in, "250", "250", "220");
		assertEquals(1, today().size());
	}

	@Test
	public void theTabShowsTheLatestReadingOfToday() {
		Calendar now = Calendar.getInstance();
		Calendar earlier = (Calendar) now.clone();
		earlier.add(Calendar.MINUTE, -1);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DATE, -1);
		// Inserted as 150 a minute ago, 160 yesterday, then 118 now: the tab must show 118,
		// neither the highest value nor the first stored one, and yesterday's 160 is ignored.
		store(earlier, 150);
		store(yesterday, 160);
		store(now, 118);
		BloodpressureFragment f = host(new BloodpressureFragment());
		await(() -> "118".equals(text(f.getView(), R.id.tv_pressure_txt_g)));
	}

	/**
	 * A reading of the user's own data (fId 0) with fixed diastolic 80 and heart rate 70, stored
	 * on the phone only.
	 */
	void store(Calendar t, int sys) {
		BloodPressure p = new BloodPressure();
		p.setId(app.user.getId() + ",0," + com.raltenia.kangbao.utils.TimeHelper.toDateTimeStr(t));
		p.setUserId(app.user.getId());
		p.setfId(0);
		p.setDatetime(t);
		p.setDeviceAddress("-1");
		p.setSysdata(sys);
		p.setDisdata(80);
		p.setHerdata(70);
		p.setFlag(1);
		app.bloodpressureSv.add(p);
	}
}
