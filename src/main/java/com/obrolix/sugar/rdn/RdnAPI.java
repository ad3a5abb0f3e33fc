/*
 * Downloads stored readings from a meter over a Bluetooth RFCOMM socket in two request and reply
 * rounds, tracked by flag. connect opens the socket on a background thread, sends commandZx,
 * registers this object in BlesConfig.API_SUGAR and reports the device, then hands each reply read
 * into a 736-byte buffer to prease. With flag 1, prease takes the record count and ring offset
 * from a reply starting with head, keeps its first 32 bytes in tail, sends commandCl and moves
 * flag to 2. With flag 2, the whole buffer is filled and prease decodes each record into a time
 * and a value, reports them one by one and disconnects.
 */
package com.obrolix.sugar.rdn;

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

@SuppressLint("NewApi")
public class RdnAPI implements IAPI {

	
	private boolean isConnected;
	
	private BlesListener listener;
	
	BluetoothDevice bluetoothDevice;
	
	BluetoothSocket bluetoothSocket;
	
	OutputStream outputStream;
	
	private static RdnAPI instance;
	
	private static final UUID MY_UUID_SECURE =
	        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	MyBLEDevice device;
	
	byte[] data1={(byte)0xfe,(byte)0x6a,(byte)0x75,(byte)0x5a,(byte)0x55,(byte)0xaa,(byte)0xbb,(byte)0xcc};
	byte data=(byte)0x88;
	byte[] commandZx={(byte)0x42,(byte)0x54,(byte)0x3a,(byte)0x39};
	byte[] commandCl={(byte)0x42,(byte)0x54,(byte)0x3a,(byte)0x30};
	byte[] head={(byte)0xfa,(byte)0x5a,(byte)0xf1,(byte)0xf2,(byte)0xfa,(byte)0x5a,(byte)0xf3,(byte)0xf4};
	byte[] end={(byte)0xf5,(byte)0xa5,(byte)0xf5,(byte)0xf6,(byte)0xf5,(byte)0xa5,(byte)0xf7,(byte)0xf8};
	/**
	 * Holds the first 32 bytes of the flag-1 reply, so that a flag-2 reply can be compared with
	 * it.
	 */
	byte[] tail=new byte[32];
	
	/**
	 * 1 while the reply to commandZx is awaited, 2 once commandCl has been written and the record
	 * block is expected.
	 */
	int flag=1;
	float sampleCount=0,timeOffset=0;
	
