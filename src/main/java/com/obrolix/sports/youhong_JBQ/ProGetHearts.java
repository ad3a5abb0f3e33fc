/*
 * Holds the GET_HEARTS_DATA command (0x51). Its reply parser reads nothing and returns null.
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

public class ProGetHearts extends Protocol{

	public ProGetHearts() {
		super(Config.COMMAND.GET_HEARTS_DATA);
	}

	public static DataAdapter prease(byte[] bytes) {
		return null;
	}
}
