/*
 * Modal dialog that connects to one saved glucose meter over Bluetooth while two animations play,
 * and closes either on a successful connection or after a 20-second timeout. show() starts the
 * animations, creates the meter's API object and calls connect with this dialog as listener, then
 * starts a JThread timer. The connection callbacks and the timer do not touch views directly; they
 * post codes 1 (connected), 2 (retry connect) and 3 (timed out) to the handler. The isConnect and
 * isDismiss flags, set by onConnectBack and onDismiss, decide whether the timer still reports a
 * timeout. back() is the hook callers override to act once the dialog closes.
 */
package com.raltenia.kangbao.blood;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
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
import com.obrolix.sugar.BlesListener;
import com.obrolix.sugar.DataAdapter;
import com.obrolix.sugar.IAPI;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

/**
 * 蓝牙连接的Dialog
 * 
 */
public class BindDlg extends Dialog implements BlesListener, View.OnClickListener,
		DialogInterface.OnDismissListener {
	private TextView drive_name;
	Button tv_dis;
	View ainmlayout;
	MyBLEDevice device;
	ImageView iv_v;
	ImageView love_x;
	Context context;
	BLEModel model;
	private TextView tv_sysm1;
	private boolean isConnect = false;
	boolean isDismiss;

	public BindDlg(Context context, MyBLEDevice device) {
		super(context, R.style.dialog);
		setContentView(R.layout.binddlg_item_layout);
		this.setCanceledOnTouchOutside(false);
		this.device = device;
		this.context = context;
		// The model looked up from the device's model ID supplies the name shown in setUpView, so
		// it must be resolved before setUpView runs.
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
		setOnDismissListener(this);
		tv_sysm1 = (TextView) findViewById(R.id.tv_sysm1);
		// Model ID 7 gets its own instruction text and every other model shows the generic one;
		// visibility 0 is View.VISIBLE in both branches.
		if (device.getModelId() == 7) {
			tv_sysm1.setVisibility(0);
			tv_sysm1.setText(context.getResources().getString(
					R.string.rdn_sugar_sysm_3));

		} else {
			tv_sysm1.setVisibility(0);
			tv_sysm1.setText(context.getResources().getString(R.string.open_sugar));
		}
		// The animations are loaded here but started only in show() and cleared in disAmin(); the
		// linear interpolators keep their speed even instead of easing in and out.
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);
		LinearInterpolator lin = new LinearInterpolator();
		LinearInterpolator linc = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);
	}

	private void addListener() {
		tv_dis.setOnClickListener(this);
	}

	/**
	 * Hook for callers: the base version only dismisses, and BloodsugarFragment overrides it to
	 * open the input dialog when success is true. It is called with true on connection and with
	 * false on cancel or timeout.
	 */
	public void back(boolean success) {
		this.dismiss();
	}

	public void show() {
		if (operatingAnim != null) {
			iv_v.startAnimation(operatingAnim);
		}
		if (operatingAnimc != null) {
			love_x.startAnimation(operatingAnimc);
		}
		BLEModel bleModel = BlesConfig.get(device.getModelId());
		BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(device.getDeviceAddress());// 得到蓝牙对象
		// Only BLE type 2 gets an API instance, created reflectively from the class the model
		// reports; any failure is printed, and the dialog still shows with the timer running.
		if (bleModel.getBleType() == 2) {
			try {
				sugar_api = (IAPI) bleModel.getAPI().newInstance();
				sugar_api.connect(bluetoothDevice, context, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		if (jThread != null && jThread.isAlive()) {
			jThread = null;
		}
		// Starts the 20-second timeout, which ends in handler message 3 unless the dialog is
		// dismissed or connected first.
		jThread = new JThread();
		jThread.start();
		super.show();

		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Widens the dialog to the screen width less 60 pixels, so a 1080-pixel display gives
		// 1020; this is applied after super.show() while the window is showing.
		lp.width = display.getWidth() - 60;
		getWindow().setAttributes(lp);
	}

	private IAPI sugar_api;

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * built the dialog, which lets callbacks from other threads reach the views through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				back(true);
				disAmin();
				break;
			case 2:
				// A retry that arrives after dismissal is dropped so that a closed dialog does not
				// reconnect.
				if (isDismiss) {
					break;
				}
				BluetoothDevice bluetoothDevice = BluetoothAdapter
						.getDefaultAdapter().getRemoteDevice(
								device.getDeviceAddress());
				sugar_api.connect(bluetoothDevice, context, BindDlg.this);
				break;
			case 3:
				Toast.makeText(context,
						context.getResources().getString(R.string.connect_time_out),
						0).show();
				if (sugar_api != null) {
					sugar_api.disConnect();
				}
				back(false);
				disAmin();
			}
		};
	};

	Animation operatingAnim;
	Animation operatingAnimc;

	@Override
	public void onError(int code) {
		// Any error code triggers a fresh connect attempt through message 2; retries stop once the
		// dialog is dismissed by timeout or cancel.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onFindBack(MyBLEDevice device) {
	}

	@Override
	public void onConnectBack(MyBLEDevice device, boolean isConnect) {
		// A connected callback without a device is retried like an error, while a disconnected
		// callback is ignored and the timer ends the dialog.
		if (isConnect) {
			if (device != null) {
				// Setting isConnect before posting message 1 stops the timer thread from also
				// posting a timeout. The user ID is set on the device passed to the callback,
				// which shadows the dialog's own device field.
				this.isConnect = isConnect;
				handler.sendEmptyMessage(1);
				device.setUserId(MyApplication.instance.user.getId());
			} else {
				handler.sendEmptyMessage(2);
			}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dis:
			if (sugar_api != null) {
				sugar_api.disConnect();
			}
			back(false);
			disAmin();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Interrupting the sleep wakes the timer early; because isDismiss is already true, it then
		// posts nothing.
		isDismiss = true;
		try {
			jThread.interrupt();
		} catch (Exception e) {
		}
	}

	class JThread extends Thread {
		@Override
		public void run() {
			try {
				// Waits 20000 ms, that is 20 seconds, for a connection.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!isDismiss && !isConnect) {
				handler.obtainMessage(3).sendToTarget();
			}
		}
	}
	JThread jThread;

	@Override
	public void onDataBack(DataAdapter dataAdapter) {
		
	}
}
