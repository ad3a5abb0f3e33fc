/*
 * Talks to a blood pressure meter over a Bluetooth RFCOMM socket. connect opens the socket on a
 * worker thread, which reads 8-byte frames and hands each one to prease. A connection request is
 * answered with the acknowledgement bytes; the first time, this object is registered in
 * BlesConfig.API_Pressure and the device is reported to the listener. A result frame is turned
 * into three unsigned values under key_pressure_now, and each known error frame raises onError(1).
 * Either kind of frame ends the session through disConnect, which closes the socket, drops the
 * listener and clears the global registration.
 */
package com.obrolix.pressure.ueua;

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

@SuppressLint("NewApi")
public class UeuaPressureAPI implements IAPI {
	private static UeuaPressureAPI instance;

	/**
	 * Standard Serial Port Profile UUID, used to open the RFCOMM socket in connect.
	 */
	private static final UUID MY_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothDevice bluetoothDevice;
	/**
	 * Assigned on the worker thread in connect and closed by disConnect.
	 */
	BluetoothSocket bluetoothSocket;
	private BlesListener listener;
	/**
	 * Stays null until the socket has connected, so a write before then throws inside write and
	 * returns false.
	 */
	private OutputStream outputStream;

	MyBLEDevice device;

	/**
	 * Lets only the first connection request register and report the device; later requests are
	 * just acknowledged again. connect resets it for each new session.
	 */
	private boolean isConnect;

	
	
	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	
	@Override
	public int getSaveDay() {
		return 10;
	}

