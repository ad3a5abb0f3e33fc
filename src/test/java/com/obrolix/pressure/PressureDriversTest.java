/*
 * Robolectric tests that connect each blood-pressure IAPI to its PressureMeter, with
 * ListeningAdapter installed as a Robolectric shadow. measure loads a reading, waits through Heard
 * for the first successful data, and checks the values and both addresses. The failure test gives
 * every driver an error frame and expects onError with no data.
 */
package com.obrolix.pressure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrolix.Heard;
import com.obrolix.pressure.aal.AalPressureAPI;
import com.obrolix.pressure.fumanduo.FmdPressureAPI;
import com.obrolix.pressure.maibobo.MbbPressureAPI;
import com.obrolix.pressure.omron.OMRonPressureAPI;
import com.obrolix.pressure.rdn.RdnPressureAPI;
import com.obrolix.pressure.tiant.TTPressureAPI;
import com.obrolix.pressure.ueua.UeuaPressureAPI;
import com.obrolix.pressure.yby.YBYPressureAPI;
import com.pribefen.yby.devices.ListeningAdapter;
import com.pribefen.yby.devices.PressureMeter;
import com.raltenia.kangbao.models.MyBLEDevice;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each pressure driver against its meter's stand-in: the reading it sends, and its error frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListeningAdapter.class)
public class PressureDriversTest {

	static Heard connect(IAPI api, PressureMeter meter, boolean listenOnly) {
		Heard heard = new Heard();
		// The device carries only the meter's address; listenOnly goes straight to the driver's
		// connect.
		MyBLEDevice d = new MyBLEDevice();
		d.setDeviceAddress(meter.address());
		api.connect(d, RuntimeEnvironment.getApplication(), heard, listenOnly);
		return heard;
	}

	static Heard.Data measure(IAPI api, PressureMeter meter, int sys, int dia, int pulse) {
		// The reading is set before install, so the meter already holds it when the driver
		// connects.
		Heard heard = connect(api, meter.reading(sys, dia, pulse).install(), false);
		Heard.Data d = heard.await(x -> x.ok);
		// The values arrive as one int array in the order sys, dia, pulse.
		assertArrayEquals(new int[] { sys, dia, pulse }, (int[]) d.get(DataAdapter.key_pressure_now));
		assertEquals(meter.address(), d.get(DataAdapter.key_pressure_deviceAddress));
		// Checks that onConnectBack reported success for this same meter.
		assertEquals(meter.address(), heard.connected.getDeviceAddress());
		return d;
	}

	@Test
	public void ybyTtAndMbbReadTwoByteValues() {
		measure(new YBYPressureAPI(), PressureMeter.yby(), 141, 96, 130);
		measure(new TTPressureAPI(), PressureMeter.tt(), 135, 88, 66);
		measure(new MbbPressureAPI(), PressureMeter.mbb(), 152, 101, 77);
	}

	@Test
	public void rdn() {
		measure(new RdnPressureAPI(), PressureMeter.rdn(), 183, 112, 95);
	}

	@Test
	public void omronSendsItsTimeWhetherTheAppCallsOrOnlyListens() {
		Calendar at = Calendar.getInstance();
		at.set(2024, Calendar.MAY, 3, 9, 7, 0);
		Heard.Data d = measure(new OMRonPressureAPI(), PressureMeter.omron().at(at), 150, 95, 72);
		// Calendar.getInstance keeps the current milliseconds after set, so both sides are
		// compared in whole seconds.
		assertEquals(at.getTimeInMillis() / 1000, ((Calendar) d.get(DataAdapter.key_pressure_cal)).getTimeInMillis() / 1000);

		PressureMeter meter = PressureMeter.omron().reading(118, 76, 64).install();
		// With listenOnly true, the driver must still deliver the reading.
		Heard heard = connect(new OMRonPressureAPI(), meter, true);
		assertArrayEquals(new int[] { 118, 76, 64 }, (int[]) heard.await(x -> x.ok).get(DataAdapter.key_pressure_now));
	}

	@Test
	public void ueua() {
		measure(new UeuaPressureAPI(), PressureMeter.ueua(), 122, 79, 81);
	}

	@Test
	public void aal() {
		// 260 is above 255, so the driver cannot take this value from a single unsigned byte.
		measure(new AalPressureAPI(), PressureMeter.aal(), 260, 130, 90);
	}

	@Test
	public void aFailedMeasurementGivesTheErrorCallback() {
		// The two arrays pair by index, so a new driver needs its meter at the same position.
		IAPI[] apis = { new FmdPressureAPI(), new YBYPressureAPI(), new TTPressureAPI(), new MbbPressureAPI(),
				new RdnPressureAPI(), new OMRonPressureAPI(), new UeuaPressureAPI(), new AalPressureAPI() };
		PressureMeter[] meters = { PressureMeter.fmd(), PressureMeter.yby(), PressureMeter.tt(), PressureMeter.mbb(),
				PressureMeter.rdn(), PressureMeter.omron(), PressureMeter.ueua(), PressureMeter.aal() };
		for (int i = 0; i < apis.length; i++) {
			Heard heard = connect(apis[i], meters[i].error().install(), false);
			heard.awaitError();
			// An error frame must produce no data at all, not even a failed entry.
			assertEquals(0, heard.data.size());
		}
	}
}
