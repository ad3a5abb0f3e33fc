/*
 * Binds one chosen Bluetooth device to the current user, showing a 20-second countdown while a
 * type-specific driver connects. show() creates the driver class from model.getAPI() for BleType 1
 * to 4, calls its connect with a listener, then starts the countdown thread. The listener posts
 * message 1 on success or 2 on failure, and the thread posts 3 with the seconds left, so every UI
 * step happens in the handler. The flag field stops the countdown. isConnect makes failure and
 * timeout messages do nothing once a bind has succeeded.
 */
package com.raltenia.kangbao.device;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnora.BluetoothHelper;
import com.calnora.HDevice;
import com.obrolix.BLEModel;
import com.obrolix.pressure.IAPI;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.Date;

public class BindDlg extends Dialog implements View.OnClickListener {
	BluetoothDevice bluetoothDevice;
	BLEModel model;
	Button tv_dis;
	Context context;
	/**
	 * Only the driver matching the model's BleType is ever created; the other three stay null.
	 */
	private com.obrolix.sports.IAPI sprots_api;
	private com.obrolix.sugar.IAPI sugar_api;
	private IAPI pressure_api;
	private com.obrolix.weight.IAPI weight_api;
	private TextView time_txt;
	private long connecTime = 0l;
	/**
	 * While true, the countdown thread keeps posting ticks; success, failure, timeout and dismiss
	 * all clear it.
	 */
	private boolean flag = true;
	private boolean isConnect = false;// 绑定成功标志
	/**
	 * Set after a successful bind so that a later message 2 shows the disconnected toast instead
	 * of the bind-failed one.
	 */
	private boolean isConnected = false;//是否有过绑定过程
	/**
	 * Carries only the device address; the blood-pressure driver connects with this object instead
	 * of the BluetoothDevice.
	 */
	private MyBLEDevice myBLEDevice;

