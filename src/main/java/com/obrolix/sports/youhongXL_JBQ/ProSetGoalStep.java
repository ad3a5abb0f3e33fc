/*
 * Sends a goal step count as three big-endian bytes, written twice into payload bytes 0 to 2 and 3
 * to 5. Only a reply byte of 0x8B is reported as failure.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 
 *设置目标步数
 * 
 */
public class ProSetGoalStep extends Protocol {
	public ProSetGoalStep(long target_step) {
		super(Config.COMMAND.SET_TARGET_STEP);
		byte vv[] = longToByteArray(target_step);
		// Bytes 5 to 7 are the low 24 bits: 10000 is 0x002710, giving 0x00 0x27 0x10. Larger goals
		// lose their upper bytes.
		DATA[0] = vv[5];
		DATA[1] = vv[6];
		DATA[2] = vv[7];
		DATA[3] = vv[5];
		DATA[4] = vv[6];
		DATA[5] = vv[7];
	}
	
	public static DataAdapter prease(byte value[]){
		DataAdapter adapter = new DataAdapter(9);
		if(value[0] == Config.COMMAND.SET_TARGET_STEP_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
		}
		
		return adapter;
	}
	
	
	
	/**
	 * Fills eight bytes big-endian by taking the low byte and shifting right on each pass. The
	 * arithmetic shift fills a negative number's upper bytes with 0xFF.
	 */
	public static byte[] longToByteArray(long number) {  
		long temp = number;  
		byte[] b = new byte[8];  
		for (int i = 0; i < b.length; i++) {  
			b[b.length - 1 - i] = new Long(temp & 0xff).byteValue();// 将最低字节保存在末位  
			temp = temp >> 8; // 向右移8位     
			} 
		return b;  
		}  
}
