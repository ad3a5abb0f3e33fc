package com.calnora;

import android.bluetooth.BluetoothDevice;

/**
 * BluetoothHelper's handler calls these on the main thread. On disconnect the device argument is
 * null.
 */
public interface IBLEListener {
	/**
	 * 当发现蓝牙设备
	 * 
	 * @param device
	 */
	public void onBLEDeviceFound(BluetoothDevice device);

	/**
	 * 当连接状态发生变化
	 * 
	 * @param isConnected
	 */
	public void onBLEConnectChanged(HDevice hdevice,boolean isConnected);

	/**
	 * 接收数据
	 * 
	 * @param adapter
	 */
	public void onDataReceived(DataAdapter adapter);
}
