/*
 * Checks hand entry of a weight. Typing a weight fills the BMI field and shows exactly one of four
 * band markers. Saving stores the entry with device address -1 and closes the screen, and the
 * weight tab shows it after resuming. An empty or unparsable weight is refused with a toast and
 * nothing is stored.
 */
package com.raltenia.kangbao.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeightInputActivityTest extends LoggedInTest {

	/**
	 * Also imported statically by the weight tab test.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void weigh(WeightInputActivity a, String kg) {
		((EditText) a.findViewById(R.id.et_weight)).setText(kg);
	}

	/** The one band marker shown. */
	static int band(WeightInputActivity a) {
		// Returns the id of the only visible marker, 0 when none is visible and -1 when more than
		// one is, so the asserts also fail if two bands show together.
		int shown = 0;
		for (int id : new int[] { R.id.iv_gq, R.id.iv_zc, R.id.iv_gz, R.id.iv_fp })
			if (a.findViewById(id).getVisibility() == View.VISIBLE)
				shown = shown == 0 ? id : -1;
		return shown;
	}

	@Test
	public void aWeightEnteredByHandGetsItsBmiFromTheHeightAndIsShownOnTheTab() {
		WeightFragment f = host(new WeightFragment());
		await(() -> text(f.getView(), R.id.tv_msg).equals(f.getString(R.string.tv_msg_null)));
		f.getView().findViewById(R.id.soud_input).performClick();
		// The input screen is the activity the tab's button started from the hosting activity.
		WeightInputActivity in = next(hostCtl.get());
		weigh(in, "70");
		assertEquals("22.9", text(in.getWindow().getDecorView(), R.id.et_bmi)); // 70 / 1.75²
		assertEquals(R.id.iv_zc, band(in));
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(in.getString(R.string.msg_save_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(in.isFinishing());
		Weight w = app.weightSv.getLast(Calendar.getInstance(), app.user.getId(), 0);
		assertEquals(70f, w.getWeightdata(), 0.001);
		assertEquals(22.9f, w.getBmidata(), 0.001);
		assertEquals("-1", w.getDeviceAddress());
		hostCtl.pause().resume();
		await(() -> text(f.getView(), R.id.weight_total_value).equals("70.0"));
		assertEquals("22.9", text(f.getView(), R.id.bim_value));
		assertEquals(f.getString(R.string.tv_msg_zc), text(f.getView(), R.id.tv_msg));
	}

	@Test
	public void theBmiBandFollowsTheWeightAndAnEntryWithoutWeightOrBmiIsRefused() {
		// Built directly, without the tab, since only the entry screen's own checks are exercised.
		WeightInputActivity in = Robolectric.buildActivity(WeightInputActivity.class).setup().get();
		weigh(in, "50");
		// With the logged-in user's height, 50 kg falls in the gq band, 80 in gz and 90 in fp; 70
		// in the first test falls in zc.
		assertEquals(R.id.iv_gq, band(in));
		weigh(in, "80");
		assertEquals(R.id.iv_gz, band(in));
		weigh(in, "90");
		assertEquals(R.id.iv_fp, band(in));
		weigh(in, "");
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(in.getString(R.string.input_weightv), ShadowToast.getTextOfLatestToast());
		// A lone dot passes the empty-weight check but yields no BMI, so this second refusal is
		// the BMI one.
		weigh(in, ".");
		in.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(in.getString(R.string.input_bmiv), ShadowToast.getTextOfLatestToast());
		// Neither refused save stored anything for today.
		assertNull(app.weightSv.getLast(Calendar.getInstance(), app.user.getId(), 0));
	}
}
