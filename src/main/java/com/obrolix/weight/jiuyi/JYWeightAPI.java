/*
 * Drives a scale over Bluetooth LE GATT. connect starts a helper search, closes any earlier GATT
 * link, builds the callback and connects with auto-connect. Once service UUID_Search is
 * discovered, the instance registers in BlesConfig.API_Weight, reports success and enables
 * notifications on UUID_notfiy, and each notified value goes to prease. prease reports a weight
 * only after the same positive reading repeats enough times in a row, then disconnects. Any state
 * other than connected reports onError and disconnects.
 */
package com.obrolix.weight.jiuyi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.obrolix.BlesConfig;
import com.obrolix.weight.BlesListener;
import com.obrolix.weight.DataAdapter;
import com.obrolix.weight.IAPI;
import com.calnora.BluetoothHelper;
import com.calnora.HDevice;
import com.calnora.IBLEListener;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@SuppressLint("NewApi")
public class JYWeightAPI implements IAPI {

	private BluetoothGatt bluetoothGatt;// 蓝牙Gatt
	private Context context;
	private BlesListener listener;
	private MyApplication application;
	// 蓝牙服务UUID s
	private UUID UUID_Search = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");// 服务
	private UUID UUID_write = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");// 写入特征
																						
	private UUID UUID_notfiy = UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB");// 通知特征
	/**
	 * Descriptor that turns notifications on when written with ENABLE_NOTIFICATION_VALUE.
	 */
	public static final UUID CCC = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	private BluetoothHelper bluetoothHelper;
	private BluetoothDevice device;
	/**
	 * Rebuilt by load on each connect and passed to connectGatt.
	 */
	private BluetoothGattCallback myCallback;

	public JYWeightAPI() {
	}

	private MyBLEDevice mybleDevice;

	@Override
	public MyBLEDevice getDevice() {
		return mybleDevice;
	}

	@Override
	public void connect(BluetoothDevice device, Context context,
			BlesListener listener) {
		this.context = context;
		this.device = device;
		this.listener = listener;
		application = MyApplication.instance;
		bluetoothHelper = BluetoothHelper.getInstance();
		Csech();
		// Order matters: disConnect drops a previous link before load replaces the callback, and
		// load has to run before connectGatt, which receives myCallback.
		disConnect();
		load();
		// With autoConnect true the stack connects when the device becomes available instead of
		// failing at once.
		bluetoothGatt = device.connectGatt(context, true, myCallback);
	}

