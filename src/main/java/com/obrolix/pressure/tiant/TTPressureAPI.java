/*
 * Drives a blood-pressure meter over a Bluetooth RFCOMM socket using framed commands in two
 * variants, one set starting 0xcc 0xcc and one starting 0xcc 0x80, selected by the device's
 * getCommen value. connect starts a thread that opens the socket and sends the matching connect
 * frame; when the variant is unknown it tries the 0x80 frame first, and ThreadOver sends the other
 * frame after 8 seconds with no incoming data. The thread reassembles incoming bytes into frames
 * and passes them to prease, which acts on byte 5. A connect reply with status 0 registers this
 * instance globally, records the variant on the device, reports success and sends the start frame;
 * result and error frames end the session through disConnect.
 */
package com.obrolix.pressure.tiant;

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

/**
 * TT蓝牙测血压api类
 */
@SuppressLint("NewApi")
public class TTPressureAPI implements IAPI {

	/**
	 * Set by connect or setListener and cleared by disConnect, so callbacks check it for null.
	 */
	private BlesListener listener;

	private static TTPressureAPI instance;
	MyBLEDevice device;
	BluetoothSocket bluetoothSocket;
	BluetoothDevice bluetoothDevice;

	private OutputStream outputStream;
	/**
	 * Reset in connect and set by the first accepted connect reply, so the success report and
	 * start frame are sent once.
	 */
	private boolean isConnect;
	
	//--start
	byte[] dataConnect = {(byte) 0xcc, (byte) 0xcc, 0x02,0x03,0x01,0x01,0x00,0x03};
	/**
	 * The start frame sent after an accepted connect reply is the same variant as the connect
	 * frame that drew it.
	 */
	byte[] startCeliang = {(byte) 0xcc, (byte) 0xcc, 0x02,0x03,0x01, 0x02 ,0x00, 0x03};
	byte[] stopCeliang = {(byte) 0xcc, (byte) 0xcc, 0x02,0x03,0x01,0x03, 0x00,0x03};
	
	/**
	 * Frames for the 0x80 variant, used when getCommen is 2 or unknown.
	 */
	byte[] dataConnect1 = {(byte) 0xcc, (byte) 0x80, 0x02,0x03,0x01,0x01,0x00,0x01};
	byte[] startCeliang1 = {(byte) 0xcc, (byte) 0x80, 0x02,0x03,0x01, 0x02 ,0x00, 0x02};
	byte[] stopCeliang1 = {(byte) 0xcc, (byte) 0x80, 0x02,0x03,0x01,0x03, 0x00,0x03};
	
	//--receiver
	byte dataConnectH = (byte) 0x01;// 连接
	byte celiangH = (byte) 0x02;// 开始测量
	byte celiangjgH = (byte) 0x06;// 测量结果
	
	byte stopCelig = (byte) 0x03;// stop测量
	byte errery = (byte) 0x07;// 错误
	
	/**
	 * Status value at index 6 of a connect reply that counts as accepted.
	 */
	byte iStrue =(byte)0x00;
	byte iSfalse =(byte)0x01;
	/**
	 * Set as soon as any bytes arrive; ThreadOver reads it to decide whether the first connect
	 * frame got an answer.
	 */
	boolean is = false;
	/**
	 * True while the 0x80 variant is in use; it decides the start frame and the commen value
	 * stored on the device.
	 */
	boolean iSwho = false;

	public TTPressureAPI() {

		// 将功能添加到管理类
		FUNS.add(Integer.valueOf(1));
	}

