/*
 * Sends a motor vibration time (command 0x36) in one payload byte, keeping only the low 8 bits of
 * time, and reports success unless the reply starts with 0xB6.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 设置电机震动时间
 */
public class ProSetMotorTime extends Protocol {
	
	public ProSetMotorTime(int time) {
		super((byte) 0x36);
		DATA[0] = (byte)time;
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(11);
		if(data[0] == (byte) 0xB6){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
		}
		return dataAdapter;
	}
	
	

}
