/*
 * Talks to a blood pressure meter over a Bluetooth RFCOMM socket that supports two command
 * variants; iSwho records which variant is in use. connect sends the variant that the device
 * stored on an earlier connection. If none is stored, it sends the first variant and starts
 * ThreadOver, which switches to the second variant after 8 seconds with no data. Reads are
 * collected into a 20-byte buffer and passed to prease, which checks the frame type at index 5. A
 * successful connection reply records the variant with setCommen and sends the start-measurement
 * command. A result or error frame is reported to the listener and ends the session through
 * disConnect.
 */
package com.obrolix.pressure.yby;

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
public class YBYPressureAPI implements IAPI {
	private static YBYPressureAPI instance;

	private static final UUID MY_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothDevice bluetoothDevice;
	
	BluetoothSocket bluetoothSocket;
	
	private BlesListener listener;
	private OutputStream outputStream;

	MyBLEDevice device;

	private boolean isConnect;

	/**
	 * Fallback timer, started only when the device has no stored variant.
	 */
	ThreadOver threadOver;
	/**
	 * Set by disConnect so the timer does not write once the session has ended; connect resets it.
	 */
	boolean isDismiss;

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	
	@Override
	public int getSaveDay() {
		return 10;
	}

	/**
	 * Commands of the first variant, used while iSwho is false.
	 */
	byte[] dataConnect = new byte[] { (byte) 0xcc, (byte) 0xcc, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte)0x03 };// 连接命令
	
	byte[] startCeliang = new byte[] { (byte) 0xcc, (byte) 0xcc, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x02, (byte) 0x00, (byte)0x03};// 开始测量命令
	
	byte[] stopCeliang = new byte[] { (byte) 0xcc, (byte) 0xcc, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x03, (byte) 0x00, (byte)0x03};// 停止测量命令
	
	
	/**
	 * Commands of the second variant, used while iSwho is true.
	 */
	byte[] dataConnect1 = new byte[] { (byte) 0xcc, (byte) 0X80, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte)0x01};// 连接命令
	
	byte[] startCeliang1 = new byte[] { (byte) 0xcc, (byte) 0X80, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x02, (byte) 0x00, (byte)0x02};// 开始测量命令
	
	byte[] stopCeliang1 = new byte[] { (byte) 0xcc, (byte) 0X80, (byte) 0x02, (byte) 0x03, (byte) 0x01, (byte) 0x03, (byte) 0x00, (byte)0x03};// 停止测量命令
	

	byte dataConnectH =(byte)(0x01);// 连接回复
	
	byte celiangH =(byte)(0x02);//开始测量
	
	byte celiangjgH =(byte)(0x06);//测量结果
	
	byte stopCelig =(byte)(0x03);//停止测量
	
	byte errery =(byte)(0x07);//错误
	
	
	/**
	 * A connection reply counts as a success only when its status byte at index 6 equals this
	 * value. Any other status falls through to return null.
	 */
	byte iStrue =(byte)(0x00);
	
	byte iSfalse =(byte)(0x01);
	
	
	
	/**
	 * Set by the reader on every read. ThreadOver checks it to decide whether to fall back.
	 */
	boolean dataReceived=false;
	
	boolean iSwho=false;// false 使用dataConnect协议, true 使用dataConnect1协议
	
	@Override
	public DataAdapter prease(byte[] buffer) { 
		DataAdapter dataAdapter = new DataAdapter();
		Log.i("MbbPressureAPI", Arrays.toString(buffer));
		
		if (dataConnectH == buffer[5]) {// 连接回复
			if(buffer[6]==iStrue){//成功
				if (!isConnect) {
					BlesConfig.API_Pressure = this;
					device.setDeviceAddress(bluetoothDevice.getAddress());
					device.setModelId(4);
					
					// Stores the variant that worked, so the next connect sends it directly and
					// skips the fallback.
					if (iSwho) {
						device.setCommen(2);
					} else {
						device.setCommen(1);
					}
					if (listener != null){
						listener.onConnectBack(device, true);
						Log.i("MbbPressureAPI", "Success");
					}
					if (iSwho) {
						// The start command is sent once, straight after the first successful
						// reply, in the same variant.
						write(startCeliang1);
					} else {
						write(startCeliang);
					}
				}
				isConnect = true;
				return null; 
			}
		} else if(celiangH == buffer[5]){// 开始测量
			System.out.println("开始测量...........");
		} else if (celiangjgH == buffer[5]) {// 测量结果
			byte[] buf = buffer;
			System.out.println("byte[] buf=="+buf.toString());
			System.out.println(Arrays.toString(buf));
			// Each value is a big-endian pair of bytes, the low byte taken unsigned: 0x00,0x8C
			// gives 140 and 0x01,0x04 gives 260.
			int gaoya = buffer[13]*16*16+(buffer[14]&0xFF);
			int diya = buffer[15]*16*16+(buffer[16]&0xFF);
			int xinlv = buffer[17]*16*16+(buffer[18]&0xFF);
			// The low byte is already masked, so the sum is negative only when the high byte is
			// 0x80 or above; for example, 0xFF,0x10 gives -256+16 = -240, which becomes 16.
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
			
			if(listener != null){
				listener.onDataBack(dataAdapter);
				System.out.println("listener.onDataBack(dataAdapter);======");
			}
			disConnect();
			return dataAdapter;
		}else if(errery == buffer[5]){// 错误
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
		isDismiss = false;
		dataReceived = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket tmp = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						YBYPressureAPI.this.listener.onConnectBack(null, true);
					} else {
						bluetoothSocket.connect();
						InputStream in = bluetoothSocket.getInputStream();
						outputStream = bluetoothSocket.getOutputStream();
						
						// 1 and 2 are variants stored on an earlier connection. Any other value
						// starts the probe with the first variant and the timer.
						if (device.getCommen()==1) {
							outputStream.write(dataConnect);
							iSwho=false;
						} else if (device.getCommen()==2) {
							outputStream.write(dataConnect1);
							iSwho=true;
						} else {
							if (threadOver != null && threadOver.isAlive()) {
								// Dropping the reference does not interrupt the old timer, so it
								// still wakes after its wait and checks the shared flags.
								threadOver = null;
							}
							threadOver = new ThreadOver();
							threadOver.start();
							outputStream.write(dataConnect);
							iSwho=false;
						}
						
						if (in == null) {
							YBYPressureAPI.this.listener.onConnectBack(null, true);
						} else {
							// The 20-byte buffer is reused for every frame. Result fields reach
							// index 18, so reads are collected until the frame is long enough.
							byte[] buf = new byte[20];
							int len = 0;
							int n;
							while ((n = in.read(buf, len, buf.length - len)) != -1) {
								dataReceived = true;
								len += n;
								// A frame is dispatched once it holds at least 7 bytes, enough for
								// the type and status. A result frame waits for 19 bytes. For
								// example, reads of 10 and then 9 bytes dispatch the frame at len
								// 19. Because 19 or more always dispatches, the buffer never fills
								// with no room left to read.
								if (len >= 7 && (buf[5] != celiangjgH || len >= 19)) {
									prease(buf);
									// Clearing the buffer stops bytes from the previous frame from
									// being counted toward the next one.
									Arrays.fill(buf, (byte) 0);
									len = 0;
								}
							}
						}
					}
				} catch (Exception e) {
					if (YBYPressureAPI.this.listener != null) {
						YBYPressureAPI.this.listener.onError(1);
					}
					// disConnect sets isDismiss, so a pending timer will not send the fallback
					// command after a failure.
					disConnect();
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
			Log.e("YBYPressureAPI:write", e.getMessage() + "");
		}
		return false;
	}

	{
		FUNS.add(1);
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {
		try {
			// Set before close, so the timer stays silent even when close throws, in which case
			// the listener and the registration are left set.
			isDismiss=true;
			bluetoothSocket.close();
			this.listener = null;
			BlesConfig.API_Pressure = null;
		} catch (Exception e) {
			
		}
	}

	// 8秒内未收到回复，改用dataConnect1连接
	class ThreadOver extends Thread {
		/**
		 * Sleeps 8 seconds, and an interruption only cuts the wait short. If the session is still
		 * open and no bytes have arrived, it sends the second variant's connect command and sets
		 * iSwho, so the reply and the start command use that variant.
		 */
		@Override
		public void run() {
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {
				}
				if (isDismiss) {
				} else {
					if (dataReceived) {
					} else if (!dataReceived) {
						try {
							outputStream.write(dataConnect1);
							iSwho=true;
						} catch (IOException e1) {
						}
					}
				}
			}
	}
	
}
