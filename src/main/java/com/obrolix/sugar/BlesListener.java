/*
 * Callbacks a driver uses to report found devices, parsed readings, connection changes and numeric
 * error codes; code_ble_enable is the only code defined here.
 */
package com.obrolix.sugar;

import com.raltenia.kangbao.models.MyBLEDevice;

public interface BlesListener {

	/***未开启蓝牙**/
	int code_ble_enable=1;
	
	
	/***回馈搜索 到的设备***/
	public void onFindBack(MyBLEDevice device);
	
	/****血糖数据返回 ***/
	public void onDataBack(DataAdapter adapter);
	
	/****回馈连接状态***/
	public void onConnectBack(MyBLEDevice device,boolean isConnected);
	
	/****错误消息***/
	public void onError(int code);
}
