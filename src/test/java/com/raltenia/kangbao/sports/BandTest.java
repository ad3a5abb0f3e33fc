package com.raltenia.kangbao.sports;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.calnora.BluetoothHelper;
import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.pribefen.yby.devices.Band;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.server.MyBleServer;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Base of the band tests: a logged-in user with a step goal, no live band; a band is bound and linked on demand. */
public abstract class BandTest extends LoggedInTest {

	protected ServiceController<MyBleServer> bleServer;

	@Before
	public void noBand() {
		BlesConfig.API_SPORTS = null;
		ReflectionHelpers.setStaticField(BluetoothHelper.class, "instance", null);
		// the goal as the goal screen saves it
		app.user.setGoalSteps(8000);
		app.user.setGoalDistance(6000);
		app.user.setGoalClorie(256000);
		app.userSV.setStepGoal(app.user.getId(), 8000, 6000, 256000);
	}

	/** Stops the background service (and its sync timer); no band stays live for the next test. */
	@After
	public void stopService() {
		if (bleServer != null)
			bleServer.destroy();
		BlesConfig.API_SPORTS = null;
	}

	/** Binds the band (type 1) and starts the background service as the main screen does; waits for its first sync to end. */
	protected Band serve(Band b, int model) {
		b.install();
		bind(b.address(), 1, model);
		bleServer = Robolectric.buildService(MyBleServer.class).create().startCommand(0, 1);
		await(() -> synced());
		return b;
	}

	/** Links the band with its driver, as a bind does (the driver becomes the live API). */
	protected IAPI link(Band b, IAPI api) {
		b.install();
		api.connect(b.bluetoothDevice(), app, new BlesListener() {
			public void onFindBack(MyBLEDevice device) {
			}

			public void onError(int code) {
			}

			public void onDataBack(DataAdapter data) {
			}

			public void onConnectBack(MyBLEDevice device, boolean ok) {
			}
		});
		await(() -> BlesConfig.API_SPORTS == api);
		return api;
	}

	/** Whether the service has broadcast the end of a sync. */
	protected boolean synced() {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("ACTION_SPORTS_DAY_DATA".equals(i.getAction()) && i.getBooleanExtra("iShow", false))
				return true;
		return false;
	}

	protected static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -n);
		return c;
	}

	/** A day of steps as a sync stores it (a past day counts as synced). */
	protected void storeSteps(String address, int daysAgo, int hour, long steps) {
		StepsM m = new StepsM();
		m.setDatetime(daysAgo(daysAgo));
		m.setId(app.user.getId() + "," + app.user.getFamily().getfId() + "," + TimeHelper.toDateStr(m.getDatetime()) + "," + address);
		m.setUserId(app.user.getId());
		m.setfId(app.user.getFamily().getfId());
		m.setDeviceAddress(address);
		long[] h = new long[24], d = new long[24], c = new long[24];
		h[hour] = steps;
		d[hour] = steps * 3 / 4;
		c[hour] = steps * 40;
		m.setSteps(h);
		m.setStepsRun(new long[24]);
		m.setDistance(d);
		m.setCalorie(c);
		m.setFlag(1);
		app.stepsSV.allTimeAddOrUpdate(m);
	}

	/** Last night as a sync stores it: yesterday's evening, and today's record joining it with the morning (23:00 to 06:14). */
	protected void storeNight(String address) {
		SleepSV sv = new SleepSV(app);
		Sleep evening = sleep(address, 1, "{}", "{23:00=1, 23:02=1, 23:04=2, 23:06=2, 23:08=3, 23:10=3, 23:12=1, 23:14=1}");
		sv.addOrUpdate(evening);
		Sleep morning = sleep(address, 0, "{06:00=1, 06:02=2, 06:04=2, 06:06=1, 06:08=1, 06:10=70, 06:12=2, 06:14=1}", "{}");
		sv.addOrUpdate(sv.combinationSleepData(morning, evening.getNightData(), morning.getMorData()));
	}

	protected Sleep sleep(String address, int daysAgo, String morning, String night) {
		Sleep s = new Sleep();
		s.setDatetime(daysAgo(daysAgo));
		s.setId(app.user.getId() + "," + app.user.getFamily().getfId() + "," + TimeHelper.toDateStr(s.getDatetime()) + "," + address);
		s.setUserId(app.user.getId());
		s.setfId(app.user.getFamily().getfId());
		s.setDeviceAddress(address);
		s.setMorData(morning);
		s.setNightData(night);
		return s;
	}
}
