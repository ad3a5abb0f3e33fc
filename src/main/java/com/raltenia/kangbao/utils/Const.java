/*
 * Shared constants: one int and String identifiers named as actions, so code that raises an action
 * and code that listens for it match on the same String value; changing a value changes what
 * matches.
 */
package com.raltenia.kangbao.utils;

public class Const {
	public final static int fromId = 1;
	public static final String ACTION_BLOODSUGAR_TYPES = "com.raltenia.kangbao.blood.BloodsugarFragment.ACTION_BLOODSUGAR_TYPES";
	public static final String ACTION_BLOODPRESSURE_TYPES = "com.raltenia.kangbao.pressure.BloodpressureFragment.ACTION_BLOODPRESSURE_TYPES";

	public static final String ACTION_SPORT_BLE_CONNECTED = "action_sport_ble_connexted";
	public static final String ACTION_SPORT_BLE_DICONNECTED = "action_sport_ble_diconnexted";

	public static final String ACTION_TIME_HEART_DATA = "action_time_heart_data";
	public static final String ACTION_TIME_SPORTS_DATA = "action_time_spotrs_data";

	public static final String ACTION_SPORT_SET_BLE_CLOCK_TRUE = "ACTION_SPORT_SET_BLE_CLOCK_TRUE";
	public static final String ACTION_SPORT_SET_BLE_CLOCK_FALSE = "ACTION_SPORT_SET_BLE_CLOCK_FALSE";

	/**
	 * Its value differs from ACTION_SPORT_SET_BLE_CLOCK_TRUE only by a suffix, so a check for one
	 * never matches the other; the same holds for the FALSE pair below.
	 */
	public static final String ACTION_SPORT_SET_BLE_CLOCK_TRUEopen = "ACTION_SPORT_SET_BLE_CLOCK_TRUEopen";
	public static final String ACTION_SPORT_SET_BLE_CLOCK_FALSEclose = "ACTION_SPORT_SET_BLE_CLOCK_FALSEclose";

	public static final String ACTION_SPORTS_TYPES = "com.raltenia.kangbao.server.MyBleServer.ACTION_SPORTS_TYPES";

	public static final String ACTION_SPORTS_DAY_DATA = "ACTION_SPORTS_DAY_DATA";

}
