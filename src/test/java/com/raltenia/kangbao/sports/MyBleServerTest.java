/*
 * Runs MyBleServer against a fake J-Style band. The first test starts the service after a bind,
 * then checks the band's clock and goal, the days stored from the sync, the night joined into
 * today's sleep and the live steps and heart rate on the main screen. The second test starts the
 * service with nothing bound and binds through BindDlg, expecting the running service to sync the
 * new band.
 */
package com.raltenia.kangbao.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Band;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.device.BindDlg;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.server.MyBleServer;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyBleServerTest extends BandTest {

	static String text(MainBoxActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theServiceSetsTheBandStoresEachUnsyncedDayAndShowsLiveData() {
		Calendar off = Calendar.getInstance();
		// The band's clock is three hours behind, so the check after the sync shows the service
		// reset it to within a minute of now.
		off.add(Calendar.HOUR_OF_DAY, -3);
		// one record a day: steps two days ago, then a night and a morning of sleep
		Band b = Band.jstyle().clock(off).quarter(2, 40, 1200, 500, 100).sleep(1, 92, 1, 1, 2, 2, 3, 3, 1, 1)
				.sleep(0, 24, 1, 2, 2, 1, 1, 70, 2, 1);
		// A day three days back is already stored, so the sync has to fetch the days after it; the
		// band's 1200 steps two days back land at hour 10 of that day.
		storeSteps(b.address(), 3, 9, 3000);
		// The main screen exists before the service starts so it is there to show the live values
		// later.
		MainBoxActivity main = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		serve(b, 1);

		assertTrue(Math.abs(b.clock().getTimeInMillis() - System.currentTimeMillis()) < 60000);
		assertEquals(8000, b.goal());
		long fId = app.user.getFamily().getfId();
		StepsM day = app.stepsSV.get(daysAgo(2), app.user.getId(), fId, b.address());
		assertEquals(1200, day.getSteps()[10]);
		assertEquals(1200, day.getStepses());
		// the night of yesterday and the morning of today make today's sleep
		Sleep sleep = new SleepSV(app).get(daysAgo(0), app.user.getId(), fId, b.address());
		assertEquals("23:00", sleep.getStart_Sleep_Time());
		// 23:00 to 06:14 gives 7:14, the same span storeNight builds.
		assertEquals("7:14", sleep.getTotal_Sleep_Time());

		b.walk(5300, 210000, 3900, 40).heart(75);
		// Waits until both the step text and the heart-rate text show the band's live values; only
		// then is today's stored total checked.
		await(() -> "5300".equals(text(main, R.id.mainfrag_item_sports_txt1)) && "75".equals(text(main, R.id.mainfrag_item_xinlv_txt2)));
		assertEquals(5300, app.stepsSV.get(daysAgo(0), app.user.getId(), fId, b.address()).getSteps_total());
	}

	@Test
	public void aBandBoundWhileTheServiceRunsIsTakenOver() {
		Band b = Band.jstyle().install();
		storeSteps(b.address(), 1, 9, 1000);
		// The service runs before anything is bound, so the sync awaited below can only come from
		// the bind made in the dialog.
		bleServer = Robolectric.buildService(MyBleServer.class).create().startCommand(0, 1);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new BindDlg(host, b.bluetoothDevice(), BlesConfig.get(BlesConfig.model_YH_JBQ)).show();
		await(() -> synced());
		assertEquals(8000, b.goal());
		// The only type-1 device row of the user now holds the band's address.
		assertEquals(b.address(), app.bleDeviceSV.getByType(app.user.getId(), 1).get(0).getDeviceAddress());
	}
}
