/*
 * Sends GET_HEARTS_DATA with an all-zero payload; its prease returns null instead of a
 * DataAdapter.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 
 * 心率数据
 * 
 */
public class ProGetHearts extends Protocol {
	public ProGetHearts() {
		super(Config.COMMAND.GET_HEARTS_DATA);
	}
	public static DataAdapter prease(byte value[]){
		
		
		return null;
	}
	
}
