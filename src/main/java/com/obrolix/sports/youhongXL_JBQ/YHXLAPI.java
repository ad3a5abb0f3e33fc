/*
 * Manages one BLE GATT connection to a sports device and carries out the IAPI command set over it.
 * connect() builds the callback with load(), opens the GATT link and starts a watchdog thread that
 * reports failure if the attempt has not settled within about 15 seconds. When service discovery
 * finds the search service, the instance registers itself in BlesConfig.API_SPORTS, reports
 * success and enables notifications on the receive characteristic. Commands are written to the
 * send characteristic on background threads. Every notified packet goes through prease(), which
 * picks a parser from the first byte and forwards any result to the listener.
 */
package com.obrolix.sports.youhongXL_JBQ;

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
import com.obrolix.sports.youhong_JBQ.ProGetDayData;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class YHXLAPI implements IAPI {

	/**
	 * Standard Bluetooth Client Characteristic Configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it makes the peripheral send notifications.
	 */
	public final static UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/* 此 UUID 仅作为搜索时对比使用 */
	private UUID UUID_Search = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");

	/**
	 * Set on the first successful connect() and never cleared here, so any later connect() on the
	 * same instance stops at the guard below with error 1.
	 */
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Open GATT client; null before connect() and after disConnect(). Command writes and
	 * notification setup both go through it.
	 */
	private BluetoothGatt bluetoothGatt;

	private BlesListener listener;
	private MyBLEDevice device;
	private Context context;

	/**
	 * Wall-clock millis when connect() began; the watchdog measures the timeout from here.
	 */
	private long time;
	/**
	 * Becomes true once the attempt is settled by success, failed discovery, disconnect or
	 * timeout; it ends the watchdog loop and stops it from reporting a second time.
	 */
	private boolean isClosed;

	/** 用于检测连接是否超时处理 */
	Thread closeScan = new Thread(new Runnable() {

		@Override
		public void run() {

			try {

				// Polls every 5 s until closed. Because the test is strictly greater than 15000
				// ms, a connect started at t=0 passes the checks at about 5, 10 and 15 s and is
				// reported as timed out at about 20 s.
				while (!isClosed) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}

					long now = Calendar.getInstance().getTimeInMillis();
					if (!isClosed && now - time > 15000) {

						System.out.println("连接超时15秒。。。。。。。。。。。。");

						// The flag is set before the listener is called so the loop exits and the
						// timeout is reported only once.
						isClosed = true;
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

	/**
	 * Created fresh by load() on each connect; disConnect() and the disconnect and timeout paths
	 * drop it to null.
	 */
	BluetoothGattCallback gattCallback;

	/**
	 * Registers the feature codes this device supports in FUNS; codes 5 and 7 are not added.
	 */
	public YHXLAPI() {
		/* 支持的功能列表 */
		FUNS.add(1);
		FUNS.add(2);
		FUNS.add(3);
		FUNS.add(4);
		
		FUNS.add(6);
		FUNS.add(8);
		FUNS.add(9);
	}

	/**
	 * 获取最终接口回调类
	 */
	@Override
	public BlesListener getListener() {
		return this.listener;
	}

	/**
	 * 获取连接设备
	 */
	@Override
	public MyBLEDevice getDevice() {
		return this.device;
	}

	@Override
	public int getSaveDay() {
		return 10;
	}

	/**
	 * 连接设备
	 */

	@Override
	public void connect(BluetoothDevice device, Context context, BlesListener listener) {
		this.listener = listener;
		this.context = context;

		try {
			if (bluetoothAdapter != null) {
				listener.onError(1);
				return;
			}

			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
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

			// disConnect() nulls gattCallback, so it has to run before load(), which creates the
			// callback passed to connectGatt below. In the other order the connection would get a
			// null callback.
			disConnect();
			load();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(1);
			return;
		}

		Log.i("YHAPI", "do connect:" + device.getAddress());

		// The start time is stamped before the watchdog starts so that its first check measures
		// from this attempt.
		time = Calendar.getInstance().getTimeInMillis();
		closeScan.start();
		Log.e("===", "执行连接方法 前.............");
		try {
			// autoConnect false requests a direct connection; all results arrive on gattCallback.
			bluetoothGatt = device.connectGatt(context, false, gattCallback);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("device.connectGatt");
		}

		Log.e("===", "执行连接方法 后.............");
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {

		// Disconnect first, then close to release the client; a closed BluetoothGatt can't be
		// reused, which is why the reference is cleared.
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}

		if (gattCallback != null) {
			gattCallback = null;
		}
		if (BlesConfig.API_SPORTS != null) {
			BlesConfig.API_SPORTS = null;
		}

		System.out.println("bluetoothGatt=========" + bluetoothGatt);

		device = null;
	}

	/**
	 * 传入蓝牙设备和匹配关键字，返回是否匹配 关键字前缀(包含比较),多个以逗号隔开,为空时匹配失败
	 */
	private boolean isMatching(BluetoothDevice dev, String filterName) {
		// Splits the filter on commas and returns true if the device name contains any trimmed
		// keyword. For example, filter "AB, CD" matches the name "XCDY" through "CD". A blank
		// filter gives false.
		boolean ret = false;
		if (!(filterName.trim().length() == 0 || filterName == null)) {
			String[] strs = filterName.split(",");
			if (strs.length != 0) {
				for (int i = 0; i < strs.length; i++)
					if (dev.getName().indexOf(strs[i].trim()) != -1)
						ret = true;
			}
		}
		return ret;
	}

	
	/**
	 * Builds the GATT callback that handles connection state, service discovery and incoming
	 * notifications.
	 */
	public void load() {
		gattCallback = new BluetoothGattCallback() {

			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				System.out.println("");

				// Service discovery can start only after the link is up; its result arrives in
				// onServicesDiscovered.
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					gatt.discoverServices();
					Log.e("=====", "已连接");
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					Log.e("=====", "已断开连接");
					// Marks the attempt closed so the watchdog doesn't report it too. The client
					// is closed here because a disconnected GATT is not reused.
					isClosed = true;
					gatt.close();
					listener.onConnectBack(device, false);
					if (BlesConfig.API_SPORTS != null) {
						BlesConfig.API_SPORTS = null;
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

			// New services discovered
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {

				DummyReadForSecLevelCheck(gatt.getDevice());

				Log.i("YHAPI", "onServicesDiscovered:status:" + status);

				if (status == BluetoothGatt.GATT_SUCCESS) {

					List<BluetoothGattService> gattServices = gatt.getServices();

					for (BluetoothGattService ser : gattServices) {

						UUID uuidt = ser.getUuid();
						System.out.println("UUID=======" + uuidt.toString());

						// compareTo returns 0 for equal UUIDs. The first matching service finishes
						// the setup and returns, so later services are not examined.
						if (UUID_Search.compareTo(uuidt) == 0) {
							isClosed = true;

							BluetoothDevice device = gatt.getDevice();
							YHXLAPI.this.device = new MyBLEDevice();
							YHXLAPI.this.device.setDeviceAddress(device.getAddress());
							YHXLAPI.this.device.setModelId(13);

							// Publishes this instance as the active sports API so other code can
							// send commands through it.
							BlesConfig.API_SPORTS = YHXLAPI.this;

							listener.onConnectBack(YHXLAPI.this.device, true);


							Log.e("=====", "服务，连接成功");
							
							// Without this step the device's replies are never delivered to
							// onCharacteristicChanged.
							ableYHNotification(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_RECEIVE_UUID);
							
							return;
						}

					}

					// No service matched: the attempt is closed, the listener gets a null device,
					// and no API stays registered.
					isClosed = true;
					listener.onConnectBack(null, true);
					BlesConfig.API_SPORTS = null;

				} else {
					isClosed = true;
					listener.onConnectBack(null, true);
					BlesConfig.API_SPORTS = null;
				}
			}

			private void DummyReadForSecLevelCheck(BluetoothDevice device) {
				System.out.println("");
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

				// Packets that fail the length or checksum test still reach the listener as a
				// result with isSuccess false. Only null results, from ignored opcodes, are
				// dropped.
				byte[] data = characteristic.getValue();
				
				System.out.println("data:-----"+Arrays.toString(data));
				
				DataAdapter tran = prease(data);

				if (tran != null)
					listener.onDataBack(tran);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				System.out.println("");
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				System.out.println("");
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				System.out.println("");
			}

			@Override
			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				descriptor.getCharacteristic();
				System.out.println("");
			}

			@Override
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
				System.out.println("");
			}
		};

	}

	/**
	 * 在后台线程中向设备写入数据
	 */

	public void writeDataToPedometer(final UUID uService, final UUID uCharac,final UUID uNotifi ,final byte[] data) {

		// Each write runs on its own thread so the 500 ms pause below does not block the caller.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// With no open link the command is skipped without a callback, while the
					// caller has already received 0.
					if (bluetoothGatt != null) {
						BluetoothGattService mService = bluetoothGatt.getService(uService);
						if (mService == null) {
							Log.e("====", "HRP service not found!");
							return;
						}

						BluetoothGattCharacteristic mCharac = mService.getCharacteristic(uCharac);
						if (mCharac == null) {
							Log.e("====", "HEART RATE Copntrol Point charateristic not found!");
							return;
						}

						// Locking on the instance stops another write thread from replacing the
						// characteristic value between setValue and writeCharacteristic. It also
						// keeps consecutive writes at least 500 ms apart.
						synchronized (YHXLAPI.this) {
						mCharac.setValue(data);
						
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						bluetoothGatt.writeCharacteristic(mCharac);
						}
						
						Log.e("wqs1", "wqs1==6");


					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("writeDataToPedometer", "Exception e");
				}
			}
		}).start();
	}

	/**
	 * 启用相关 Notification
	 * 
	 * @param uService
	 * @param uNotifi
	 */
	public void ableYHNotification(UUID uService, UUID uNotifi) {

		Log.i("=====", "enableNotification ");

		// Relies on an open bluetoothGatt whose services are already discovered, as they are when
		// onServicesDiscovered calls this.
		BluetoothGattService mainService = bluetoothGatt.getService(uService);
		if (mainService == null) {

			Log.e("=====", "service not found!");
			return;
		}

		BluetoothGattCharacteristic mainCharac = mainService.getCharacteristic(uNotifi);
		if (mainCharac == null) {

			Log.e("=====", "charateristic not found!");

			return;
		}

		// setCharacteristicNotification only turns on local delivery; the descriptor write below
		// asks the device itself to start notifying.
		boolean statusChanged = bluetoothGatt.setCharacteristicNotification(mainCharac, true);

		if (statusChanged) {
			BluetoothGattDescriptor mainConfig = mainCharac.getDescriptor(CCC);
			if (mainConfig != null) {

				mainConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

				bluetoothGatt.writeDescriptor(mainConfig);

			}

		}

	}

	/**
	 * 解析数据返回的是一个自定义的对象
	 */

	@Override
	public DataAdapter prease(byte[] data) {
		DataAdapter dataAdapter = new DataAdapter();

		// A null or wrong-length packet yields a non-null failure result rather than null.
		if (data == null || data.length != 16) {
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}

		if (!Protocol.checkCRC(data)) {
			// 校验失败
			dataAdapter.isSuccess = false;
			return dataAdapter;
		}

		// Request and reply opcodes in a pair, such as 0x09 and 0x89, share one parser. A valid
		// packet starting 0x87 goes to ProGetDaySports, while 0xC3 or any unlisted opcode yields
		// null.
		switch (data[0]) {
		case (byte) 0x01:
		case (byte) 0x81: // 设置时间
			dataAdapter = ProSetTime.prease(data);
			break;

		case (byte) 0xC3:
			dataAdapter = null;

			break;
		case (byte) 0x09:
		case (byte) 0x89: // 实时运动数据
			dataAdapter = ProGetRealTimeSports.prease(data);

			break;
		case (byte) 0x0A:
		case (byte) 0x8A: // 停止实时运动数据
			dataAdapter = ProDisRealTimeSpotrs.prease(data);

			break;
		case (byte) 0x0B:
		case (byte) 0x8B: // 设置目标步数
			dataAdapter = ProSetGoalStep.prease(data);

			break;
		case (byte) 0x07:
		case (byte) 0x87: // 获取当日运动数据
			dataAdapter = ProGetDaySports.prease(data);

			break;
		// History replies use the parser from the youhong_JBQ package.
		case (byte) 0x43: // 获取历史数据
			dataAdapter = ProGetDayData.prease(data);
			break;
		case (byte) 0x41:
		case (byte) 0xC1: // 获取当前时间
			dataAdapter = ProGetTime.prease(data);
			break;

		default:
			// 其它类型，抛弃
			dataAdapter = null;
		}

		return dataAdapter;
	}

	/**
	 * Every command method builds a packet with its Pro* class, queues an asynchronous write to
	 * the send characteristic and returns 0 at once. The device's answer arrives later through
	 * onDataBack.
	 */
	@Override
	public int SetTime(Calendar time) {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProSetTime(time).create());
		return 0;
	}

	@Override
	public int GetTime() {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetTime().create());
		return 0;
	}

	@Override
	public int GetDayData(int day) {
		// The class lock covers only the start of the write thread; the write itself is serialized
		// by the instance lock in writeDataToPedometer.
		synchronized (YHXLAPI.class) {
			this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetDayData(day).create());
		}
		
		return 0;
	}

	@Override
	public int GetDaySports(int day) {
		
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetDaySports(day).create());
		return 0;
	}

	@Override
	public int GetDaySleep(int day) {
		
		// Sleep requests send the same ProGetDayData command as GetDayData and GetDayDetailSports.
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetDayData(day).create());
		return 0;
	}

	@Override
	public int GetRealTimeSports() {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID,Config.UUIDS.YH_RECEIVE_UUID, new ProGetRealTimeSports().create());
		return 0;
	}

	@Override
	public int GetDayDetailSports(int day) {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetDayData(day).create());
		return 0;
	}

	@Override
	public int GetHearts() {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProGetHearts().create());
		return 0;
	}

	@Override
	public int DisRealTimeSports() {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE,Config.UUIDS.YH_SEND_UUID, Config.UUIDS.YH_RECEIVE_UUID, new ProDisRealTimeSpotrs().create());
		return 0;
	}

	@Override
	public int SetGoalStep(long steps) {
		this.writeDataToPedometer(Config.UUIDS.YH_SERVICE, Config.UUIDS.YH_SEND_UUID,Config.UUIDS.YH_RECEIVE_UUID, new ProSetGoalStep(steps).create());
		return 0;
	}

	/**
	 * This method and the two after it return 0 without contacting the device.
	 */
	@Override
	public int GetClockDate(int week) {
		return 0;
	}

	@Override
	public int SetClockData(String[] data) {
		return 0;
	}

	@Override
	public int SetMotortime(int time) {
		return 0;
	}

}
