/*
 * Shows a waiting dialog with two looping animations while a blood sugar meter sends readings, and
 * stores each reading for the current user. BLE callbacks from `listener` are turned into handler
 * messages: 1 for a reading, 2 for an unsuccessful result, 3 for an error. Handling them on the
 * handler's thread keeps UI and database work there. Each reading is saved, and a reading flagged
 * as finished, an error or the cancel button stops the animations and calls `back`. `back`
 * unregisters the listener before dismissing, and subclasses extend it to learn the outcome.
 */
package com.raltenia.kangbao.blood;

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
import com.obrolix.sugar.BlesListener;
import com.obrolix.sugar.DataAdapter;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

/**
 * 在智能输入时,点击血糖仪
 */
public class SmartInputDlg extends Dialog implements View.OnClickListener
{
	/**
	 * Finished flag of the most recent reading; only a finished reading closes the dialog with
	 * success.
	 */
	private boolean is;
	private TextView drive_name;
	private Button tv_dis;
	private View ainmlayout;
	Context context;
	Animation operatingAnim;
	Animation operatingAnimc;
	BloodsugarSv bloodsugarSv;
	private ImageView iv_v;
	private ImageView love_x;
	private Calendar calendar;
	/**
	 * -1 marks "no reading yet" so that `save` stores nothing.
	 */
	float data=-1;
	String deviceAddress;
	/**
	 * Starts as the caller's value, but `save` replaces it with a time-of-day slot before storing
	 * a reading.
	 */
	int state;
	/**
	 * Created without an explicit `Looper`, so it runs on the thread that built the dialog;
	 * listener callbacks are posted here instead of touching views directly.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Array order must match the one built in `onDataBack`: value, address, time,
				// finished flag.
				Object[] r=(Object[]) msg.obj;
				data=(Float) r[0];
				deviceAddress=(String) r[1];
				calendar=(Calendar) r[2];
				is=(Boolean) r[3];
				// Every reading is stored, but the dialog stays open until the meter reports the
				// last one.
				save();
				if(is){
					disAmin();
					back(true);
				}
				break;
			case 2:
				Toast.makeText(context, R.string.bs_smartinput_notify_wrong, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, R.string.bs_smartinput_notify_disconnect, Toast.LENGTH_SHORT).show();
				disAmin();
				back(false);
				break;
			default:
				break;
			}
		};
	};
	public SmartInputDlg(Context context,int state)
	{
		super(context, R.style.dialog);
		setContentView(R.layout.smartinputdlg_item_layout);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.state=state;
		drive_name = (TextView) findViewById(R.id.drive_name);
		tv_dis = (Button) findViewById(R.id.tv_dis);
		tv_dis.setOnClickListener(this);
		ainmlayout = (View) findViewById(R.id.ainmlayout);
		iv_v = (ImageView) findViewById(R.id.iv_v);
		love_x = (ImageView) findViewById(R.id.love_x);
		MyBLEDevice d = null;
		if (BlesConfig.API_SUGAR != null)
			d = BlesConfig.API_SUGAR.getDevice();
		if (d != null)
		{
			BLEModel bleModel = BlesConfig.get(d.getModelId());
			drive_name.setText(bleModel.getName());
		}
		else
		{
			drive_name.setText(context.getResources().getString(R.string.bles_bloodsugar));
		}
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);
		LinearInterpolator lin = new LinearInterpolator();
		LinearInterpolator linc = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnimc.setInterpolator(linc);
		// If registering fails, the error is only logged and the dialog is still constructed.
		try {
			bloodsugarSv=new BloodsugarSv(context);
			BlesConfig.API_SUGAR.setListener(listener);
		} catch (Exception e) {
			Log.e("SmartInputDlg", e.getMessage()+"");
			System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
		}
	}

	BlesListener listener=new BlesListener() {
		
		@Override
		public void onFindBack(MyBLEDevice d) {
			
		}
		
		@Override
		public void onError(int error) {
			handler.sendEmptyMessage(3);
		}
		
		@Override
		public void onDataBack(DataAdapter d) {
			// A null result is ignored; an unsuccessful one only raises a toast and keeps waiting.
			if(d!=null&&d.isSuccess){
				float v=(Float) d.propertys.get("key_sugar_now");
				String addr=d.propertys.get("key_sugar_deviceAddress")+"";
				Calendar cal=(Calendar) d.propertys.get("key_sugar_cal");
				boolean fin=(Boolean) d.propertys.get("key_sugar_finlsh");
				handler.obtainMessage(1, new Object[]{v, addr, cal, fin}).sendToTarget();
			}else if(d!=null&&!d.isSuccess){
				handler.obtainMessage(2).sendToTarget();
			}
		}
		
		@Override
		public void onConnectBack(MyBLEDevice d, boolean isSucess) {
			
		}
	};
	
	public void back(boolean isSuccess){
		try {
			// Unregistering before dismissing keeps later meter callbacks from reaching this
			// dialog's handler; any failure here is ignored so `dismiss` still runs.
			BlesConfig.API_SUGAR.setListener(null);
		} catch (Exception e) {
		}
		dismiss();
	}
	
	void save(){
		if(data!=-1){
			Bloodsugar bs=new Bloodsugar();
			if(calendar==null)calendar=Calendar.getInstance();
			String time=TimeHelper.toDateTimeStr(calendar);
			// The id joins user id, family id and formatted time, so two readings with the same
			// time string produce the same id for `addOrUpdate`.
			String id=MyApplication.instance.user.getId()+","+MyApplication.instance.user.getFamily().getfId()+","+time;
			setType();
			bs.setId(id);
			bs.setData(data);
			bs.setDeviceAddress(deviceAddress);
			bs.setFlag(1);
			bs.setState(state);
			bs.setDatetime(calendar);
			bs.setUserId(MyApplication.instance.user.getId());
			bs.setfId(MyApplication.instance.user.getFamily().getfId());
			bloodsugarSv.addOrUpdate(bs);
		}
		
	}
	private void setType()
	{
		// Builds an HHMM number: 9:05 gives "9"+"0"+"5" = 905, and 14:30 gives 1430. The hour is
		// not padded, so 0:30 gives "030", which parses as 30.
		int h=calendar.get(Calendar.HOUR_OF_DAY);
		int m=calendar.get(Calendar.MINUTE);
		String hm;
		if(m<10){
			hm=h+"0"+m;
		}else{
			hm=h+""+m;
		}
		int numb=Integer.parseInt(hm);
		setState(numb);
	}
	private void setState(int numb){
		// Slots by HHMM: 00:00–04:44 gives 8, 04:45–07:45 gives 1, 07:46–10:14 gives 2,
		// 10:15–12:45 gives 3, 12:46–15:44 gives 4, 15:45–18:45 gives 5, 18:46–21:00 gives 6, and
		// 21:01–23:59 gives 7. For example, 905 gives 2.
		if(numb>=0&&numb<=444)
		{
			state=8;
		}else if(numb>444&&numb<=745)
		{
			state=1;
		}else if(numb>745&&numb<=1014)
		{
			state=2;
		}else if(numb>1014&&numb<=1245)
		{
			state=3;
		}else if(numb>1245&&numb<=1544)
		{
			state=4;
		}else if(numb>1544&&numb<=1845)
		{
			state=5;
		}else if(numb>1845&&numb<=2100)
		{
			state=6;
		}else if(numb>2100&&numb<=2359)
		{
			state=7;
		}
	}
	@Override
	public void show()
	{
		if (operatingAnim != null)
		{
			iv_v.startAnimation(operatingAnim);
		}
		if (operatingAnimc != null)
		{
			love_x.startAnimation(operatingAnimc);
		}

		super.show();
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is made 60 pixels narrower than the display; the attributes are applied after
		// `super.show()` once the window exists.
		lp.width = (int) (display.getWidth() - 60);
		getWindow().setAttributes(lp);
	}

	void disAmin(){
		if (operatingAnim != null)
		{
			iv_v.clearAnimation();
		}
		if (operatingAnimc != null)
		{
			love_x.clearAnimation();
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_dis:
			// Cancelling stops the animations and disconnects the meter when a meter API is
			// present, then reports failure through `back`.
			disAmin();
			if(BlesConfig.API_SUGAR!=null){
				BlesConfig.API_SUGAR.disConnect();
			}
			back(false);
			break;

		default:
			break;
		}
	}

}
