/*
 * Drives a scale over an RFCOMM socket on a background thread. connect builds an eight-byte user
 * frame from the family profile's gender, height and age, opens the socket, sends the frame and
 * reports success once, then reads bytes into a 16-byte buffer and hands each complete frame to
 * prease. prease either decodes a measurement, reports it and disconnects, or, for the fixed error
 * frame, resends the user frame up to four times before calling onError. Success registers this
 * instance in BlesConfig.API_Weight, and disConnect clears it.
 */
package com.obrolix.weight.fumanduo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.weight.BlesListener;
import com.obrolix.weight.DataAdapter;
import com.obrolix.weight.IAPI;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.TimeHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class FmdWeightAPI implements IAPI{

	private BlesListener listener;
	
	BluetoothDevice bluetoothDevice;
	BluetoothSocket bluetoothSocket;
	MyBLEDevice device;
	MyApplication application;
	/**
	 * Counts error frames answered by a resend; only connect resets it.
	 */
	private int numb;
	byte CRC;
	byte[] data;
	OutputStream outputStream ;
	/**
	 * Compared with the first eight bytes of each non-measurement frame; its length also sets the
	 * smallest chunk the read loop waits for.
	 */
	byte[] errer = {-3,49,0,0,0,0,0,49};
	/**
	 * First byte that marks a 16-byte measurement frame.
	 */
	byte dataType = -49;
	@Override
	public MyBLEDevice getDevice() {
		return device;
	}
	
	/**
	 * Guards the one-time success report for each connection.
	 */
	private boolean isConnect;
	private static final UUID MY_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	@Override
	public void connect(final BluetoothDevice bluetoothDevice,Context context,BlesListener listener) {
		this.listener = listener;
		this.bluetoothDevice = bluetoothDevice;
		isConnect = false;
		application = MyApplication.instance;
		numb = 0;
		
		int sax = application.user.getFamily().getfGender();
		double hight = application.user.getFamily().getfHeight();
		Calendar cal = TimeHelper.fromDateStr(application.user.getFamily().getfBirth());
		int age=TimeHelper.getAge(cal);
		System.out.println("sax=="+sax+"  hight"+hight+"  age"+age);
		// Check byte is the XOR of bytes 1 to 6 of the frame below, e.g. gender 1, height 170, age
		// 30 gives 1^0^170^30^1 = 180, stored as byte -76.
		CRC = (byte)((byte)sax ^ 0^(byte)hight^(byte)age^1);
		// Height and age are cast to byte, so values above 127 turn negative but keep their low
		// eight bits, e.g. 170 becomes -86.
		data = new  byte[]{-2,0,(byte)sax,0,(byte)hight,(byte)age,1,CRC};
		
		// Callbacks in this thread use the listener passed to connect, not the field, so
		// setListener and disConnect do not change who receives them.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				BluetoothSocket tmp = null;
				try {
					tmp = bluetoothDevice
							.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
				} catch (Exception e) {
					// a missing socket is reported as a failed connection below
				}
				bluetoothSocket =tmp;
				if(null == bluetoothSocket){
					if(null != listener){
						listener.onConnectBack(null, false);
					}
					disConnect();
					return ;
				}
				try {
					bluetoothSocket.connect();
					InputStream in = bluetoothSocket.getInputStream();
					// write uses this field, so it has to be set before the user frame is sent.
					outputStream = bluetoothSocket.getOutputStream();
					if(null == in){
						if(null != listener){
							listener.onConnectBack(null, false);
						}
						disConnect();
						return ;
					}
					byte[] buf = new byte[16];
					if(!write(data)){
						if(null != listener){
							listener.onConnectBack(null, false);
						}
						disConnect();
						return ;
					}
					if(!isConnect){
						BlesConfig.API_Weight = FmdWeightAPI.this;
						device = new MyBLEDevice();
						device.setDeviceAddress(bluetoothDevice.getAddress());
						device.setModelId(20);
						if(null != listener){
							listener.onConnectBack(device, true);
						}
						isConnect = true;
					}
					int len;
					int off = 0;
					// off gathers partial reads: a frame starting with dataType waits for all 16
					// bytes, any other frame is parsed once 8 bytes are in, e.g. reads of 5 then 3
					// non-measurement bytes give off 8 and a parse.
					while ((len = in.read(buf, off, buf.length - off)) != -1) {
						off += len;
						if (off < errer.length || (buf[0] == dataType && off < buf.length)) {
							continue;
						}
						prease(buf);
						// Clearing the buffer and off keeps bytes of one frame out of the next.
						Arrays.fill(buf, (byte) 0);
						off = 0;
					}
				} catch (Exception e) {
					if(null != listener){
						listener.onConnectBack(null, false);
					}
					disConnect();
				}
			}
		}).start();
	
		
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}
	/**
	 * Returns false instead of throwing when the stream is missing or the write fails.
	 */
	private boolean write(byte[] data){
		boolean isSend = true;
		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (Exception e) {
			Log.e("FmdWeightAPI:write",e.getMessage()+"");
			isSend = false;
		}
		return isSend;
	}
	@Override
	public void disConnect() {
		// Fields are cleared only after close returns; a null socket or a failing close leaves
		// BlesConfig.API_Weight and the listener as they were.
		try {
			bluetoothSocket.close();
			BlesConfig.API_Weight = null;
			listener = null;
		} catch (Exception e) {
		}
	}

	@Override
	public DataAdapter prease(byte[] data) {
		System.out.println(Arrays.toString(data));
		DataAdapter dataAdapter = new DataAdapter();
		// The first eight bytes are copied for the comparison with errer, so data needs at least
		// eight bytes, and a measurement frame sixteen.
		byte[] err= new byte[8];
		for (int i = 0; i < err.length; i++) {
			err[i] = data[i];
		}
		if(dataType == data[0] ){
			// Two-byte fields are big-endian unsigned: a negative byte gets 256 added, e.g. bytes
			// 2 and -102 become 2*256+154 = 666, which scales to 66.6.
			int weightg = data[4];
			int weightd = data[5];
			if(weightg<0){
				weightg += 256;
			}
			if(weightd<0){
				weightd += 256;
			}
			float weight = (float)(weightg*16*16+weightd);
			weight = weight*0.1f;
			// Rounding to one decimal with US symbols keeps a dot as separator, so parseFloat
			// accepts the text whatever the default locale.
			DecimalFormat fnum = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US)); 
			String dd=fnum.format(weight);
			weight = Float.parseFloat(dd);
			
			int fatg = data[6];
			int fatd = data[7];
			
			if(fatg<0){
				fatg += 256;
			}
			if(fatd<0){
				fatd += 256;
			}
			float fat = (float)(fatg*16*16+fatd);
			fat = fat*0.1f;
			
			// Bone and visceral fat are single unsigned bytes; heat below is left unscaled.
			int bones = data[8];
			if(bones<0){
				bones += 256;
			}
			float bone = (float)(bones);
			bone = bone*0.1f;
			
			int muscleg = data[9];
			int muscled = data[10];
			if(muscleg<0){
				muscleg += 256;
			}
			if(muscled<0){
				muscled += 256;
			}
			float muscle = (float)(muscleg*16*16+muscled);
			muscle = muscle*0.1f;
			
			int visceralfat = data[11];
			if(visceralfat<0){
				visceralfat += 256;
			}
			int moistureg = data[12];
			int moistured = data[13];
			if(moistureg<0){
				moistureg += 256;
			}
			if(moistured<0){
				moistured += 256;
			}
			float moisture = (float) (moistureg*16*16+moistured); 
			moisture = moisture*0.1f;
			
			int heatg = data[14];
			int heatd = data[15];
			
			if(heatg<0){
				heatg += 256;
			}
			if(heatd<0){
				heatd += 256;
			}
			float heat = (float)(heatg*16*16+heatd);
			// bim is weight divided by the square of the profile height converted from centimetres
			// to metres, e.g. 66.6 at 170 gives 66.6/2.89, about 23.0.
			float bim = (weight/(((float)application.user.getFamily().getfHeight()/100)*((float)application.user.getFamily().getfHeight()/100)));
			DecimalFormat fnum2 = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US)); 
			String dd2=fnum2.format(bim);
			bim = Float.parseFloat(dd2);
			dataAdapter.isSuccess = true;
			dataAdapter.propertys.put(DataAdapter.key_weight_deviceAddress, device.getDeviceAddress());
			dataAdapter.propertys.put(DataAdapter.key_weight_now, new float[]{weight, fat, bone, muscle, visceralfat, moisture, heat, bim});//0体重 1脂肪 2骨骼 3肌肉 4内脏脂肪 5水分 6代谢 7BIM
			
			if(null != listener){
				listener.onDataBack(dataAdapter);
			}
			System.out.println("weight==="+weight+"   fat==="+fat);
			// One measurement ends the session.
			disConnect();
		}else{
			if(Arrays.equals(err, errer)){
				// Error frames one to four each raise numb and resend the user frame; the fifth
				// calls onError. Other non-measurement frames are ignored.
				if(numb>3){
					if(null != listener){
						listener.onError(BlesListener.code_ble_enable);
					}
					return null;
				}
				numb++;
				write(this.data);
			}
			return null;
		}
		return dataAdapter;
	}

}
