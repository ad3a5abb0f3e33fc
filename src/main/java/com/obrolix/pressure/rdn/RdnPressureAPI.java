/*
 * Talks to a blood-pressure meter over a Bluetooth RFCOMM socket. connect resolves the remote
 * device, then a background thread opens the socket and sends usercl; once that write succeeds, it
 * registers this object in BlesConfig.API_Pressure and reports the device to the listener. The
 * same thread then reads the socket into a 10-byte buffer and hands it to prease, which acts on
 * the first byte. A measurement packet becomes an int array delivered through onDataBack, and stop
 * and error packets report onError(1); all of these then end the session through disConnect, which
 * closes the socket and clears the listener and the global reference.
 */
package com.obrolix.pressure.rdn;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.pressure.BlesListener;
import com.obrolix.pressure.DataAdapter;
import com.obrolix.pressure.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Rdn蓝牙测血压api类
 */
@SuppressLint("NewApi")
public class RdnPressureAPI implements IAPI {

	/**
	 * Set by connect or setListener and cleared by disConnect, so later callbacks check it for
	 * null.
	 */
	private BlesListener listener;

	private static RdnPressureAPI instance;
	MyBLEDevice device;
	BluetoothSocket bluetoothSocket;
	BluetoothDevice bluetoothDevice;

	private InputStream in;

	private OutputStream outputStream;
	/**
	 * Reset in connect and set after the first successful usercl write, so success is reported
	 * once per session.
	 */
	private boolean isConnect;
	
	//--start
	byte[] usercl = {(byte) 0xa5, (byte) 0x04};
	/**
	 * Sent in reply to a low-battery packet; if that write fails, the session ends.
	 */
	byte[] lcms = {(byte) 0xa0};
	byte stoplc = (byte) 0xa3;
	byte userhf = (byte) 0xa6;
	//--receiver
	byte ylcms = (byte) 0x50;// 血压计进入量测模式
	byte lowbattery = (byte) 0x67;// 血压计低电力
	byte ystoplc = (byte) 0x53;// 血压计stop测量
	byte data = (byte) 0x55;// 数据
	byte error = (byte) 0x56;// 测量错误

	/**
	 * Each new instance adds function code 1 to FUNS.
	 */
	public RdnPressureAPI() {

		// 将功能添加到管理类
		FUNS.add(Integer.valueOf(1));
	}

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	/**
	 * 历史数据保留天数
	 * 
	 * @return 当前保留天数
	 */
	public int getSaveDay() {
		return 10;
	}

