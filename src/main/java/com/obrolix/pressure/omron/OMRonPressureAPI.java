/*
 * Talks to a blood pressure monitor over Bluetooth RFCOMM using the serial port profile UUID, in
 * one of two modes chosen in connect. In dialing mode a client socket runs a short handshake, and
 * then the same thread opens a server socket and waits for the device to connect back. In waiting
 * mode only the server socket is used. Both reader loops pass each chunk to prease, which uses the
 * shared type field to pick a protocol branch and the iszd, isConnect and endType flags to track
 * handshake state. A parsed reading goes to the listener as a DataAdapter, and then the session
 * closes and the global API_Pressure reference is cleared.
 */
package com.obrolix.pressure.omron;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.pressure.BlesListener;
import com.obrolix.pressure.DataAdapter;
import com.obrolix.pressure.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.TimeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

@SuppressLint("NewApi")
/**
 * 欧姆龙血压API
 */
public class OMRonPressureAPI implements IAPI {

	private OutputStream outputStream1;
	private OutputStream outputStream2;
	private InputStream in1;
	private InputStream in2;

	private static OMRonPressureAPI instance;

	MyBLEDevice device;

	private BlesListener listener;

	/**
	 * Guards onConnectBack so it fires only on the first success after each connect call, which
	 * resets it.
	 */
	private boolean isConnect;

	/**
	 * False makes connect dial the device first; true makes it only wait for the device to connect
	 * in.
	 */
	private boolean isConnectType;
	
	BluetoothDevice bluetoothDevice;

	BluetoothSocket bluetoothSocket2;

	BluetoothSocket bluetoothSocket1;

	byte[] data1 = { 0x47, 0x4D, 0x44, 0x00, 0x00, 0x00, 0x00 };

	byte[] dataConnect = { 0x52, 0x45, 0x41, 0x44, 0x59 };

	byte[] OEADY = { 0x4F, 0x45, 0x41, 0x44, 0x59 };

	byte[] OKADY = { 0x4F, 0x4B, 0x41, 0x44, 0x59 };

	byte[] sendCmd = { 0x54, 0x4F, 0x4B, -1, -1 };

	byte[] dataB = { 0x4B, 0x00, 0x42 };

	byte[] dataA = { 0x4B, 0x00, 0x41 };

	/**
	 * Set by whichever reader delivered the chunk: 1 for the dialed socket's 5-byte reads, 2 for
	 * the accepted socket's 20-byte reads.
	 */
	private int type;

	/**
	 * Set after zd is written, so the next reply starting with 0x4F is answered with sendCmd
	 * instead of completing the connection.
	 */
	private boolean iszd =false;

	private byte[] zd = {0x53,0x41,0x54,0x00,0x01,0x01};

	/**
	 * Set once a reading has been delivered, so a later 0x4F 0x4B reply ends the session instead
	 * of counting as an error.
	 */
	private boolean endType = false;

	public OMRonPressureAPI() {
		super();
		FUNS.add(1);
	}

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	@Override
	public int getSaveDay() {
		return 10;
	}

