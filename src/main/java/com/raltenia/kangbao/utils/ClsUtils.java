/*
 * Calls BluetoothDevice's non-public removeBond method through reflection and reports whether the
 * system accepted it. A failed lookup or invoke is thrown on to the caller.
 */
package com.raltenia.kangbao.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth calls that BluetoothDevice hides, made through reflection.
 */
public class ClsUtils {

	/**
	 * Removes the pairing of btDevice; btClass is its class. True when the system accepted it.
	 */
	public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		Method removeBondMethod = btClass.getMethod("removeBond");
		Boolean result = (Boolean) removeBondMethod.invoke(btDevice);
		// A null result counts as false.
		return result != null && result.booleanValue();
	}
}
