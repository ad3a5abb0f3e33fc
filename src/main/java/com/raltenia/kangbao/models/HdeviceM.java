/*
 * Holds one hardware device record (name, address, model, description, default flag and last-use
 * time) together with the table name and column keys used to store it. The class has only plain
 * getters and setters and no logic of its own.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;

public class HdeviceM extends BaseM {

	public static final String tab_name = "tab_hdevice";
	
	public static final String f_hdName = "hdName";
	public static final String f_hdAddress = "hdAddress";
	/**
	 * The column key for info begins with an underscore, so it differs from the field name; code
	 * that maps columns must use this constant rather than the field name.
	 */
	public static final String f_info = "_info";
	public static final String f_isdefault = "isdefault";
	public static final String f_lastTime = "lastTime";
	public static final String f_hdmodel = "hdModel";
	
	private String hdName;
	private String hdAddress;
	private String hdModel;
	private String info;//--描述
	private int isdefault;
	private Calendar lastTime;
	private String hdCompany;
	
	public String getHdName() {
		return hdName;
	}
	public void setHdName(String hdName) {
		this.hdName = hdName;
	}
	
	public String getHdAddress() {
		return hdAddress;
	}
	public void setHdAddress(String hdAddress) {
		this.hdAddress = hdAddress;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
	public Calendar getLastTime() {
		return lastTime;
	}
	public void setLastTime(Calendar lastTime) {
		this.lastTime = lastTime;
	}
	public String getHdModel() {
		return hdModel;
	}
	public void setHdModel(String hdModel) {
		this.hdModel = hdModel;
	}
	
}
