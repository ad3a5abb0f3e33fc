/*
 * Sends a step goal (command 0x0B) as the low three bytes of the value, big-endian, written twice
 * into payload bytes 0–2 and 3–5.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 设置目标步数
 */
public class ProSetGoalStep extends Protocol {
	
	public ProSetGoalStep(long step) {
		super((byte) 0x0B);
		byte[] s = longToByteArray(step);
		// 10000 is 0x002710, giving 0x00,0x27,0x10; any bits above the low 24 are dropped.
		DATA[0] = s[5];
		DATA[1] = s[6];
		DATA[2] = s[7];
		DATA[3] = s[5];
		DATA[4] = s[6];
		DATA[5] = s[7];
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(9);
		// Any other first byte counts as success, and the adapter carries no values.
		if(data[0] == (byte) 0x8B){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
		}
		return dataAdapter;
	}
	
	// 大端序
	public static byte[] longToByteArray(long value) {
		byte[] result = new byte[8];
		result[0] = (byte) (value >>> 56);
		result[1] = (byte) (value >>> 48);
		result[2] = (byte) (value >>> 40);
		result[3] = (byte) (value >>> 32);
		result[4] = (byte) (value >>> 24);
		result[5] = (byte) (value >>> 16);
		result[6] = (byte) (value >>> 8);
		result[7] = (byte) (value);
		return result;
	}

}
