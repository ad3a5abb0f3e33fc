/*
 * Callbacks through which the weight APIs report connection results, parsed readings and error
 * codes such as code_ble_enable.
 */
package com.obrolix.weight;

import com.raltenia.kangbao.models.MyBLEDevice;

public interface BlesListener {
	public static int code_ble_enable = 1;
	
	public void onFindBack(MyBLEDevice device);

	public void onConnectBack(MyBLEDevice device, boolean isSuccess);

	public void onDataBack(DataAdapter data);

	public void onError(int errorCode);
}