	public RdnAPI(){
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
	public void connect(final BluetoothDevice bluetoothDevice, final Context context,
			final BlesListener listener) {

		this.listener = listener;

		this.bluetoothDevice = bluetoothDevice;
		isConnected = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket tmp = RdnAPI.this.bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
					bluetoothSocket=tmp;
					// A null socket or stream, or a failed commandZx write, is reported as
					// onConnectBack with a null device; API_SUGAR is left unchanged on these
					// paths.
					if(bluetoothSocket==null){
						if (RdnAPI.this.listener != null)
							RdnAPI.this.listener.onConnectBack(null, true);
						return;
					}
					bluetoothSocket.connect();
					InputStream in =bluetoothSocket.getInputStream();
					outputStream=bluetoothSocket.getOutputStream();
	
					if(in==null){
						if (RdnAPI.this.listener != null)
							RdnAPI.this.listener.onConnectBack(null, true);
						return;
					}
					if(!write2(commandZx)){
						if (RdnAPI.this.listener != null)
							RdnAPI.this.listener.onConnectBack(null, true);
						return;
					}
					flag=1;
					if(!isConnected){
						
						BlesConfig.API_SUGAR=RdnAPI.this;
						device=new MyBLEDevice();
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(7);
						if(RdnAPI.this.listener!=null){
							listener.onConnectBack(device, true);
						}
					}
					isConnected=true;
					// The furthest record prease can read ends at byte 8 + 119*6 + 6 = 728, which
					// fits in 736.
					byte[] buf=new byte[736];
					int n;
					// With flag 1 the reply is parsed from whatever one read returned; buf is
					// reused, so bytes past n keep data from earlier reads.
					while ((n = in.read(buf)) != -1) {
						if(flag==2){
							while(n<buf.length){
								// the first reply sent again is an error that prease reports at once
								if(n>=tail.length&&Arrays.equals(Arrays.copyOf(buf,tail.length),tail)){
									break;
								}
								int k=in.read(buf,n,buf.length-n);
								// End of stream inside a block ends the thread without any
								// callback, just as the outer loop does when read returns -1.
								if(k==-1){
									return;
								}
								n+=k;
							}
						}
						prease(buf);
					}
				} catch (Exception e1) {
					// Exceptions clear API_SUGAR and send onError(1) but do not close the socket;
					// after prease has run disConnect, listener is null and this report is
					// skipped.
					isConnected=false;
					BlesConfig.API_SUGAR=null;
					if(RdnAPI.this.listener!=null){
						RdnAPI.this.listener.onError(1);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Writes and flushes one command; any exception, including a null outputStream, is logged and
	 * returned as false.
	 */
	private boolean write2(byte[] data) {
		boolean isOk = false;
		try {
			outputStream.write(data);
			outputStream.flush();
			isOk = true;
		} catch (Exception e) {
			Log.e("RdnAPI:write", e.getMessage() + "");
		}
		return isOk;
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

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

	@Override
	public DataAdapter prease(byte[] protocol) {
		DataAdapter dataAdapter = new DataAdapter();
		
		Log.i("RdnAPI", Arrays.toString(protocol));
		// protocol needs at least 8 bytes, and at least 32 for a head reply while flag is 1 or 2,
		// because these bytes are copied without a length check.
		byte[] f=new byte[8];
		for (int i = 0; i < f.length; i++) {
			f[i]=protocol[i];
		}
		if(Arrays.equals(f, head)){
			if(flag==1){
				// first reply: remember its start, read record count and ring offset, then ask for the records
				for (int i = 0; i <tail.length; i++) {
					tail[i]=protocol[i];
				}
				// Bytes 10-11 and 19-20 are big-endian 16-bit values; 0x00, 0x05 gives sampleCount
				// 5, and 0x00, 0x76 gives timeOffset 118.
				int l=protocol[10],r=protocol[11];
				if (l < 0) {
					l = l + 256;
				}
				if (r < 0) {
					r = r + 256;
				}
				sampleCount=l*16*16+r;
				
				l=protocol[19];r=protocol[20];
				if (l < 0) {
					l = l + 256;
				}
				if (r < 0) {
					r = r + 256;
				}
				timeOffset=l*16*16+r;
				
				// These limits keep every slot inside the ring: at most 120 records, starting at a
				// slot from 0 to 119.
				if(sampleCount>120||timeOffset>=120){
					BlesConfig.API_SUGAR=null;
					if(RdnAPI.this.listener!=null){
						listener.onError(1);
					}
					disConnect();
					return null;
				}
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(write2(commandCl)){
					flag=2;
				}else{
					BlesConfig.API_SUGAR=null;
					if(RdnAPI.this.listener!=null){
						listener.onError(1);
					}
					disConnect();
				}
				return null;
			}else if(flag==2){
				byte[] t=new byte[32];
				for (int i = 0; i <t.length; i++) {
					t[i]=protocol[i];
				}
				if(Arrays.equals(t, tail)){
					BlesConfig.API_SUGAR=null;
					if(RdnAPI.this.listener!=null){
						listener.onError(1);
					}
					disConnect();
					return null;
				}
				for (int j = 1; j <= sampleCount; j++) {
					// records are 6 bytes each in a ring of 120 slots after the 8-byte header
					int w,numb;
					// The slot is timeOffset + j - 1, wrapped from 120 back to 0, and the record
					// starts at slot*6 + 8; timeOffset 118 with sampleCount 3 reads offsets 716,
					// 722 and 8. With sampleCount 0 nothing is reported before disconnecting.
					if((timeOffset+(j-1))<120){
						w=(int) ((timeOffset+(j-1))*6);
						numb=w+8;
					}else{
						w=(int) ((timeOffset+(j-1)-120)*6);
						numb=w+8;
					}
					// A record running past the received bytes aborts with onError(1), after
					// earlier records of the batch have already been reported.
					if(numb<8||numb+6>protocol.length){
						BlesConfig.API_SUGAR=null;
						if(RdnAPI.this.listener!=null){
							listener.onError(1);
						}
						disConnect();
						return null;
					}
					int yearByte=protocol[numb],monthByte=protocol[numb+1],dayByte=protocol[numb+2],minuteByte=protocol[numb+3],valueHigh=protocol[numb+4],valueLow=protocol[numb+5];
					if (yearByte < 0) yearByte = yearByte + 256;
					if (monthByte < 0) monthByte = monthByte + 256;
					if (dayByte < 0) dayByte = dayByte + 256;
					if (minuteByte < 0) minuteByte = minuteByte + 256;
					if (valueHigh < 0) valueHigh = valueHigh + 256;
					if (valueLow < 0) valueLow = valueLow + 256;
					// top bit of the year byte marks an afternoon hour
					int pm=yearByte>>7,year=yearByte&127;
					int month=monthByte>>4,hour=monthByte&15;if (pm==1) {
						hour = hour+12;
					}
					int day=dayByte;
					// No seconds are taken from the record: second is fixed at 30, and the year
					// gets a literal "20" prefix before TimeHelper parses the string.
					int minute=minuteByte;int second=30;
					minute=minute&63;
					// Bytes 4-5 give the value; 0x00, 0x5A gives 90/18f = 5.0 before
					// MyNumberFormat.to1.
					float data=MyNumberFormat.to1((valueHigh*16*16+valueLow)/18f);
					String str="20"+year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
					Calendar cal=TimeHelper.fromDateTimeStr(str);
					// One DataAdapter is refilled for every record and passed to onDataBack each
					// time; key_sugar_finlsh is true only for the last one.
					dataAdapter.isSuccess=true;
					dataAdapter.propertys.put("key_sugar_now",data);
					dataAdapter.propertys.put("key_sugar_cal",cal);
					dataAdapter.propertys.put("key_sugar_deviceAddress",device.getDeviceAddress());
					if(j==sampleCount){
						dataAdapter.propertys.put("key_sugar_finlsh",true);
					}else{
						dataAdapter.propertys.put("key_sugar_finlsh",false);
					}
					if (RdnAPI.this.listener != null) {
						RdnAPI.this.listener.onDataBack(dataAdapter);
					}
					try {
						// Sleeping 500 ms per record on the reader thread makes a full batch of
						// 120 take about a minute inside this call.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// The returned adapter holds the values of the last record.
				disConnect();
				return dataAdapter;
			}
			return null;
		}else{
			// A reply that does not start with head clears API_SUGAR and sends onError(1), but
			// leaves the socket open and flag unchanged.
			BlesConfig.API_SUGAR=null;
			if(RdnAPI.this.listener!=null){
				listener.onError(1);
			}
			return null;
		}
	}

}
