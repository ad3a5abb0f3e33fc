/*
 * Writes the given Calendar to the device clock as six BCD bytes, year through second.
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

public class ProSetTime extends Protocol{

	public ProSetTime(Calendar calendar) {
		super(Config.COMMAND.SET_DEVICE_TIME);
		// decimal values are sent as BCD
		DATA[0] = (byte) Integer.parseInt( calendar.get(Calendar.YEAR)%100+""  , 16);
		DATA[1] = (byte) Integer.parseInt( (calendar.get(Calendar.MONTH)+1)+""  , 16);
		DATA[2] = (byte) Integer.parseInt( calendar.get(Calendar.DAY_OF_MONTH)+""  , 16);
		DATA[3] = (byte) Integer.parseInt( calendar.get(Calendar.HOUR_OF_DAY)+""  , 16);
		DATA[4] = (byte) Integer.parseInt( calendar.get(Calendar.MINUTE)+""  , 16);
		DATA[5] = (byte) Integer.parseInt( calendar.get(Calendar.SECOND)+""  , 16);
	}

	/**
	 * Succeeds unless the first reply byte is SET_DEVICE_TIME_FAIL.
	 */
	public static DataAdapter prease(byte[] bytes) {

		DataAdapter dataAdapter = new DataAdapter(1);
		if(bytes[0] == Config.COMMAND.SET_DEVICE_TIME_FAIL){
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		return dataAdapter;
	}

}
