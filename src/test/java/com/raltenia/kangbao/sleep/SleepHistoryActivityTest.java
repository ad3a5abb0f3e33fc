/*
 * Checks the sleep history screen using the BandTest helpers. One test reads a night stored by
 * storeNight (23:00 to 06:14) and switches between week, month and their two totals. The other
 * test syncs from a linked YHAPI band through the date button, and checks that the stored records,
 * the shown night and the restored live listener all match.
 */
package com.raltenia.kangbao.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.IAPI;
import com.obrolix.sports.youhong_JBQ.YHAPI;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Band;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.sports.BandTest;
import com.view.SleepView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SleepHistoryActivityTest extends BandTest {

	static String text(SleepHistoryActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theHistoryShowsTheNightAndTheWeekAndMonthTotals() {
		bind("0D:EE:00:00:02:02", 1, 1);
		storeNight("0D:EE:00:00:02:02");
		host(new SleepFragment()).getView().findViewById(R.id.mainsleep_progressbar).performClick();
		// Tapping the sleep progress bar starts the history activity, which is taken from the host
		// activity's next started intent.
		SleepHistoryActivity his = next(hostCtl.get());
		assertTrue(((ViewGroup) his.findViewById(R.id.sleep_chartContent)).getChildAt(0) instanceof SleepView);
		assertEquals("23:00", text(his, R.id.sleep_start_h));
		assertEquals("06:14", text(his, R.id.sleep_end_h));
		assertEquals("1次", text(his, R.id.sleep_wake_h));

		his.findViewById(R.id.sleep_btn_week).performClick();
		assertEquals(View.VISIBLE, his.findViewById(R.id.sleep_weekandmonth_info).getVisibility());
		// Only one night of 7 h 14 min is stored, so the week total is 07:14 and the average over
		// seven days is 434 / 7 = 62 min, shown as 01:02.
		assertEquals("07:14", text(his, R.id.sleep_his_total));
		assertEquals("01:02", text(his, R.id.sleep_his_average));
		his.findViewById(R.id.sleep_bt_spend).performClick();
		assertEquals("00:02", text(his, R.id.sleep_wm_average));
		his.findViewById(R.id.sleep_btn_month).performClick();
		his.findViewById(R.id.sleep_bt_his).performClick();
		// The month view holds the same single night, so its total is again 07:14.
		assertEquals("07:14", text(his, R.id.sleep_his_total));
	}

	@Test
	public void theSyncButtonFetchesTheBandsNightsAndGivesTheBandBack() {
		SleepHistoryActivity his = Robolectric.buildActivity(SleepHistoryActivity.class).setup().get();
		his.findViewById(R.id.sleep_btn_date).performClick();
		// With no band linked, the sync button only shows the not-connected toast.
		assertEquals(his.getString(R.string.notify_noConnected), ShadowToast.getTextOfLatestToast());

		// The fake jstyle band reports two sleep records, and linking makes the YHAPI driver the
		// live API.
		IAPI api = link(Band.jstyle().sleep(1, 92, 1, 1, 2, 2, 3, 3, 1, 1).sleep(0, 24, 1, 2, 2, 1, 1, 70, 2, 1), new YHAPI());
		// Kept so the end of the test can check that the sync hands the original listener back.
		BlesListener before = api.getListener();
		// the day before the first one synced came from the server without its night
		String address = api.getDevice().getDeviceAddress();
		// A record one day older than the first synced day is stored with an empty night, as a
		// server copy would arrive.
		new SleepSV(app).addOrUpdate(sleep(address, api.getSaveDay() + 1, "{}", ""));
		his.findViewById(R.id.sleep_btn_date).performClick();
		// The sync shows a dialog while it runs, and the wait ends when that dialog closes.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(new SleepSV(app).get(daysAgo(api.getSaveDay()), app.user.getId(), app.user.getFamily().getfId(), address));
		// The stored total is written without padding, 7:14, while the screen shows padded times.
		assertEquals("7:14", new SleepSV(app).get(daysAgo(0), app.user.getId(), app.user.getFamily().getfId(), address).getTotal_Sleep_Time());
		assertEquals("23:00", text(his, R.id.sleep_start_h));
		assertSame(before, BlesConfig.API_SPORTS.getListener());
	}
}
