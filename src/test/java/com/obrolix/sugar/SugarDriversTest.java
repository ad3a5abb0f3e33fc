/*
 * Robolectric tests that connect each blood-sugar IAPI to a SugarMeter holding readings and check
 * what Heard records. This covers the value in mmol/L as a Float, the finish flag, the times of
 * stored readings and the device address. Meters that hand over their memory send one entry per
 * reading, with the flag true only on the last. Error frames give onError and no data, except for
 * the driver tested first in errorFrames, which reports an entry with ok false.
 */
package com.obrolix.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obrolix.Heard;
import com.obrolix.sugar.aal.AalSugarAPI;
import com.obrolix.sugar.fumanduo.FmdAPI;
import com.obrolix.sugar.rdn.RdnAPI;
import com.obrolix.sugar.sannuo.SannuoAPI;
import com.obrolix.sugar.ueua.UeuaAPI;
import com.pribefen.yby.devices.SugarMeter;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each sugar driver against its meter's stand-in: mmol/L values, their times, error frames. */
@RunWith(RobolectricTestRunner.class)
public class SugarDriversTest {

	static Heard connect(IAPI api, SugarMeter meter) {
		Heard heard = new Heard();
		api.connect(meter.install().bluetoothDevice(), RuntimeEnvironment.getApplication(), heard);
		return heard;
	}

	static Heard.Data measure(IAPI api, SugarMeter meter, double mmol) {
		// This reading has no time; only the value, the flag and the address are checked.
		Heard heard = connect(api, meter.reading(mmol, null));
		Heard.Data d = heard.await(x -> x.ok);
		// The driver's Float is compared with the double cast to float, within 0.001.
		assertEquals((float) mmol, (Float) d.get(DataAdapter.key_sugar_now), 0.001f);
		assertEquals(true, d.get(DataAdapter.key_sugar_finlsh));
		assertEquals(meter.address(), d.get(DataAdapter.key_sugar_deviceAddress));
		return d;
	}

	static Calendar at(int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Seconds are fixed at 30. The milliseconds stay at their current value, and sameMinute
		// drops them by comparing whole seconds.
		c.set(2024, month, day, hour, minute, 30);
		return c;
	}

	static void sameMinute(Calendar expected, Object actual) {
		assertEquals(expected.getTimeInMillis() / 1000, ((Calendar) actual).getTimeInMillis() / 1000);
	}

	@Test
	public void ueuaSendsTheLiveValue() {
		measure(new UeuaAPI(), SugarMeter.ueua(), 11.4);
	}

	@Test
	public void aal() {
		measure(new AalSugarAPI(), SugarMeter.aal(), 7.3);
	}

	@Test
	public void sinocareAndRdnHandOverTheirMemoryWithTimes() {
		Calendar morning = at(Calendar.MARCH, 5, 8, 7), evening = at(Calendar.MARCH, 5, 19, 45);
		for (IAPI api : new IAPI[] { new SannuoAPI(), new RdnAPI() }) {
			SugarMeter meter = api instanceof SannuoAPI ? SugarMeter.sinocare() : SugarMeter.rdn();
			Heard heard = connect(api, meter.reading(5.6, morning).reading(8.9, evening));
			// Waits for the entry flagged as finished, then takes the first entry. Exactly two
			// entries means each stored reading arrived once.
			Heard.Data last = heard.await(x -> Boolean.TRUE.equals(x.get(DataAdapter.key_sugar_finlsh)));
			Heard.Data first = heard.data.get(0);
			assertEquals(2, heard.data.size());
			assertEquals(5.6f, (Float) first.get(DataAdapter.key_sugar_now), 0.001f);
			sameMinute(morning, first.get(DataAdapter.key_sugar_cal));
			assertFalse((Boolean) first.get(DataAdapter.key_sugar_finlsh));
			assertEquals(8.9f, (Float) last.get(DataAdapter.key_sugar_now), 0.001f);
			sameMinute(evening, last.get(DataAdapter.key_sugar_cal));
		}
	}

	@Test
	public void errorFrames() {
		Heard fmd = connect(new FmdAPI(), SugarMeter.fmd().error());
		// This driver reports the error through onDataBack with ok false instead of through
		// onError.
		assertFalse(fmd.await(x -> true).ok);
		for (IAPI api : new IAPI[] { new SannuoAPI(), new RdnAPI(), new UeuaAPI(), new AalSugarAPI() }) {
			// Picks the meter that matches each driver by its type.
			SugarMeter meter = api instanceof SannuoAPI ? SugarMeter.sinocare()
					: api instanceof RdnAPI ? SugarMeter.rdn() : api instanceof UeuaAPI ? SugarMeter.ueua() : SugarMeter.aal();
			Heard heard = connect(api, meter.error());
			heard.awaitError();
			assertEquals(0, heard.data.size());
		}
	}
}
