/*
 * Wraps the platform Bluetooth adapter in a lazily created singleton that finds nearby devices and
 * passes events to one static listener. init chooses classic discovery or LE scanning from whether
 * the phone reports the LE feature. It registers a receiver for classic discovery results and, on
 * the LE path, builds the scan callback. Both kinds of result become BLUETOOTH_DEVICE_FOUND
 * messages posted to a static main-looper handler, which calls the listener on the main thread.
 * The search, enable and query methods all use the adapter that init sets. A background thread
 * stops LE scanning once more than 15 seconds have passed since the last start.
 */
package com.calnora;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obrolix.BLEModel;
import com.raltenia.kangbao.utils.ClsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class BluetoothHelper {

	/**
	 * 请求开启蓝牙
	 */
	public final static int REQUEST_ENABLE_BT = 0x0b;

	/**
	 * 找到新的设备
	 */
	public final static int BLUETOOTH_DEVICE_FOUND = 0x0c;

	/**
	 * 设备已连接
	 */
	public final static int BLUETOOTH_DEVICE_CONNECTED = 0x0d;
	/**
	 * 设备断开连接
	 */
	public final static int BLUETOOTH_DEVICE_DISCONNECTED = 0x0e;
	/**
	 * 接收数据
	 * 
	 */
	public final static int BLUETOOTH_DATA_RECEIVED = 0x0f;

	/**
	 * handleMessage below has no case for these state codes, so a message posted with one of them
	 * falls to default and does nothing.
	 */
	public final static int BLUETOOTH_STATE_SCAN_ING = 0x10;

	public final static int BLUETOOTH_STATE_SCAN_END = 0x11;
	
	public final static int BLUETOOTH_STATE_ENABLED = 0x12;
	public final static int BLUETOOTH_STATE_DISABLED = 0x13;
	public final static int BLUETOOTH_STATE_SCAN_START = 0x14;
	
	/**
	 * These match init's return values: 1 means no usable Bluetooth, 2 classic, 4 LE.
	 */
	public final static int IPHONE_STATE_up = 1;
	
	public final static int IPHONE_STATE_2_0 = 2;

	public final static int IPHONE_STATE_4_0 = 4;

	// 手机当前蓝牙状态
	public boolean is_enable;
	public boolean is_useable;

	private static final String TAG = "BluetoothHelper";

	private static BluetoothHelper instance;

	public BluetoothAdapter bluetoothAdapter;

	Context context;
	BLEModel model;

	// 当前设备
	public static HDevice hdevice;

	public static IBLEListener listener;
	public boolean is_scaning = false;
	public boolean is_scaning2 = false;

	public IAPI API;

	private BluetoothHelper() {
	}

	/**
	 * Creates the object on the first call and returns the same one afterwards, so every caller
	 * shares the adapter, context and scan flags.
	 */
	public static BluetoothHelper getInstance() {

		if (instance == null) {
			instance = new BluetoothHelper();
		}
		return instance;
	}
	/**
	 * Set whenever init registers mReceiver and cleared by unRegistReceiver, so unregistering
	 * happens only after a registration.
	 */
	public static boolean isReceive=false;
	/**
	 * 初始化
	 * @param context
	 * @return 1:表示手机版本无法使用蓝牙，2：表示蓝规2.0，4：表示蓝牙4.0
	 */
	public int init(Context context, IBLEListener listener) {
		// The listener is static, so each init replaces the target of all handler callbacks,
		// including those for events already queued.
		BluetoothHelper.listener = listener;
		
		int result = 1;// 表示无法使用蓝牙
		this.context = context;
		// 判断手机是否支持蓝牙4.0
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {

			// 注册广播
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Only ACTION_FOUND is filtered, so discovery start and finish broadcasts never reach
			// mReceiver; with no adapter, result stays 1 and nothing is registered.
			if (bluetoothAdapter != null) {
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction(BluetoothDevice.ACTION_FOUND);
				context.registerReceiver(mReceiver, mFilter);
				isReceive=true;
				result = 2;// 2.0
			}
			return result;
		} else {
			// 获取蓝牙适配器
			if (bluetoothAdapter == null) {
				// The first LE init gets the adapter from the system service and builds the scan
				// callback through load; if an earlier init already set the adapter, load is
				// skipped and only the receiver is registered again.
				BluetoothManager bluetoothManager = (BluetoothManager) context
						.getSystemService(context.BLUETOOTH_SERVICE);
				bluetoothAdapter = bluetoothManager.getAdapter();
				if (bluetoothAdapter != null) {
					load();
					// 注册广播
					IntentFilter mFilter = new IntentFilter();
					mFilter.addAction(BluetoothDevice.ACTION_FOUND);
					context.registerReceiver(mReceiver, mFilter);
					isReceive=true;
					result = 4;// 表示蓝牙4.0
				}
			} else {
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction(BluetoothDevice.ACTION_FOUND);
				context.registerReceiver(mReceiver, mFilter);
				isReceive=true;
				result = 4;// 表示蓝牙4.0
			}
			return result;
		}

	}

	/**
	 * Returns false when there is no adapter, and also when enable throws, after logging the
	 * message.
	 */
	public boolean enable() {
		boolean is=false;
		try {
			if (bluetoothAdapter != null) {
				is=bluetoothAdapter.enable();
			}
		} catch (Exception e) {
			Log.e(TAG, "enable()" + e.getMessage());
		}
		return is;
	}

	public void unRegistReceiver() {
		// 注销广播
		if(isReceive){
			isReceive=false;
			context.unregisterReceiver(mReceiver);
		}
	}

	// 蓝牙广播接受器
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// The found device travels as the message object and handleMessage casts it back to
		// BluetoothDevice.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 找到设备
				handler.obtainMessage(BLUETOOTH_DEVICE_FOUND, device)
						.sendToTarget();

			}
		}
	};

	// 是否开启蓝牙
	public boolean isEnable() {
		return bluetoothAdapter.isEnabled();
	}

	/**
	 * Turns the adapter on without asking the user, restarts any LE scan already running, and
	 * records the start time used by closeScan, which the first scan starts.
	 */
	public void startSearch() {
		openBluetooth();
		// A running LE scan is stopped first, so is_scaning describes a single active scan.
		if (is_scaning) {
			stopSearch();
		}
		bluetoothAdapter.startLeScan(leScanCallback);
		is_scaning = true;
		// Each call restarts the 15-second window that closeScan measures.
		startScanTime=Calendar.getInstance().getTimeInMillis();
		// A Thread can be started only once, so later calls skip start and rely on the loop that
		// is already running.
		if (closeScan.getState() == Thread.State.NEW) {
			closeScan.start();
		}
	}
	
	// 扫描超过15秒后停止扫描
	Thread closeScan = new Thread(new Runnable() {
		// Checks every 5 s, so a scan started at t=0 is seen at about 5, 10 and 15 s and stopped
		// at the first check past 15 000 ms, after roughly 15 to 20 s; the loop keeps going after
		// that and calls stopSearch at every later check.
		public void run() {
			//线程中断标志为true的方法
			while(Thread.interrupted()==false){
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
				long now=Calendar.getInstance().getTimeInMillis();
					if(now-startScanTime>15*1000){
						stopSearch();
					}
			}
		}
	});
	public long startScanTime;
	/**
	 * Classic discovery: its results arrive through mReceiver as ACTION_FOUND, and closeScan never
	 * stops this kind of search.
	 */
	public void startSearch2() {
		openBluetooth();
		if (is_scaning2) {
			stopSearch2();
		}
		bluetoothAdapter.startDiscovery();
		is_scaning2 = true;
	}

	public void stopSearch2() {
		bluetoothAdapter.cancelDiscovery();
		is_scaning2 = false;
	}
	/**
	 * Reports classic discovery only; LE scan state is tracked separately in is_scaning.
	 */
	public boolean isSearching() {
		
		return bluetoothAdapter.isDiscovering();
	}

	/**
	 * If stopLeScan throws, the error is ignored and is_scaning stays true.
	 */
	public void stopSearch() {
		try {
			bluetoothAdapter.stopLeScan(leScanCallback);
			is_scaning = false;
		} catch (Exception e) {
		}
	}

	/**
	 * 开启蓝牙
	 * 
	 * @param context
	 */
	public void openBluetooth(Activity context) {
		// REQUEST_ENABLE_BT comes back as the request code in the Activity's onActivityResult.
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		context.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	}

	/**
	 * 静默开启蓝牙
	 * 
	 * @return
	 */
	public boolean openBluetooth() {
		// Enables the adapter without showing the user a prompt; true means the enable request was
		// accepted, not that the adapter is already on.
		boolean result = bluetoothAdapter.enable();
		return result;
	}

	/**
	 * 关闭蓝牙
	 */
	public void closeBluetooth() {
		bluetoothAdapter.disable();
	}

	/**
	 * 获取已配对的设备
	 * 
	 * @return
	 */
	public List<BluetoothDevice> getMatched() {

		// Returns null rather than an empty list when no devices are bonded.
		List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
		Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

		if (devices.size() > 0) {

			for (BluetoothDevice bluetoothDevice : devices) {
				list.add(bluetoothDevice);
			}
		} else
			return null;
		return list;

	}
	
	/**
	 * 配对蓝牙
	 * @param device
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	@SuppressWarnings("unchecked")
	public static void bound(BluetoothDevice device) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		// Calls createBond through reflection; the boolean it returns is discarded, and any
		// reflection failure is thrown to the caller.
		Method createBondMethod = BluetoothDevice.class.getMethod("createBond");  
		createBondMethod.invoke(device);  
	}
    /**
     * startSearch and stopSearch pass this field, so it must already have been built by load on
     * the LE path of init.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    
    private void closeload() {

    	// 搜索设备
    	if (leScanCallback != null) {
    	leScanCallback = null;}

    }
    private void load() {
    	

    	// 搜索设备
    	leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			handler.obtainMessage(BLUETOOTH_DEVICE_FOUND, device)
					.sendToTarget();
		}
	};

    }
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posted
	 * the message; a connect reports the static hdevice, and a disconnect reports null.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			// UI界面的更新等相关操作
			switch(msg.what){
			case BLUETOOTH_DEVICE_FOUND:
				if(listener!=null){
					listener.onBLEDeviceFound((BluetoothDevice)msg.obj);
				}
				break;
			case BLUETOOTH_DEVICE_CONNECTED:
				if(listener!=null){
					listener.onBLEConnectChanged(hdevice,true);
				}
				break;
			case BLUETOOTH_DEVICE_DISCONNECTED:
				if(listener!=null){
					listener.onBLEConnectChanged(null,false);
				}
				break;
			case BLUETOOTH_DATA_RECEIVED:
				if(listener!=null){
					listener.onDataReceived((DataAdapter)msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	// 解除已连接设备的配对
    private BluetoothProfile.ServiceListener proxyListener = new BluetoothProfile.ServiceListener() {  

		@Override  
        public void onServiceConnected(int profile, BluetoothProfile proxy) {  
			// When a profile proxy connects, each of its connected devices is passed to
			// ClsUtils.removeBond; a failure for one device is printed and the loop moves on to
			// the next.
			if(proxy==null){
				return;
			}
	        List<BluetoothDevice> cd = proxy.getConnectedDevices();
	        if(cd!=null&&cd.size()>0){
		        for (BluetoothDevice d : cd) {   
		            try {
						ClsUtils.removeBond(d.getClass(), d);
					} catch (Exception e) {
						e.printStackTrace();
					}   
		        }  
	        }
	      

        }  

		@Override
		public void onServiceDisconnected(int profile) {
			
		} 
	};
}
