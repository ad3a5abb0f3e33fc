/*
 * Requests live activity (command 0x09) and decodes the reply either as a heart-rate frame
 * (comType 1) or as a sports frame (comType 2). It reports PRO_FLAG 1 when the step count is zero.
 */
package com.obrolix.sports.youhongMT_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 获取运动实时数据回复
 */

public class ProGetRealTimeSports extends Protocol{
	public ProGetRealTimeSports() {
		super((byte) 0x09);
	}
	
	public static DataAdapter prease(byte[] data){
		DataAdapter dataAdapter = new DataAdapter(5);
		if(data[0] == (byte) 0x89){
			dataAdapter.isSuccess = false;
		}else{
			dataAdapter.isSuccess = true;
			int[] datas = toInt(data);
			int state = datas[1];
			// A first byte of 128 marks heart rate, so the step branch only sees other values of
			// that byte.
			if(state == 128){
				long heartrate = datas[3];
				dataAdapter.propertys.put("PRO_HEART_RATE",heartrate);
				dataAdapter.propertys.put("PRO_FLAG",0);
				dataAdapter.setComType(1);
			}else{
				int a = datas[1];
				int b = datas[2];
				int c = datas[3];
				
				a = a * 16 * 16 * 16*16;
				b = b * 16 * 16;
				// Bytes 1–3 are a big-endian 24-bit step count: 0x00,0x01,0xF4 gives 500.
				long sum = a+b+c; 
				if(sum == 0){
					// A zero count returns only the flag, with no calorie, distance, time or
					// comType.
					dataAdapter.propertys.put("PRO_FLAG",1);
				}else{
					dataAdapter.propertys.put("PRO_FLAG",0);
					dataAdapter.propertys.put("PRO_STEPS", sum);
					
					int aa = datas[7];
					int bb = datas[8];
					int cc = datas[9];
					
					aa = aa * 16 * 16 * 16*16;
					bb = bb * 16 * 16;
					long summ = aa+bb+cc;
					summ = summ * 10;
					dataAdapter.propertys.put("PRO_CALORIE",summ);
					
					int ff = datas[10];
					int gg = datas[11];
					int hh = datas[12];
					
					ff = ff * 16 * 16 * 16*16;
					gg = gg * 16 * 16;
					long summm = ff+gg+hh;
					
					summm = summm *10;
					dataAdapter.propertys.put("PRO_DISTANCE",summm);
					
					
					
				    int ii = datas[13];
				    int jj = datas[14];
				    
				    ii = ii * 16 * 16 ;
				    long sumsport = ii+jj;
				    dataAdapter.propertys.put("PRO_SPORTS_TIME", sumsport);
				    dataAdapter.setComType(2);
				}
			}
		}
		
		return dataAdapter;
	}

}
