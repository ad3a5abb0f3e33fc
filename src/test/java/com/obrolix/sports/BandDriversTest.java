/*
 * Robolectric tests that run one scripted session, talk, against each band driver. The session
 * sets and reads the clock, sets the step goal, and reads day totals, hourly details with sleep,
 * and live sports and heart data. Each result is checked both in the driver's answers and in the
 * band's state. connect loads the band with two days of totals, quarter samples and one night of
 * sleep before connecting. ask links each command to the answer whose what it expects.
 */
package com.obrolix.sports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrolix.Heard;
import com.obrolix.sports.youhongMT_JBQ.YHMTAPI;
import com.obrolix.sports.youhongXL_JBQ.YHXLAPI;
import com.obrolix.sports.youhong_JBQ.YHAPI;
import com.pribefen.yby.devices.Band;
import com.raltenia.kangbao.models.ClockM;
import com.raltenia.kangbao.models.SleepPre;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The J-Style band drivers against the band stand-in, command by command. */
@RunWith(RobolectricTestRunner.class)
public class BandDriversTest {

	static Heard connect(IAPI api, Band band) {
		Calendar clock = Calendar.getInstance();
		clock.set(2024, Calendar.MAY, 3, 22, 15, 40);
		// Day 0, the quarters and the sleep are what GetDayData(0) reads back; day 1 is what
		// GetDaySports(1) reports.
		band.clock(clock).day(0, 8200, 3100, 6100, 75).day(1, 12000, 4500, 9000, 110)
				.quarter(0, 37, 900, 400, 120).quarter(0, 38, 600, 250, 0).sleep(0, 94, 1, 2, 3, 3, 2, 1, 0, 0).install();
		Heard heard = new Heard();
		api.connect(band.bluetoothDevice(), RuntimeEnvironment.getApplication(), heard);
		Heard.await(() -> heard.connected != null);
		return heard;
	}

	/** Sends one command and waits for its answer (what). */
	static Heard.Data ask(Heard heard, Runnable command, int what) {
		// The size is taken before the command runs, so an earlier answer with the same what
		// cannot end the wait.
		int from = heard.data.size();
		command.run();
		return heard.await(from, x -> x.what == what);
	}

