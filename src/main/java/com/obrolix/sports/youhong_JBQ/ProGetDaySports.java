/*
 * Asks for one day's summary, with the day cast to one byte as DATA[0], and parses each reply
 * record. The device answers with two records told apart by datas[1]. A value of 0 carries steps
 * and calories, and anything else carries distance and sport time; PRO_INDEX is set to 1 or 2 to
 * match.
 */
package com.obrolix.sports.youhong_JBQ;

import android.util.Log;

import com.obrolix.sports.DataAdapter;

import java.util.Calendar;

public class ProGetDaySports extends Protocol{

	public ProGetDaySports(int day) {
		super(Config.COMMAND.GET_DAY_SPORTS);
		DATA[0] = (byte) day;
	}

	public static DataAdapter prease(byte[] bytes) {
		DataAdapter dataAdapter = new DataAdapter(4);
		if(bytes[0]==Config.COMMAND.GET_DAY_SPORTS_FAIL){
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		
		int[] datas = toInt(bytes);
		// date fields are BCD encoded
		int year = datas[3];
		int month = datas[4];
		int day = datas[5];
		// Example: 0x24 reads as 24.
		year = Integer.parseInt(Integer.toHexString(year));
		month = Integer.parseInt(Integer.toHexString(month))-1;
		day = Integer.parseInt(Integer.toHexString(day));
		int flag = datas[1];
		// An all-zero date means the day has no data; a month byte of 0 becomes -1 after the
		// subtraction. Zeros are still stored under the record's PRO_INDEX.
		if(year == 0 || month < 0 || day == 0){
			dataAdapter.propertys.put("PRO_STEPS", 0L);
			dataAdapter.propertys.put("PRO_CALORIE", 0);
			dataAdapter.propertys.put("PRO_DISTANCE", 0L);
			if(flag == 0){
				dataAdapter.propertys.put("PRO_INDEX", 1);
			}else{
				dataAdapter.propertys.put("PRO_INDEX", 2);
			}
			Log.e("TTT","==没有数据");
		}else{
			Calendar cd = Calendar.getInstance();
			cd.set(year, month,day);
			if(cd.get(Calendar.YEAR) < 100){
				cd.add(Calendar.YEAR, 2000);
			}
			dataAdapter.propertys.put("PRO_DATE", cd);
			if(flag==0){
				Log.e("TTT",""+cd.get(Calendar.DAY_OF_MONTH)+"号 ==第一条");
				int stepsLarge = datas[6];
				int stepsMid = datas[7];
				int stepsLittle = datas[8];
				// Three bytes, most significant first: 0x01, 0x02, 0x03 give 65536 + 512 + 3 =
				// 66051.
				long steps = stepsLarge*16*16*16*16+stepsMid*16*16+stepsLittle;
				dataAdapter.propertys.put("PRO_STEPS", steps);
				int calorieGreat = datas[12];
				int calorieMid = datas[13];
				int calorieLittle = datas[14];
				// Stored as an Integer, as in the empty branch, while steps and distance are Long.
				int calorie = (calorieGreat*16*16*16*16+calorieMid*16*16+calorieLittle)*10;
				dataAdapter.propertys.put("PRO_CALORIE", calorie);
				
				dataAdapter.propertys.put("PRO_INDEX", 1);
			}else{
				Log.e("TTT",""+cd.get(Calendar.DAY_OF_MONTH)+"号 ==第二条");
				int distanceGreat = datas[6];
				int distanceMid = datas[7];
				int distanceLittle = datas[8];
				long distance = (distanceGreat*16*16*16*16+distanceMid*16*16+distanceLittle)*10;
				dataAdapter.propertys.put("PRO_DISTANCE", distance);
				int timeGreat = datas[9];
				int timeLittle = datas[10];
				// Two bytes, high then low: 1 and 44 give 300.
				long timeSport = timeGreat*16*16 + timeLittle;
				dataAdapter.propertys.put("PRO_SPORTS_TIME", timeSport);
				dataAdapter.propertys.put("PRO_INDEX", 2);
			}
		}
		return dataAdapter;
	}
}
