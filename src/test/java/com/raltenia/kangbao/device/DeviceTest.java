/*
 * Gives device tests a known start. Before each test it grants the Bluetooth permissions, clears
 * every static BlesConfig link, resets BluetoothHelper and deletes the user's bound devices, so
 * nothing carries over from earlier tests in the same process. Devices put in range through
 * inRange are switched off after each test. bind stores a MyBLEDevice under the key
 * address,userId, which is the key the tests later use to look it up. follow and row let a test
 * move from screen to screen and click real adapter rows.
 */
package com.raltenia.kangbao.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.calnora.BluetoothHelper;
import com.obrolix.BlesConfig;
import com.pribefen.yby.ServerTest;
import com.pribefen.yby.devices.Device;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Base of the device tests: Bluetooth allowed, no live link, no bound device, a fresh BluetoothHelper. */
abstract class DeviceTest extends ServerTest {

	MyApplication app;
	final List<Device> inRange = new ArrayList<Device>();

	@Before
	public void resetDevices() {
		app = MyApplication.instance;
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BlesConfig.API_SPORTS = null;
		BlesConfig.API_SUGAR = null;
		BlesConfig.API_Pressure = null;
		BlesConfig.API_Weight = null;
		BluetoothHelper.hdevice = null;
		// The singleton field is reset by reflection, so the next getInstance builds a new helper.
		ReflectionHelpers.setStaticField(BluetoothHelper.class, "instance", null);
		for (MyBLEDevice d : app.bleDeviceSV.getAll(app.user.getId()))
			app.bleDeviceSV.deleteById(d.getId());
	}

	/** Puts a stand-in device in range (stubs/devices); it goes out of range after the test. */
	<T extends Device> T inRange(T d) {
		// The device is recorded only after install, so outOfRange switches off just the devices
		// that were switched on.
		d.install();
		inRange.add(d);
		return d;
	}

	@After
	public void outOfRange() {
		for (Device d : inRange)
			d.off();
	}

	void bind(String address, int type, int model) {
		MyBLEDevice d = new MyBLEDevice();
		// The id is "address,userId", which is the form that app.bleDeviceSV.get lookups in the
		// tests build.
		d.setId(address + "," + app.user.getId());
		d.setUserId(app.user.getId());
		d.setDeviceAddress(address);
		d.setTypeId(type);
		d.setModelId(model);
		app.bleDeviceSV.add(d);
	}

	/** Builds the activity that "from" started last. */
	static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> to) {
		// getNextStartedActivity takes the intent off the queue, so a second call gets the next
		// started activity.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(to, i).setup().get();
	}

	/** The row the list's adapter makes for this position (its listeners are the real ones). */
	static View row(ListView lv, int position) {
		// A null convertView makes the adapter build a new row, with its own click listeners
		// attached.
		return lv.getAdapter().getView(position, null, lv);
	}
}
