/*
 * Serial-style classic Bluetooth link to a band over RFCOMM with the well-known serial-port UUID.
 * connect starts a worker thread that first dials the device; if that throws before a link is up,
 * the thread falls back to accptet and waits for the band to dial in. Either path fills device,
 * publishes this object in BlesConfig.API_SPORTS, tells the listener, then loops reading the input
 * stream into prease until end of stream. The listener, socket and stream fields are shared
 * between that worker thread and callers of write and disConnect. The listener learns of a failure
 * from a null device: each onConnectBack call here passes true as the state.
 */
package com.obrolix.sports.ione_JBQ;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.UUID;

/**
 * IONE 手环 API
 * 
 */
public class IONEAPI implements IAPI {

	/**
	 * Read from the worker thread; disConnect sets it to null.
	 */
	private BlesListener listener;
	private OutputStream outputStream;
	/**
	 * The catch in connect reads this flag to tell a dropped link (report it and stop) from a
	 * failed dial (fall back to accptet).
	 */
	private boolean isConnect;

	@Override
	public void connect(final BluetoothDevice bluetoothDevice, final Context context,
			final BlesListener listener) {
		this.listener = listener;
		this.bluetoothDevice = bluetoothDevice;

		// Reset before the thread starts, so a failure during this attempt leads to the listening
		// fallback.
		isConnect = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket tmp = null;
				try {
					tmp = IONEAPI.this.bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						IONEAPI.this.listener.onConnectBack(null, true);
						disConnect();
					} else {
						// Blocks the worker thread; if it fails, the exception jumps to the catch,
						// where isConnect is still false.
						bluetoothSocket.connect();
						InputStream in = bluetoothSocket.getInputStream();
						outputStream = bluetoothSocket.getOutputStream();
						if (in != null) {
							// The object is published globally before the listener is called, so
							// the listener can already reach it through BlesConfig.
							BlesConfig.API_SPORTS = IONEAPI.this;
							device = new MyBLEDevice();
							device.setDeviceAddress(bluetoothDevice.getAddress());
							device.setModelId(10);
							if (IONEAPI.this.listener != null) {
								IONEAPI.this.listener.onConnectBack(
										IONEAPI.this.device, true);
								Log.i("IONEAPI", "Success");
							}
							isConnect = true;
						} else {
							IONEAPI.this.listener.onConnectBack(null, true);
							disConnect();
						}
						// Buffer store for the stream
						byte[] buffer = new byte[8];
						// read blocks until data arrives; closing the socket makes it throw, which
						// leaves the loop through the catch.
						while (in.read(buffer) != -1) {
							prease(buffer);
						}
					}
				} catch (Exception e) {
					try {
						// If socket creation itself threw, bluetoothSocket is null here; the
						// NullPointerException is swallowed by the inner catch.
						bluetoothSocket.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (isConnect) {
						isConnect = false;
						if (IONEAPI.this.listener != null) {
							IONEAPI.this.listener.onConnectBack(null, true);
						}
						return;
					}
					// 主动连接失败时改为等待对方连接
					accptet();
				}
			}
		}).start();
	}

	/**
	 * Service-record name advertised by the listening socket that accptet opens.
	 */
	private final static String NAME_SECURE = "BluetoothChatSecure";
	// Unique UUID for this application
	private final static UUID MY_UUID_SECURE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * accptet reads this device's address, so it only works after connect has stored the device.
	 */
	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;

	/**
	 * Blocks in accept() on the worker thread until a peer connects. Only one connection is taken,
	 * and the server socket is then closed. Any exception is reported to the listener as a failed
	 * connection.
	 */
	private void accptet() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		BluetoothServerSocket tmp = null;
		try {
			tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord(
					NAME_SECURE, MY_UUID_SECURE);
			bluetoothSocket = tmp.accept();

			if (bluetoothSocket == null) {
				listener.onConnectBack(null, true);
			} else {
				tmp.close();
				InputStream in = bluetoothSocket.getInputStream();
				outputStream = bluetoothSocket.getOutputStream();

				if (in != null) {
					if (!isConnect) {
						BlesConfig.API_SPORTS = IONEAPI.this;
						device = new MyBLEDevice();
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(10);
						if (listener != null) {
							listener.onConnectBack(device, true);
							Log.i("IONEAPI", "Success");
						}
					}
					isConnect = true;

				} else {
					listener.onConnectBack(null, true);
					disConnect();
				}
				// Buffer store for the stream
				byte[] buffer = new byte[20];
				while (in.read(buffer) != -1) {
					prease(buffer);
				}

			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onConnectBack(null, true);
			}
		}
	}

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	MyBLEDevice device;

	/**
	 * Returns false instead of throwing; the catch also covers a null outputStream before any
	 * stream has been opened.
	 */
	private boolean write(byte[] data) {
		boolean writeCmdSuccess = true;
		try {
			outputStream.write(data);
			outputStream.flush();
			writeCmdSuccess = true;
		} catch (Exception e) {
			Log.e("IONEAPI:write", e.getMessage() + "");
			writeCmdSuccess = false;
		}
		return writeCmdSuccess;
	}

	@Override
	public void disConnect() {
		// If bluetoothSocket is null, close throws and the catch skips the next two lines, leaving
		// the listener and BlesConfig.API_SPORTS still set.
		try {
			bluetoothSocket.close();
			listener = null;
			BlesConfig.API_SPORTS = null;
		} catch (Exception e) {
		}
	}

	@Override
	public int SetTime(Calendar calendar) {
		return 0;
	}

	@Override
	public int GetTime() {
		return 0;
	}

	@Override
	public int GetDayData(int day) {
		return 0;
	}

	@Override
	public int GetDaySports(int day) {
		return 0;
	}

	@Override
	public int GetDaySleep(int day) {
		return 0;
	}

	@Override
	public int GetRealTimeSports() {
		return 0;
	}

	@Override
	public int GetDayDetailSports(int day) {
		return 0;
	}

	@Override
	public int GetHearts() {
		return 0;
	}

	@Override
	public int DisRealTimeSports() {
		return 0;
	}

	@Override
	public int SetGoalStep(long stepGoal) {
		return 0;
	}

	@Override
	public int GetClockDate(int numb) {
		return 0;
	}

	@Override
	public int SetClockData(String[] data) {
		return 0;
	}

	@Override
	public int SetMotortime(int time) {
		return 0;
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public BlesListener getListener() {
		return listener;
	}

	@Override
	public int getSaveDay() {
		return 0;
	}

	@Override
	public DataAdapter prease(byte[] data) {
		return null;
	}

}
