/*
 * Names the Steps_Data table and its user, fId and device-address columns, and holds a time plus
 * step, calorie and distance strings.
 */
package com.raltenia.kangbao.models;

/** 计步数据*/
public class StepsData extends BaseDataM {

	/**计步数据表的名称*/
	public static final String tab_name = "Steps_Data";
	
	public static final String f_userId = "userId";
	public static final String f_fId = "fId";
	public static final String f_deviceAddress = "deviceAddress";
	
	private long time;//时间
	
	private String Steps;
	private String Calorie;
	private String Distance;
}
