/*
 * Bluetooth pairing dialog for a blood-pressure meter. Showing it starts two animations, opens a
 * connection for models of BLE type 3 and starts a 20-second timeout thread. Connection callbacks
 * become handler messages: 1 for success, 2 for a retry and 3 for a timeout. Success, timeout and
 * the cancel button all stop the animations and dismiss. onDismiss then marks the dialog closed,
 * disconnects if no link was made and interrupts the timer. The isDismiss and isConnect flags are
 * shared by the callbacks, the timer thread and the handler.
 */
package com.raltenia.kangbao.pressure;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.obrolix.pressure.BlesListener;
import com.obrolix.pressure.DataAdapter;
import com.obrolix.pressure.IAPI;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

public class BindDlg extends Dialog implements BlesListener,
		android.view.View.OnClickListener, DialogInterface.OnDismissListener {

	View ainmlayout;

	private TextView drive_name;// 设备名称

	private TextView tv_sysm1;

	Button tv_dis; // 取消绑定

	private IAPI api;

	Animation operatingAnim;

	Animation operatingAnimc;

	ImageView iv_v;
	ImageView love_x;

	boolean isDismiss;

	boolean isFinish = false;

	private boolean isConnect = false;

	/**
	 * The handler is built with the dialog, so its messages run on the looper of the thread that
	 * created it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 血压仪连接成功
			case 1:
				back(true);
				disAmin();
				break;
			// 连接失败，重新连接
			case 2:
				// Once the dialog is closed, a failure no longer starts a new connect.
				if (isDismiss) {
					break;
				}
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				mBluetoothAdapter.getRemoteDevice(device.getDeviceAddress());
				// The retry reuses the api made in show. Each failure comes back here through
				// onError or onConnectBack, so attempts repeat until success, timeout or closing.
				api.connect(device, context, BindDlg.this, true);
				break;
			// 血压仪连接超时
			case 3:
				Toast.makeText(context,
						context.getResources()
								.getString(R.string.connect_time_out),
						Toast.LENGTH_SHORT).show();
				if (api != null) {
					api.disConnect();
				}
				back(false);
				disAmin();
				break;
			}
		}
	};

	Context context;
	MyBLEDevice device;
	BLEModel model;

	public BindDlg(Context context, MyBLEDevice device) {
		super(context, R.style.dialog);
		setContentView(R.layout.binddlg_item_layout);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.device = device;
		// The model is looked up by the device's model id and supplies the name shown in the
		// dialog.
		model = BlesConfig.get(device.getModelId());
		setUpView();
		addListener();
	}

	private void setUpView() {
		drive_name = (TextView) findViewById(R.id.drive_name);

		drive_name.setText(model.getName());

		tv_dis = (Button) findViewById(R.id.tv_dis);

		ainmlayout = findViewById(R.id.ainmlayout);

		iv_v = (ImageView) findViewById(R.id.iv_v);
		love_x = (ImageView) findViewById(R.id.love_x);
		isDismiss = false;
		this.setOnDismissListener(this);

		tv_sysm1 = (TextView) findViewById(R.id.tv_sysm1);
		// Model ids 8 and 11 get their own instruction text, and any other id gets the generic
		// one.
		if (device.getModelId() == 8) {
			tv_sysm1.setVisibility(View.VISIBLE);
			tv_sysm1.setText(context.getResources().getString(
					R.string.oml_syje_3));
		} else if (device.getModelId() == 11) {
			tv_sysm1.setVisibility(View.VISIBLE);
			tv_sysm1.setText(context.getResources().getString(
					R.string.ueua_pressure_sysm_3));
		} else {
			tv_sysm1.setVisibility(View.VISIBLE);
			tv_sysm1.setText(context.getResources().getString(
					R.string.open_pressure));
		}
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);
		
		
		LinearInterpolator lin = new LinearInterpolator();// 匀速动画插值器
		LinearInterpolator linc = new LinearInterpolator();// 匀速动画插值器
		
		
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);
	}

	private void addListener() {
		tv_dis.setOnClickListener(this);
	}

	public void back(boolean isOK) {
		dismiss();
	}

	public void show() {

		if (operatingAnim != null) {
			iv_v.startAnimation(operatingAnim);
		}
		if (operatingAnimc != null) {
			love_x.startAnimation(operatingAnimc);
		}
		BLEModel bleModel = BlesConfig.get(device.getModelId());
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		mBluetoothAdapter.getRemoteDevice(device.getDeviceAddress());

		// Only BLE type 3 creates and connects an api here. For any other type api stays null and
		// no connection starts, so only the timeout or the cancel button ends the dialog.
		if (bleModel.getBleType() == 3) {
			try {
				// The api class comes from the model and is created by reflection. A failure is
				// only logged, which leaves api null.
				api = (IAPI) bleModel.getAPI().newInstance();
				api.connect(device, context, BindDlg.this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (jThread != null && jThread.isAlive()) {
			jThread = null;
		}

		// A fresh timer starts on every show, and onDismiss interrupts it.
		jThread = new JThread();
		jThread.start();
		super.show();

		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();

		// For example, a 1080-pixel-wide display gives a dialog 1020 pixels wide.
		p.width = d.getWidth() - 60;

		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_dis:
			// api is null if the model was not type 3 or if creating it failed.
			if (api != null) {
				api.disConnect();
			}
			back(false);
			disAmin();
			break;

		default:
			break;
		}
	}

	void disAmin() {

		if (operatingAnim != null) {
			iv_v.clearAnimation();
		}
		if (operatingAnimc != null) {
			love_x.clearAnimation();
		}
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onError(int arg0) // 错误回调
	{
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onFindBack(MyBLEDevice mybleDevcie) {

	}

	@Override
	public void onConnectBack(MyBLEDevice device, boolean isConnect) {
		Log.i("BindDlg:onConnectBack", "" + isConnect);
		if (isConnect) {
			if (device != null) {
				// This is set before success is posted, so the timer thread skips the timeout and
				// onDismiss keeps the link open.
				this.isConnect = true;
				handler.sendEmptyMessage(1);
				// Tags the connected device with the current user's id.
				device.setUserId(MyApplication.instance.user.getId());
				System.out.println("BloodpressureFragment bindler..................");
			} else {
				// A report of success without a device counts as a failure and triggers a retry.
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onDataBack(DataAdapter dataAdapter) {
	}

	JThread jThread;

	// 20秒后仍未连接则发送超时消息
	class JThread extends Thread {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// An interrupt from onDismiss ends the sleep early, but isDismiss is already true, so
			// no timeout is posted.
			if (!isDismiss && !isConnect) {
				handler.obtainMessage(3).sendToTarget();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// This flag is set first so that later retries and the timer stop acting on this dialog.
		isDismiss = true;
		// A successful link is left open, and only an unfinished attempt is torn down.
		if (api != null && !isConnect) {
			api.disConnect();
		}
		// jThread is null if the dialog is dismissed without ever being shown, and the empty catch
		// absorbs the resulting exception.
		try {
			jThread.interrupt();
		} catch (Exception e) {
		}
	}
}
