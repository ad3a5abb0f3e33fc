/*
 * Sends STOP_STEP (byte 10) and turns the reply into a type-8 DataAdapter, which fails only when
 * the first byte is STOP_STEP_FAIL.
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

public class ProDisRealTimeSpotrs extends Protocol{

	public ProDisRealTimeSpotrs() {
		super(Config.COMMAND.STOP_STEP);
	
	}

	public static DataAdapter prease(byte[] bytes) {
		DataAdapter dataAdapter = new DataAdapter(8);
		if(bytes[0] == Config.COMMAND.STOP_STEP_FAIL){
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		return dataAdapter;
	}

}
