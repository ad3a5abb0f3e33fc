/*
 * Scale driver contract: connect reports through a BlesListener, prease parses one raw frame, and
 * getDevice returns the connected device.
 */
package com.obrolix.weight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.raltenia.kangbao.models.MyBLEDevice;

public interface IAPI {
	void connect(BluetoothDevice bluetoothDevice, Context context,BlesListener infoAdapter);

	void setListener(BlesListener infoAdapter);
	
	void disConnect();

	DataAdapter prease(byte[] data);
	
	MyBLEDevice getDevice();
}
