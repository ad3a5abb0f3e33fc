package com.pribefen.yby.devices;

import java.util.Calendar;

/**
 * Stand-ins for the blood pressure meters (test code): each answers its driver's handshake, then
 * sends the measurement it was given or its error frame. See Device for the usage.
 *   PressureMeter.fmd().reading(128, 82, 70).install();
 *   PressureMeter.omron().reading(150, 95, 72).at(time).install();   // Omron also sends the time
 */
public abstract class PressureMeter extends Meter {

	int sys, dia, pulse;
	Calendar time = Calendar.getInstance();

	PressureMeter(String name, int... gatt) {
		super(name, gatt);
	}

	/** The next measurement shows these values. */
	public PressureMeter reading(int sys, int dia, int pulse) {
		post(() -> {
			this.sys = sys;
			this.dia = dia;
			this.pulse = pulse;
		});
		due(false);
		return this;
	}

	/** Time of the measurement, for the meter that sends it (Omron). */
	public PressureMeter at(Calendar time) {
		Calendar t = (Calendar) time.clone();
		post(() -> this.time = t);
		return this;
	}

	/** The next measurement fails. */
	public PressureMeter error() {
		due(true);
		return this;
	}

	@Override
	public PressureMeter install() {
		super.install();
		return this;
	}

	/** 福满多: 8-byte frames; the meter greets, the app answers 04 FF A0 A3. */
	public static PressureMeter fmd() {
		return new PressureMeter("Fmd Blood Pressure") {
			@Override
			void linkUp() {
				send(sum(4, 0xFF, 0xB0, 0, 0, 0, 0, 0));
			}

			@Override
			void received(byte[] in) {
				if (starts(in, 4, 0xFF, 0xA0, 0xA3)) {
					ready = true;
					measure();
				}
			}

			@Override
			byte[][] result() {
				return new byte[][] { sum(4, 0xFF, 0xB8, 0, sys, dia, pulse, 0) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { sum(4, 0xFF, 0xBA, 0, 0, 0, 0, 0) };
			}

			/** Byte 3 is the sum of bytes 0..2, as in the greeting 04 FF B0 B3. */
			byte[] sum(int... v) {
				v[3] = v[0] + v[1] + v[2];
				return b(v);
			}
		};
	}

	/** 血压管家 (YBY). */
	public static PressureMeter yby() {
		return new Rbp();
	}

	/** 天天 (TT): the same frames as YBY. */
	public static PressureMeter tt() {
		return new Rbp();
	}

	/** 脉搏波 (Mbb): the same frames as YBY. */
	public static PressureMeter mbb() {
		return new Rbp();
	}

	/** YBY / TT / Mbb: 20-byte frames; answers either command set (CC CC or CC 80) in kind. */
	static class Rbp extends PressureMeter {
		private int set = 0xCC;

		Rbp() {
			super("RBP-6000");
		}

		@Override
		void linkUp() {
		}

		@Override
		void received(byte[] in) {
			if (in.length < 8 || in[0] != (byte) 0xCC)
				return;
			set = in[1];
			if (in[5] == 1) {
				send(frame(1, 0));
			} else if (in[5] == 2) {
				send(frame(2, 0));
				ready = true;
				measure();
			}
		}

		byte[] frame(int type, int status) {
			return Device.frame(20, 0xCC, set, 2, 3, 1, type, status);
		}

		@Override
		byte[][] result() {
			byte[] f = frame(6, 0);
			int[] v = { sys, dia, pulse };
			for (int i = 0; i < 3; i++) {
				f[13 + 2 * i] = (byte) (v[i] >> 8);
				f[14 + 2 * i] = (byte) v[i];
			}
			return new byte[][] { f };
		}

		@Override
		byte[][] failure() {
			return new byte[][] { frame(7, 1) };
		}
	}

	/** 瑞迪恩 (RDN): the app starts it with A5 04; hundreds in the nibbles of byte 2, the rest BCD. */
	public static PressureMeter rdn() {
		return new PressureMeter("BT-BPM") {
			@Override
			void linkUp() {
			}

			@Override
			void received(byte[] in) {
				if (starts(in, 0xA5) || starts(in, 0xA0)) {
					send(frame(10, 0x50));
					ready = true;
					measure();
				}
			}

			@Override
			byte[][] result() {
				return new byte[][] { frame(10, 0x55, 0, sys / 100 << 4 | dia / 100, bcd(sys % 100), bcd(dia % 100), pulse) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { frame(10, 0x56) };
			}
		};
	}

	/**
	 * 欧姆龙 (Omron): READY, then OK to the app's SAT and TOK; then it calls into the app's server
	 * socket (test needs @Config(shadows = ListeningAdapter.class)), says READY again and answers
	 * GMD with the reading and its time.
	 */
	public static PressureMeter omron() {
		return new Omron();
	}

	static class Omron extends PressureMeter implements Rfcomm.CallsIn {
		Omron() {
			super("HEM-7081-IT");
		}

		@Override
		public PressureMeter install() {
			ListeningAdapter.take();
			return super.install();
		}

		@Override
		void linkUp() {
			send(b('R', 'E', 'A', 'D', 'Y'));
		}

		@Override
		void received(byte[] in) {
			if (starts(in, 'S', 'A', 'T') || starts(in, 'T', 'O', 'K') && !((Rfcomm) link).calledIn) {
				send(b('O', 'K', 0, 0, 0));
			} else if (starts(in, 'G', 'M', 'D')) {
				ready = true;
				measure();
			}
		}

		@Override
		byte[][] result() {
			return new byte[][] { frame(16, 'K', 0, 'A', 0, time.get(Calendar.YEAR) - 2000, time.get(Calendar.MONTH) + 1,
					time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
					time.get(Calendar.SECOND), 0, sys, dia, pulse) };
		}

		@Override
		byte[][] failure() {
			return new byte[][] { frame(16, 'E', 'R', 'R') };
		}
	}

	/** U糖 (Ueua): the meter asks with A5, the app answers FD FD FA. */
	public static PressureMeter ueua() {
		return new PressureMeter("ueua-BP") {
			@Override
			void linkUp() {
				send(frame(8, 0xA5));
			}

			@Override
			void received(byte[] in) {
				if (starts(in, 0xFD, 0xFD, 0xFA)) {
					send(b(0xFD, 0xFD, 0x06, 0x0D, 0x0A, 0, 0, 0));
					ready = true;
					measure();
				}
			}

			@Override
			byte[][] result() {
				return new byte[][] { b(0xFD, 0xFD, 0xFC, sys, dia, pulse, 0x0D, 0x0A) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { b(0xFD, 0xFD, 0xFD, 0x01, 0x0D, 0x0A, 0x0A, 0x00) };
			}
		};
	}

	/** 爱奥乐 (AAL), BLE (see Meter.aal); systolic low byte first. A failure drops the link. */
	public static PressureMeter aal() {
		return new PressureMeter("Bioland-BPM", 0x1000, 0x1001, 0x1002) {
			@Override
			void linkUp() {
				aalLinkUp();
			}

			@Override
			void received(byte[] in) {
				aal(in, aalValue(time, sys, sys >> 8, dia, pulse));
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
