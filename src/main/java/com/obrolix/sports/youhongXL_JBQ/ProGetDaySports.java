/*
 * Requests one day's activity and decodes the reply into a DataAdapter. Byte 1 selects the record:
 * zero means steps and calories, and any other value means distance and sport time. PRO_INDEX is
 * set to 1 or 2 to match. A BCD date in bytes 3 to 5 becomes PRO_DATE. If any of those three bytes
 * is zero, zero totals are stored instead.
 */
package com.obrolix.sports.youhongXL_JBQ;

import android.util.Log;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

/**
 * 
 *某天运动信息
 * 
 */
public class ProGetDaySports extends Protocol {
	public ProGetDaySports(int day) {
		super(Config.COMMAND.GET_DAY_SPORTS);
		// Only the low 8 bits of day go into the first payload byte.
		DATA[0] = (byte)day;
	}
	
	public static DataAdapter prease(byte value[]){
		
		DataAdapter adapter = new DataAdapter(4);
		if(value[0] ==Config.COMMAND.GET_DAY_SPORTS_FAIL){
			adapter.isSuccess = false;
		}else{
			adapter.isSuccess = true;
			int vv[] = Protocol.toInt(value);
			int year = vv[3];
			int month = vv[4];
			int day = vv[5];
			// BCD 编码的日期
			int year_this = Integer.parseInt(Integer.toHexString(year));
			int month_this = Integer.parseInt(Integer.toHexString(month))-1;
			int day_this = Integer.parseInt(Integer.toHexString(day));
			int flag = vv[1];
			if(year_this != 0&& month_this !=-1&& day_this !=0){
				Calendar date = Calendar.getInstance();
				date.set(year_this,month_this,day_this);
				// Calendar.set takes the two-digit year as given, so a year below 100 has 2000
				// added.
				if(date.get(Calendar.YEAR)< 100){date.add(Calendar.YEAR, 2000);}
				adapter.propertys.put("PRO_DATE", date);
				if(flag == 0){
					Log.e("TTT", date.get(Calendar.DAY_OF_MONTH)+"号 ==第一条");
					int index = 1;
					int s1 = vv[6];
					int s2 = vv[7];
					int s3 = vv[8];
					// Bytes 6 to 8 form a big-endian 24-bit count: 0x00 0x27 0x10 gives 39*256 +
					// 16 = 10000.
					long step = (long) (s1*16*16*16*16+s2*16*16+s3);
					adapter.propertys.put("PRO_STEPS", step);
					
					int k1 = vv[12];
					int k2 = vv[13];
					int k3 = vv[14];
					int calori = (int) (k1*16*16*16*16+k2*16*16+k3)*10;
					adapter.propertys.put("PRO_CALORIE", calori);
					adapter.propertys.put("PRO_INDEX", index);
				}else{
					Log.e("TTT", date.get(Calendar.DAY_OF_MONTH)+"号 ==第二条");
					int index = 2;
					
					int s1 = vv[6];
					int s2 = vv[7];
					int s3 = vv[8];
					long distan = (long) (s1*16*16*16*16+s2*16*16+s3)*10;
					adapter.propertys.put("PRO_DISTANCE", distan);
					
					int sport_time1 = vv[9];
					int sport_time2 = vv[10];
					long sport_time = sport_time1*16*16+sport_time2;
					adapter.propertys.put("PRO_SPORTS_TIME", sport_time);
					adapter.propertys.put("PRO_INDEX", index);
				}
			}else{
				// These zeros use the same boxed types as the success branch: Long for steps and
				// distance, Integer for calories.
				adapter.propertys.put("PRO_STEPS", 0L);
				adapter.propertys.put("PRO_CALORIE", 0);
				adapter.propertys.put("PRO_DISTANCE", 0L);
				if(flag == 0){
				adapter.propertys.put("PRO_INDEX", 1);
				}else{
					adapter.propertys.put("PRO_INDEX", 2);
				}
				Log.e("TTT", "==没有数据");
			}
		}
		
		return adapter;
	}

}
