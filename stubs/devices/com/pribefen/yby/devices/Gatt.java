/*
 * Intercepts the app's connectGatt under Robolectric to add the device's service and put itself in
 * as the shadow's callback. The device's frames reach the app as notifications through the app's
 * onCharacteristicChanged, and each characteristic write is copied and queued to the device's
 * thread.
 */
package com.pribefen.yby.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * BLE link of a stand-in (test code): when the app calls connectGatt, Robolectric's shadow GATT gets
 * the device's service (a write and a notify characteristic with its 0x2902 descriptor), the
 * connection comes up on the device's thread, and this callback sits between the shadow and the
 * app's callback: it sees the app's characteristic and descriptor writes and hands everything on.
 * Frames reach the app through onCharacteristicChanged.
 */
class Gatt extends BluetoothGattCallback implements Device.Link {

	static final UUID CCC = uuid(0x2902);

	private final Device d;
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic write, notify;
	private volatile BluetoothGatt gatt;
	private volatile BluetoothGattCallback app;

	Gatt(Device d, int service, int write, int notify) {
		this.d = d;
		this.service = new BluetoothGattService(uuid(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		this.write = new BluetoothGattCharacteristic(uuid(write),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		this.notify = new BluetoothGattCharacteristic(uuid(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		this.notify.addDescriptor(new BluetoothGattDescriptor(CCC,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		this.service.addCharacteristic(this.write);
		this.service.addCharacteristic(this.notify);
		shadowOf(d.dev).setGattConnectionInterceptor(this::attach);
	}

	static UUID uuid(int id) {
		return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", id));
	}

	/** connectGatt from the app: the device answers once that call has returned. */
	private void attach(BluetoothGatt g) {
		ShadowBluetoothGatt s = shadowOf(g);
		s.addDiscoverableService(service);
		s.allowCharacteristicNotification(notify);
		app = s.getGattCallback();
		gatt = g;
		s.setGattCallback(this);
		d.post(() -> {
			sleep(100);
			app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		});
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private boolean open() {
		return gatt != null && !shadowOf(gatt).isClosed();
	}

	@Override
	public void send(byte[] frame) {
		if (open()) {
			notify.setValue(frame);
			app.onCharacteristicChanged(gatt, notify);
		}
	}

	@Override
	public void poll() {
	}

	@Override
	public void drop() {
		if (open())
			app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		app.onConnectionStateChange(g, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		app.onServicesDiscovered(g, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
		byte[] in = Arrays.copyOf(c.getValue(), c.getValue().length);
		d.post(() -> d.received(in));
		app.onCharacteristicWrite(g, c, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor desc, int status) {
		// Unlike the library's BluetoothGattCallback, whose methods do nothing, a
		// notification-enable write on 0x2902 queues the device's linkUp, and the write still
		// reaches the app.
		if (CCC.equals(desc.getUuid()) && Arrays.equals(desc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
			d.post(d::linkUp);
		app.onDescriptorWrite(g, desc, status);
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
		app.onCharacteristicRead(g, c, status);
	}

	@Override
	public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor desc, int status) {
		app.onDescriptorRead(g, desc, status);
	}
}
