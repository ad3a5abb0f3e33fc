/*
 * Callback contract a device driver uses to report errors, found devices, connection results and
 * parsed replies.
 */
package com.obrolix.sports;

import com.raltenia.kangbao.models.MyBLEDevice;

public interface BlesListener {

	static final int code_ble_enable = 1;// 开启蓝牙
	

	public void onError(int errorCode);
	
	public void onFindBack(MyBLEDevice device);
	
	public void onConnectBack(MyBLEDevice device,boolean state);
	
	public void onDataBack(DataAdapter dateAdapter);

}
