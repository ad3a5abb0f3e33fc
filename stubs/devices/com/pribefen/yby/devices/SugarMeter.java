package com.pribefen.yby.devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-ins for the blood sugar meters (test code). FMD, Ueua and AAL send the last reading live;
 * Sinocare and RDN keep their readings in memory and hand all of them over when the app asks, with
 * their times. See Device for the usage.
 *   SugarMeter.sinocare().reading(6.2, time).reading(7.9, time2).install();
 */
public abstract class SugarMeter extends Meter {

	/** Readings: mmol/L and time. */
	final List<Object[]> memory = new ArrayList<>();

	SugarMeter(String name, int... gatt) {
		super(name, gatt);
	}

	/** A reading in mmol/L taken at time (null: now). */
	public SugarMeter reading(double mmol, Calendar time) {
		Calendar t = time == null ? Calendar.getInstance() : (Calendar) time.clone();
		post(() -> memory.add(new Object[] { mmol, t }));
		due(false);
		return this;
	}

	/** The next measurement (or memory transfer) fails. */
	public SugarMeter error() {
		due(true);
		return this;
	}

	@Override
	public SugarMeter install() {
		super.install();
		return this;
	}

	double last() {
		return (Double) memory.get(memory.size() - 1)[0];
	}

	Calendar lastTime() {
		return memory.isEmpty() ? Calendar.getInstance() : (Calendar) memory.get(memory.size() - 1)[1];
	}

	static int mgdl(double mmol) {
		return (int) Math.round(mmol * 18);
	}

	/** FMD and Ueua: the meter greets with FE 6A 75 5A 55 AA BB CC, then sends value frames. */
	abstract static class Live extends SugarMeter {
		Live(String name) {
			super(name);
		}

		@Override
		void linkUp() {
			send(b(0xFE, 0x6A, 0x75, 0x5A, 0x55, 0xAA, 0xBB, 0xCC));
			ready = true;
			measure();
		}

		@Override
		void received(byte[] in) {
		}

		byte[] value(int last) {
			int v = mgdl(last());
			return b(0xFE, 0x6A, 0x75, 0x5A, v >> 8, v, last, 0);
		}
	}

	/** 福满多: the value (mg/dL) goes out twice, the driver keeps back the first. */
	public static SugarMeter fmd() {
		return new Live("Fmd Blood Sugar") {
			@Override
			byte[][] result() {
				return new byte[][] { value(0), value(0) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { b(0xFE, 0x6A, 0x75, 0x5A, 0x55, 0xEE, 0, 0) };
			}
		};
	}

	/** U糖 (Ueua): one value frame marked 0x88; it has no error frame, a failure drops the link. */
	public static SugarMeter ueua() {
		return new Live("UeUa-DM") {
			@Override
			byte[][] result() {
				return new byte[][] { value(0x88) };
			}

			@Override
			void fail() {
				link.drop();
			}
		};
	}

	/**
	 * 三诺 (Sinocare): frames 53 4E len 00 04 type data sum. SINOF is answered CARE(; the app's
	 * time (06) with 07, or with error 02 00 01 after error(); its request (05) with the records,
	 * five to a frame, or with "no records".
	 */
	public static SugarMeter sinocare() {
		return new SugarMeter("Sinocare") {
			@Override
			void linkUp() {
			}

			@Override
			void received(byte[] in) {
				if (!starts(in, 0x53, 0x4E) || in.length < 6)
					return;
				if (in[5] == 1) {
					send(sn(1, 'C', 'A', 'R', 'E'));
				} else if (in[5] == 6) {
					ready = true;
					if (pending)
						measure();
					else
						send(result());
				} else if (in[5] == 5) {
					send(records());
				}
			}

			@Override
			byte[][] result() {
				return new byte[][] { sn(7, 0, 0) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { sn(2, 0, 1) };
			}

			byte[][] records() {
				int frames = (memory.size() + 4) / 5;
				if (frames == 0)
					return new byte[][] { sn(5, 0, 0) };
				byte[][] out = new byte[frames][];
				for (int k = 0; k < frames; k++) {
					int n = Math.min(5, memory.size() - 5 * k);
					int[] d = new int[3 + 8 * n];
					d[0] = k + 1;
					d[1] = frames;
					d[2] = n;
					for (int i = 0; i < n; i++) {
						Object[] r = memory.get(5 * k + i);
						Calendar t = (Calendar) r[1];
						int v = (int) Math.round((Double) r[0] * 10);
						int[] rec = { t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
								t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), v >> 8, v & 0xFF, 0 };
						System.arraycopy(rec, 0, d, 3 + 8 * i, 8);
					}
					out[k] = sn(5, d);
				}
				return out;
			}

			byte[] sn(int type, int... data) {
				int[] f = new int[data.length + 7];
				f[0] = 0x53;
				f[1] = 0x4E;
				f[2] = data.length + 4;
				f[4] = 4;
				f[5] = type;
				System.arraycopy(data, 0, f, 6, data.length);
				for (int i = 2; i < f.length - 1; i++)
					f[f.length - 1] += f[i];
				return b(f);
			}
		};
	}

	/**
	 * 瑞迪恩 (RDN): BT:9 is answered with the header (count at 10..11, ring start at 19..20), BT:0
	 * with the 736-byte ring of 6-byte records [pm|yy][month<<4|hour][day][minute] then mg/dL; after
	 * error() the header is a frame the driver rejects.
	 */
	public static SugarMeter rdn() {
		return new SugarMeter("BT-BGM") {
			@Override
			void linkUp() {
			}

			@Override
			void received(byte[] in) {
				if (starts(in, 'B', 'T', ':', '9')) {
					ready = true;
					if (pending)
						measure();
					else
						send(result());
				} else if (starts(in, 'B', 'T', ':', '0')) {
					send(ring());
				}
			}

			@Override
			byte[][] result() {
				int n = Math.min(memory.size(), 120);
				return new byte[][] { frame(32, 0xFA, 0x5A, 0xF1, 0xF2, 0xFA, 0x5A, 0xF3, 0xF4, 1, 0, n >> 8, n) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { frame(32, 0xEE, 0xEE) };
			}

			byte[] ring() {
				byte[] f = frame(736, 0xFA, 0x5A, 0xF1, 0xF2, 0xFA, 0x5A, 0xF3, 0xF4);
				for (int i = 0; i < memory.size() && i < 120; i++) {
					Calendar t = (Calendar) memory.get(i)[1];
					int h = t.get(Calendar.HOUR_OF_DAY), v = mgdl((Double) memory.get(i)[0]);
					byte[] rec = b((h >= 12 ? 0x80 : 0) | t.get(Calendar.YEAR) % 100, (t.get(Calendar.MONTH) + 1) << 4 | h % 12,
							t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MINUTE), v >> 8, v);
					System.arraycopy(rec, 0, f, 8 + 6 * i, 6);
				}
				return f;
			}
		};
	}

	/** 爱奥乐 (AAL), BLE (see Meter.aal): the value in mg/dL at bytes 9..10, low first. */
	public static SugarMeter aal() {
		return new SugarMeter("Bioland-BGM", 0x1000, 0x1001, 0x1002) {
			@Override
			void linkUp() {
				aalLinkUp();
			}

			@Override
			void received(byte[] in) {
				int v = memory.isEmpty() ? 0 : mgdl(last());
				aal(in, aalValue(lastTime(), 0, v, v >> 8));
			}

			@Override
			byte[][] result() {
				return new byte[][] { aalStart() };
			}

			@Override
			void fail() {
				link.drop();
			}
		};
	}
}
