package com.pribefen.yby.devices;

import java.util.Calendar;

/**
 * A measuring stand-in (test code): once its handshake is done (ready) it sends the measurement the
 * test asked for, or its error frames. Base of PressureMeter, SugarMeter and Scale.
 */
abstract class Meter extends Device {

	/** Handshake done: a measurement goes out now. */
	boolean ready;
	boolean pending, fail;
	private boolean aalInfo;

	Meter(String name, int... gatt) {
		super(name, gatt);
	}

	/** A measurement is due: result() or, after error(), fail(). */
	void due(boolean fail) {
		post(() -> {
			pending = true;
			this.fail = fail;
			measure();
		});
	}

	void measure() {
		if (ready && pending) {
			pending = false;
			if (fail)
				fail();
			else
				send(result());
		}
	}

	@Override
	void linkDown() {
		ready = false;
	}

	abstract byte[][] result();

	/** Sends the error frames by default. */
	void fail() {
		send(failure());
	}

	byte[][] failure() {
		return new byte[0][];
	}

	/**
	 * The AAL meters (pressure and sugar; BLE service 0x1000, write 0x1001, notify 0x1002): every app
	 * packet (5A 0B flag time sum) is answered, its first 0 with the info packet, the next 0 with the
	 * start packet once a measurement is due (result()), 1 with the process packet and the value,
	 * 3 with the end packet.
	 */
	void aal(byte[] in, byte[] value) {
		if (!starts(in, 0x5A))
			return;
		if (in[2] == 0 && !aalInfo) {
			aalInfo = true;
			send(frame(12, 0x55, 12, 0));
		} else if (in[2] == 0) {
			ready = true;
			measure();
		} else if (in[2] == 1) {
			send(frame(12, 0x55, 12, 2), value);
		} else if (in[2] == 3) {
			send(frame(12, 0x55, 12, 4));
		}
	}

	void aalLinkUp() {
		aalInfo = false;
	}

	static byte[] aalStart() {
		return frame(12, 0x55, 12, 1);
	}

	/** An AAL value packet: 55 len 03, the time, then the value bytes from byte 8. */
	static byte[] aalValue(Calendar t, int... value) {
		byte[] f = frame(9 + value.length, 0x55, 9 + value.length, 3, t.get(Calendar.YEAR) % 100,
				t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE));
		for (int i = 0; i < value.length; i++)
			f[8 + i] = (byte) value[i];
		return f;
	}
}
