/*
 * Reads a meter over a Bluetooth RFCOMM socket on a background thread and turns each complete
 * 8-byte frame into BlesListener callbacks through prease. A frame equal to data1 registers this
 * object in BlesConfig.API_SUGAR, builds the device record and reports it once per connection. A
 * frame with 0x55 in byte 4 can only report a failure. Any other frame carries a reading: the
 * first one of a connection is dropped, the next is reported, and then disConnect closes the
 * socket.
 */
package com.obrolix.sugar.fumanduo;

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

@SuppressLint("NewApi")
public class FmdAPI implements IAPI {

	
	private boolean isConnected;
	
	private BlesListener listener;
	
	BluetoothDevice bluetoothDevice;
	
	BluetoothSocket bluetoothSocket;
	
	private static FmdAPI instance;
	
	private static final UUID MY_UUID_SECURE =
	        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	MyBLEDevice device;
	
	// handshake packet sent by the meter once the link is up
	byte[] data1={(byte)0xfe,(byte)0x6a,(byte)0x75,(byte)0x5a,(byte)0x55,(byte)0xaa,(byte)0xbb,(byte)0xcc};
	/**
	 * Readings of the current connection, with -1 meaning none yet; connect resets both, so the
	 * first value frame is only stored in sugar1.
	 */
	float sugar1=-1,sugar2=-1;
	
	public FmdAPI(){
		FUNS.add(1);
	}
	
	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	
	@Override
	 public int getSaveDay(){
		return 10;
	}

	@Override
	public void connect(final BluetoothDevice bluetoothDevice, Context context,
			BlesListener listener) {

		this.listener = listener;

		this.bluetoothDevice = bluetoothDevice;
		isConnected = false;
		sugar1=-1;sugar2=-1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Socket creation, connect and read all block, so they run on this thread and
					// the caller's thread returns at once.
					BluetoothSocket tmp = FmdAPI.this.bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket=tmp;
					if(bluetoothSocket==null){
						if (FmdAPI.this.listener != null)
							FmdAPI.this.listener.onConnectBack(null, true);
						disConnect();
						return;
					}
					bluetoothSocket.connect();
					InputStream in =bluetoothSocket.getInputStream();
					if(in==null){
						if (FmdAPI.this.listener != null)
							FmdAPI.this.listener.onConnectBack(null, true);
						disConnect();
						return;
					}
					// Eight bytes are gathered per frame because prease rejects any array whose length is not 8.
					byte[] buf=new byte[8];
					int off=0,n;
					// read may return fewer bytes than asked, so off carries partial reads over
					// until a full frame is in buf; reads of 5 and then 3 bytes yield one frame.
					while ((n=in.read(buf,off,8-off)) != -1) {
						off+=n;
						if(off==8){
							prease(buf);
							off=0;
						}
					}
				} catch (Exception e1) {
					isConnected=false;
					BlesConfig.API_SUGAR=null;
					if(FmdAPI.this.listener!=null){
						FmdAPI.this.listener.onError(1);
					}
					disConnect();
					return;
				}
				// End of stream is handled like an exception: registration is cleared and
				// onError(1) goes to any listener still set.
				isConnected=false;
				BlesConfig.API_SUGAR=null;
				if(FmdAPI.this.listener!=null){
					FmdAPI.this.listener.onError(1);
				}
				disConnect();
			}
		}).start();
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {

		try {
			// If close throws, including when no socket has been created yet, the exception is
			// swallowed and listener, isConnected and API_SUGAR keep their values.
			bluetoothSocket.close();
			listener = null;
			isConnected = false;
			BlesConfig.API_SUGAR = null;
		} catch (Exception e) {
		}

	}

	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();
		if (protocol == null || protocol.length != 8) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		Log.i("FmdAPI", Arrays.toString(protocol));
		if(Arrays.equals(protocol, data1)){
			if(!isConnected){
				
				BlesConfig.API_SUGAR=this;
				device=new MyBLEDevice();
				device.setDeviceAddress(bluetoothDevice.getAddress());
				device.setModelId(2);
				if(listener!=null){
					listener.onConnectBack(device, true);
				}
				isConnected=true;
			}
			return null;
		}else if(protocol[4]==(byte)0x55 ){
			// 0xee in byte 5 reports a failed measurement
			if(protocol[5]==(byte)0xee){
				dataAdapter.isSuccess = false;
				if(listener!=null){
					listener.onDataBack(dataAdapter);
				}
			}
			return null;
		}else {
			// Bytes 4 and 5 form a big-endian 16-bit value, and adding 256 undoes sign extension;
			// 0x01, 0x68 gives 1*256+104 = 360, and 360/18f = 20.0 before MyNumberFormat.to1.
			int l=protocol[4],r=protocol[5];
			if (l < 0) {
				l = l + 256;
			}
			if (r < 0) {
				r = r + 256;
			}
			float data=MyNumberFormat.to1((l*16*16+r)/18f);
			// Once sugar2 is set, neither branch runs, so any later value frame is reported as
			// well.
			if(sugar1==-1){
				sugar1=data;
				return null;
			}else if(sugar2==-1){
				sugar2=data;
			}
			
			dataAdapter.isSuccess=true;
			dataAdapter.propertys.put("key_sugar_now", data);
			dataAdapter.propertys.put("key_sugar_deviceAddress",device.getDeviceAddress());
			dataAdapter.propertys.put("key_sugar_finlsh", true);
			if (listener != null) {
				listener.onDataBack(dataAdapter);
			}
			// disConnect also nulls listener, so when the reader thread next fails or reaches end
			// of stream its onError call is skipped.
			disConnect();
			
		}
	
		
		return dataAdapter;
	}

}
