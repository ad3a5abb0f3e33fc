/*
 * Drives one reading from a Bluetooth meter over GATT. connect builds the callback, starts a
 * helper scan, then opens the link; after discovery finds the target service, the driver is
 * published in BlesConfig, the listener is told, and a worker enables notifications and sends the
 * first timestamped frame. Each notification goes through prease, which answers info and start
 * packets with an acknowledgement frame, and on a result packet computes the value, reports it and
 * disconnects. bluetoothGatt, device and listener are shared by the callback, the worker and
 * prease.
 */
package com.obrolix.sugar.aal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sugar.BlesListener;
import com.obrolix.sugar.DataAdapter;
import com.obrolix.sugar.IAPI;
import com.calnora.BluetoothHelper;
import com.calnora.HDevice;
import com.calnora.IBLEListener;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.MyNumberFormat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class AalSugarAPI implements IAPI{

	/**
	 * Standard Client Characteristic Configuration descriptor; writing the enable value to it is
	 * what makes the peripheral send notifications.
	 */
	public static final UUID  CCC =  UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothHelper bluetoothHelper;

	/**
	 * The service holding both characteristics; discovery, enabling notifications and every
	 * outgoing write all look it up by this UUID.
	 */
	private UUID UUID_server = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
	private UUID UUID_Notify = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
	private UUID UUID_Write = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");

	/**
	 * These values match the packet-type byte at index 2 of incoming packets (0 to 4); the frame
	 * that answers a packet carries the same value in its own index 2.
	 */
	private byte infoReadyFlag = 0;
	private byte startFlag = 0x01;
	@SuppressWarnings("unused")
	private byte processFlag = 0x02;
	private byte resultFlag = 0x03;
	@SuppressWarnings("unused")
	private byte endFlag = 0x04;

	private BluetoothDevice bluetoothDevice;
	private BluetoothGatt bluetoothGatt;
	private BluetoothGattCallback gattCallback;

	private BlesListener listener;
	private MyBLEDevice device;
	private Context context;




	/**
	 * load must run before connectGatt so that gattCallback is not null when it is passed in;
	 * autoConnect is true, so Android may wait for the device to come into range.
	 */
	@Override
	public void connect(BluetoothDevice device, Context context, BlesListener listener) {
		this.listener=listener;
		this.bluetoothDevice = device;
		this.context =context;
		bluetoothHelper = BluetoothHelper.getInstance();
		load();
		Csech();

		bluetoothGatt = bluetoothDevice.connectGatt(context, true, gattCallback);
	}


	@Override
	public void setListener(BlesListener listener) {
		this.listener=listener;
	}


	@Override
	public MyBLEDevice getDevice() {
		return this.device;
	}


	/**
	 * Clears the link, the global BlesConfig.API_SUGAR and the callback; device is cleared even if
	 * an exception occurs, so getDevice returns null afterwards.
	 */
	@Override
	public void disConnect() {
		try {
			if(bluetoothGatt!=null)
			{
				bluetoothGatt.close();
				bluetoothGatt.disconnect();
				bluetoothGatt=null;
			}

			if(BlesConfig.API_SUGAR!=null)
				BlesConfig.API_SUGAR =null;

			if(gattCallback!=null)
				gattCallback=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		device=null;
	}


	@Override
	public int getSaveDay() {
		return 0;
	}


	/**
	 * Packets start with 0x55 and carry their type at index 2. Anything shorter than three bytes,
	 * any other header or type, and a result packet shorter than 11 bytes all give null; only a
	 * complete result packet gives a DataAdapter.
	 */
	@Override
	public DataAdapter  prease(byte[] b) {
		DataAdapter a=new DataAdapter();
		if (b == null || b.length < 3) {
			return null;
		}
		if (b[0] == 0x55 && b[2] ==0x00) {
			//信息包
			System.out.println("信息饱接到......");
			writedy(infoReadyFlag);
		}
		else if (b[0] == 0x55 && b[2] == 0x01)
		{

			writedy(startFlag);
		}
		else if (b[0] == 0x55 && b[2] == 0x02) {
			//过程包
			System.out.println("过程包........");
		}
		else if (b[0] == 0x55 && b[2] == 0x03)
		{
			//结果包
			System.out.println("结果包 接到");
			if (b.length < 11) {
				return null;
			}
			// Index 9 is the low byte and index 10 the high byte of the raw value; Java bytes are
			// signed, so negatives get 256 added, turning -56 into 200.
			float datad = b[9];
			float datag =b[10];

			if(datad<0)
				datad+=256;
			if(datag<0)
				datag+=256;
			//血糖值
			float data =  MyNumberFormat.to1(((datag * 16 * 16) + datad) / 18);

			a.isSuccess=true;

			a.propertys.put(DataAdapter.key_sugar_now,data);
			// device is set only in onServicesDiscovered, so a result packet that arrives before
			// discovery succeeds would find it null.
			a.propertys.put(DataAdapter.key_sugar_deviceAddress,device.getDeviceAddress());
			a.propertys.put(DataAdapter.key_sugar_finlsh,true);


			// The listener hears the result before the acknowledgement is written and the link is
			// dropped; the return value repeats what the listener already got.
			listener.onDataBack(a);

			writedy(resultFlag);//向设备回复结果包
			disConnect();

			return a;
		}
		else if (b[0] == 0x55 && b[2] == 0x04)
		{
			System.out.println("结束包。。。。。。。");
		}

		return null;
	}

	private void load() {  
		gattCallback = new BluetoothGattCallback() {

			/****连接变化*****/
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status,
												int newState) {
				System.out.println("");

				// State 2 is BluetoothProfile.STATE_CONNECTED; service discovery starts on the
				// gatt the callback received.
				switch (newState) {
					case 2:
						bluetoothGatt=null;
						bluetoothGatt = gatt;
						bluetoothGatt.discoverServices();
						Log.e("=====", "已连接");
						break;

					// Any state other than connected counts as lost: the listener gets
					// code_ble_enable and all shared state is cleared.
					default:
						Log.e("=====", "已断开连接");
						gatt.close();
						listener.onError(BlesListener.code_ble_enable);
						disConnect();
						break;
				}
			}

			/****发现服务****/
			@Override  
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				DummyReadForSecLevelCheck(gatt.getDevice());
				Log.i("YHAPI", "onServicesDiscovered:status:" + status);


				// The target is searched only after a successful discovery; if the service is
				// absent, the listener is never told and no notification is set up.
				if (status == BluetoothGatt.GATT_SUCCESS) 
				{
					List<BluetoothGattService> bluetoothGattServices = gatt.getServices();

					for (BluetoothGattService server : bluetoothGattServices) {
						System.out.println("UUID======="+server.getUuid().toString());

					}

					for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {

						UUID service_Uuid = bluetoothGattService.getUuid();
						System.out.println("UUID======="+service_Uuid.toString());
						if (UUID_server.compareTo(service_Uuid) ==0) 
						{
							BlesConfig.API_SUGAR =AalSugarAPI.this;	

							BluetoothDevice device = gatt.getDevice();	
							AalSugarAPI.this.device = new MyBLEDevice();
							AalSugarAPI.this.device.setDeviceAddress(device.getAddress());
							// The fixed model id 18 is the value this driver puts on the
							// MyBLEDevice it reports.
							AalSugarAPI.this.device.setModelId(18);
							listener.onConnectBack(AalSugarAPI.this.device,true);

							Log.e("=====", "发现服务，连接成功");
							// A fresh thread each time, so a repeated discovery sets notifications up again.
							new Thread(thread).start();
							break;
						}
					}
				}
			}

			private void DummyReadForSecLevelCheck(BluetoothDevice device) {
				System.out.println("");
			}


			/****接收数据返回***/
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic) {


				Log.i("====", "onCharacteristicChanged");

				byte[] data = characteristic.getValue();
				System.out.println("有数据过来了===="+Arrays.toString(data));

				// The result is dropped here because prease already reports a reading to the
				// listener itself.
				prease(data);
				
			}  

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic, int status) {

				System.out.println("");
			}  

			/***发送数据返回结果***/
			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic, int status) {

				byte[] data = characteristic.getValue();
				System.out.println("是不是onCharacteristicWrite=="+Arrays.toString(data));
		


			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt,
					BluetoothGattDescriptor descriptor, int status) {
				byte[] data = descriptor.getValue();

				System.out.println(Arrays.toString(data));

	
			} 

			@Override
			public void onDescriptorRead(BluetoothGatt gatt,
					BluetoothGattDescriptor descriptor, int status) {

				@SuppressWarnings("unused")
				BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
				System.out.println("");

			}  

			@Override  
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

				System.out.println("");
			} 
		};
	}

	/**
	 * Looks up the service and characteristic, then waits 500 ms before writing. The wait runs on
	 * the caller's thread, so when reached from prease it holds up the GATT callback; a missing
	 * link, service or characteristic only logs.
	 */
	public void writeDataToPedometer(UUID uService, UUID uCharac, UUID uNotifi, byte[] data)
	{
		if(bluetoothGatt != null) {

			BluetoothGattService mBluetoothService = bluetoothGatt.getService(uService);
			if(mBluetoothService == null){
				Log.e("====", "HRP service not found!");
			}
			else {
				BluetoothGattCharacteristic mCharac = mBluetoothService.getCharacteristic(uCharac);
				if(mCharac == null){
					Log.e("====", "HEART RATE Copntrol Point charateristic not found!");
				}
				else {
					
					mCharac.setValue(data);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					bluetoothGatt.writeCharacteristic(mCharac);
			
				}
			}
		}

	}

	/**
	 * Builds the 11-byte frame that bs[1] states as its length: header 0x5a, the flag, the
	 * two-digit year, month, day, hour, minute and a check byte, with bytes 9 and 10 left zero.
	 */
	private void writedy(byte flagByte) {
		int refDate = 0;
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR) % 100;
		int m = (c.get(Calendar.MONTH) + 1);
		int d = c.get(Calendar.DATE);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int i = c.get(Calendar.MINUTE);		

		// 校验字节
		refDate =flagByte+101+y+m+d+h+i;


		byte bs[] =new byte[11];


		bs[0]=0x5a;
		bs[1]=0x0b;
		bs[2]=(byte) flagByte;
		bs[3]=(byte) y;
		bs[4]=(byte) m;
		bs[5]=(byte) d;
		bs[6]=(byte) h;
		bs[7]=(byte) i;
		bs[8]=(byte) refDate;
		writeDataToPedometer(UUID_server, UUID_Write, UUID_Notify, bs);
	}

	/***打开接收通知***/
	public void ableYHNotification(UUID uService, UUID uNotifi) {
		Log.i("=====", "enableNotification ");
		BluetoothGattService mainService = bluetoothGatt.getService(uService);
		if (mainService == null) Log.e("=====", "service not found!");
		else {
			BluetoothGattCharacteristic mainCharac = mainService.getCharacteristic(uNotifi);
			if (mainCharac == null) {
				Log.e("=====", "charateristic not found!");
			} else {
				if (bluetoothGatt.setCharacteristicNotification(mainCharac, true)) {
					BluetoothGattDescriptor clientConfig = mainCharac.getDescriptor(CCC);
					System.out.println("clientConfig==========="+clientConfig);

					if (clientConfig != null) {
						clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						bluetoothGatt.writeDescriptor(clientConfig);

					}
				}
			}
		}
	}



	/**
	 * Enables notifications, then waits 500 ms so the descriptor write can finish before the first
	 * frame is written, since Android GATT handles one outstanding operation at a time; any
	 * exception is swallowed.
	 */
	Thread thread =new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				ableYHNotification(UUID_server, UUID_Notify);
				Thread.sleep(500);
				writedy(infoReadyFlag);
			} catch (Exception e) {
			}
		}
	});


	/**
	 * Starts a BluetoothHelper search when the adapter is enabled; the listener passed in ignores
	 * all events, so nothing found by that search reaches this driver.
	 */
	void Csech(){

		bluetoothHelper.init(context, new IBLEListener() {

			@Override
			public void onDataReceived(com.calnora.DataAdapter data) {

			}

			@Override
			public void onBLEDeviceFound(BluetoothDevice device) {

			}

			@Override
			public void onBLEConnectChanged(HDevice device, boolean isConnected) {

			}
		});
		if(bluetoothHelper.isEnable())
		{
			bluetoothHelper.startSearch();
		}
	}



}
