package com.pribefen.yby.devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for a Bluetooth meter, scale or band (test code, not the app's): it plays the device side
 * of one protocol family under Robolectric, encoding the readings a test gives it into that device's
 * frames and answering the app's handshake. The app's own driver does all the parsing.
 *
 * Usage in a Robolectric test:
 *   SugarMeter m = SugarMeter.fmd().reading(6.2, null).install();
 *   // Bluetooth is on, the device is known to the adapter by its model's name (address m.address()),
 *   // and every running scan of the app (LE scan, classic discovery) finds it: idle the main looper so
 *   // BluetoothHelper's handler hands it on. When the app's driver connects, the stand-in answers its
 *   // handshake and sends the reading; m.error() makes the next measurement end in an error frame,
 *   // m.off() drops the link.
 * Families: PressureMeter, SugarMeter, Scale, Band (static factories per model). Each device runs on
 * its own thread until the test ends; results reach the app's listeners on the driver's threads.
 * Robolectric hands every RFCOMM connect one shared socket, so the app's classic connects reach the
 * classic device installed last. The Omron meter calls into the app's server socket and needs
 * @Config(shadows = ListeningAdapter.class).
 */
public abstract class Device {

	private static int count;

	final String name;
	final String address;
	/** Service, write and notify characteristic (16-bit ids) of a GATT device; null for RFCOMM. */
	private final int[] gatt;
	BluetoothDevice dev;
	Link link;
	private Application app;
	private BluetoothAdapter adapter;
	private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
	private volatile boolean on = true;
	private final Set<BluetoothAdapter.LeScanCallback> served = new HashSet<>();
	private boolean announced;

	Device(String name, int... gatt) {
		this.name = name;
		this.gatt = gatt.length == 0 ? null : gatt;
		synchronized (Device.class) {
			count++;
			address = String.format("0D:EE:00:00:%02X:%02X", count >> 8 & 0xFF, count & 0xFF);
		}
	}

	public String address() {
		return address;
	}

	public BluetoothDevice bluetoothDevice() {
		return dev;
	}

	/** Switches Bluetooth on (LE too, permissions granted) and puts the device in range. */
	public Device install() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		dev = adapter.getRemoteDevice(address);
		shadowOf(dev).setName(name);
		link = gatt == null ? new Rfcomm(this) : new Gatt(this, gatt[0], gatt[1], gatt[2]);
		Thread t = new Thread(this::run, "stand-in " + name);
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** The device goes out of range: the link drops. */
	public void off() {
		post(() -> {
			link.drop();
			on = false;
		});
	}

	/** The app connected (RFCOMM) or switched notifications on (GATT). */
	abstract void linkUp();

	/** The app closed the link. */
	void linkDown() {
	}

	/** Bytes the app wrote to the device. */
	abstract void received(byte[] in);

	/** Sends frames to the app, in order (on the device's thread). */
	void send(byte[]... frames) {
		for (byte[] f : frames)
			link.send(f);
	}

	void post(Runnable r) {
		tasks.add(r);
	}

	/** Serves the app until off() or the end of the test, then parks: the app's driver may still read its pipes. */
	private void run() {
		while (on && RuntimeEnvironment.application == app) {
			try {
				Runnable r = tasks.poll(10, TimeUnit.MILLISECONDS);
				if (r != null) {
					r.run();
				} else if (link != null) {
					link.poll();
					scan();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		while (true) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Answers the app's LE scans and classic discovery once per scan. */
	private void scan() {
		List<BluetoothAdapter.LeScanCallback> now;
		try {
			now = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
		} catch (ConcurrentModificationException e) {
			return;
		}
		served.retainAll(now);
		for (BluetoothAdapter.LeScanCallback cb : now)
			if (cb != null && served.add(cb))
				cb.onLeScan(dev, -60, new byte[0]);
		if (adapter.isDiscovering()) {
			if (!announced) {
				announced = true;
				Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev);
				new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(found));
			}
		} else {
			announced = false;
		}
	}

	/** Bytes from ints. */
	static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	/** A frame of the given length starting with the given bytes. */
	static byte[] frame(int length, int... head) {
		byte[] r = new byte[length];
		for (int i = 0; i < head.length; i++)
			r[i] = (byte) head[i];
		return r;
	}

	static boolean starts(byte[] in, int... head) {
		if (in.length < head.length)
			return false;
		for (int i = 0; i < head.length; i++)
			if (in[i] != (byte) head[i])
				return false;
		return true;
	}

	static int bcd(int v) {
		return v / 10 << 4 | v % 10;
	}

	static int unbcd(byte v) {
		return (v >> 4 & 0xF) * 10 + (v & 0xF);
	}

	/** The transport of a device, driven from its thread. */
	interface Link {
		void send(byte[] frame);

		void poll();

		void drop();
	}
}
