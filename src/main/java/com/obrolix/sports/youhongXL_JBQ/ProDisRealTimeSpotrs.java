/*
 * Sends STOP_STEP with an all-zero payload and parses the reply, treating only a first byte of
 * 0x8A as failure.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 
 *停止实时运动信息
 * 
 */
public class ProDisRealTimeSpotrs extends Protocol {
	public ProDisRealTimeSpotrs() {
		super(Config.COMMAND.STOP_STEP);
	}
	
	public static DataAdapter prease(byte value[]){
		DataAdapter adapter = new DataAdapter(8);
		if(value[0] == Config.COMMAND.STOP_STEP_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
		}
		return adapter;
	}
	

}
