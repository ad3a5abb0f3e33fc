/*
 * Shows a non-cancelable dialog that connects to one saved device and reports whether the
 * connection succeeded. show() starts two animations and, only for models whose BLE type is 4,
 * creates that model's API class and connects to the device's address, with this dialog as the
 * listener. The BlesListener callbacks do no UI work themselves: they post codes to the handler,
 * where 1 means connected, 2 means retry the connect and 3 means timeout. A JThread started in
 * show() posts the timeout unless a connection or a dismissal happened first, and onDismiss sets
 * isDismiss and interrupts that thread. Every outcome ends in back(boolean), which subclasses
 * override to learn the result.
 */
package com.raltenia.kangbao.weight;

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
import com.obrolix.weight.BlesListener;
import com.obrolix.weight.DataAdapter;
import com.obrolix.weight.IAPI;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

public class BindDlg extends Dialog implements android.view.View.OnClickListener ,  DialogInterface.OnDismissListener ,  BlesListener {
	private IAPI api;
	private TextView drive_name;
	private TextView tv_sysm1;

	Context context;
	Button tv_dis;
	View ainmlayout;
	ImageView iv_v;
	ImageView love_x;
	Animation operatingAnim;
	Animation operatingAnimc;
	private boolean isConnect = false;
	MyBLEDevice device;
	BLEModel model;
	public BindDlg(Context context, MyBLEDevice device) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.binddlg_item_layout);
		this.setCanceledOnTouchOutside(false);


		this.context = context;
		this.device = device;
		// The model is looked up again in show(); this copy feeds only the name label in
		// setUpView.
		this.model = BlesConfig.get(device.getModelId());
		setUpView();
		addListener();
	}

	private void setUpView() {

		drive_name = (TextView) findViewById(R.id.drive_name);
		this.drive_name.setText(this.model.getName());
		tv_dis = (Button) this.findViewById(R.id.tv_dis);
		ainmlayout=this.findViewById(R.id.ainmlayout);
		iv_v= (ImageView) findViewById(R.id.iv_v);
		love_x= (ImageView) findViewById(R.id.love_x);
		// Reset here so that the timeout thread and the retry branch of the handler act until
		// onDismiss sets it.
		isDismiss = false;
		this.setOnDismissListener(this);

		operatingAnim = AnimationUtils.loadAnimation(this.context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(this.context, R.anim.tipc);


		LinearInterpolator lin = new LinearInterpolator();
		LinearInterpolator linc = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);
	}

	private void addListener() {
		tv_dis.setOnClickListener(this);

	}
	
	/**
	 * The base version only dismisses; success is true only on the handler's connected path, so
	 * overriding callers can branch on it.
	 */
	public void  back(boolean success){
		this.dismiss();
	}

	@Override
	public void show(){
		if(operatingAnim != null){
			iv_v.startAnimation(operatingAnim);
		}
		if(operatingAnimc != null){
			love_x.startAnimation(operatingAnimc);
		}
		
		MyBLEDevice d = device;
		BLEModel model = BlesConfig.get(d.getModelId());
		BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d.getDeviceAddress());
		// For other BLE types api stays null, so no connect happens here; only the 20-second
		// timeout can then end the dialog.
		if(model.getBleType() == 4){
			try{
				this.api= (IAPI) model.getAPI().newInstance();
				this.api.connect(bluetoothDevice, context, this);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		// The older thread is not interrupted here; when it wakes it still reads isDismiss and
		// isConnect before posting anything.
		if(jThread != null && jThread.isAlive()){
			jThread = null;
		}
		jThread = new JThread();
		jThread.start();

		super.show();
		WindowManager wm = this.getWindow().getWindowManager();  
		Display d2 = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The dialog spans the screen less 60 pixels, e.g. 1080 wide gives 1020; the attributes
		// are set after super.show() has created the window.
		lp.width = d2.getWidth() - 60;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dis:
				if(this.api!=null)
					this.api.disConnect();
				back(false);

				disAmin();
				break;
		}
	}

	void disAmin(){
		if(operatingAnim != null){
			iv_v.clearAnimation();
		}
		if(operatingAnimc != null){
			love_x.clearAnimation();
		}
	}
	
	boolean isDismiss;
	JThread jThread;
	/**
	 * Runs on the thread that built the dialog, so the toasts, reconnects and dismissals it
	 * triggers happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				back(true);
				disAmin();
				break;
			case 2:
				// A retry that arrives after dismissal is dropped rather than reopening a
				// connection for a closed dialog.
				if (isDismiss) {
					break;
				}
				BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BindDlg.this.device.getDeviceAddress());
				api.connect(bluetoothDevice, context, BindDlg.this);
				break;
			case 3:
				Toast.makeText(BindDlg.this.context, BindDlg.this.context.getResources().getString(R.string.connect_time_out), Toast.LENGTH_SHORT).show();
				if(api != null){
					api.disConnect();
				}
				back(false);
				disAmin();
				break;
			}
		}

	};
	@Override
	public void onDismiss(DialogInterface dialog) {
		isDismiss = true;
		try{
			jThread.interrupt();
		}catch(Exception exx){}
	}
	
	class JThread extends Thread{
		@Override
		public void run() {
			try {
				// 20 * 1000 ms is the 20-second connection deadline; onDismiss's interrupt ends
				// the sleep early, and isDismiss is then true, so nothing is posted.
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(isDismiss || isConnect){
				
			}else{
				handler.obtainMessage(3).sendToTarget();
			}
		}
	}


	@Override
	public void onError(int code) {
		// Any error from the API is treated as a reason to connect again, through message 2.
		handler.sendEmptyMessage(2);
	}
	@Override
	public void onFindBack(MyBLEDevice d) {

	}

	@Override
	public void onConnectBack(MyBLEDevice device, boolean isConnect) {
		if(isConnect){
			if(device != null){
				// Set before posting 1 so that the timeout thread sees the success when it wakes.
				this.isConnect = true;
				handler.sendEmptyMessage(1);
			}else{
				// A connected report without a device counts as a failure and is retried like a
				// disconnect.
				handler.sendEmptyMessage(2);
			}
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public void onDataBack(DataAdapter dataAdapter) {

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}
}
