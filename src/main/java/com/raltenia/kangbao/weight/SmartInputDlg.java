/*
 * Waits for one reading from the shared weight device API, BlesConfig.API_Weight, and stores it
 * for the current user. The constructor registers listener on that API, and back(boolean) removes
 * it again before dismissing, so callbacks reach only an open dialog. listener only stores fields
 * and posts codes to handler: 1 saves the reading, 2 shows a wrong-data message and 3 shows a
 * disconnect message. Each code stops the animations and ends in back, which callers override to
 * learn whether a reading was saved.
 */
package com.raltenia.kangbao.weight;

import android.app.Dialog;
import android.content.Context;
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
import com.obrolix.weight.BlesListener;
import com.obrolix.weight.DataAdapter;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class SmartInputDlg extends Dialog implements android.view.View.OnClickListener {
	Context context;
	private Button tv_dis;
	private TextView tv_sysm;

	private TextView drive_name;
	private View ainmlayout;
	private ImageView iv_v;
	private ImageView love_x;
	Animation operatingAnim;
	Animation operatingAnimc;
	private WeightSv weightSv;
	private Calendar calendar;
	/**
	 * Filled from key_weight_now; save reads eight values from it, indices 0 through 7, so the
	 * array must hold at least eight.
	 */
	private float[] data = null;
	private String deviceAddress;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					save();
					disAmin();
					back(true);
					break;
				case 2:
					Toast.makeText(context, R.string.bs_smartinput_notify_wrong, Toast.LENGTH_SHORT).show();
					disAmin();
					back(false);
					break;
				case 3:
					Toast.makeText(context, R.string.bs_smartinput_notify_disconnect, Toast.LENGTH_SHORT).show();
					disAmin();
					back(false);
					break;
			}
		}

	};
	BlesListener listener = new BlesListener() {
		@Override
		public void onFindBack(MyBLEDevice d) {}

		@Override
		public void onError(int code) {
			handler.obtainMessage(2).sendToTarget();
		}

		@Override
		public void onDataBack(DataAdapter dataAdapter) {
			// Success copies the values into fields before posting 1, so handler's save sees them;
			// a null adapter posts nothing and the dialog keeps waiting.
			if(dataAdapter != null && dataAdapter.isSuccess){
				data = (float[]) dataAdapter.propertys.get("key_weight_now");

				// Concatenating with "" always yields a String; when the property is absent, the
				// result is the text "null".
				deviceAddress = dataAdapter.propertys.get("key_sugar_deviceAddress") + "";
				calendar = (Calendar) dataAdapter.propertys.get("key_weight_cal");
				handler.obtainMessage(1).sendToTarget();
			}else if(dataAdapter != null && !dataAdapter.isSuccess){
				handler.obtainMessage(2).sendToTarget();
			}
		}

		@Override
		public void onConnectBack(MyBLEDevice device, boolean isConnect) {
			// Only a disconnect that comes with no device is reported; other connection reports
			// are ignored here.
			if(device == null && !isConnect){
				handler.obtainMessage(3).sendToTarget();
			}
		}
	};

	public SmartInputDlg(Context context) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.smartinputdlg_item_layout);
		this.setCanceledOnTouchOutside(false);

		this.context = context;
		tv_dis = (Button) this.findViewById(R.id.tv_dis);
		tv_dis.setOnClickListener(this);
		tv_sysm = (TextView) this.findViewById(R.id.tv_sysm);
		drive_name = (TextView) findViewById(R.id.drive_name);
		ainmlayout = findViewById(R.id.ainmlayout);
		iv_v = (ImageView) findViewById(R.id.iv_v);
		love_x = (ImageView) findViewById(R.id.love_x);

		MyBLEDevice device = null;

		// Without a shared API or device, the label falls back to the generic weight-scale string.
		if(BlesConfig.API_Weight != null){
			device = BlesConfig.API_Weight.getDevice();
		}

		if(device != null){
			BLEModel model = BlesConfig.get(device.getModelId());
			drive_name.setText(model.getName());
		}else{
			drive_name.setText(context.getResources().getString(R.string.bles_weight));
		}

		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);


		LinearInterpolator lin = new LinearInterpolator();
		LinearInterpolator linc = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);

		// weightSv is created first, so a failure when registering the listener, for example with
		// no shared API, is only logged and leaves the store usable.
		try{
			weightSv = new WeightSv(context);
			BlesConfig.API_Weight.setListener(listener);
		}catch(Exception ex){
			Log.e("SmartInputDlg", ex.getMessage() + "");
		}
	}

	@Override
	public void show() {
		if(operatingAnim != null){
			iv_v.startAnimation(operatingAnim);
		}
		if(operatingAnimc != null){
			love_x.startAnimation(operatingAnimc);
		}

		super.show();
		WindowManager wm = this.getWindow().getWindowManager();
		Display d2 = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = d2.getWidth() - 60;
		getWindow().setAttributes(lp);
	}

	/**
	 * Clearing the listener before dismissing stops later readings from reaching this closed
	 * dialog; any exception, such as a missing API, is ignored so that dismiss still runs.
	 */
	public void back(boolean success) {
		try{
			BlesConfig.API_Weight.setListener(null);
		}catch (Exception exx){

		}
		this.dismiss();
	}

	private void save() {
		// With no reading stored, nothing is written.
		if (data != null) {
			if(calendar == null){
				// A reading without its own time is stamped with the current time.
				calendar = Calendar.getInstance();
			}

			String timeStr = TimeHelper.toDateTimeStr(calendar);
			// The id joins user id, family id and time, e.g. "u1,f1,<time>", so the same user,
			// family and timestamp always give the same id for addOrUpdate.
			String id = MyApplication.instance.user.getId() + ","
					+ MyApplication.instance.user.getFamily().getfId() + ","
					+ timeStr;
			Weight obj = new Weight();
			obj.setId(id);
			// The array positions map in a fixed order: weight, fat, bone, muscle, visceral fat,
			// moisture, heat and BMI.
			obj.setWeightdata(data[0]);
			obj.setFatdata(data[1]);
			obj.setBonedata(data[2]);
			obj.setMuscledata(data[3]);
			obj.setVisceralfatdata(data[4]);
			obj.setMoisturedata(data[5]);
			obj.setHeatdata(data[6]);
			obj.setBmidata(data[7]);
			obj.setDeviceAddress(deviceAddress);
			obj.setFlag(1);
			obj.setDatetime(calendar);
			obj.setUserId(MyApplication.instance.user.getId());
			obj.setfId(MyApplication.instance.user.getFamily().getfId());

			weightSv.addOrUpdate(obj);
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
				if(BlesConfig.API_Weight != null){
					// Cancelling also drops the shared device connection before closing, unlike a
					// failed reading, which leaves it open.
					BlesConfig.API_Weight.disConnect();
				}
				disAmin();
				back(false);
				break;
		}
	}

}