	@SuppressLint("NewApi")
	@Override
	public void connect(final MyBLEDevice device, final Context context,
			final BlesListener listener,final boolean isConnectType) {
		System.out.println("ccccccccccccccccccccccccccccccccccccc");
		this.listener = listener;
		this.device = device;
		this.isConnectType = isConnectType;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothDevice = mBluetoothAdapter.getRemoteDevice(device.getDeviceAddress());

		iszd = false;

		isConnect = false;
		if(!isConnectType){
		new Thread(new Runnable() {
		
			@Override
			public void run() {
				try {
					System.out.println("sddong,,,,,,,,,,,,,,,,,");
					UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
					BluetoothSocket tmp = null;
					tmp = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
					bluetoothSocket1 = tmp;

					if (bluetoothSocket1 == null) {
						OMRonPressureAPI.this.listener.onConnectBack(null, true);
						return;
					}
					// Blocks this worker thread until the link is up; a failure reports error 1
					// and closes the client-side streams and socket.
					bluetoothSocket1.connect();
					in1 = bluetoothSocket1.getInputStream();
					outputStream1 = bluetoothSocket1.getOutputStream();
					if (in1 == null) {
						OMRonPressureAPI.this.listener.onConnectBack(null, true);
						return;
					}
					byte[] buf = new byte[5];
					// Reads at most 5 bytes into the reused buffer each time; prease may block
					// inside this loop while the connect-back session runs.
					while (in1.read(buf) != -1) {
						// 接收数据
						type = 1;
						prease(buf);
						System.out.println("type = 1........................");
					}
				} catch (Exception e) {
					if (OMRonPressureAPI.this.listener != null) {
						OMRonPressureAPI.this.listener.onError(1);
					}
					closeConnect();
				}
			}
		}).start();
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						System.out.println("zidong,,,,,,,,,,,,,,,,,");
						// In waiting mode the whole session runs inside accptet on this thread.
						OMRonPressureAPI.this.accptet();
					} catch (Exception e) {
						if (OMRonPressureAPI.this.listener != null) {
							OMRonPressureAPI.this.listener.onError(1);
						}
						disConnect();
					}
				}
			}).start();
		}
	}

	@SuppressLint("NewApi")
	/**
	 * 写数据
	 * 
	 * @param data
	 * @return
	 */
	private boolean write1(byte[] data) {
		try {
			// Returns false and logs instead of throwing, including when no client socket has been
			// opened and outputStream1 is still null.
			outputStream1.write(data);
			outputStream1.flush();
			return true;
		} catch (Exception e) {
			Log.e("OMRonPressureAPI:write", e.getMessage() + "");
			return false;
		}
	}

	@SuppressLint("NewApi")
	/**
	 * 写数据
	 * 
	 * @param data
	 * @return
	 */
	private boolean write2(byte[] data) {
		try {

			outputStream2.write(data);
			outputStream2.flush();
			return true;
		} catch (Exception e) {
			Log.e("OMRonPressureAPI:write", e.getMessage() + "");
			return false;
		}
	}

	@Override
	public void setListener(BlesListener object) {
		listener = object;
	}

	/**
	 * Closes only the dialed-side streams and socket; the accepted socket is closed by disConnect.
	 */
	private void closeConnect(){
		try {
			if (outputStream1 != null) {
				outputStream1.close();
			}
			if (in1 != null) {
				in1.close();
			}
			if (bluetoothSocket1 != null) {
				bluetoothSocket1.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void disConnect() {
		try {

			// If bluetoothSocket2 is null or close throws, the catch still drops the listener and
			// the global API_Pressure.
			bluetoothSocket2.close();
			listener = null;
			BlesConfig.API_Pressure = null;
		} catch (Exception e) {
			listener = null;
			BlesConfig.API_Pressure = null;
		}
	}

	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();
		Log.i("OMRonPressureAPI", Arrays.toString(protocol));
		if (type == 1) {
			// Dialed-side handshake: the dataConnect reply is answered with zd, the next
			// 0x4F-prefixed reply with sendCmd, and only a further 0x4F-prefixed reply, with iszd
			// cleared, completes the connection.
			if (Arrays.equals(protocol, dataConnect)) {
				write1(zd);
				iszd = true;
			} else if (protocol[0] == 0x4F && protocol[1] == 0x4B
					|| protocol[0] == 0x4F && protocol[1] == 0x45) {

				if (iszd) {
					write1(sendCmd);
					iszd = false;
				} else {
					if (!isConnect) {
						BlesConfig.API_Pressure = this;
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(8);
						if (listener != null) {
							listener.onConnectBack(device, true);
							Log.i("OMRonPressureAPI", "Success");
						}
					}

					isConnect = true;
					// accptet blocks on this reader thread until the device connects back and that
					// session ends; only then is the dialed socket closed.
					accptet();
					closeConnect();
				}

				return null;
			}

		} else if (type == 2) {
			System.out.println("接收到命令过来。。。。。222。。。。。。。。。");
			// Only the first 5 and 3 bytes are compared against the command patterns; the record
			// branch reads up to byte 13, which the 20-byte buffer of accptet covers.
			byte[] buf = new byte[5];
			for (int i = 0; i < buf.length; i++) {
				buf[i] = protocol[i];
			}

			byte[] bufs = new byte[3];
			for (int i = 0; i < bufs.length; i++) {
				bufs[i] = protocol[i];
			}

			if (Arrays.equals(dataConnect, buf)) {
				System.out.println("连接成功，发送获取数据命令....22..........");

				if (isConnectType) {

					if (!isConnect) {
						BlesConfig.API_Pressure = this;
						// A new MyBLEDevice replaces the one passed to connect, carrying the
						// resolved remote address and model id 8.
						device = new MyBLEDevice();
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(8);
						System.out.println("连接成功了。。。。。，发消息给界面...." + listener);
						if (listener != null) {
							listener.onConnectBack(device, true);
							Log.i("OMRonPressureAPI", "Success");
						}
					}
					isConnect = true;
				}

				// 发送获取数据 写数据
				write2(data1);
				System.out.println("write(data1)====================");
				return null;

			} else if (Arrays.equals(dataB, bufs) || Arrays.equals(dataA, bufs)) {
				System.out.println("已经接收到数据命令过来进行解析..............");

				// Date bytes are used as signed values and joined without padding: bytes 25, 3, 7,
				// 9, 5, 0 give "2025-3-7 9:5:0" before TimeHelper parses it.
				int year = protocol[4];
				int month = protocol[5];
				int day = protocol[6];
				int hour = protocol[7];
				int minute = protocol[8];
				int second = protocol[9];
				String can = "20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
				Calendar cal = TimeHelper.fromDateTimeStr(can);

				int gaoya = protocol[11];
				int diya = protocol[12];
				int xinlv = protocol[13];

				// Bytes 11 to 13 are read as unsigned: a raw -116 becomes 256 - 116 = 140, while 0
				// to 127 pass through unchanged.
				if (gaoya < 0) {
					gaoya = 256 + gaoya;
				}
				if (diya < 0) {
					diya = 256 + diya;
				}
				if (xinlv < 0) {
					xinlv = 256 + xinlv;
				}

				dataAdapter.isSuccess = true;
				dataAdapter.propertys.put("key_pressure_deviceAddress", device.getDeviceAddress());
				dataAdapter.propertys.put("key_pressure_now", new int[] { gaoya, diya, xinlv });
				dataAdapter.propertys.put("key_pressure_cal", cal);
				System.out.println("要向界面发送数据了。。。。。。。。。。。。。。。。。。。。" + listener);
				if (listener != null) {
					listener.onDataBack(dataAdapter);
					System.out.println("OMLlistener.onDataBack(dataAdapter);======");
				}
				// sendCmd is written before disConnect closes the accepted socket.
				write2(sendCmd);
				endType = true;

				disConnect();

				return dataAdapter;
			} else if (protocol[0] == 0x4F && protocol[1] == 0x4B && endType) { // OK

				System.out.println("进入到222222222222  ok 中了。。。。。。。");
				disConnect();
				System.out.println("回话结束");
			} else if (Arrays.equals(OEADY, buf) || Arrays.equals(OKADY, buf)) {
				write2(data1);
				System.out.println("再次发送获取数据命令.............");
			}else{
				System.out.println("其他的一些情况 。。。。。。。。。。。。。。。。。。。。。。。。。 ");
				if (listener != null) {
					listener.onError(1);
				}
				disConnect();
			}
		}
		try {
			// Branches that reach this point pause the reader thread for 500 ms before its next
			// read.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void accptet() {
		UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		String NAME_SECURE = "BluetoothChatSecure";
		BluetoothServerSocket bluetoothServerSocket;
		BluetoothSocket tmp = null;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			bluetoothServerSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, SPP_UUID);
			// accept blocks until a peer connects; the server socket is closed after that first
			// connection, so one connect-back is served per call.
			tmp = bluetoothServerSocket.accept();
			bluetoothSocket2 = tmp;

			if (bluetoothSocket2 == null) {
				listener.onConnectBack(null, true);
				return;
			}
			bluetoothServerSocket.close();
			System.out.println("========================");
			in2 = bluetoothSocket2.getInputStream();
			outputStream2 = bluetoothSocket2.getOutputStream();
			if (in2 == null) {
				listener.onConnectBack(null, true);
				return;
			}
			byte[] buf = new byte[20];
			// After disConnect closes the socket, the next read throws and lands in the catch with
			// the listener already null.
			while (in2.read(buf) != -1) {
				// 接收数据
				type = 2;
				prease(buf);
				System.out.println("type = 2........................");
			}

			
		} catch (Exception e) {
			System.out.println("500.....................................yic");
			System.out.println("Exception e"+e.getMessage());
			if (listener != null) {
				listener.onError(1);
			}
			disConnect();
			e.printStackTrace();
		}
	}
}
