/*
 * Drives one BLE pedometer connection for the IAPI interface. connect prepares the adapter, builds
 * the GATT callback with load, records the start time for the closeScan timeout thread and opens
 * the GATT link. Once service discovery finds UUID_Search, the instance puts itself in
 * BlesConfig.API_SPORTS, reports success and turns on notifications. Each command method builds a
 * 16-byte packet and hands it to writeDataToPedometer, which writes it on a background thread;
 * replies come back through onCharacteristicChanged, are decoded by prease and go to the listener.
 * The is flag, shared by the callback and closeScan, ends the timeout loop.
 */
package com.obrolix.sports.youhong_JBQ;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class YHAPI implements IAPI {

	/**
	 * Standard Bluetooth client characteristic configuration descriptor, written in
	 * ableYHNotification to switch notifications on.
	 */
	public static final UUID CCC = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	// 开始连接的时间
	private long time;
	private BlesListener listener;
	private BluetoothGatt bluetoothGatt;
	BluetoothGattCallback gattCallback;
	private Context context;
	private UUID UUID_Search = UUID
			.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set to true once the service is found, the link drops or the timeout fires; closeScan polls
	 * it to know when to stop.
	 */
	private boolean is;
	/**
	 * Built only after the target service is found and cleared by disConnect, so it stays null
	 * until a connection succeeds.
	 */
	private  MyBLEDevice device;
	public YHAPI() {
		//添加本设备支持的功能列表
		FUNS.add(1);
		FUNS.add(2);
		FUNS.add(3);
		FUNS.add(4);
		FUNS.add(6);
		FUNS.add(8);
		FUNS.add(9);
	}

	@Override
	public BlesListener getListener() {
		return this.listener;
	}

	@Override
	public MyBLEDevice getDevice() {
		return device;
	}

	@Override
	public int getSaveDay() {
		return 10;
	}

	

	@Override
	public void connect(BluetoothDevice device, Context context,
			BlesListener listener) {
		this.listener = listener;
		this.context = context;
		try {
			// bluetoothAdapter is set on the first call and never reset, so an instance connects
			// at most once. Any later call reports onError(1), which also keeps closeScan from
			// being started twice.
			if (bluetoothAdapter != null) {
				listener.onError(1);
				return;
			}
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				listener.onError(1);
				return;
			}
			final BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				listener.onError(1);
				return;
			}
		
				// Clears any earlier link, callback, global slot and device before a new callback
				// is built.
				this.disConnect();
			
			// Must come after disConnect, which sets gattCallback to null; in the reverse order
			// connectGatt would receive a null callback.
			load();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(1);
			return;
		}

		
		// device here is the BluetoothDevice parameter, not the field of the same name.
		Log.i("YHAPI", "do connect:" + device.getAddress());
		// closeScan reads this start time, so it must be set before that thread starts; otherwise
		// the first poll would compare against 0 and see far more than 15 s elapsed.
		time = Calendar.getInstance().getTimeInMillis();
		closeScan.start();
		 System.out.println("执行连接方法 前.............");
		 try {
			// autoConnect is false, so the system makes one direct attempt and reports its
			// progress to gattCallback.
			bluetoothGatt = device.connectGatt(context, false, gattCallback);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("device.connectGatt");
		}
		
		System.out.println("执行连接方法 后.............");
		
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}

		if (gattCallback != null) {
			gattCallback = null;
		}

		// Clears the global slot that onServicesDiscovered filled with this instance.
		if (BlesConfig.API_SPORTS != null) {
			BlesConfig.API_SPORTS = null;
		}
		System.out.println("bluetoothGatt========="+bluetoothGatt);
		device = null;
	}

	/**
	 * Splits names on commas and returns true when the device name contains any trimmed entry;
	 * null or blank names give false. An empty entry, as in "a,,b", matches every name, because
	 * indexOf("") is 0.
	 */
	private boolean isMatching(BluetoothDevice device, String names) {
		boolean is = false;
		if (names != null && names.trim().length() != 0) {
			String[] namestring = names.split(",");
			if (namestring.length != 0) {
				for (int i = 0; i < namestring.length; i++) {
					if (device.getName()
							.indexOf(namestring[i].trim()) != -1) {
						is = true;
					}
				}
			}
		} else {
			// 没有设定
			is = false;
		}
		
		return is;
	}

	public void load() {
		// Created anew on each connect, because disConnect and both the disconnect and timeout
		// paths set it to null.
		gattCallback = new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt,
					int status, int newState) {
				  System.out.println("");
				  
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					// 执行扫描连接的服务
					gatt.discoverServices();
					Log.e("=====", "已连接");
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// Marks the attempt as finished so closeScan stops, closes the GATT handle,
					// reports the loss with the current device field and clears the global slot.
					Log.e("=====", "已断开连接");
					is = true;
					gatt.close();
					listener.onConnectBack(device, false);
					if (BlesConfig.API_SPORTS != null) {
						BlesConfig.API_SPORTS=null;
					}

					if (gattCallback != null) {
						gattCallback = null;
					}
				} else if (newState == BluetoothProfile.STATE_CONNECTING) {
					System.out.println("BluetoothProfile.STATE_CONNECTING");
				} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
					System.out.println("BluetoothProfile.STATE_DISCONNECTING");
				}
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				
				DummyReadForSecLevelCheck(gatt.getDevice());
				
				Log.i("YHAPI", "onServicesDiscovered:status:" + status);
				// Only the first service whose UUID equals UUID_Search counts; its branch returns
				// at once, so later services are not examined.
				if (status == BluetoothGatt.GATT_SUCCESS) {
					List<BluetoothGattService> services = gatt.getServices();
					 for (Iterator iterator = services.iterator(); iterator.hasNext();) {
					 BluetoothGattService type = (BluetoothGattService)
					 iterator.next();
					 UUID uuidt = type.getUuid();
					 System.out.println("UUID======="+uuidt.toString());
					 if (UUID_Search.compareTo(uuidt) == 0) {
					 is = true;
					 BluetoothDevice tmpDevice=gatt.getDevice();
					 
					 // A new MyBLEDevice holds just the address and model id 1; from here on,
					 // getDevice and the disconnect report return it.
					 device =new MyBLEDevice();
					 device.setDeviceAddress(tmpDevice.getAddress());
					 device.setModelId(1);
					 BlesConfig.API_SPORTS = YHAPI.this;
					 listener.onConnectBack(device, true);
					 Log.e("=====", "发现服务，连接成功");
					 // Without this step the device sends no replies, and onCharacteristicChanged
					 // never fires.
					 ableYHNotification(Config.UUIDS.YH_SERVICE,
							 Config.UUIDS.YH_RECEIVE_UUID);
					 return;
			} 

      }
		// 未找到目标服务
		listener.onConnectBack(null, true);
		// Reached when no service matched; the listener gets true here too, and only the null
		// device tells this case apart from a real connection.
		BlesConfig.API_SPORTS = null;
	} else {
		listener.onConnectBack(null, true);
		BlesConfig.API_SPORTS = null;

	}
		}

			private void DummyReadForSecLevelCheck(BluetoothDevice device) {
				
				System.out.println("");

			}

			/*
			 * 接收蓝牙端回应
			 */
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt,
					final BluetoothGattCharacteristic characteristic) {
				 
				byte[] data = characteristic.getValue();
				System.out.println("data:-----"+Arrays.toString(data));
				// prease returns null for unknown commands, and these are dropped here. A packet
				// with a bad length or checksum still arrives, as a DataAdapter with isSuccess
				// false.
				DataAdapter dataAdapter=prease(data);
				if(dataAdapter!=null){
					listener.onDataBack(dataAdapter);
				}
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic, int status) {
				System.out.println("");
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic, int status) {
				System.out.println("");
			}

			@Override
			public void onDescriptorRead(BluetoothGatt gatt,
					BluetoothGattDescriptor descriptor, int status) {
				descriptor.getCharacteristic();
				System.out.println("");
			}

			
			@Override
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
				System.out.println("");
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt,
					BluetoothGattDescriptor descriptor, int status) {
				System.out.println("");
			}

		};

	}

	/**
	 * 根据服务的UUID 和 发送消息的UUID 对指定服务发送消息
	 * 
	 */
	public void writeDataToPedometer(final UUID uService,
			final UUID uCharac, final UUID uNotifi, final byte[] data) {
		
		
		// Each call starts its own thread, so the caller returns at once and call order does not
		// decide the order of concurrent writes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// With no open link the packet is dropped without notice.
					if (bluetoothGatt != null) {
						BluetoothGattService mCustomService = bluetoothGatt
								.getService(uService);
						if (mCustomService == null) {
							Log.e("====", "HRP service not found!");
						} else {
							BluetoothGattCharacteristic mCharac = mCustomService
									.getCharacteristic(uCharac);
							if (mCharac == null) {
								Log.e("====",
										"HEART RATE Copntrol Point charateristic not found!");
							} else {
								
								// The lock is held through the 500 ms pause, so writes from
								// concurrent calls are issued at least 500 ms apart.
								synchronized (YHAPI.this) {
								mCharac.setValue(data);
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								bluetoothGatt.writeCharacteristic(mCharac);
								}
								Log.e("wqs0", "wqs0==6");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("writeDataToPedometer", "Exception e");
				}
			}
		}).start();
	}

	/** 开启 数据通知 */
	public void ableYHNotification(UUID uService, UUID uNotifi) {
		Log.i("=====", "enableNotification ");

		// bluetoothGatt must be open here; this method is called from onServicesDiscovered, after
		// connectGatt has stored it.
		BluetoothGattService mainService = bluetoothGatt.getService(uService);
		if (mainService == null) {
			Log.e("=====", "service not found!");

		} else {
			BluetoothGattCharacteristic mainCharac = mainService
					.getCharacteristic(uNotifi);
			if (mainCharac == null) {
				Log.e("=====", "charateristic not found!");
			} else {
				// Enabling takes two steps: setCharacteristicNotification routes updates locally,
				// and writing ENABLE_NOTIFICATION_VALUE to the CCC descriptor tells the device to
				// send them. If the descriptor is absent, only the first step happens.
				boolean success = bluetoothGatt.setCharacteristicNotification(
						mainCharac, true);
				if (success) {
					BluetoothGattDescriptor clientConfig = mainCharac
							.getDescriptor(CCC);
					if (clientConfig != null) {
						clientConfig
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						bluetoothGatt.writeDescriptor(clientConfig);
					}
				}
			}
		}
	}


	/**
	 * Returns a DataAdapter with isSuccess false for a wrong length or a failed checksum, null for
	 * command codes not handled, and otherwise the result of the matching parser.
	 */
	@Override
	public DataAdapter prease(byte[] protocol) {

		DataAdapter dataAdapter = new DataAdapter();
		if (protocol == null || protocol.length != 16) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}
		if (Protocol.checkCRC(protocol) == false) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		} else {
			// 命令字既按原值匹配，也按最高位置 1 的形式匹配
			switch (protocol[0]) {

			// Each case pairs a code with its high-bit form: (byte) 0x81 is -127, which is 1 |
			// 0x80.
			case -127:
			case 1:
				dataAdapter = ProSetTime.prease(protocol);
				return dataAdapter;
				
			// -61 is the high-bit form of 67, yet it yields null, while a plain 67 goes to
			// ProGetDayData.
			case -61:
				dataAdapter = null;
				return dataAdapter;
				
			case -63:
			case 65:
				dataAdapter = ProGetTime.prease(protocol);
				return dataAdapter;
				
			case 67:
				dataAdapter = ProGetDayData.prease(protocol);
				return dataAdapter;
				
			case -121:
			case 7:
				dataAdapter = ProGetDaySports.prease(protocol);
				return dataAdapter;
				
			case -119:
			case 9:
				  dataAdapter =ProGetRealTimeSports.prease(protocol);
			      return dataAdapter;
			      
		    case -118:
		    case 10:
				  dataAdapter =ProDisRealTimeSpotrs.prease(protocol);
			      return dataAdapter;
			      
		    case -117:
		    case 11:
				  dataAdapter =ProSetGoalStep.prease(protocol);
			      return dataAdapter;

			default:
				dataAdapter = null;
				return dataAdapter;
			}

		}

		
	}

	@Override
	public int SetTime(Calendar calendar) {
		// Each command only queues the write and returns 0 at once; the reply comes later through
		// listener.onDataBack.
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProSetTime(calendar).create());
		return 0;
	}

	@Override
	public int GetTime() {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetTime().create());
		return 0;
	}

	@Override
	public int GetDayData(int ddays) {
		// The lock covers only building the packet and starting the writer thread, not the write
		// itself.
		synchronized (YHAPI.class){
			writeDataToPedometer(Config.UUIDS.YH_SERVICE,
					Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
			new ProGetDayData(ddays).create());
		}

		return 0;
	}

	@Override
	public int GetDaySports(int ddays) {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetDaySports(ddays).create());
		return 0;
	}

	@Override
	public int GetDaySleep(int ddays) {
		// Sends the same ProGetDayData packet as GetDayData, as GetDayDetailSports also does.
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetDayData(ddays).create());
		return 0;
	}

	@Override
	public int GetRealTimeSports() {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetRealTimeSports().create());
		return 0;
	}

	@Override
	public int GetDayDetailSports(int dDays) {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetDayData(dDays).create());
		return 0;
	}

	@Override
	public int GetHearts() {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProGetHearts().create());
		return 0;
	}

	@Override
	public int DisRealTimeSports() {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProDisRealTimeSpotrs().create());
		return 0;
	}

	@Override
	public int SetGoalStep(long stepGoal) {
		writeDataToPedometer(Config.UUIDS.YH_SERVICE,
				Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID,
		new ProSetGoalStep(stepGoal).create());
		return 0;
	}

	@Override
	public int GetClockDate(int alarmClockId) {
		// Sends nothing and returns 0, as SetClockData and SetMotortime also do.
		return 0;
	}

	@Override
	public int SetClockData(String[] s) {
		return 0;
	}

	@Override
	public int SetMotortime(int alarmClockId) {
		return 0;
	}
	

	/**
	 * Polls every 5 seconds until is becomes true. The first poll more than 15 s after time, about
	 * 15 to 20 s after connect, reports failure with the current device field and clears the
	 * global slot and the callback.
	 */
	Thread closeScan = new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				while (!is) {
					try {
						// An interrupt only cuts this pause short; the loop goes on polling.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}

					long now = Calendar.getInstance().getTimeInMillis();
					if (!is && now - time > 15000) {

						System.out.println("连接超过15秒。。。。。。。。。。。。");
						is = true;
						listener.onConnectBack(device, false);
						if (BlesConfig.API_SPORTS != null) {
							BlesConfig.API_SPORTS = null;
						}

						if (gattCallback != null) {
							gattCallback = null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("YHAPI closeScan", "Exception e");
			}
		}
	});
	

}
