/*
 * Serializable alarm-clock record for one band: hour and minute are kept as strings, the repeat
 * days as one int per weekday, and deviceAddress ties the alarm to its band; the class only stores
 * and returns these values.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;

/**
 * Band alarm clock, row of tab_Data_clock. hour "25" means switched off; zchour keeps the real
 * hour then. One int flag per weekday.
 */
public class ClockM implements Serializable {

	/**
	 * An explicit id keeps the stream version fixed, so adding compatible fields does not break
	 * reading alarms that were serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private int id;// 0-4
	private int uid;
	private int type;
	/**
	 * This is text rather than an int, so any check for the off value compares strings.
	 */
	private String hour;
	/**
	 * Keep this in step with hour: the real hour must be stored here before hour is switched to
	 * the off value, or it cannot be restored.
	 */
	private String zchour;
	private String minute;
	/**
	 * Each weekday flag is an independent int, and the setters put no range on it.
	 */
	private int monday;
	private int tuesday;
	private int wednesday;
	private int thursday;
	private int friday;
	private int saturday;
	private int sunday;
	/**
	 * Identifies the band this alarm belongs to.
	 */
	private String deviceAddress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getZchour() {
		return zchour;
	}

	public void setZchour(String zchour) {
		this.zchour = zchour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public int getMonday() {
		return monday;
	}

	public void setMonday(int monday) {
		this.monday = monday;
	}

	public int getTuesday() {
		return tuesday;
	}

	public void setTuesday(int tuesday) {
		this.tuesday = tuesday;
	}

	public int getWednesday() {
		return wednesday;
	}

	public void setWednesday(int wednesday) {
		this.wednesday = wednesday;
	}

	public int getThursday() {
		return thursday;
	}

	public void setThursday(int thursday) {
		this.thursday = thursday;
	}

	public int getFriday() {
		return friday;
	}

	public void setFriday(int friday) {
		this.friday = friday;
	}

	public int getSaturday() {
		return saturday;
	}

	public void setSaturday(int saturday) {
		this.saturday = saturday;
	}

	public int getSunday() {
		return sunday;
	}

	public void setSunday(int sunday) {
		this.sunday = sunday;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
}
