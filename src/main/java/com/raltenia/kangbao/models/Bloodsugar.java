/*
 * Models one blood-sugar reading as a BaseDataM subclass with a float value, a state code and the
 * source device address, plus table and column names for storage.
 */
package com.raltenia.kangbao.models;

public class Bloodsugar extends BaseDataM {
	public static final String tab_name = "tab_Data_bloodsugar";

	public static final String f_data = "data";// 血糖值
	public static final String f_state = "_state";// 状态
	public static final String f_deviceAddress = "deviceAddress";// 设备地址

	/**
	 * The state codes are the consecutive integers 1 to 8, not bits, so they are distinct values
	 * rather than combinable flags. A new object's state is 0, which matches none of them.
	 */
	public static final int state_zcq = 1;
	public static final int state_zch = 2;
	public static final int state_wucq = 3;
	public static final int state_wuch = 4;
	public static final int state_wacq = 5;
	public static final int state_wach = 6;
	public static final int state_sq = 7;
	public static final int state_sh = 8;

	private float data;// 血糖值
	private int state;// 状态
	private String deviceAddress;// 设备地址

	public Bloodsugar(){
		super();
		// Fixes type to type_sugar, the bit value 4.
		setType(type_sugar);
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	

	public float getData() {
		return data;
	}

	public void setData(float data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
