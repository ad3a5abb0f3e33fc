/*
 * Models one blood-pressure reading as a BaseDataM subclass holding three integer values and the
 * source device address, plus the table and column names used to store it.
 */
package com.raltenia.kangbao.models;

public class BloodPressure extends BaseDataM {
	public static final String tab_name = "tab_Data_BloodPressure";
	public static final String f_sysdata = "sysdData";// 高压
	public static final String f_disdata = "disData";// 低压
	public static final String f_herdata = "herData";// 心率
	public static final String f_deviceAddress = "deviceAddress";// 设备地址

	private int sysdata;// 高压
	private int disdata;// 低压
	private int herdata;// 心率
	private String deviceAddress;// 设备地址

	public BloodPressure(){
		// Fixes type to type_pressure, so each new instance carries the pressure bit, 8.
		super();
		setType(type_pressure);
	}
	
	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public int getSysdata() {
		return sysdata;
	}

	public void setSysdata(int sysdata) {
		this.sysdata = sysdata;
	}

	public int getDisdata() {
		return disdata;
	}

	public void setDisdata(int disdata) {
		this.disdata = disdata;
	}

	public int getHerdata() {
		return herdata;
	}

	public void setHerdata(int herdata) {
		this.herdata = herdata;
	}

}
