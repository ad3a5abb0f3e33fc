/*
 * Stores a remembered BLE device record: its address, type and model ids, name, commen value and
 * last-connect time, plus the table and column keys used to persist it. The constructor tags each
 * instance with this class's record type code.
 */
package com.raltenia.kangbao.models;

public class MyBLEDevice extends BaseDataM {
	public static final String tab_name = "tab_Data_BLEDevice3";
	
	public static final String f_deviceAddress = "deviceAddress";
	public static final String f_type = "_type";
	public static final String f_model = "_model";
	public static final String f_commen = "_commen";
	public static final String f_lastConnectTime = "lastConnectTime";
	
	private String deviceAddress;
	private int typeId;
	private int modelId;
	private String name;
	private int commen;
	private long lastConnectTime;
	
	public MyBLEDevice() {
		super();
		// Type code 11 marks these records in the inherited type field, as Sleep uses 2 and StepsM
		// uses 1; the typeId field is a separate value and is not set here.
		setType(11);
	}
	public int getCommen() {
		return commen;
	}
	public void setCommen(int commen) {
		this.commen = commen;
	}
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public long getLastConnectTime() {
		return lastConnectTime;
	}
	public void setLastConnectTime(long lastConnectTime) {
		this.lastConnectTime = lastConnectTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
