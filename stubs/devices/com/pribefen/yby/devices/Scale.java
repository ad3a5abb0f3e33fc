package com.pribefen.yby.devices;

/**
 * Stand-ins for the scales (test code). See Device for the usage.
 *   Scale.fmd().reading(70.5, 22.4, 2.8, 35.1, 9, 55.3, 1620).install();
 *   Scale.jy().reading(68.2).install();
 */
public abstract class Scale extends Meter {

	double weight, fat, bone, muscle, water;
	int visceral, kcal;
	volatile byte[] profile;

	Scale(String name, int... gatt) {
		super(name, gatt);
	}

	/** The next weighing: kg, body fat %, bone kg, muscle %, visceral fat level, water %, kcal. */
	public Scale reading(double weight, double fat, double bone, double muscle, int visceral, double water, int kcal) {
		post(() -> {
			this.weight = weight;
			this.fat = fat;
			this.bone = bone;
			this.muscle = muscle;
			this.visceral = visceral;
			this.water = water;
			this.kcal = kcal;
		});
		due(false);
		return this;
	}

	/** The next weighing: kg only. */
	public Scale reading(double weight) {
		return reading(weight, 0, 0, 0, 0, 0, 0);
	}

	/** The next weighing fails. */
	public Scale error() {
		due(true);
		return this;
	}

	@Override
	public Scale install() {
		super.install();
		return this;
	}

	/** The user profile the app last sent (FMD: FE 00 sex 00 height age 01 xor), or null. */
	public byte[] profile() {
		return profile;
	}

	static int tenths(double v) {
		return (int) Math.round(v * 10);
	}

	/**
	 * 福满多: the app sends the user's profile, the scale answers with the 16-byte measurement
	 * (CF, weight, fat, muscle and water in tenths, bone in tenths of kg); after error() it refuses
	 * every profile with FD 31 .. 31.
	 */
	public static Scale fmd() {
		return new Scale("Electronic Scale") {
			@Override
			void linkUp() {
			}

			@Override
			void received(byte[] in) {
				if (starts(in, 0xFE) && in.length >= 8) {
					profile = in.clone();
					if (pending && fail) {
						send(failure());
					} else {
						ready = true;
						measure();
					}
				}
			}

			@Override
			byte[][] result() {
				int w = tenths(weight), f = tenths(fat), m = tenths(muscle), wa = tenths(water);
				return new byte[][] { b(0xCF, 0, 0, 0, w >> 8, w, f >> 8, f, tenths(bone), m >> 8, m, visceral, wa >> 8, wa,
						kcal >> 8, kcal) };
			}

			@Override
			byte[][] failure() {
				return new byte[][] { b(0xFD, 0x31, 0, 0, 0, 0, 0, 0x31) };
			}
		};
	}

	/**
	 * ElecScalesBH (JY), BLE service FFF0, notify FFF4, write FFF1: once notifications are on it
	 * sends the weight while it settles, then the same frame (CE, weight in tenths at 4..5) twelve
	 * times.
	 */
	public static Scale jy() {
		return new Scale("ElecScalesBH", 0xFFF0, 0xFFF1, 0xFFF4) {
			@Override
			void linkUp() {
				ready = true;
				measure();
			}

			@Override
			void received(byte[] in) {
			}

			@Override
			byte[][] result() {
				byte[][] out = new byte[15][];
				for (int i = 0; i < out.length; i++) {
					int w = tenths(weight) - (i < 3 ? 9 - 3 * i : 0);
					out[i] = b(0xCE, 0, 0, 0, w >> 8, w, 0, 0);
				}
				return out;
			}
		};
	}
}
