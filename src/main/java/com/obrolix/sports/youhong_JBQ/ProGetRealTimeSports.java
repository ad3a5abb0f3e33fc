/*
 * Starts the real-time stream with BOOT_STEP and parses each notification. A heart-rate packet
 * stores datas[3] with comType 1. Otherwise a three-byte step count is read, and when it is
 * non-zero, calories, distance and sport time follow with comType 2.
 */
package com.obrolix.sports.youhong_JBQ;

import com.obrolix.sports.DataAdapter;

public class ProGetRealTimeSports extends Protocol {

	public ProGetRealTimeSports() {
		super(Config.COMMAND.BOOT_STEP);
	}

	public static DataAdapter prease(byte[] bytes) {
		DataAdapter dataAdapter = new DataAdapter(5);
		if (bytes[0] == Config.COMMAND.BOOT_STEP_FAIL) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		dataAdapter.isSuccess = true;
		int[] datas = toInt(bytes);

		// 0x80 marks a heart rate packet
		if (datas[1] == 0x80) {
			long heart = datas[3];
			dataAdapter.propertys.put("PRO_HEART_RATE", heart);
			dataAdapter.propertys.put("PRO_FLAG", 0);
			dataAdapter.setComType(1);
		} else {
			int stepsLarge = datas[1];
			int stepsMid = datas[2];
			int stepsLittle = datas[3];
			long steps = stepsLarge * 16 * 16 * 16 * 16 + stepsMid * 16 * 16
					+ stepsLittle;
			// With zero steps, only PRO_FLAG 1 is stored, with no values and no comType set.
			if (steps == 0) {
				dataAdapter.propertys.put("PRO_FLAG", 1);
			} else {
				dataAdapter.propertys.put("PRO_FLAG", 0);
				dataAdapter.propertys.put("PRO_STEPS", steps);
				int calorieGreat = datas[7];
				int calorieMid = datas[8];
				int calorieLittle = datas[9];
				// Three bytes, most significant first, times 10: 0, 1, 0 give 256 * 10 = 2560.
				long calorie = (calorieGreat * 16 * 16 * 16 * 16 + calorieMid
						* 16 * 16 + calorieLittle) * 10;
				dataAdapter.propertys.put("PRO_CALORIE", calorie);
				int distanceGreat = datas[10];
				int distanceMid = datas[11];
				int distanceLittle = datas[12];
				long distance = (distanceGreat * 16 * 16 * 16 * 16
						+ distanceMid * 16 * 16 + distanceLittle) * 10;
				dataAdapter.propertys.put("PRO_DISTANCE", distance);

				int timeGreat = datas[13];
				int timeLittle = datas[14];
				// Two bytes, high then low: 2 and 30 give 542.
				long timeSport = (timeGreat * 16 * 16 + timeLittle);
				dataAdapter.propertys.put("PRO_SPORTS_TIME", timeSport);
				dataAdapter.setComType(2);

			}
		}
		return dataAdapter;
	}
}