	private void load() {
		myCallback = new BluetoothGattCallback() {
			// 状态改变时
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status,
					int newState) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					Log.e("e", "已连接");
					bluetoothGatt = null;
					// The gatt from the callback replaces the one stored by connect, so later
					// calls use the live link.
					bluetoothGatt = gatt;
					bluetoothGatt.discoverServices();
				} else {
					Log.e("e", "已断开连接");
					// Any state other than connected, including a failed connect, reports
					// code_ble_enable and tears the link down.
					listener.onError(BlesListener.code_ble_enable);
					disConnect();
				}
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				// Only a successful discovery is handled; otherwise nothing is reported.
				if (status == BluetoothGatt.GATT_SUCCESS) { // 发现服务
					List<BluetoothGattService> servers = gatt.getServices();
					for (BluetoothGattService s : servers) {
						UUID uuid = s.getUuid();
						System.out.println("uuid=="+uuid.toString());
						if (UUID_Search.compareTo(uuid) == 0) {
							BlesConfig.API_Weight = JYWeightAPI.this;
							mybleDevice = new MyBLEDevice();
							BluetoothDevice bluetoothDevice = gatt.getDevice();
							mybleDevice.setDeviceAddress(bluetoothDevice.getAddress());
							mybleDevice.setModelId(19);
							listener.onConnectBack(mybleDevice,true);
							Log.e("=====", "发现服务，连接成功"); 
							try {
								// The pause blocks the GATT callback thread for 500 ms before
								// notifications are enabled.
								Thread.sleep(500);
							} catch (InterruptedException e2) {
								e2.printStackTrace();
							}
							// Without this the scale's values never reach onCharacteristicChanged.
							ableYHNotification(UUID_Search, UUID_notfiy);
							return;
						}
					}
				}
			}

			// 接收收据回调
			public void onCharacteristicChanged(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic) {
				byte[] data = characteristic.getValue();
				System.out.println("data==="+Arrays.toString(data));
				// The returned adapter is dropped; results travel only through the listener.
				prease(data);
			};
		};
	}

	@Override
	public void setListener(BlesListener listener) {
		this.listener = listener;
	}

	@Override
	public void disConnect() {
		// Each step checks or overwrites state, so a repeat call or a call before any connection
		// does nothing more.
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		if (BlesConfig.API_Weight != null) {
			BlesConfig.API_Weight = null;
		}
		mybleDevice = null;
	}
	
	/**
	 * Consecutive repeats of numbc, the previous weight; neither connect nor disConnect resets the
	 * two.
	 */
	int numb = 0;
	float numbc = 0f;
	@Override
	public DataAdapter prease(byte[] data) {
		DataAdapter dataAdapter = new DataAdapter();
		// Frames with any other first byte are ignored and leave the count untouched.
		if(data[0] == (byte)0xce){
			int weightg = data[4];
			int weightd = data[5];
			if(weightg<0){
				weightg += 256;
			}
			if(weightd<0){
				weightd += 256;
			}
			// Big-endian unsigned tenths, e.g. bytes 2 and -102 give 666/10 = 66.6.
			float weight = (float)(weightg*16*16+weightd)/10;
			// Exact float equality holds because identical bytes give identical results, and zero
			// never counts. From numb 0, a first 66.6 only sets numbc, frames two to twelve raise
			// numb to 11, and the twelfth reports.
			if(weight ==numbc && weight > 0){
				numb++;
				if(numb>10){
					// Only weight and bim are filled; the other six slots stay 0.
					float bim = (weight/(((float)application.user.getFamily().getfHeight()/100)*((float)application.user.getFamily().getfHeight()/100)));
					DecimalFormat fnum2 = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US)); 
					String dd2=fnum2.format(bim);
					bim = Float.parseFloat(dd2);
					
					dataAdapter.isSuccess = true;
					dataAdapter.propertys.put(DataAdapter.key_weight_deviceAddress, mybleDevice.getDeviceAddress());
					dataAdapter.propertys.put(DataAdapter.key_weight_now, new float[]{weight, 0, 0, 0, 0, 0, 0, bim});//0体重 1脂肪 2骨骼 3肌肉 4内脏脂肪 5水分 6代谢 7BIM
					if(null != listener){
						listener.onDataBack(dataAdapter);
					}
					disConnect();
					return dataAdapter;
				}
			}else{
				numb = 0;
			}
			numbc = weight;
		}
		return null;
	}
	
	/**
	 * Enables notifications in two steps: the local flag via setCharacteristicNotification, then
	 * the CCC descriptor write that asks the scale to send. A missing service, characteristic or
	 * descriptor ends it quietly.
	 */
	public void ableYHNotification(UUID uService, UUID uNotifi) {// 开启通知
		Log.i("=====", "enableNotification ");
		BluetoothGattService mainService = bluetoothGatt.getService(uService);
		if (mainService == null) {
			Log.e("=====", "service not found!");
			return;
		}
		BluetoothGattCharacteristic mainCharac = mainService
				.getCharacteristic(uNotifi);
		if (mainCharac == null) {
			Log.e("=====", "charateristic not found!");
			return;
		}

		if (bluetoothGatt.setCharacteristicNotification(mainCharac, true)) {
			BluetoothGattDescriptor clientConfig = mainCharac
					.getDescriptor(CCC);
			if (clientConfig != null) {
				clientConfig
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(clientConfig);
			}
		}
		return;
	}

	/**
	 * Initialises the shared BluetoothHelper with empty callbacks and starts a search only if
	 * isEnable returns true; nothing the search finds reaches this class.
	 */
	void Csech() {
		bluetoothHelper.init(context, new IBLEListener() {
			
			@Override
			public void onDataReceived(com.calnora.DataAdapter dataAdapter) {
				
			}

			@Override
			public void onBLEDeviceFound(BluetoothDevice device) {
				
			}

			@Override
			public void onBLEConnectChanged(HDevice hDevice, boolean isConnected) {
				
			}
			
		});
		if (bluetoothHelper.isEnable()) {
			bluetoothHelper.startSearch();
		}
	}

}
