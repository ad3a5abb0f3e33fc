/*
 * Sends alarm settings (command 0x23): the first eleven strings are parsed as hex into payload
 * bytes 0–10, and the twelfth, parsed as decimal, is kept as a type that the reply parser copies
 * into its adapter.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

public class SetAlarmClock extends Protocol{
	
	public SetAlarmClock(String[] datas) {		
		super((byte) 0x23);
		// datas needs at least 12 entries; a value over FF keeps only its low byte, and non-hex
		// text throws NumberFormatException.
		DATA[0] = (byte)Integer.parseInt(datas[0],16);
		DATA[1] = (byte)Integer.parseInt(datas[1],16);
		DATA[2] = (byte)Integer.parseInt(datas[2],16);
		DATA[3] = (byte)Integer.parseInt(datas[3],16);
		DATA[4] = (byte)Integer.parseInt(datas[4],16);
		DATA[5] = (byte)Integer.parseInt(datas[5],16);
		DATA[6] = (byte)Integer.parseInt(datas[6],16);

		DATA[7] = (byte)Integer.parseInt(datas[7],16);		
		DATA[8] = (byte)Integer.parseInt(datas[8],16);		
		DATA[9] = (byte)Integer.parseInt(datas[9],16);		
		DATA[10] = (byte)Integer.parseInt(datas[10],16);
		
		type = Integer.parseInt(datas[11]);
	}
	
	/**
	 * Because this is static, a reply is tagged with the type of the most recently constructed
	 * SetAlarmClock.
	 */
	private static int type;

	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(12);
		dataAdapter.setJtype(type);
		if(data[0] == (byte) 0xA3){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
		}
		return dataAdapter;
	}

}
