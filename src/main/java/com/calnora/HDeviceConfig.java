/*
 * Keeps a static registry of known device kinds, each listing the service UUIDs that identify it
 * and the API class that speaks its protocol. It also matches a device's discovered GATT services
 * against that registry.
 */
package com.calnora;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattService;

import com.obrolix.sports.youhong_JBQ.YHAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class HDeviceConfig {
	final static List<HDevice> devices = new ArrayList<HDevice>();

	static {
		HDevice YHDevice = new HDevice();
		YHDevice.uuids.add(UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"));
		YHDevice.api = YHAPI.class;
		YHDevice.company = "友宏";
		YHDevice.introduce = "友宏 - 手环";
		YHDevice.model = "友宏JP1203";
		devices.add(YHDevice);
	}

	

	

	// 按服务UUID匹配已知设备
	static HDevice check(List<BluetoothGattService> services) {

		// Returns the first registered device that owns any service UUID, checking services in
		// order; returns null on an empty list or when nothing matches.
		for (BluetoothGattService service : services) {
			UUID uuidt = service.getUuid();
			for (HDevice device : devices) {
				for (UUID uuid : device.uuids) {
					if (uuid.compareTo(uuidt) == 0) {

						return device;
					}
				}
			}
		}
		return null;
	}


}
