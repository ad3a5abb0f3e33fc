/*
 * Reads a sugar meter that sends fixed 8-byte messages over a Bluetooth RFCOMM socket. connect
 * starts a thread that opens the socket and hands each complete group of 8 bytes to prease. An
 * exact match with data1 counts as the handshake, which registers this instance in
 * BlesConfig.API_SUGAR and reports the device once. A message with 0x88 at index 6 carries one
 * reading, which is delivered and followed by disConnect. The reader thread, disConnect and
 * setListener share the listener, socket and isConnected fields.
 */
package com.obrolix.sugar.ueua;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sugar.BlesListener;
import com.obrolix.sugar.DataAdapter;
import com.obrolix.sugar.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.MyNumberFormat;

import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 血糖仪 api 接口
 */
@SuppressLint("NewApi")
public class UeuaAPI implements IAPI {

	private static final UUID MY_UUID_SECURE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;
	MyBLEDevice device;

	private boolean isConnected;

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	@Override
	public int getSaveDay() {
		return 10;
	}

	private static UeuaAPI instance;

	/**
	 * Returns at once, and results arrive only through listener callbacks, with onError(1) when
	 * the stream fails or ends. Nothing is ever written to the meter, so the exchange relies on
	 * the meter sending first.
	 */
	@Override
	public void connect(BluetoothDevice bluetoothDevice,
			Context context, BlesListener listener) {
		this.listener = listener;
		this.bluetoothDevice = bluetoothDevice;
		isConnected = false;
		sugar1 = -1;
		sugar2 = -1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket tmp;
				try {
					tmp = UeuaAPI.this.bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						if (UeuaAPI.this.listener != null) {
							UeuaAPI.this.listener.onConnectBack(null, true);
						}
						return;
					}
					bluetoothSocket.connect();
					InputStream in = bluetoothSocket.getInputStream();

					if (in == null) {
						if (UeuaAPI.this.listener != null) {
							UeuaAPI.this.listener.onConnectBack(null, true);
						}
						return;
					}
					// The buffer fills across reads until all 8 bytes are present, so a message
					// split over several reads still reaches prease whole; the same array is
					// reused for the next message.
					byte[] buf = new byte[8];
					int len = 0;
					int n;
					while ((n = in.read(buf, len, buf.length - len)) != -1) {
						len += n;
						if (len == buf.length) {
							prease(buf);
							len = 0;
						}
					}
				} catch (Exception e) {
					isConnected = false;
					BlesConfig.API_SUGAR = null;
					if (UeuaAPI.this.listener != null) {
						UeuaAPI.this.listener.onError(1);
					}
					return;
				}
				isConnected = false;
				BlesConfig.API_SUGAR = null;
				if (UeuaAPI.this.listener != null) {
					UeuaAPI.this.listener.onError(1);
				}
			}
		}).start();
	}

	{
		// Adds 1 to FUNS for every instance created.
		FUNS.add(1);
	}

	{
		byte[] cA = { (byte) 0xfe, 0x6a, 0x75, 0x5a, 0x55, (byte) 0xaa,
				(byte) 0xbb, (byte) 0xcc };
		data1 = cA;
	}
	byte[] data1;

	byte data = (byte) 0x88;
	float sugar1 = -1;
	float sugar2 = -1;

	private BlesListener listener;

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {
		try {
			bluetoothSocket.close();
			listener = null;
			isConnected = false;
			BlesConfig.API_SUGAR = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for the handshake and for unknown 8-byte messages. Returns an adapter with
	 * isSuccess false for null or wrong-length input.
	 */
	@Override
	public DataAdapter prease(byte[] protocol) {
		com.obrolix.sugar.DataAdapter dataAdapter = new DataAdapter();
		if (protocol != null && protocol.length == 8) {
			Log.i("UeuaAPI", Arrays.toString(protocol));
			if (Arrays.equals(protocol, data1)) {
				if (!isConnected) {
					BlesConfig.API_SUGAR = this;
					device = new MyBLEDevice();
					device.setDeviceAddress((bluetoothDevice.getAddress()));
					device.setModelId(12);
					if (listener != null) {
						listener.onConnectBack(device, true);
					}
					isConnected = true;
				}
				dataAdapter = null;

			} else {
				// Bytes 4 and 5 form a big-endian 16-bit value divided by 18, so high 0x00 and low
				// 0xB4 give 180, reported as 10.0.
				if (protocol[6] == data) {

					int valueH = protocol[4];
					int valueL = protocol[5];
					if (valueH < 0) {
						valueH = 256 + valueH;
					}
					if (valueL < 0) {
						valueL = 256 + valueL;
					}
					float data = (valueH * 16 * 16 + valueL) / 18.0F;
					data = MyNumberFormat.to1(data);
					dataAdapter.isSuccess = true;

					dataAdapter.propertys.put("key_sugar_now", data);
					dataAdapter.propertys.put("key_sugar_finlsh", true);
					dataAdapter.propertys.put("key_sugar_deviceAddress",
							device.getDeviceAddress());

					if (listener != null) {
						listener.onDataBack(dataAdapter);
					}
					// A single reading ends the session, so the socket is closed even when no
					// listener is set.
					disConnect();

				} else {
					return null;
				}

			}
		} else {
			dataAdapter.isSuccess = false;
		}
		return dataAdapter;
	}

}
