package com.pribefen.yby.devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the J-Style bands (test code): BLE service FFF0, the app writes FFF6, the band
 * notifies FFF7, 16-byte frames command + 14 data + sum. It keeps a clock, a step goal, per-day
 * totals and quarter-hour records (sports and sleep), live steps and heart rate, and (the smart
 * band) alarm clocks and a motor time, and answers each command from them. See Device for usage.
 *   Band b = Band.jstyle().day(0, 8200, 3100, 6100, 75).quarter(0, 37, 900, 400, 120).install();
 *   b.walk(8300, 3150, 6200, 76);   // live totals, sent while the app watches live steps
 *   b.goal();                        // what the app set
 */
public class Band extends Device {

	private final boolean smart;
	private volatile Calendar clock = Calendar.getInstance();
	private volatile long goal;
	private volatile int motor = -1;
	private final Map<Integer, long[]> days = new ConcurrentHashMap<>();
	private final Map<Integer, List<int[]>> records = new ConcurrentHashMap<>();
	private final Map<Integer, byte[]> alarms = new ConcurrentHashMap<>();
	private final long[] live = new long[4];
	private int heart;
	private boolean streaming;

	Band(String name, boolean smart) {
		super(name, 0xFFF0, 0xFFF6, 0xFFF7);
		this.smart = smart;
	}

	/** J-Style (YHAPI). */
	public static Band jstyle() {
		return new Band("JStyle pedometer", false);
	}

	/** J-Style HR (YHXLAPI). */
	public static Band jstyleHr() {
		return new Band("J-Style HR", false);
	}

	/** J-Style smart (YHMTAPI): also alarm clocks and motor time. */
	public static Band jstyleSmart() {
		return new Band("J-Style smart", true);
	}

	@Override
	public Band install() {
		super.install();
		return this;
	}

	/** Sets the band's clock. */
	public Band clock(Calendar time) {
		clock = (Calendar) time.clone();
		return this;
	}

	/** Totals of the day daysAgo back: steps, calories and distance (the app's units, sent in tens), sports minutes. */
	public Band day(int daysAgo, long steps, long calories, long distance, int minutes) {
		days.put(daysAgo, new long[] { steps, calories, distance, minutes });
		return this;
	}

	/** A sports record of quarter-hour quarter (0..95) of the day daysAgo back. */
	public Band quarter(int daysAgo, int quarter, int steps, int calories, int runSteps) {
		int c = calories / 10, d = steps * 3 / 40;
		return record(daysAgo, quarter, 0, c, c >> 8, steps, steps >> 8, d, d >> 8, runSteps, runSteps >> 8);
	}

	/** A sleep record: eight two-minute quality samples from quarter-hour quarter. */
	public Band sleep(int daysAgo, int quarter, int... quality) {
		int[] r = new int[9];
		r[0] = 0xFF;
		System.arraycopy(quality, 0, r, 1, Math.min(8, quality.length));
		return record(daysAgo, quarter, r);
	}

	private Band record(int daysAgo, int quarter, int... data) {
		int[] r = new int[data.length + 1];
		r[0] = quarter;
		System.arraycopy(data, 0, r, 1, data.length);
		records.computeIfAbsent(daysAgo, k -> new ArrayList<>()).add(r);
		return this;
	}

	/** Live totals; sent at once while the app watches. */
	public Band walk(long steps, long calories, long distance, int minutes) {
		post(() -> {
			live[0] = steps;
			live[1] = calories;
			live[2] = distance;
			live[3] = minutes;
			if (streaming)
				send(steps());
		});
		return this;
	}

	/** Live heart rate; sent at once while the app watches. */
	public Band heart(int bpm) {
		post(() -> {
			heart = bpm;
			if (streaming)
				send(yh(9, 0x80, 0, bpm));
		});
		return this;
	}

	/** The band's clock (as the app last set it). */
	public Calendar clock() {
		return (Calendar) clock.clone();
	}

	/** The step goal the app set (0: none). */
	public long goal() {
		return goal;
	}

	/** The motor time the app set (-1: none). */
	public int motor() {
		return motor;
	}

	/** Alarm clock id as the app set it: id, type, hour, minute (BCD), Sunday..Saturday; or null. */
	public byte[] alarm(int id) {
		return alarms.get(id);
	}

	@Override
	void linkUp() {
	}

	@Override
	void linkDown() {
		streaming = false;
	}