	static Heard talk(IAPI api, Band band) {
		Heard heard = connect(api, band);

		Calendar now = Calendar.getInstance();
		now.set(2024, Calendar.JUNE, 1, 8, 30, 5);
		ask(heard, () -> api.SetTime(now), 1);
		// The clocks are compared in whole seconds because Calendar.getInstance keeps the current
		// milliseconds after set.
		assertEquals(now.getTimeInMillis() / 1000, band.clock().getTimeInMillis() / 1000);
		Calendar read = (Calendar) ask(heard, api::GetTime, 2).get(DataAdapter.PRO_DATE);
		assertEquals(now.getTimeInMillis() / 1000, read.getTimeInMillis() / 1000);

		ask(heard, () -> api.SetGoalStep(10000), 9);
		assertEquals(10000, band.goal());
		// two commands sent together each get their own answer
		int both = heard.data.size();
		api.GetTime();
		api.SetGoalStep(8000);
		heard.await(both, x -> x.what == 2);
		heard.await(both, x -> x.what == 9);
		assertEquals(8000, band.goal());

		int from = heard.data.size();
		api.GetDaySports(1);
		// Day 1 comes back as two what-4 packets: index 1 with steps and calories, and index 2
		// with distance and sports time. Steps, distance and time are Long while calories are
		// Integer, and assertEquals needs the matching boxed type.
		Heard.Data p1 = heard.await(from, x -> x.what == 4 && Integer.valueOf(1).equals(x.get(DataAdapter.PRO_INDEX)));
		Heard.Data p2 = heard.await(from, x -> x.what == 4 && Integer.valueOf(2).equals(x.get(DataAdapter.PRO_INDEX)));
		assertEquals(12000L, p1.get(DataAdapter.PRO_STEPS));
		assertEquals(4500, p1.get(DataAdapter.PRO_CALORIE));
		assertEquals(9000L, p2.get(DataAdapter.PRO_DISTANCE));
		assertEquals(110L, p2.get(DataAdapter.PRO_SPORTS_TIME));
		// SetTime moved the band to the first of June, so day 1, the day before, is the 31st.
		assertEquals(31, ((Calendar) p1.get(DataAdapter.PRO_DATE)).get(Calendar.DAY_OF_MONTH));

		Heard.Data day = ask(heard, () -> api.GetDayData(0), 3);
		long[] steps = (long[]) day.get(DataAdapter.PRO_STEPS_DETAIL);
		// Quarters 37 and 38 share index 9 (37/4 = 38/4 = 9). So steps are 900 + 600 = 1500,
		// running is 120 + 0 = 120, and calories are 400 + 250 = 650.
		assertEquals(1500, steps[9]);
		assertEquals(120, ((long[]) day.get(DataAdapter.PRO_STEPSRUN_DETAIL))[9]);
		assertEquals(650, ((long[]) day.get(DataAdapter.PRO_CALORIE_DETAIL))[9]);
		SleepPre sleep = (SleepPre) day.get(DataAdapter.PRO_SLEEP_DATA);
		// Slot 94 is 94 × 15 = 1410 minutes, which is 23:30. The eight values follow at two-minute
		// steps, and the map's toString order must match.
		assertEquals("{23:30=1, 23:32=2, 23:34=3, 23:36=3, 23:38=2, 23:40=1, 23:42=0, 23:44=0}", sleep.getNighrData().toString());

		Heard.Data live = ask(heard, api::GetRealTimeSports, 5);
		assertEquals(1, live.get(DataAdapter.PRO_FLAG));
		from = heard.data.size();
		band.walk(8300, 3150, 6200, 76);
		// Live packets are told apart by comType: 2 for sports totals and 1 for heart rate.
		live = heard.await(from, x -> x.comType == 2);
		assertArrayEquals(new long[] { 8300, 3150, 6200, 76 }, new long[] { (Long) live.get(DataAdapter.PRO_STEPS),
				(Long) live.get(DataAdapter.PRO_CALORIE), (Long) live.get(DataAdapter.PRO_DISTANCE), (Long) live.get(DataAdapter.PRO_SPORTS_TIME) });
		from = heard.data.size();
		band.heart(72);
		assertEquals(72L, heard.await(from, x -> x.comType == 1).get(DataAdapter.PRO_HEART_RATE));
		ask(heard, api::DisRealTimeSports, 8);
		return heard;
	}

	@Test
	public void jStyle() {
		talk(new YHAPI(), Band.jstyle());
	}

	@Test
	public void jStyleHr() {
		talk(new YHXLAPI(), Band.jstyleHr());
	}

	@Test
	public void jStyleSmartAlsoKeepsAlarmClocksAndMotorTime() {
		YHMTAPI api = new YHMTAPI();
		Band band = Band.jstyleSmart();
		Heard heard = talk(api, band);
		// The answer to SetClockData has what 12 and jtype 2.
		assertEquals(2, ask(heard, () -> api.SetClockData(new String[] { "1", "1", "07", "30", "0", "1", "1", "1", "1", "1", "0", "2" }), 12).jtype);
		// The minute string "30" is stored as 0x30 while "07" becomes 7. The array's last element
		// is not among the stored bytes.
		assertArrayEquals(new byte[] { 1, 1, 7, 0x30, 0, 1, 1, 1, 1, 1, 0 }, band.alarm(1));
		ClockM clock = (ClockM) ask(heard, () -> api.GetClockDate(1), 10).get(DataAdapter.PRO_CLOCK);
		// Read back, alarm 1 gives hour 7, minute 30, Monday set to 1 and Sunday set to 0.
		assertEquals("7:30:1:0", clock.getHour() + ":" + clock.getMinute() + ":" + clock.getMonday() + ":" + clock.getSunday());
		ask(heard, () -> api.SetMotortime(5), 11);
		assertEquals(5, band.motor());
	}
}
