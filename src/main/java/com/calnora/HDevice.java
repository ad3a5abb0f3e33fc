/*
 * Plain data holder whose public fields are set directly by the code that builds it; the two
 * getters only return the matched Bluetooth device and the model string, and uuids starts as an
 * empty list.
 */
package com.calnora;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A known device of HDeviceConfig, matched by its GATT service UUIDs, and the Bluetooth device
 * it was found on.
 */
public class HDevice {

	public List<UUID> uuids = new ArrayList<UUID>();
	public Class<?> api;// 驱动类
	public String company;
	public String introduce;
	public String model;// 型号
	public BluetoothDevice bluetoothDevice;

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public String getModel() {
		return model;
	}
}
