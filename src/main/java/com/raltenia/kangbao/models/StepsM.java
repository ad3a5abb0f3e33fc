/*
 * Holds a device's step record as per-slot arrays of walking steps, running steps, calories and
 * distance, alongside stored totals, all-time and "always" summary strings, an update time and a
 * confirmation state. Each array can be set directly or parsed from its bracketed text form. The
 * plural getters (getStepses, getStepsRuns, getCalories, getDistances) sum an array on demand. The
 * stored *_total fields are set separately and are never recomputed from the arrays.
 */
package com.raltenia.kangbao.models;

import com.raltenia.kangbao.utils.StringUtils;

/** 计步数据*/
public class StepsM extends BaseDataM {

	/**计步数据表的名称*/
	public static final String tab_name = "tab_Data_Steps";
	
	/**计步状态：等待消息验证*/
	public static final int state_waiting = 1;
	/**计步状态：确认完成*/
	public static final int state_finished = 2;
	
	public static final String f_deviceAddress = "deviceAddress";
	public static final String f_state = "_state";
	public static final String f_steps = "steps";
	public static final String f_stepsRun = "stepsRun";
	public static final String f_calorie = "calorie";
	public static final String f_distance = "distance";
	public static final String f_steps_total = "steps_total";
	public static final String f_calorie_total = "calorie_total";
	public static final String f_distance_total = "distance_total";
	public static final String f_lastUpdateTime = "lastUpdateTime";
	public static final String f_alwaysSteps = "alwaysSteps";
	public static final String f_alwaysDistance = "alwaysDistance";
	public static final String f_alwaysCalorie = "alwaysCalorie";
	public static final String f_allTimeSteps = "allTimeSteps";
	public static final String f_allTimeDistance = "allTimeDistance";
	public static final String f_allTimeCalorie = "allTimeCalorie";
	/**
	 * Fixed at 24; the parsing setters size each array by the number of values in the text, not by
	 * this constant.
	 */
	public static final int dataLength = 24;
	
	private String deviceAddress;
	private long[] steps;
	private long[] stepsRun;
	private long[] calorie;
	private long[] distance;
	//以下为总量
	private long steps_total;
	private long calorie_total;
	private long distance_total;
	private long lastUpdateTime;
	/**
	 * Starts at 0, which matches neither state_waiting (1) nor state_finished (2) until setState
	 * is called.
	 */
	private int state;
	private String alwaysSteps;
	private String alwaysDistance;
	private String alwaysCalorie;
	private String allTimeSteps;
	private String allTimeDistance;
	private String allTimeCalorie;
	