	/**
	 * 获取当前连接的设备
	 */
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
		bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
				device.getDeviceAddress());
		// These flags are reset so a reused instance starts each session clean.
		isConnect = false;
		is = false;
		isDismiss = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				BluetoothSocket tmp = null;
				try {
					tmp = bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket = tmp;
					if (bluetoothSocket == null) {
						listener.onConnectBack(null, true);
						return;
					} else {
						bluetoothSocket.connect();
					}

					InputStream	in = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					
					// Commen 1 or 2 was stored by an earlier accepted connect reply, so a known
					// device gets its own frame directly.
					if (device.getCommen() == 1) {
						outputStream.write(dataConnect);
						iSwho = false;
					}else if (device.getCommen() == 2) {
						outputStream.write(dataConnect1);
						iSwho = true;
					}else{
						// 类型未知：先试dataConnect1，超时后改用dataConnect
						if (threadOver!=null) {
							// Dropping the reference does not stop an older ThreadOver; it keeps
							// sleeping and then reads the same shared flags.
							if (threadOver.isAlive()) {
								threadOver = null;
							}
						}
						// The timer starts just before the write, so the 8 seconds count from
						// roughly when the first frame goes out.
						threadOver = new ThreadOver();
						threadOver.start();
						outputStream.write(dataConnect1);
						iSwho = true;
					}
					if (in == null) {
						listener.onConnectBack(null, true);
						return;
					} else {
						byte[] buf = new byte[20];// 读 20byte
						// 读取数据
						int len = 0;
						int n;
						// Each read appends at offset len, so a frame split over several reads is
						// rebuilt before parsing.
						while ((n = in.read(buf, len, buf.length - len)) != -1) {
							is = true;
							len += n;
							// A frame is parsed only when complete: 6 bytes to see the type at
							// index 5, 7 for a connect reply (status at index 6), and 19 for a
							// result (bytes 13 to 18). For example, a result arriving as 8 then 11
							// bytes is parsed after the second read, at len 19.
							if (len < 6 || (buf[5] == dataConnectH && len < 7)
									|| (buf[5] == celiangjgH && len < 19)) {
								continue;
							}
							prease(buf);
							// len is reset after each parse, and bytes beyond the frame from the
							// same read are not kept.
							len = 0;
						}
					}
				} catch (Exception e) { 
					// A read interrupted by disConnect closing the socket also ends up here.
					if(listener!=null){
						listener.onError(1);			
					}
					disConnect();
					return;
				}

			}

		}).start();
	}

	// 写入数据
	private boolean write(byte[] data) {
		boolean resault = true;
		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (Exception e) {
			Log.e("MbbPressureAPI:write", e.getMessage() + "");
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

	boolean isDismiss;
	/**
	 * 断开连接
	 */
	@Override
	public void disConnect() {
		try {
			// Set before close so a pending ThreadOver skips its write.
			isDismiss = true;
			bluetoothSocket.close();
			listener = null;
			BlesConfig.API_Pressure = null;
		} catch (Exception e) {

		}
	}

	// 服务UUID
	private static final UUID MY_UUID_SECURE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	ThreadOver threadOver;
	
	/** 
	 * 解析具体的指定是什么
	 * @param protocol 数据指令
	 */
	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();
		Log.i("MbbPressureAPI", Arrays.toString(protocol));
			// The frame type sits at index 5; a connect reply with a status other than iStrue
			// falls through to the final return null.
			if (dataConnectH == protocol[5]) {// 连接应答
				if (protocol[6] == iStrue) {
					if (!isConnect) {
						BlesConfig.API_Pressure = TTPressureAPI.this;
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(16);
						// Stores the variant that answered, so the next connect picks that frame
						// directly.
						if (iSwho) {
							device.setCommen(2);
						}else{
							device.setCommen(1);
						}
						if (listener != null) {
							listener.onConnectBack(device, true);
							Log.i("MbbPressureAPI", "Success");
						}
						if (iSwho) {
							write(startCeliang1);
						}else {
							write(startCeliang);
						}
					}
					isConnect = true;
					return null;
				}
			} else if (celiangH == protocol[5]) {// 开始测量
				System.out.println("开始测量...........");
			} else if (celiangjgH == protocol[5]) {// 测量结果
				byte[] buf = protocol;
				System.out.println("byte[] buf=="+buf.toString());
				System.out.println(Arrays.toString(buf));
				
				// Each value is two bytes, high then low, the low byte unsigned. Example: 0x00, 0x78
				// gives 120, 0x00, 0x8C gives 140.
				int gaoya = protocol[13]*16*16+(protocol[14]&0xFF);
				int diya = protocol[15]*16*16+(protocol[16]&0xFF);
				int xinlv = protocol[17]*16*16+(protocol[18]&0xFF);
				// This applies to the combined value; e.g. high byte 0xFF with low byte 0x10 gives
				// -240, which becomes 16.
				if (gaoya<0) {
					gaoya +=256;
				}
				if (diya<0) {
					diya +=256;
				}
				if (xinlv<0) {
					xinlv +=256;
				}
				// Array order is the values from bytes 13-14, 15-16 and 17-18.
				dataAdapter.isSuccess = true;
				dataAdapter.propertys.put("key_pressure_deviceAddress", device.getDeviceAddress());
				dataAdapter.propertys.put("key_pressure_now",
						new int[] { gaoya, diya, xinlv });
				// 回调
				if (listener != null) {
					listener.onDataBack(dataAdapter);
					System.out.println("listener.onDataBack(dataAdapter);======");
				}
				// 断开连接
				disConnect();
				return dataAdapter;
			} else if (errery == protocol[5]) {
				if (listener != null) {
					listener.onError(1);
				}
				disConnect();
				// The error path returns an adapter whose isSuccess is left unset.
				return dataAdapter;
			} else {
				return null;
		}
		return null;
	}
	// 8秒内无应答时改用dataConnect重新发送连接指令
	class ThreadOver extends Thread{
		/**
		 * After the 8-second sleep, the fallback frame is written only if the session is still
		 * open and no byte has arrived; an interrupt cuts the sleep short and goes straight to
		 * that check.
		 */
		@Override
		public void run() {
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
			}
			if (!isDismiss) {
				if (!is) {
					try {
						outputStream.write(dataConnect);
						// Cleared so that a later connect reply is stored as commen 1 and followed
						// by startCeliang.
						iSwho = false;
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
