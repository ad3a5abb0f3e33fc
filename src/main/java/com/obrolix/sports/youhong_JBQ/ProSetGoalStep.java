/*
 * Sets the daily step goal. The low three bytes of the count, most significant first, fill
 * DATA[0..2] and are repeated in DATA[3..5].
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

public class ProSetGoalStep extends Protocol {

	public ProSetGoalStep(long steps) {
		super(Config.COMMAND.SET_TARGET_STEP);
		// 10000 is 0x002710, sent as 0x00, 0x27, 0x10. Bytes above 0xFFFFFF are not sent.
		byte[] bt = longToByteArray(steps);
		DATA[0] = bt[5];
		DATA[1] = bt[6];
		DATA[2] = bt[7];
		DATA[3] = bt[5];
		DATA[4] = bt[6];
		DATA[5] = bt[7];
	}

	public static DataAdapter prease(byte[] bytes) {

		DataAdapter dataAdapter = new DataAdapter(9);
		if (bytes[0] == Config.COMMAND.SET_TARGET_STEP_FAIL) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		return dataAdapter;
	}

	/**
	 * Big-endian: by[0] holds the top byte and by[7] the lowest.
	 */
	public static byte[] longToByteArray(long date) {
		byte[] by = new byte[8];
		by[0] = (byte) (date >>> 56);
		by[1] = (byte) (date >>> 48);
		by[2] = (byte) (date >>> 40);
		by[3] = (byte) (date >>> 32);
		by[4] = (byte) (date >>> 24);
		by[5] = (byte) (date >>> 16);
		by[6] = (byte) (date >>> 8);
		by[7] = (byte) date;
		return by;
	}
}
