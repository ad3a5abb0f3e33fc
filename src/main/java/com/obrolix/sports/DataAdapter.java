/*
 * Carries one parsed device reply to a BlesListener. The field what holds an IAPI.FUN_* code
 * naming the request, isSuccess and errorMessage give the outcome, and propertys holds the decoded
 * values under the PRO_ and ALWAYS_ string keys. A protocol parser builds one instance per reply,
 * sets isSuccess and fills the map; the listener then casts each value by its key.
 */
package com.obrolix.sports;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回给用户数据的适配器
 */
public class DataAdapter {
	public final static int HEART_DATA = 1;
	public final static int SPORTS_DATA = 2;
	public final static int SLEEP_DATA = 3;
	/**
	 * Sport_DATA and SPORTS_DATA differ only in letter case but are separate codes, 4 and 2.
	 */
	public final static int Sport_DATA = 4;
	
	/**
	 * 返回的结果
	 */
	public int what;
	/**
	 * 是否成功
	 */
	public boolean isSuccess;
	/**
	 * 错误信息
	 */
	public String errorMessage;
	public int getComType() {
		return comType;
	}

	public void setComType(int comType) {
		this.comType = comType;
	}

	public int getJtype() {
		return Jtype;
	}

	public void setJtype(int jtype) {
		Jtype = jtype;
	}
	/**
	 * Jtype is public, so it can be changed directly as well as through setJtype.
	 */
	public int Jtype;

	private int comType;

	/**
	 * 详细属性
	 */
	public Map<String, Object> propertys = new HashMap<String, Object>();
	
	/**
	 * The value type depends on the key and callers must cast; for example, the alarm parser
	 * stores a ClockM under PRO_CLOCK.
	 */
	public static final String PRO_DATE = "PRO_DATE";
	
	public static final String PRO_STEPS = "PRO_STEPS";
	
	public static final String PRO_DISTANCE = "PRO_DISTANCE";

	public static final String PRO_CALORIE = "PRO_CALORIE";
	
	public static final String PRO_CALORIE_DETAIL = "PRO_CALORIE_DETAIL";
	
	public static final String PRO_HEART_RATE = "PRO_HEART_RATE";
	
	public static final String PRO_STEPS_DETAIL = "PRO_STEPS_DETAIL";
	
	public static final String PRO_STEPSRUN_DETAIL = "PRO_STEPSRUN_DETAIL";
	
	public static final String PRO_DISTANCE_DETAIL = "PRO_DISTANCE_DETAIL";
	
	public static final String PRO_SLEEP_DATA= "PRO_SLEEP_DATA";
	
	public static final String PRO_INDEX = "PRO_INDEX";
	
	public static final String PRO_CLOCK= "PRO_CLOCK";
	
	public static final String PRO_SPORTS_TIME = "PRO_SPORTS_TIME";
	
	public static final String PRO_FLAG = "PRO_FLAG";
	
	public static final String ALWAYS_STEPS = "ALWAYS_STEPS";
	
	public static final String ALWAYS_DISTANCE = "ALWAYS_DISTANCE";
	
	public static final String ALWAYS_CALORIE = "ALWAYS_CALORIE";
	
	/**
	 * With this constructor, what is 0 and isSuccess is false until the caller assigns them.
	 */
	public DataAdapter(){}
	
	/**
	 * isSuccess stays false here, so a parser must set it explicitly, as the Pro* parsers do.
	 */
	public DataAdapter(int what) {
		this.what = what;
	}
	
	public DataAdapter(int what,boolean isSuccess) {
		this.what = what;
		this.isSuccess = isSuccess;
	}
	
	public DataAdapter(int what,boolean isSuccess,String errorMessage) {
		this.what = what;
		this.isSuccess = isSuccess;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Replaces the default empty map with the caller's map, so later puts go into that same map; a
	 * null argument leaves propertys null.
	 */
	public DataAdapter(int what,boolean isSuccess,Map<String, Object> propertys) {
		this.what = what;
		this.isSuccess = isSuccess;
		this.propertys = propertys;
	}
}
