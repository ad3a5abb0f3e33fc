/*
 * Requests the device clock (command 0x41) and turns the BCD reply, year to second in bytes 1–6,
 * into a Calendar stored under PRO_DATE.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 获取时间
 */
public class ProGetTime extends Protocol{
	public ProGetTime() {
		super((byte) 0x41);
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(2);
		if(data[0] == (byte) 0xC1){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
			int[] datas = toInt(data);
			int year = datas[1];
			int month = datas[2];
			int day = datas[3];
			
			int hour = datas[4];
			int minute = datas[5];
			int second = datas[6];
			
			// Each byte is read as BCD by printing it in hex and parsing that as decimal, so 0x59
			// becomes 59; a byte with a nibble above 9 throws NumberFormatException.
			year = Integer.parseInt(Integer.toHexString(year));
			month = Integer.parseInt(Integer.toHexString(month))-1;
			day = Integer.parseInt(Integer.toHexString(day));
			
			hour = Integer.parseInt(Integer.toHexString(hour));
			minute = Integer.parseInt(Integer.toHexString(minute));
			second = Integer.parseInt(Integer.toHexString(second));
			
			
			Calendar cd = Calendar.getInstance();
			// Calendar.set leaves MILLISECOND at the current instant's value.
			cd.set(year, month, day, hour, minute, second);
			if(cd.get(Calendar.YEAR)<100)
				cd.add(Calendar.YEAR, 2000);
			dataAdapter.propertys.put("PRO_DATE",cd);
		}
		return dataAdapter;
	}

}
