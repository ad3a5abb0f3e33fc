/*
 * Sends command 0x51; its reply parser reads nothing and always returns null.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 获取心率数据回复
 */

public class ProGetHearts extends Protocol{
	public ProGetHearts() {
		super((byte) 0x51);
	}
	
	public static DataAdapter prease(byte[] data){
		return null;
	}

}