	@Override
	public void connect(MyBLEDevice device, Context context,
			BlesListener listener, boolean isConnectType) {
		this.listener = listener;
		this.device = device;
		// Only resolves the device from its stored address; no I/O happens until the thread below
		// runs.
		bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
				device.getDeviceAddress());
		isConnect = false;
		// Socket connect and reads block, so the whole session runs on this thread and connect
		// returns at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					BluetoothSocket tmp = null;
					tmp = bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						listener.onConnectBack(null, true);
						return;
					} else {
						// Blocks until the link is up or throws, and a throw lands in the catch
						// block below.
						bluetoothSocket.connect();
					}

					in = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					if (in == null) {
						listener.onConnectBack(null, true);
						return;
					} else {
						// Success here means the usercl bytes were written; no reply from the
						// meter is awaited before reporting connected.
						if (write(usercl)) {
							if (!isConnect) {
								BlesConfig.API_Pressure = RdnPressureAPI.this;
								device.setDeviceAddress(bluetoothDevice
										.getAddress());
								// Stamps model id 6 onto the caller's device object before it is
								// handed back in onConnectBack.
								device.setModelId(6);
								if (listener != null) {
									listener.onConnectBack(device, true);
									Log.i("RdnPressureAPI", "Success");
									System.out.println("RdnPressureAPISuccess===============");
								}
							}
							isConnect = true;
						} else {
							// 写入失败
							if (listener != null) {
								listener.onConnectBack(device, false);
							}
						}
						// prease gets the whole buffer after every read, whatever count read
						// returned.
						byte[] buf = new byte[10];// 读 10byte
						// 读取数据
						while (in.read(buf) != -1) {
							prease(buf);
						}
					}
				} catch (Exception e) {
					// Any failure during setup or reading withdraws the global registration and
					// reports error code 1.
					BlesConfig.API_Pressure = null;
					if(listener!=null){
						listener.onError(1);			
					}
					return;
				}

			}

		}).start();
	}

	// 写入数据
	private boolean write(byte[] data) {
		// Returns false instead of throwing, so callers can branch on the result.
		boolean resault = true;
		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (Exception e) {
			Log.e("RdnPressureAPI:write", e.getMessage() + "");
			resault = false;
		}
		return resault;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            设置一个数据监听器
	 */
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	/**
	 * 断开连接
	 */
	@Override
	public void disConnect() {
		// close runs first; if it throws, for example on a null socket, the listener and
		// BlesConfig entry stay as they were.
		try {
			bluetoothSocket.close();
			listener = null;
			BlesConfig.API_Pressure = null;
		} catch (Exception e) {

		}
	}

	// 服务UUID
	private static final UUID MY_UUID_SECURE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * 解析具体的指定是什么
	 * @param protocol 数据指令
	 */
	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();
		Log.i("RdnPressureAPI", Arrays.toString(protocol));
		// On a low-battery packet only a failed lcms reply ends the session, returning an empty
		// adapter; a successful reply falls through to return null.
		if (protocol[0] == lowbattery) {
			if (!write(lcms)) {
				if (listener != null) {
					listener.onError(1);
				}
				disConnect();
				return dataAdapter;
			}
		} else if (protocol[0] == ylcms) {
			System.out.println("血压计进入量测模式.............");
			return null;
		} else if (protocol[0] == ystoplc) {
			System.out.println("血压计stop测量.....................");
			if (listener != null) {
				listener.onError(1);
			}
			disConnect();
			return null;
		} else if (protocol[0] == data) {
			// Only bytes 2 to 5 of the packet are used.
			int byte2 = protocol[2];
			int byte3 = protocol[3];
			int byte4 = protocol[4];
			int byte5 = protocol[5];

			// Maps signed Java bytes to 0-255, e.g. (byte)0x92 = -110 becomes 146.
			if (byte2 < 0) {
				byte2 += 256;
			}
			if (byte3 < 0) {
				byte3 += 256;
			}
			if (byte4 < 0) {
				byte4 += 256;
			}
			if (byte5 < 0) {
				byte5 += 256;
			}
			
			// 血压
			int sb = byte2;
			// Bytes 2 to 4 hold decimal digits in nibbles: byte2 has the systolic hundreds (high)
			// and diastolic hundreds (low), byte3 the systolic tens and units, byte4 the diastolic
			// tens and units.
			int db = byte2;
			sb = (sb >> 4) & 0xf;
			db = db & 0xf;
			int ss = byte3;
			int sg = byte3;
			ss = (ss >> 4) & 0xf;
			sg = sg & 0xf;
			int ds = byte4;
			int dg = byte4;
			ds = (ds >> 4) & 0xf;
			dg = dg & 0xf;
			
			// Example: byte2 0x10, byte3 0x25, byte4 0x80 give sys 1*100+2*10+5 = 125 and dia
			// 0*100+8*10+0 = 80.
			int sys = sb * 100 + ss * 10 + sg;
			int dia = db * 100 + ds * 10 + dg;
			// byte5 is passed through unchanged as the third array entry.
			int his = byte5;
			dataAdapter.isSuccess = true;
			dataAdapter.propertys.put("key_pressure_deviceAddress", device.getDeviceAddress());
			dataAdapter.propertys.put("key_pressure_now",
					new int[] { sys, dia, his });
			// 回调
			if (listener != null) {
				listener.onDataBack(dataAdapter);
				System.out.println("Rdnlistener.onDataBack(dataAdapter);======");
			}
			// 断开连接
			disConnect();
			// The socket is already closed and the listener cleared here, so each session ends
			// after one measurement.
			return dataAdapter;
		} else if (protocol[0] == error) {
			System.out.println("测量错误。。。。。。。。。。。。。。。。。。。");
			if (listener != null) {
				listener.onError(1);
			}
			disConnect();
			return null;
		}
		return null;
	}

}
