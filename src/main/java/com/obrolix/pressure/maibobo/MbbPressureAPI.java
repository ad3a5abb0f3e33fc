/*
 * Drives a blood pressure meter over a classic Bluetooth RFCOMM socket, using one of two command
 * sets. connect picks the set from device.getCommen(): 1 selects the first, 2 the second, and any
 * other value sends the second and starts ThreadOver, which switches to the first after 8 s
 * without a reply. A worker thread gathers reads into a 20-byte buffer and passes each complete
 * frame to prease. prease dispatches on byte 5: a connect acknowledgement stores the working set
 * in the device and requests a measurement, while a result or error frame is reported and ends the
 * connection. isSecondMode, isReceived, isDismiss and isConnect are shared between these threads.
 */
package com.obrolix.pressure.maibobo;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

@SuppressLint("NewApi")
//血压计

public class MbbPressureAPI implements IAPI{
	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;
	private OutputStream outputStream;
	private BlesListener listener;
	MyBLEDevice device;
	private boolean isConnect;
	//串口服务 SPP UUID
	private static final UUID MY_UUID_SECURE =
			UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public MbbPressureAPI() {
		FUNS.add(1);
	}
	
	// 返回连接上的 设备.对外
	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	private static MbbPressureAPI instance=null;
	@Override
	public int getSaveDay() {
		return 10;
	}
	@Override
	public void connect(MyBLEDevice device, Context context, BlesListener listener, boolean isConnectType) {this.listener = listener;
	this.device = device;
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getDeviceAddress());
	isConnect = false;
	Thread thread= new Thread(new Runnable() {
		public void run() {
			try {
				BluetoothSocket tmp = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
				bluetoothSocket = tmp;
				if (bluetoothSocket == null)
				{
					listener.onConnectBack(null,true);
				}else{
					bluetoothSocket.connect();
					InputStream in = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					
						// Stored by prease after a successful connect, so a device that has
						// connected once skips the probing branch.
						if (device.getCommen() == 1) {
							outputStream.write(dataConnect);
							isSecondMode=false;
						} else if (device.getCommen() == 2) {
							outputStream.write(dataConnect1);
							isSecondMode=true;
						} else {
							// 协议未知：先用第二种协议连接，8秒内无回应则改用第一种
							if(threadOver!=null&&threadOver.isAlive()){
								// An earlier ThreadOver that is still alive keeps running; only
								// the field is replaced.
								threadOver=null;
							}
							threadOver= new ThreadOver();
							threadOver.start();
							outputStream.write(dataConnect1);
							isSecondMode=true;
						}
					if (in == null)
					{
						listener.onConnectBack(null,true);
					}else{
						// prease reads up to index 18, so reads are collected until the frame is long enough.
						byte[] buf = new byte[20];
						// len counts the bytes collected so far, and each read appends at offset
						// len.
						int len = 0;
						int n;
						while ((n = in.read(buf, len, buf.length - len)) != -1) {//循环读取接收到的数据
							isReceived=true;
							len += n;
							// Frames go to prease once byte 6 exists, but result frames wait for
							// 19 bytes; e.g. 7 bytes with buf[5] = 1 are dispatched, while 7 bytes
							// with buf[5] = 6 keep reading. Clearing the buffer stops stale bytes
							// from reaching the next frame.
							if (len >= 7 && (buf[5] != resultHeader || len >= 19)) {
								prease(buf);
								Arrays.fill(buf, (byte) 0);
								len = 0;
							}
						}
					}
				}
			} catch (Exception e) {
				BlesConfig.API_Pressure= null;
				// Uses the field rather than the connect parameter, so no callback fires once
				// disConnect has set it to null.
				if(MbbPressureAPI.this.listener!=null){
					MbbPressureAPI.this.listener.onError(1);
				}
				disConnect();
			}
		}
	});
	thread.start();
}
	ThreadOver threadOver;
	/**
	 * Fallback probe that writes the first connect command after 8 s, unless disConnect ran or any
	 * bytes arrived in the meantime.
	 */
	class ThreadOver extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
			}
			if(!isDismiss&&!isReceived){
				try {
					outputStream.write(dataConnect);
					isSecondMode=false;
				} catch (IOException e) {
				}
			}
		}
 	}
	private boolean write(byte[] source) {
		try {
			outputStream.write(source);
			outputStream.flush();
		} catch (Exception e) {
			Log.e("YBYPressureAPI:write", e.getMessage() + "");
			return false;
		}
		return true;
	}
	@Override
	public void setListener(BlesListener listener) {
		this.listener=listener;
	}
	/**
	 * Set by disConnect and read by ThreadOver.
	 */
	boolean isDismiss;
	/**
	 * Set by the reader on every successful read; ThreadOver reads it to tell whether the meter
	 * replied.
	 */
	boolean isReceived=false;
	@Override
	public void disConnect() {
		try {
			isDismiss=true;
			bluetoothSocket.close();
			listener=null;
			BlesConfig.API_Pressure= null;
		} catch (Exception e) {
		}
	}

	/**
	 * First command set, index-aligned with the second at 351; isSecondMode picks which one prease
	 * sends.
	 */
	byte[] dataConnect ={-52,(byte) -52,2,3,1,1,0,3};
	byte[] startCeliang ={-52,(byte) -52,2,3,1,2,0,3};
	byte[] stopCeliang ={-52,(byte) -52,2,3,1,3,0,3};
	
	byte[] dataConnect1 ={-52,(byte) -128,2,3,1,1,0,1};
	byte[] startCeliang1 ={-52,(byte) -128,2,3,1,2,0,2};
	byte[] stopCeliang1 ={-52,(byte) -128,2,3,1,3,0,3};
	
	/**
	 * Header codes matched against byte 5 of an incoming frame; the read loop also uses
	 * resultHeader to decide how long a frame is.
	 */
	byte connectHeader= 1;// 连接
	byte measureHeader = 2;// 开始测量动画
	byte resultHeader = 6;// 返回测量结果
	byte stopHeader= 3;// 停止测量
	byte errorHeader = 7;// 错误结果代码 
	
	/**
	 * Compared with byte 6 of a connect acknowledgement.
	 */
	byte trueValue=0;//命令执行成功
	byte falseValue=1;//命令执行失败
	
	/**
	 * Records which connect command went out last, so prease can store it as commen 2 or 1.
	 */
	boolean isSecondMode=false;
	
	
	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();

	// protocol is indexed without a null or length check. The read loop passes its 20-byte buffer
	// once a whole frame is in it.
	Log.i("MbbPressureAPI", Arrays.toString(protocol));
		// 命令状态
	if (connectHeader == protocol[5]) 
	{
		// A failed acknowledgement falls through to return null; the first successful one
		// registers the device and starts a measurement with the matching command set.
		if (protocol[6]==trueValue) {
				if (!isConnect) {
					BlesConfig.API_Pressure= this;
					device.setDeviceAddress(bluetoothDevice.getAddress());
					device.setModelId(15);
					if (isSecondMode) {
						device.setCommen(2);
					} else {
						device.setCommen(1);
					}
				if(listener!=null){
					listener.onConnectBack(device,true);
					Log.i("MbbPressureAPI", "Success");
				}
				if (isSecondMode) {
					write(startCeliang1);
				} else {
					write(startCeliang);
				}
				}
				isConnect = true;
				return null;
			}
		}
	
	else if (measureHeader == protocol[5]) 
	{
		// Progress frames are only logged and return null.
		System.out.println("开始测量...........");
	} 
	else if (resultHeader == protocol[5]) //测量结果
	{
		byte[] buf = protocol;
		System.out.println("byte[] buf=="+buf.toString());
		System.out.println(Arrays.toString(buf));
		// Combines high and low bytes as high*256 + unsigned low, e.g. high 0 and low 0x8C give
		// 140.
		int gaoya = protocol[13] * 16*16 + (protocol[14]&0xFF);
		int diya = protocol[15] * 16*16 + (protocol[16]&0xFF);
		int xinlv = protocol[17] * 16*16 + (protocol[18]&0xFF);
		// A negative high byte makes the sum negative, and 256 is added once, e.g. high -1 and low
		// 16 give -240, then 16.
		if (gaoya < 0) {
			gaoya += 256;
		}
		if (diya < 0) {
			diya += 256;
		}
		if (xinlv < 0) {
			xinlv += 256;
		}
		dataAdapter.isSuccess=true;
		dataAdapter.propertys.put("key_pressure_deviceAddress", device.getDeviceAddress());
		dataAdapter.propertys.put("key_pressure_now", new int[] {gaoya,diya,xinlv});
		if (listener != null) {
			listener.onDataBack(dataAdapter);
			System.out.println("listener.onDataBack(dataAdapter);======");
		}
		// One result ends the connection; closing the socket stops the reader thread.
		disConnect();
		return dataAdapter;
	}
	else if (errorHeader== protocol[5]) //收到错误的指令
	{
		if(listener!=null)
			listener.onError(1);
		// Error frames report onError(1) before the socket is closed, because disConnect sets the
		// listener to null.
		disConnect();
		return dataAdapter;
	}
	return null;
}

}
