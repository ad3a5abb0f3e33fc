/*
 * Talks to a sugar meter over a Bluetooth RFCOMM socket. connect starts a background thread that
 * opens the socket and writes the dataConnect request. It then cuts the incoming stream into
 * frames that start with 0x53 0x4E and passes each frame to prease. prease handles the handshake
 * by announcing the device, registering this instance in BlesConfig.API_SUGAR and writing the
 * current time; other frame types trigger a reply, an error report or the delivery of stored
 * readings one by one. The reader thread and callers of disConnect and setListener share the
 * listener, the socket, isConnected and BlesConfig.API_SUGAR without locking.
 */
package com.obrolix.sugar.sannuo;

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
import com.raltenia.kangbao.utils.TimeHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

/**
 * 三诺api 接口
 */
@SuppressLint("NewApi")
public class SannuoAPI implements IAPI {

	private static final UUID MY_UUID_SECURE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;
	OutputStream outputStream;
	MyBLEDevice device;

	/**
	 * Set true once the handshake frame has been handled, so a repeated handshake neither
	 * announces the device nor sends the time again; connect, disConnect and the end of the stream
	 * reset it.
	 */
	private boolean isConnected;

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	@Override
	public int getSaveDay() {
		return 10;
	}

	private static SannuoAPI instance;