	// 血压计回复开始测量
	byte[] data1 = new byte[] { (byte) 0xfd, (byte) 0xfd, (byte) 0x06, (byte) 0x0D, (byte) 0X0A, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
	// 连接应答
	byte[] data = new byte[] { (byte) 0xfd, (byte) 0xfd, (byte) 0xfa, (byte) 0x05, (byte) 0x0D, (byte) 0X0A };
	
	/**
	 * Compared with byte 0 of a frame, while dataCont is compared with byte 2.
	 */
	byte dataconnect=(byte)(0xa5);// 连接请求 0xA5
	byte dataCont=(byte)(0xfc);// 测量结果 0xFC
	
	byte[] errer = new byte[] { (byte) 0xfd, (byte)0xfd, (byte)0xfd, (byte)0x04, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; // 错误
	byte[] diConnect = new byte[] { (byte) 0xfd, (byte) 0xfd, (byte) 0xfe, (byte) 0x06, (byte) 0x0D, (byte) 0X0A };// 断开 FE
	byte[] e_e = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x0e, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; // EEPROM异常
	byte[] e_1 = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x01, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //人体心跳信号太小或压力突降
	byte[] e_2 = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x02, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //杂讯干扰
	byte[] e_3 = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x03, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //充气时间过长
	byte[] e_4 = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x04, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //测得的结果异常
	byte[] e_5 = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x05, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //错误
	byte[] e_c = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x0c, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //校正异常
	byte[] e_b = new byte[] { (byte)0xfd, (byte)0xfd, (byte)0xfd, (byte)0x0b, (byte)0x0d, (byte)0x0a, (byte)0x0a, (byte)0x00}; //电源低电压
	
	
	
	@Override
	public DataAdapter prease(byte[] buffer) { 
		DataAdapter dataAdapter = new DataAdapter();
		Log.i("UeuaPressureAPI", Arrays.toString(buffer));
		
		if (buffer[0] == dataconnect) { 
			// If the acknowledgement cannot be written, the frame falls through to the final
			// return null and the device is not registered.
			if (write(data)) { 
				if (!isConnect) {
					BlesConfig.API_Pressure = this;
					device.setDeviceAddress(bluetoothDevice.getAddress());
					device.setModelId(11);

					if (listener != null){
						listener.onConnectBack(device, true);
						Log.i("UeuaPressureAPI", "Success");
					}
				}
				isConnect = true;
				return null; 
			}
		} else if(Arrays.equals(buffer, data1)){
			System.out.println("血压计回复开始测量");
		} else if (buffer[2]==dataCont) {
			
			// Bytes are signed in Java, so adding 256 maps them to 0..255; for example, (byte)0x8C
			// reads as -116 and becomes 140.
			int gaoya = buffer[3];
			int diya = buffer[4];
			int xinlv = buffer[5];
			if (gaoya < 0) {
				gaoya += 256;
			}
			if (diya < 0) {
				diya += 256;
			}
			if (xinlv < 0) {
				xinlv += 256;
			}
			
			dataAdapter.isSuccess = true;
			dataAdapter.propertys.put("key_pressure_deviceAddress", device.getDeviceAddress());
			dataAdapter.propertys.put("key_pressure_now", new int[]{gaoya,diya,xinlv});
			
			if(listener != null)
				listener.onDataBack(dataAdapter);
			// disConnect clears the listener before the read loop can fail on the closed socket,
			// so that loop's handler has no listener to report to.
			disConnect();
			return dataAdapter;
		} else if(Arrays.equals(buffer, errer)){ 
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		} else if(Arrays.equals(buffer, e_e)){ 
			// EEPROM异常
			System.out.println("E-E\tEEPROM异常 ........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}else if(Arrays.equals(buffer, e_1)){  
			//人体心跳信号太小或压力突降
			System.out.println("E-1\t 人体心跳信号太小或压力突降 ........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}else if(Arrays.equals(buffer, e_2)){  
			//杂讯干扰
			System.out.println("E-2\t 杂讯干扰........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}else if(Arrays.equals(buffer, e_3)){  
			//充气时间过长
			System.out.println("E-3       充气时间过长........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}else if(Arrays.equals(buffer, e_4)){  
			//测得的结果异常
			System.out.println("E-4       测得的结果异常........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}else if(Arrays.equals(buffer, e_c)){  
			//校正异常
			System.out.println("E-C    校正异常  ........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}
		else if(Arrays.equals(buffer, e_b)){  
			//电源低电压
			System.out.println("E-B    电源低电压   ........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}
		else if(Arrays.equals(buffer, e_5)){  
			//错误
			System.out.println("E-5    错误  ........");
			if(listener != null)
				listener.onError(1);
			disConnect();
			return dataAdapter;
		}
		
		return null;
	}

	@Override
	public void connect(final MyBLEDevice device, Context context, BlesListener listener, boolean isConnectType) {
		this.listener = listener;
		this.device = device;
		bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceAddress());
		isConnect = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket tmp = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						UeuaPressureAPI.this.listener.onConnectBack(null, true);
					} else {
						bluetoothSocket.connect();
						InputStream in = bluetoothSocket.getInputStream();
						outputStream = bluetoothSocket.getOutputStream();
						
						if (in == null) {
							UeuaPressureAPI.this.listener.onConnectBack(null, true);
						} else {
							// Each read fills up to 8 bytes, and prease is given the whole array,
							// whatever the read count.
							byte[] buf = new byte[8];// 8位
							while (in.read(buf) != -1) {
								prease(buf);
							}
						}
					}
				} catch (Exception e) {
					// Any failure while connecting or reading drops the global registration.
					BlesConfig.API_Pressure=null;
					if (UeuaPressureAPI.this.listener != null) {
						UeuaPressureAPI.this.listener.onError(1);
					}
				}
			}
		}) .start();
	}

	/**
	 * Returns true only when both the write and the flush succeed; any exception is logged and
	 * gives false.
	 */
	private boolean write(byte[] input) {
		try {

			outputStream.write(input);
			outputStream.flush();
			return true;
		} catch (Exception e) {
			Log.e("UeuaPressureAPI:write", e.getMessage() + "");
		}
		return false;
	}

	{
		// Instance initializer, so it runs on every construction.
		FUNS.add(1);
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {
		try {
			bluetoothSocket.close();
			this.listener = null;
			BlesConfig.API_Pressure = null;
		} catch (Exception e) {
			
		}
	}

}
