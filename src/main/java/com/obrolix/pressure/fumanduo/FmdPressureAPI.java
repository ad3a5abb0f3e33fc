/*
 * Talks to a blood pressure meter over a classic Bluetooth RFCOMM socket. connect stores the
 * listener and device, then starts a worker thread that opens the socket and feeds every 8-byte
 * read to prease. prease answers the meter's handshake frame, puts this object in
 * BlesConfig.API_Pressure and reports the connection once. It turns a measurement frame into three
 * unsigned readings, sends them to onDataBack and then disconnects. When the read loop ends or
 * throws, the thread clears the global slot, raises onError(1) and closes the socket; isConnect,
 * listener and the socket are shared by the caller's thread and the worker.
 */
package com.obrolix.pressure.fumanduo;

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
public class FmdPressureAPI implements IAPI {
	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;
	private OutputStream outputStream;
	private BlesListener listener;
	MyBLEDevice device;
	private boolean isConnect;
	//串口服务 SPP UUID
	private static final UUID MY_UUID_SECURE =
			UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public FmdPressureAPI() {
		FUNS.add(1);
	}

	// 返回连接上的 设备.对外
	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	private static FmdPressureAPI  instance=null;
	
	@Override
	public int getSaveDay() {
		return 10;
	}
	@Override
	public void connect(MyBLEDevice device, Context context, BlesListener listener, boolean isConnectType) {
		this.listener = listener;
		this.device = device;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getDeviceAddress());
		// Reset so that the first handshake of this session triggers onConnectBack.
		isConnect = false;
		Thread thread= new Thread(new Runnable() {
			public void run() {
				try {
					// Socket creation and the blocking connect() run on the worker thread, not the
					// caller's.
					BluetoothSocket tmp = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null)
					{
						listener.onConnectBack(null,true);
						disConnect();
						return;
					}
					bluetoothSocket.connect();
					InputStream in = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					if (in == null)
					{
						listener.onConnectBack(null,true);
						disConnect();
						return;
					}
					// prease always gets the whole 8-byte array and not the count from read, so
					// its length check passes for every call from here.
					byte[] buf = new byte[8];
					while (in.read(buf) != -1) {//循环读取接收到的数据
						prease(buf);
					}
				} catch (Exception e) {
					BlesConfig.API_Pressure= null;
					if(listener!=null){
						listener.onError(1);
					}
					disConnect();
					return;
				}
				//若是设备断电则直接返回异常断裂
				isConnect=false;
				BlesConfig.API_Pressure= null;
				if(listener!=null){
					listener.onError(1);
				}
				disConnect();
			}
		});
		thread.start();
	}
	/**
	 * Returns false on any exception, after logging it; prease only marks the link connected when
	 * this returns true.
	 */
	private boolean write(byte[] source) {
		try {
			outputStream.write(source);
			outputStream.flush();
		} catch (Exception e) {
			Log.e("FmdPressureAPI:write", e.getMessage() + "");
			return false;
		}
		return true;
	}
	@Override
	public void setListener(BlesListener listener) {
		this.listener=listener;
	}
	@Override
	public void disConnect() {
		try {
			// An exception from close skips the next two lines, so listener and
			// BlesConfig.API_Pressure keep their values.
			bluetoothSocket.close();
			listener=null;
			BlesConfig.API_Pressure= null;
		} catch (Exception e) {
		}
	}

	/**
	 * Arrays.equals needs all eight bytes to match, the trailing zeros included.
	 */
	byte[] expectedReply = new byte[] { 4, (byte) 255, (byte) 176, (byte) 179,
			0, 0, 0, 0 };
	byte[] dataConnect ={ 4, (byte) 255, (byte) 160, (byte) 163 };
	@Override
	public DataAdapter prease(byte[] protocol) {
//		04 ff b0 b3 0 0 0 0 设备返回，收到后回复 04 ff a0 a3 完成连接
		DataAdapter dataAdapter = new DataAdapter();
		// Null or wrong-length input returns an adapter with isSuccess false and no properties.
		if (protocol == null || protocol.length !=8) {
			dataAdapter.isSuccess=false;
		}else{
			Log.i("FmdPressureAPI", Arrays.toString(protocol));
			if (Arrays.equals(protocol, expectedReply)) 
			{
				if (write(dataConnect)) {
					// A repeated handshake frame is answered again, but onConnectBack fires only
					// while isConnect is still false.
					if (!isConnect) {
						BlesConfig.API_Pressure= this;
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(3);
						if (listener != null) {
							listener.onConnectBack(device,true);
							Log.i("FmdPressureAPI", "Success");
						}
					}
					isConnect = true;
				}
				// Handshake frames return null whether or not the reply was written.
				return null;
			}
			else if (protocol[2] == -70) //收到错误的指令
			{
				// Falls through to return the adapter with its default isSuccess.
				if(listener!=null)
					listener.onError(1);
			}
			else if (protocol[2] == -72)//-72 为测量返回的解析
			{
				int gaoya = protocol[4];
				int diya = protocol[5];
				int xinlv = protocol[6];
				
				// Java bytes are signed, so adding 256 gives the unsigned value, e.g. -116 becomes
				// 140.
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
					System.out.println("FMDlistener.onDataBack(dataAdapter);======");
				}
				// Closing the socket after one reading ends the worker's read loop, so each
				// connection delivers at most one measurement.
				disConnect();
			}
			else {
				// Frames of any other type are ignored and return null.
				return null;
			}
		}
		return dataAdapter;
	}
	
	
	
	
}
