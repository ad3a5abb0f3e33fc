/*
 * Sets the device clock (command 0x01), reversing the ProGetTime decoding, and reports success
 * unless the reply starts with 0x81.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 设置时间
 */
public class ProSetTime extends Protocol {
	
	public ProSetTime(Calendar calendar) {
		super((byte) 0x01);
		// Each field is written as BCD by parsing its decimal digits as hex, so minute 45 becomes
		// 0x45. Only the last two year digits are sent, and the zero-based month is raised by 1.
		DATA[0] = (byte) Integer.parseInt(calendar.get(Calendar.YEAR)%100+"", 16);
		DATA[1] = (byte) Integer.parseInt((calendar.get(Calendar.MONTH)+1)+"", 16);
		DATA[2] = (byte) Integer.parseInt(calendar.get(Calendar.DAY_OF_MONTH)+"", 16);
		
		DATA[3] = (byte)Integer.parseInt(calendar.get(Calendar.HOUR_OF_DAY)+"", 16);
		DATA[4] = (byte)Integer.parseInt(calendar.get(Calendar.MINUTE)+"", 16);
		DATA[5] = (byte)Integer.parseInt(calendar.get(Calendar.SECOND)+"", 16);
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(1);
		if(data[0] == (byte) 0x81){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
		}
		return dataAdapter;
	}

}