	/**
	 * Returns at once, and results reach the caller only through listener callbacks. The caller
	 * gets onConnectBack(null, true) if no socket or stream is obtained, onConnectBack with the
	 * device after the handshake, and onError(1) when reading fails or the stream ends.
	 */
	@Override
	public void connect(BluetoothDevice bluetoothDevice,
			Context context, BlesListener listener) {
		this.listener = listener;
		this.bluetoothDevice = bluetoothDevice;
		isConnected = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket tmp;
				try {
					tmp = SannuoAPI.this.bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						if (SannuoAPI.this.listener != null) {
							SannuoAPI.this.listener.onConnectBack(null, true);
						}
						return;
					}
					bluetoothSocket.connect();
					InputStream in = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					if (in == null) {
						if (SannuoAPI.this.listener != null) {
							SannuoAPI.this.listener.onConnectBack(null, true);
						}
						return;
					}

					write(dataConnect);

					byte[] buf = new byte[50];
					// Holds the tail of the stream that does not yet form a whole frame, so it can
					// be joined to the next read.
					byte[] pending = new byte[0];
					int n;
					// Read bytes are gathered until whole frames are present. Each frame goes to
					// prease in a zeroed buffer of at least 50 bytes.
					while ((n = in.read(buf)) != -1) {
						byte[] joined = Arrays.copyOf(pending, pending.length + n);
						System.arraycopy(buf, 0, joined, pending.length, n);
						pending = takeFrames(joined);
					}
				} catch (Exception e) {
					isConnected = false;
					BlesConfig.API_SUGAR = null;
					if (SannuoAPI.this.listener != null) {
						SannuoAPI.this.listener.onError(1);
					}
					return;
				}
				// read returned -1, so the stream ended; this is handled exactly like an error.
				isConnected = false;
				BlesConfig.API_SUGAR = null;
				if (SannuoAPI.this.listener != null) {
					SannuoAPI.this.listener.onError(1);
				}
			}
		}).start();
	}

	private BlesListener listener;

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	byte[] dataConnect = { 0x53, 0x4E, 0x08, 0x00, 0x04, 0x01, 0x53, 0x49,
			0x4E, 0x4F, 0x46 };
	/**
	 * prease compares the first 11 bytes of a type-1 frame with this array to recognise the
	 * handshake.
	 */
	byte[] isConnect = { 0x53, 0x4E, 0x08, 0x00, 0x04, 0x01, 0x43, 0x41, 0x52,
			0x45, 0x28 };

	byte[] e_1 = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x02, 0x00, 0x01,
			0x0D };
	byte[] e_2 = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x02, 0x00, 0x02,
			0x0E };
	byte[] e_3 = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x02, 0x00, 0x03,
			0x0F };

	byte[] h_i = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x02, 0x01, 0x01, 0x0E };
	byte[] l_o = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x02, 0x01, 0x02, 0x0F };

	byte[] s_s = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x03, 0x00, 0x05,
			0x12 };

	/**
	 * Values of the frame type byte at index 5 that prease branches on.
	 */
	byte err = 0x02;
	byte sais = 0x03;
	byte data = 0x04;
	byte datal = 0x05;
	byte cont = 0x01;

	byte[] datas = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x04,
			0x00, 0x00, 0x0E };
	/**
	 * Written in reply to a type-7 frame; an incoming type-5 frame whose first 9 bytes equal it
	 * means nothing is stored.
	 */
	byte[] datass = { 0x53, 0x4E, 0x06, 0x00, 0x04, 0x05, 0x00, 0x00, 0x0F };

	{
		// Adds 1 to FUNS for every instance created.
		FUNS.add(1);
	}

	/**
	 * Skips any byte that does not begin the two-byte header. Byte 2 counts the bytes after the
	 * first three, so a frame with 0x08 there spans 11 bytes. Each whole frame is copied into a
	 * zero-filled buffer of at least 50 bytes so prease can read its fixed offsets. The unconsumed
	 * rest, such as a partial frame, is returned for the next read.
	 */
	private byte[] takeFrames(byte[] pending) {
		int start = 0;
		while (pending.length - start >= 3) {
			if (pending[start] != 0x53 || pending[start + 1] != 0x4E) {
				start++;
				continue;
			}
			int len = (pending[start + 2] & 0xFF) + 3;
			// The frame is incomplete, so it is kept from start until more bytes arrive.
			if (pending.length - start < len) {
				break;
			}
			byte[] frame = new byte[Math.max(50, len)];
			System.arraycopy(pending, start, frame, 0, len);
			prease(frame);
			start += len;
		}
		return Arrays.copyOfRange(pending, start, pending.length);
	}

	/**
	 * Returns false instead of throwing when the stream fails or is not open yet, and logs the
	 * message.
	 */
	private boolean write(byte[] data) {
		boolean bln = false;
		try {
			outputStream.write(data);
			outputStream.flush();
			bln = true;
		} catch (Exception e) {
			Log.e("SannuoAPI:write", e.getMessage() + "");
		}
		return bln;
	}

	/**
	 * Closing the socket makes the blocking read on the reader thread throw; because listener is
	 * nulled right after, whether that thread's onError(1) still reaches it depends on timing. If
	 * close throws, no field is changed.
	 */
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
	 * Copies the first 11 bytes, so the array must hold at least 11 (takeFrames gives 50). Returns
	 * an adapter only for a type-5 frame that is not the no-data frame, and null in every other
	 * case.
	 */
	@Override
	public DataAdapter prease(byte[] protocol) {

		com.obrolix.sugar.DataAdapter dataAdapter = new DataAdapter();
		Log.i("SannuoAPI", Arrays.toString(protocol));
		byte[] c = new byte[11];
		for (int i = 0; i < c.length; i++) {
			c[i] = protocol[i];
		}
		if (protocol[5] == cont) {
			if (Arrays.equals(c, isConnect)) {

				if (!isConnected) {
					BlesConfig.API_SUGAR = this;
					device = new MyBLEDevice();
					device.setDeviceAddress((bluetoothDevice.getAddress()));
					device.setModelId(5);
					if (listener != null) {
						listener.onConnectBack(device, true);
					}
					isConnected = true;

					// 同步设备时间
					Calendar cl = Calendar.getInstance();
					int li = cl.get(Calendar.YEAR);
					int mi = cl.get(Calendar.MONTH) + 1;
					int di = cl.get(Calendar.DAY_OF_MONTH);
					int hi = cl.get(Calendar.HOUR_OF_DAY);
					int si = cl.get(Calendar.MINUTE);
					// The checksum is the sum of the bytes from index 2 on, where 19 is 0x09 +
					// 0x04 + 0x06 from the fixed bytes. The (byte) cast keeps only the low 8 bits,
					// so a sum of 300 is sent as 44.
					int cs = li % 100 + 19 + mi + di + hi + si;

					byte[] t = { 0x53, 0x4E, (byte) 0x09, 0x00, 0x04, 0x06,
							(byte) (li % 100), (byte) (mi), (byte) (di),
							(byte) (hi), (byte) (si), (byte) cs };

					write(t);
				}
			} else {

				return null;
			}

		} else if (protocol[5] == 7) {
			System.out.println("设置时间。。。。。。。。。。。。。。");
			write(datass);
			return null;
		} else if (protocol[5] == err) {
			System.out.println("出现错误。。。。。。。。。。。。。。");
			if (listener != null) {
				listener.onError(1);
			}
			disConnect();
			return null;
		} else if (protocol[5] == sais) {
			System.out.println("设备滴血符号闪烁...............");
		} else if (protocol[5] == datal) {
			byte[] s = new byte[datass.length];
			for (int i = 0; i < datass.length; i++) {
				s[i] = protocol[i];
			}
			if (Arrays.equals(s, datass)) {
				System.out.println("没有数据储存.............");
				if (listener != null) {
					listener.onError(1);
				}
				disConnect();
				return null;
			}

			// Records start at index 9 and take 8 bytes each: year, month, day, hour, minute,
			// value high, value low and one skipped byte. Byte 8 gives the count, capped by the
			// array size; with the 50-byte buffer, (50 - 8) / 8 allows at most 5 records.
			int total = Math.min(protocol[8], (protocol.length - 8) / 8);
			int current = protocol[6];
			int count = protocol[7];
			int index = 9;
			for (int i = 0; i < total; i++) {
				int year = protocol[index];
				int month = protocol[index + 1];
				int day = protocol[index + 2];
				int hour = protocol[index + 3];
				int min = protocol[index + 4];
				int valueH = protocol[index + 5];
				int valueL = protocol[index + 6];
				// Java bytes are signed, so adding 256 maps a negative value back into 0..255; for
				// example, -56 becomes 200.
				if (year < 0) {
					year = 256 + year;
				}
				if (month < 0) {
					month = 256 + month;
				}
				if (day < 0) {
					day = 256 + day;
				}
				if (hour < 0) {
					hour = 256 + hour;
				}
				if (min < 0) {
					min = 256 + min;
				}
				if (valueH < 0) {
					valueH = 256 + valueH;
				}
				if (valueL < 0) {
					valueL = 256 + valueL;
				}
				// The value is the big-endian 16-bit number divided by 10, so high 0x01 and low
				// 0x2C give 300, read as 30.0.
				float data = (valueH * 16 * 16 + valueL) / 10.0F;
				data = MyNumberFormat.to1(data);

				int sec = 30;
				// Seconds are fixed at 30 and no field is zero-padded, so month 3 appears as "3".
				String can = "20" + year + "-" + month + "-" + day + " " + hour
						+ ":" + min + ":" + sec;
				Calendar cal = TimeHelper.fromDateTimeStr(can);
				// The same adapter and map serve every record, so each put overwrites the previous
				// record's values.
				dataAdapter.isSuccess = true;

				dataAdapter.propertys.put("key_sugar_now", data);
				dataAdapter.propertys.put("key_sugar_deviceAddress",
						device.getDeviceAddress());
				dataAdapter.propertys.put("key_sugar_cal", cal);
				// Finish is true only on the last record of the packet whose bytes 6 and 7 are
				// equal.
				if (current == count) {
					if (i == total - 1) {
						dataAdapter.propertys.put("key_sugar_finlsh",
								true);
					} else {
						dataAdapter.propertys.put("key_sugar_finlsh",
								false);
					}
				} else {
					dataAdapter.propertys
							.put("key_sugar_finlsh", false);
				}
				if (listener != null) {
					listener.onDataBack(dataAdapter);
					// The connection closes after the final record only when a listener is set.
					if (current == count) {
						if (i == total - 1) {
							disConnect();
						}
					}
				}
				index += 8;
				// Sleeps 500 ms between records on the reader thread, so no further frames are
				// read until the loop ends.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return dataAdapter;
		}
		return null;
	}
}
