package com.calnora;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of parsing one device message. what is the message kind, isSuccess and errorMessage give
 * the status, and propertys holds values keyed by the PRO_ constants.
 */
public class DataAdapter {
	 public final static String PRO_SLEEP_DATA = "PRO_SLEEP_DATA";//睡眠数据(List<HSleepItem>)
	public final static String PRO_STEPS = "PRO_STEPS";// 总步数
	public final static String PRO_HEART_RATE = "PRO_HEART_RATE";// 手环-实时心率
	public final static String PRO_CALORIE = "PRO_CALORIE";// 总卡路里
	public final static String PRO_DISTANCE = "PRO_DISTANCE";// 总距离

	// 每天详细记录
	public final static String PRO_DISTANCE_DETAIL = "PRO_DISTANCE_DETAIL";// 手环 -每日距离详细(ListDouble)
	public final static String PRO_CALORIE_DETAIL = "PRO_CALORIE_DETAIL";// 手环-每日热量详细(ListDouble)
	public final static String PRO_STEPS_DETAIL = "PRO_STEPS_DETAIL";// 手环（List<byte[]>） 一维代表时间，二维代表 0步数1距离2热量
	
	
	public final static String PRO_STEPSRUN_DETAIL = "PRO_STEPSRUN_DETAIL";// 手环（List<HRUNItem>） 每分钟数据
	public final static String PRO_DATE = "PRO_DATE";// 天数(day)
	
	public final static String PRO_FLAG = "PRO_FLAG";// 标志：case 1 表示当前已接收完成     case 2表示不断接受中
	public final static String PRO_INDEX = "PRO_INDEX";// 手环的第几个运动数据
	public final static String PRO_SPORTS_TIME = "PRO_SPORTS_TIME";// 运动的时间总和
	 

	public int what;
	public boolean isSuccess;
	public String errorMessage;
	/**
	 * 传入的数据是以下格式<br>
	 * State=1 <br>
	 * 格式{@link HSleepItem}<br>
	 * DataAdapter.PRO_SLEEP_DATA<br>
	 * <br>
	 * 
	 * State=2 <br>
	 * 格式{@link HRUNItem}<br>
	 * DataAdapter.PRO_STEPSRUN_DETAIL<br>
	 * <br>
	 * 
	 * State=3 <br>
	 * 格式<br>
	 * DataAdapter.PRO_CALORIE    //卡路里<br>
	 * DataAdapter.PRO_DISTANCE   //距离<br>
	 * DataAdapter.PRO_STEPS  //步数<<br>
	 * <br>
	 */
	public Map<String, Object> propertys = new HashMap<String, Object>();

	/**
	 * Leaves what at 0, isSuccess false, errorMessage null and propertys as an empty map.
	 */
	public DataAdapter() {
	}

	public DataAdapter(int what) {
		this.what = what;
	}

	public DataAdapter(int what, boolean isSuccess) {
		this.what = what;
		this.isSuccess = isSuccess;
	}

	public DataAdapter(int what, boolean isSuccess, String errorMessage) {
		this.what = what;
		this.isSuccess = isSuccess;
		this.errorMessage = errorMessage;
	}

	/**
	 * The given map replaces the default one without a copy, so later changes to it show here. A
	 * null map leaves propertys null.
	 */
	public DataAdapter(int what, boolean isSuccess,
			Map<String, Object> propertys) {
		this.what = what;
		this.isSuccess = isSuccess;
		this.propertys = propertys;
	}
}
