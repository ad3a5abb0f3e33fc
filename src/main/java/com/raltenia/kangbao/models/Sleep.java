/*
 * Holds one sleep result for a device: start, end, total, deep and shallow durations as strings,
 * wake and roll-over counts, a quality level, raw day, morning and night data strings, and a
 * confirmation state. The table name, column keys and scoring constants sit beside these fields.
 * The constructor tags each instance as record type 2 through the inherited setType, and toString
 * dumps the main fields on separate lines.
 */
package com.raltenia.kangbao.models;

public class Sleep extends BaseDataM {
	
	/**睡眠数据表的名称*/
	public static final String tab_name = "tab_Data_sleep";
	
	/**睡眠状态：等待消息验证*/
	public static final int state_waiting = 1;
	/**睡眠状态：确认完成*/
	public static final int state_finished = 2;
	
	public static final String f_deviceAddress = "deviceAddress";
	public static final String f_state = "_state";
	/**
	 * Keys for the raw data strings: day_data maps to the dayData field, while morData and
	 * nightData map to the fields of the same names.
	 */
	public static final String SLEEP_DATA = "day_data";
	public static final String MORDATA = "morData";
	public static final String NIGHTDATA = "nightData";
	public static final String TOTAL_SLEEP_TIME = "total_time";//睡眠总时间
	public static final String START_SLEEP_TIME = "start_time";//开始睡眠时间
	public static final String END_SLEEP_TIME = "end_time";//结束睡眠时间
	public static final String DEEP_SLEEP_TIME = "deep_time";//深度睡眠时间
	public static final String SHALLOW_SLEEP_TIME = "shallow_time";//浅度睡眠时间
	public static final String SLEEP_SPEND = "sleep_spend";
	public static final String SLEEP_LEVEL = "level";//睡眠质量
	public static final String WAKE_UP_NUM = "wake_up_num";//醒来次数
	public static final String ROLL_OVER_NUM = "roll_over_num";//翻身次数
	public static final String SLEEP_DATE = "sleep_date";//睡眠日期
	/** 睡眠满分 */
	public static final int FULLMARK = 10;
	/** 深睡眠得分 */
	public static final int DEEPSLEEP = 5;
	/** 浅睡眠得分 */
	public static final int SHALLOWSLEEP = 5;
	/** 翻身扣分 */
	public static final int ROLLOVER = 5;
	/** 清醒扣分 */
	public static final int WAKEUP = 60;
	
	private String deviceAddress;
	/**
	 * Durations and times are kept as strings, so callers format and parse them; no unit is fixed
	 * in this class.
	 */
	private String total_Sleep_Time;
	private String start_Sleep_Time;
	private String end_Sleep_Time;
	private String deep_Sleep_time;
	private String shallow_Sleep_time;
	/**
	 * Starts at "0", so a record that was never scored reports level zero instead of null.
	 */
	private String sleep_Level="0";
	private String sleep_spend;
	private int wake_Up_Num;
	private String dayData;
	private String morData;
	private String nightData;
	private int roll_Over_Num;
	/**
	 * Left at 0 by the constructor, which matches neither state_waiting (1) nor state_finished (2)
	 * until setState is called.
	 */
	private int state;
	
	public Sleep() {
		super();
		// Type code 2 marks sleep records in the inherited type field, as StepsM uses 1 and
		// MyBLEDevice uses 11.
		setType(2);
	}
	public String getMorData() {
		return morData;
	}
	public void setMorData(String morData) {
		this.morData = morData;
	}
	public String getNightData() {
		return nightData;
	}
	public void setNightData(String nightData) {
		this.nightData = nightData;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public String getSleep_spend() {
		return sleep_spend;
	}
	public void setSleep_spend(String sleep_spend) {
		this.sleep_spend = sleep_spend;
	}
	public String getDayData() {
		return dayData;
	}
	public void setDayData(String DayData) {
		this.dayData = DayData;
	}
	public String getTotal_Sleep_Time() {
		return total_Sleep_Time;
	}
	public void setTotal_Sleep_Time(String total_Sleep_Time) {
		this.total_Sleep_Time = total_Sleep_Time;
	}
	public String getStart_Sleep_Time() {
		return start_Sleep_Time;
	}
	public void setStart_Sleep_Time(String start_Sleep_Time) {
		this.start_Sleep_Time = start_Sleep_Time;
	}
	public String getEnd_Sleep_Time() {
		return end_Sleep_Time;
	}
	public void setEnd_Sleep_Time(String end_Sleep_Time) {
		this.end_Sleep_Time = end_Sleep_Time;
	}
	public String getSleep_Level() {
		return sleep_Level;
	}
	public void setSleep_Level(String sleep_Level) {
		this.sleep_Level = sleep_Level;
	}
	public int getWake_Up_Num() {
		return wake_Up_Num;
	}
	public void setWake_Up_Num(int wake_Up_Num) {
		this.wake_Up_Num = wake_Up_Num;
	}
	public String getDeep_Sleep_time() {
		return deep_Sleep_time;
	}
	public void setDeep_Sleep_time(String deep_Sleep_time) {
		this.deep_Sleep_time = deep_Sleep_time;
	}
	public String getShallow_Sleep_time() {
		return shallow_Sleep_time;
	}
	public void setShallow_Sleep_time(String shallow_Sleep_time) {
		this.shallow_Sleep_time = shallow_Sleep_time;
	}
	public int getRoll_Over_Num() {
		return roll_Over_Num;
	}
	public void setRoll_Over_Num(int roll_Over_Num) {
		this.roll_Over_Num = roll_Over_Num;
	}
	
	/**
	 * Multi-line dump that starts with the inherited datetime. Level, state, device address and
	 * the morning and night strings are left out, so it cannot be used to compare or restore
	 * records.
	 */
	@Override
	public String toString() {
		return "sleep:day:"+getDatetime()+"\ntotal:"+total_Sleep_Time+"\nstart:"+start_Sleep_Time+
				"\nend:"+end_Sleep_Time+"\nshallow:"+shallow_Sleep_time+"\nDeep:"+deep_Sleep_time+"\nwake_up:"+
				wake_Up_Num+"\nroll_over:"+roll_Over_Num+"\n sleepdata:"+dayData;
	}
}
