/*
 * Requests the device clock and turns the six BCD bytes after the command byte into a Calendar
 * stored as PRO_DATE. The bytes hold year, month, day, hour, minute and second in that order.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 
 *查询时间
 * 
 */
public class ProGetTime extends Protocol {
	public ProGetTime() {
		super(Config.COMMAND.GET_DEVICE_TIME);
	}
	
	public static DataAdapter prease(byte value[]){
		DataAdapter adapter = new DataAdapter(2);
		if(value[0] ==Config.COMMAND.GET_DEVICE_TIME_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
			int vv[] = Protocol.toInt(value);
			int year = vv[1];
			int month = vv[2];
			int day = vv[3];
			int hour = vv[4];
			int minute = vv[5];
			int second = vv[6];
			// BCD 编码的时间
			int year_this = Integer.parseInt(Integer.toHexString(year));
			int month_this = Integer.parseInt(Integer.toHexString(month))-1;
			int day_this = Integer.parseInt(Integer.toHexString(day));
			int hour_this = Integer.parseInt(Integer.toHexString(hour));
			int minute_this = Integer.parseInt(Integer.toHexString(minute));
			int second_this = Integer.parseInt(Integer.toHexString(second));
			Calendar date = Calendar.getInstance();
			date.set(year_this, month_this,
					day_this, hour_this,
					minute_this, second_this);
			if(date.get(Calendar.YEAR)< 100){date.add(Calendar.YEAR, 2000);}
			adapter.propertys.put("PRO_DATE", date);
		}
		
		return adapter;
	}

}
