/*
 * Sends BOOT_STEP and decodes the live readings in the reply. A byte 1 of 0x80 marks a heart-rate
 * frame. Any other value means bytes 1 to 3 hold a step count. setComType records which kind was
 * decoded: 1 for heart rate and 2 for full activity data.
 */
package com.obrolix.sports.youhongXL_JBQ;

import com.obrolix.sports.DataAdapter;

/**
 * 
 *实时运动信息
 * 
 */
public class ProGetRealTimeSports extends Protocol {
	public ProGetRealTimeSports() {
		super(Config.COMMAND.BOOT_STEP);
	}
	
	public static DataAdapter prease(byte value[]){
		DataAdapter adapter = new DataAdapter(5);
		if(value[0] == Config.COMMAND.BOOT_STEP_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
			int vv[] = Protocol.toInt(value);
			if(vv[1]==0x80){
				long heart = vv[3];
				adapter.propertys.put("PRO_HEART_RATE", heart);
				adapter.propertys.put("PRO_FLAG", 0);
				adapter.setComType(1);
			}else{
				long step = (long) (vv[1]*16*16*16*16+vv[2]*16*16+vv[3]);
				// A zero step count sets only PRO_FLAG to 1, with no other properties and no
				// setComType call.
				if(step == 0){
					adapter.propertys.put("PRO_FLAG", 1);
				}else{
					adapter.propertys.put("PRO_FLAG", 0);
					adapter.propertys.put("PRO_STEPS", step);
					// Calories (bytes 7 to 9) and distance (bytes 10 to 12) are 24-bit big-endian
					// values times 10. Sport time is a 16-bit value in bytes 13 to 14.
					int k1 = vv[7];
					int k2 = vv[8];
					int k3 = vv[9];
					long calori = (long) (k1*16*16*16*16+k2*16*16+k3)*10;
					adapter.propertys.put("PRO_CALORIE", calori);
					
					int s1 = vv[10];
					int s2 = vv[11];
					int s3 = vv[12];
					long distan = (long) (s1*16*16*16*16+s2*16*16+s3)*10;
					adapter.propertys.put("PRO_DISTANCE", distan);
					
					int sport_time1 = vv[13];
					int sport_time2 = vv[14];
					long sport_time = sport_time1*16*16+sport_time2;
					adapter.propertys.put("PRO_SPORTS_TIME", sport_time);
					adapter.setComType(2);
				}
			}
			
			
		}
		
		return adapter;
	}

}