	@Override
	void received(byte[] f) {
		int sum = 0;
		for (int i = 0; i < 15 && f.length == 16; i++)
			sum += f[i];
		if (f.length != 16 || (byte) sum != f[15])
			return;
		switch (f[0]) {
		case 0x01:
			Calendar c = Calendar.getInstance();
			c.set(2000 + unbcd(f[1]), unbcd(f[2]) - 1, unbcd(f[3]), unbcd(f[4]), unbcd(f[5]), unbcd(f[6]));
			clock = c;
			send(yh(0x01));
			break;
		case 0x41:
			Calendar t = clock;
			send(yh(0x41, bcd(t.get(Calendar.YEAR) % 100), bcd(t.get(Calendar.MONTH) + 1), bcd(t.get(Calendar.DAY_OF_MONTH)),
					bcd(t.get(Calendar.HOUR_OF_DAY)), bcd(t.get(Calendar.MINUTE)), bcd(t.get(Calendar.SECOND))));
			break;
		case 0x0B:
			goal = (f[1] & 0xFF) << 16 | (f[2] & 0xFF) << 8 | f[3] & 0xFF;
			send(yh(0x0B));
			break;
		case 0x07:
			long[] d = days.get((int) f[1]);
			int[] date = d == null ? new int[3] : date(f[1]);
			d = d == null ? new long[4] : d;
			send(yh(0x07, 0, 0, date[0], date[1], date[2], (int) (d[0] >> 16), (int) (d[0] >> 8), (int) d[0], 0, 0, 0,
					(int) (d[1] / 10 >> 16), (int) (d[1] / 10 >> 8), (int) (d[1] / 10)),
					yh(0x07, 1, 0, date[0], date[1], date[2], (int) (d[2] / 10 >> 16), (int) (d[2] / 10 >> 8), (int) (d[2] / 10),
							(int) (d[3] >> 8), (int) d[3]));
			break;
		case 0x43:
			int[] day = date(f[1]);
			for (int[] r : records.getOrDefault((int) f[1], new ArrayList<>())) {
				int[] data = new int[r.length + 4];
				data[1] = day[0];
				data[2] = day[1];
				data[3] = day[2];
				System.arraycopy(r, 0, data, 4, r.length);
				send(yh(0x43, data));
			}
			send(yh(0x43, 0xFF));
			break;
		case 0x09:
			streaming = true;
			send(steps());
			if (heart > 0)
				send(yh(9, 0x80, 0, heart));
			break;
		case 0x0A:
			streaming = false;
			send(yh(0x0A));
			break;
		case 0x23:
			if (smart) {
				byte[] a = new byte[11];
				System.arraycopy(f, 1, a, 0, 11);
				alarms.put((int) f[1], a);
				send(yh(0x23));
			}
			break;
		case 0x24:
			if (smart) {
				byte[] a = alarms.get((int) f[1]);
				int[] v = new int[11];
				for (int i = 0; a != null && i < 11; i++)
					v[i] = a[i];
				send(a == null ? yh(0xA4) : yh(0x24, v));
			}
			break;
		case 0x36:
			if (smart) {
				motor = f[1] & 0xFF;
				send(yh(0x36));
			}
			break;
		default:
			break;
		}
	}

	private byte[] steps() {
		long s = live[0], k = live[1] / 10, d = live[2] / 10, m = live[3];
		return yh(9, (int) (s >> 16), (int) (s >> 8), (int) s, 0, 0, 0, (int) (k >> 16), (int) (k >> 8), (int) k, (int) (d >> 16),
				(int) (d >> 8), (int) d, (int) (m >> 8), (int) m);
	}

	/** BCD year, month, day of the band's day daysAgo back. */
	private int[] date(int daysAgo) {
		Calendar t = (Calendar) clock.clone();
		t.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new int[] { bcd(t.get(Calendar.YEAR) % 100), bcd(t.get(Calendar.MONTH) + 1), bcd(t.get(Calendar.DAY_OF_MONTH)) };
	}

	/** A 16-byte frame: command, data, sum of bytes 0..14. */
	static byte[] yh(int command, int... data) {
		byte[] f = new byte[16];
		f[0] = (byte) command;
		for (int i = 0; i < data.length && i < 14; i++)
			f[i + 1] = (byte) data[i];
		int sum = 0;
		for (int i = 0; i < 15; i++)
			sum += f[i];
		f[15] = (byte) sum;
		return f;
	}
}
