/*
 * Reads the device clock with GET_DEVICE_TIME and returns it as a Calendar under PRO_DATE.
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

public class ProGetTime extends Protocol {

	public ProGetTime() {
		super(Config.COMMAND.GET_DEVICE_TIME);
	}

	public static DataAdapter prease(byte[] bytes) {
		DataAdapter dataAdapter = new DataAdapter(2);
		if (bytes[0] == Config.COMMAND.GET_DEVICE_TIME_FAIL) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		int[] datas = toInt(bytes);
		// time fields are BCD encoded
		int year = datas[1];
		int month = datas[2];
		int day = datas[3];
		int hour = datas[4];
		int min = datas[5];
		int sed = datas[6];
		// Example: minutes 0x59 give the text "59" and the value 59. Month 0x12 gives 12, stored
		// as 11 because Calendar months start at 0.
		year = Integer.parseInt(Integer.toHexString(year));
		month = Integer.parseInt(Integer.toHexString(month)) - 1;
		day = Integer.parseInt(Integer.toHexString(day));
		hour = Integer.parseInt(Integer.toHexString(hour));
		min = Integer.parseInt(Integer.toHexString(min));
		sed = Integer.parseInt(Integer.toHexString(sed));
		Calendar cd = Calendar.getInstance();
		cd.set(year, month, day, hour, min, sed);
		// A two-digit year such as 24 becomes 2024.
		if (cd.get(Calendar.YEAR) < 100) {
			cd.add(Calendar.YEAR, 2000);
		}
		dataAdapter.propertys.put("PRO_DATE", cd);
		return dataAdapter;
	}
}
