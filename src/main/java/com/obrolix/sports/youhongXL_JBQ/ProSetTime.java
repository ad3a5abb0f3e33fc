/*
 * Writes a Calendar's time to the device as six BCD bytes and checks the reply for the 0x81
 * failure code.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 
 *设置时间
 * 
 */
public class ProSetTime extends Protocol {
	public ProSetTime(Calendar calendar) {
		super(Config.COMMAND.SET_DEVICE_TIME);
		// Parsing the decimal text as hex yields BCD, so minute 45 becomes "45", read as 0x45. The
		// year keeps two digits through %100, and the month gets 1 added because Calendar counts
		// months from 0.
		DATA[0] = (byte) Integer.parseInt((calendar.get(Calendar.YEAR)%100)+"",16);
		DATA[1] = (byte) Integer.parseInt((calendar.get(Calendar.MONTH)+1)+"",16);
		DATA[2] = (byte) Integer.parseInt((calendar.get(Calendar.DAY_OF_MONTH))+"",16);
		DATA[3] = (byte) Integer.parseInt((calendar.get(Calendar.HOUR_OF_DAY))+"",16);
		DATA[4] = (byte) Integer.parseInt((calendar.get(Calendar.MINUTE))+"",16);
		DATA[5] = (byte) Integer.parseInt((calendar.get(Calendar.SECOND))+"",16);
	}
	
	public static DataAdapter prease(byte value[]){
		DataAdapter adapter = new DataAdapter(1);
		if(value[0] == Config.COMMAND.SET_DEVICE_TIME_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
		}
		
		return adapter;
	}
	

}
