/*
 * Builds the stop-real-time-step request (0x0a) and parses its reply, reporting the result as
 * FUN_DIS_REALTIME_SPORTS.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;

/**
 * 停止实时获取运动数据
 */
public class ProDisRealTimeSpotrs extends Protocol {

	public ProDisRealTimeSpotrs() {

		super(Config.COMMAND.STOP_STEP);
	}

	/**
	 * @param protocol
	 * @return
	 */
	public static DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter(IAPI.FUN_DIS_REALTIME_SPORTS);

		// Only 0x8a counts as failure, so any other first byte, even an unexpected one, is
		// reported as success.
		if (protocol[0] == Config.COMMAND.STOP_STEP_FAIL) {
			dataAdapter.isSuccess = false;

		} else {
			dataAdapter.isSuccess = true;
		}

		return dataAdapter;

	}

}