	public StepsM() {
		super();
		// Type code 1 marks step records in the inherited type field.
		setType(1);
	}
	public int getState() {
		return state;
	}
	public String getAllTimeSteps() {
		return allTimeSteps;
	}
	public void setAllTimeSteps(String allTimeSteps) {
		this.allTimeSteps = allTimeSteps;
	}
	public String getAllTimeDistance() {
		return allTimeDistance;
	}
	public void setAllTimeDistance(String allTimeDistance) {
		this.allTimeDistance = allTimeDistance;
	}
	public String getAllTimeCalorie() {
		return allTimeCalorie;
	}
	public void setAllTimeCalorie(String allTimeCalorie) {
		this.allTimeCalorie = allTimeCalorie;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getAlwaysDistance() {
		return alwaysDistance;
	}
	public void setAlwaysDistance(String alwaysDistance) {
		this.alwaysDistance = alwaysDistance;
	}
	public String getAlwaysCalorie() {
		return alwaysCalorie;
	}
	public void setAlwaysCalorie(String alwaysCalorie) {
		this.alwaysCalorie = alwaysCalorie;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public String getAlwaysSteps() {
		return alwaysSteps;
	}
	public void setAlwaysSteps(String alwaysSteps) {
		this.alwaysSteps = alwaysSteps;
	}
	
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public long[] getSteps() {
		return steps;
	}
	/**
	 * Sums every slot of steps and returns 0 when the array is null or empty; for example, {10,
	 * 20, 30} gives 60.
	 */
	public long getStepses() {
		long stepses = 0;
		if (steps != null){
			for (long s : steps) {
				stepses += s;
			}
		}
		return stepses;
	}
	public void setSteps(long[] steps) {
		this.steps = steps;
	}
	/**
	 * Parses text shaped like "[10, 20, 30]", the form Arrays.toString produces. It cuts off the
	 * first and last characters, splits the rest on commas and trims each piece before parsing,
	 * giving {10, 20, 30}. When StringUtils.strIsNull rejects the input, the old array stays.
	 */
	public void setSteps(String stepsStr) {
		if (!StringUtils.strIsNull(stepsStr)) {
			try {
				String[] strs = stepsStr.substring(1, stepsStr.length()-1).split(",");
				// The new array replaces the old one before parsing starts. If a value fails, the
				// NumberFormatException is swallowed and the array keeps zeros from that slot on:
				// "[5, x, 7]" leaves {5, 0, 0}, and "[]" leaves a single 0.
				steps = new long[strs.length];
				for (int i = 0; i < strs.length; i++) {
					steps[i] = Long.parseLong(strs[i].trim());
				}
			} catch (NumberFormatException e) {
			}
		}
	}
	public long[] getStepsRun() {
		return stepsRun;
	}
	public long getStepsRuns() {
		long stepsRun = 0;
		if (this.stepsRun != null){
			for (long s : this.stepsRun) {
				stepsRun += s;
			}
		}
		return stepsRun;
	}
	public void setStepsRun(long[] stepsRun) {
		this.stepsRun = stepsRun;
	}
	/**
	 * Uses the same bracketed-list parsing as setSteps(String), including the partial-array result
	 * on a bad value; setCalorie(String) and setDistance(String) follow the same pattern.
	 */
	public void setStepsRun(String stepsRunStr) {
		if (!StringUtils.strIsNull(stepsRunStr)) {
			try {
				String[] strs = stepsRunStr.substring(1, stepsRunStr.length() - 1).split(",");
				stepsRun = new long[strs.length];
				for (int i = 0; i < strs.length; i++) {
					stepsRun[i] = Long.parseLong(strs[i].trim());
				}
			} catch (NumberFormatException e) {
			}
		}
	}
	public long[] getCalorie() {
		return calorie;
	}
	public long getCalories() {
		long calorie = 0;
		if (this.calorie != null){
			for (long s : this.calorie) {
				calorie += s;
			}
		}
		return calorie;
	}
	public void setCalorie(long[] calorie) {
		this.calorie = calorie;
	}
	public void setCalorie(String calorieStr) {
		if (!StringUtils.strIsNull(calorieStr)) {
			try {
				String[] strs = calorieStr.substring(1, calorieStr.length()-1).split(",");
				calorie = new long[strs.length];
				for (int i = 0; i < strs.length; i++) {
					calorie[i] = Long.parseLong(strs[i].trim());
				}
			} catch (NumberFormatException e) {
			}
		}
	}
	public long[] getDistance() {
		return distance;
	}
	public long getDistances() {
		long distance = 0;
		if (this.distance != null){
			for (long s : this.distance) {
				distance += s;
			}
		}
		return distance;
	}
	public void setDistance(long[] distance) {
		this.distance = distance;
	}
	public void setDistance(String distanceStr) {
		if (!StringUtils.strIsNull(distanceStr)) {
			try {
				String[] strs = distanceStr.substring(1, distanceStr.length()-1).split(",");
				distance = new long[strs.length];
				for (int i = 0; i < strs.length; i++) {
					distance[i] = Long.parseLong(strs[i].trim());
				}
			} catch (NumberFormatException e) {
			}
		}
	}
	/**
	 * Returns the stored total as last set, independent of the sum that getStepses computes from
	 * the array.
	 */
	public long getSteps_total() {
		return steps_total;
	}
	public void setSteps_total(long steps_total) {
		this.steps_total = steps_total;
	}
	public long getCalorie_total() {
		return calorie_total;
	}
	public void setCalorie_total(long calorie_total) {
		this.calorie_total = calorie_total;
	}
	public long getDistance_total() {
		return distance_total;
	}
	public void setDistance_total(long distance_total) {
		this.distance_total = distance_total;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
}