	public BindDlg(Context context, BluetoothDevice bluetoothDevice, BLEModel model) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind_drivedlg);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.bluetoothDevice = bluetoothDevice;
		myBLEDevice = new MyBLEDevice();
		// bluetoothDevice must not be null here, since its address is read at once.
		myBLEDevice.setDeviceAddress(bluetoothDevice.getAddress());
		this.model = model;
		tv_dis = (Button) findViewById(R.id.tv_diss);
		tv_dis.setOnClickListener(this);
		time_txt = (TextView) findViewById(R.id.time_txt);

		connecTime = new Date().getTime();
	}

	/**
	 * 返回
	 */
	public void back(boolean state) {
		// By default this only closes the dialog; subclasses override it to react, and the handler
		// passes true on success and false on failure, timeout or cancel.
		dismiss();
	}

	@Override
	public void show() {
		// BleType picks the driver: 1 sports, 2 sugar, 3 pressure, 4 weight. Any other value
		// connects nothing, but the countdown still runs and ends in a timeout.
		if(model.getBleType()==1){
			try {
				// newInstance calls the class's no-argument constructor; if it or connect throws,
				// the error is only printed and the dialog still shows and later times out.
				sprots_api = (com.obrolix.sports.IAPI) model.getAPI().newInstance();
				sprots_api.connect(bluetoothDevice, context, new BlesListener() {
					@Override
					public void onError(int state) {
					}

					@Override
					public void onFindBack(MyBLEDevice device) {
					}

					@Override
					public void onDataBack(DataAdapter data) {
					}

					@Override
					public void onConnectBack(MyBLEDevice device, boolean state) {
						// A success with a non-null device sets isConnect before posting 1, then
						// saves the device with id "address,userId", the user's id, typeId equal
						// to the BleType, and flag 1.
						if (state) {
							if (device != null) {
								isConnect = true;
								handler.sendEmptyMessage(1);
								// 入库
								String id=device.getDeviceAddress()+","+MyApplication.instance.user.getId();
								device.setId(id);
								device.setUserId(MyApplication.instance.user.getId());
								device.setTypeId(1);
								device.setFlag(1);
								MyApplication.instance.bleDeviceSV.addOrUpdate(device);
							} else {
								isConnect = false;
								handler.sendEmptyMessage(2);
							}
						} else {
							isConnect = false;
							handler.sendEmptyMessage(2);
						}
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(model.getBleType()==2){
			try {
				sugar_api = (com.obrolix.sugar.IAPI) model.getAPI().newInstance();
				sugar_api.connect(bluetoothDevice, context, new com.obrolix.sugar.BlesListener() {
					// The sugar and pressure listeners treat any error as a failure, while the
					// sports and weight ones ignore onError and fail only through onConnectBack or
					// the timeout.
					@Override
					public void onError(int state) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFindBack(MyBLEDevice device) {
					}

					@Override
					public void onDataBack(com.obrolix.sugar.DataAdapter data) {

					}

					@Override
					public void onConnectBack(MyBLEDevice device, boolean state) {
						if (state) {
							if (device != null) {
								isConnect = true;
								handler.sendEmptyMessage(1);
								// 入库
								String id=device.getDeviceAddress()+","+MyApplication.instance.user.getId();
								device.setId(id);
								device.setUserId(MyApplication.instance.user.getId());
								device.setTypeId(2);
								device.setFlag(1);
								MyApplication.instance.bleDeviceSV.addOrUpdate(device);
							} else {
								isConnect = false;
								handler.sendEmptyMessage(2);
							}
						} else {
							isConnect = false;
							handler.sendEmptyMessage(2);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(model.getBleType()==3){
			try {
				pressure_api = (IAPI) model.getAPI().newInstance();
				pressure_api.connect(myBLEDevice, context, new com.obrolix.pressure.BlesListener() {
					
					@Override
					public void onFindBack(MyBLEDevice device) {						
					}
					
					@Override
					public void onError(int state) {
						handler.sendEmptyMessage(2);						
					}
					
					
					@Override
					public void onDataBack(com.obrolix.pressure.DataAdapter data) {						
					}
					
					@Override
					public void onConnectBack(MyBLEDevice device, boolean state) {
						if (state) {
							if (device != null) {
								isConnect = true;
								handler.sendEmptyMessage(1);
								// 入库
								String id=device.getDeviceAddress()+","+MyApplication.instance.user.getId();
								device.setId(id);
								device.setUserId(MyApplication.instance.user.getId());
								device.setTypeId(3);
								device.setFlag(1);
								MyApplication.instance.bleDeviceSV.addOrUpdate(device);
							} else {
								isConnect = false;
								handler.sendEmptyMessage(2);
							}
						} else {
							isConnect = false;
							handler.sendEmptyMessage(2);
						}						
					}
				},false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(model.getBleType()==4){
			try {
				weight_api = (com.obrolix.weight.IAPI) model.getAPI().newInstance();
				weight_api.connect(bluetoothDevice, context, new com.obrolix.weight.BlesListener() {
					@Override
					public void onError(int state) {
					}

					@Override
					public void onFindBack(MyBLEDevice device) {
					}

					@Override
					public void onDataBack(com.obrolix.weight.DataAdapter data) {
					}

					@Override
					public void onConnectBack(MyBLEDevice device, boolean state) {
						if (state) {
							if (device != null) {
								isConnect = true;
								handler.sendEmptyMessage(1);
								// 入库
								String id=device.getDeviceAddress()+","+MyApplication.instance.user.getId();
								device.setId(id);
								device.setUserId(MyApplication.instance.user.getId());
								device.setTypeId(4);
								device.setFlag(1);
								MyApplication.instance.bleDeviceSV.addOrUpdate(device);
							} else {
								isConnect = false;
								handler.sendEmptyMessage(2);
							}
						} else {
							isConnect = false;
							handler.sendEmptyMessage(2);
						}
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		// A Thread can be started only once, so show must be called at most once per dialog.
		thread.start();
		super.show();
		// After the window exists, its width is set to the display width so the dialog spans the
		// screen.
		WindowManager manager = getWindow().getWindowManager();
		Display d = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = d.getWidth();
		getWindow().setAttributes(lp);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing flag stops the countdown at its next check.
				flag = false;
				// the scan lists mark this device as connected
				BluetoothHelper.hdevice = new HDevice();
				BluetoothHelper.hdevice.bluetoothDevice = bluetoothDevice;
				BluetoothHelper.hdevice.model = model.getName();
				Toast.makeText(context, "绑定成功！", Toast.LENGTH_SHORT).show();
				// Navigation follows the type: 2, 3 and 4 open HealthBoxActivity on pages 0, 1 and
				// 4 with isBoolean true and the type, while 1 only sends the sports broadcast.
				back(true);
				isConnected = true;
				dismiss();
				if (model.getBleType() == 2) {
					Intent in = new Intent(context,
							HealthBoxActivity.class);
					in.putExtra("page",0);
					in.putExtra("isBoolean", true);
					in.putExtra("type", model.getBleType());
					context.startActivity(in);
				}else if (model.getBleType() == 3) {
					Intent in = new Intent(context,
							HealthBoxActivity.class);
					in.putExtra("page",1);
					in.putExtra("isBoolean", true);
					in.putExtra("type", model.getBleType());
					context.startActivity(in);
				}else if(model.getBleType()==1){
				Intent intent  = new Intent("com.raltenia.kangbao.server.MyBleServer.ACTION_SPORTS_TYPES");
			    context.sendBroadcast(intent);
				}else if(model.getBleType()==4){
					Intent in = new Intent(context,
							HealthBoxActivity.class);
					in.putExtra("page",4);
					in.putExtra("isBoolean", true);
					in.putExtra("type", model.getBleType());
					context.startActivity(in);
				}
				break;
			case 2:
				// Does nothing once a bind has succeeded; otherwise it disconnects the active
				// driver, closes the dialog and reports false.
				if (!isConnect) {
					if (isConnected) {
						Toast.makeText(context, "设备已断开!!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
					}
					if(model.getBleType()==2){
						sugar_api.disConnect();
					}else if(model.getBleType()==3){
						pressure_api.disConnect();
					}else if(model.getBleType()==1){
						if (null != sprots_api) {
							sprots_api.disConnect();
						}
					}else if (model.getBleType()==4) {
						if (null !=weight_api) {
							weight_api.disConnect();
						}
					}
					flag = false;
					back(false);
					dismiss();
				}
				break;
			case 3:
				// obj is the boxed seconds left, posted from 20 down to 0 about one second apart,
				// so the timeout branch runs roughly 20 seconds after show, and only if still
				// unbound.
				int time = (Integer) msg.obj;
				time_txt.setText(time + "");
				if (time <= 0 && !isConnect) {
					if (model.getBleType() == 2) {
						if(null!=sugar_api){
							sugar_api.disConnect();
						}						
					}else if (model.getBleType() == 3){
						if(null!=pressure_api){
							pressure_api.disConnect();	
						}
					}else if (model.getBleType() == 1){
						if(null!=sprots_api){
							sprots_api.disConnect();	
						}
					} else if (model.getBleType() == 4) {
						if(null!=weight_api){
							weight_api.disConnect();
						}
					}
					Toast.makeText(context, context.getResources().getString(R.string.connect_time_out), Toast.LENGTH_SHORT)
							.show();
					flag = false;
					dismiss();
					back(false);
				}
				break;
			}

		};
	};

	private Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				// Counts from 20 down to 0 inclusive, which gives 21 ticks, and checks flag before
				// each one so it returns soon after the dialog closes.
				for (int i = 20; i >= 0; i--) {
					if (flag) {
						handler.obtainMessage(3, i).sendToTarget();
						try {
							// An interrupted sleep is only printed, and the countdown goes on with
							// the next tick.
							Thread.sleep(1000 * 1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						return;
					}
				}
			} catch (Exception e) {
			}
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_diss:
			// Cancelling disconnects whichever driver exists for this type, then closes the dialog
			// and reports false.
			if (model.getBleType() == 2) {
				if(null!=sugar_api){
					sugar_api.disConnect();
				}
			}else if(model.getBleType()==3){
				if(null!=pressure_api){
					pressure_api.disConnect();
				}
			}else if(model.getBleType()==1){
				if(null!=sprots_api){
					sprots_api.disConnect();
				}
			} else if (model.getBleType() == 4) {
				if(null!=weight_api){
					weight_api.disConnect();
				}
			}
			dismiss();
			back(false);
			break;
		}
	}

	@Override
	public void dismiss() {
		// Every way of closing, including the default back, clears flag so the countdown thread
		// stops posting.
		flag = false;
		super.dismiss();
	}
}
