/*
 * Edits an existing alarm passed in the intent as "clockM": it shows the alarm's time and weekdays
 * and resends the edited values to the connected device under the same id and type. The local
 * record is updated only once the device reports success. The extra must be present, since
 * onCreate reads it at once. The receiver maps the device's success and failure broadcasts to
 * handler messages 1 and 2, and message 1 runs save() and closes the screen.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.ClockSv;
import com.raltenia.kangbao.dialog.MyTimePickerDialog;
import com.raltenia.kangbao.dialog.SelectWeekDlg;
import com.raltenia.kangbao.models.ClockM;
import com.pribefen.yby.R;

import java.util.Calendar;

public class UserClockInfoActivity extends Activity  implements View.OnClickListener,TimePickerDialog.OnTimeSetListener{
	private View bar_title_btn_left;
	private TextView bar_title_btn_right;
	private TextView tv_time;
	private TextView tv_week;
	private String time;
	private int week[];
	
	/**
	 * The clock being edited; its id, type and device address are reused unchanged for both the
	 * device payload and the update.
	 */
	private ClockM clockM;
	private ClockSv clockSv;
	static Calendar date;
	private MyApplication application;
	
	private BleClockRecevie recevie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_info);
		clockSv = new ClockSv(this);
		application = MyApplication.instance;
		bar_title_btn_left = this.findViewById(R.id.bar_title_btn_left);
		bar_title_btn_right = (TextView) this.findViewById(R.id.bar_title_btn_right);
		bar_title_btn_left.setOnClickListener(this);
		bar_title_btn_right.setOnClickListener(this);
		
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_week = (TextView) this.findViewById(R.id.tv_week);
		tv_time.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		
		clockM = (ClockM)this.getIntent().getSerializableExtra("clockM");
		
		String minute = clockM.getMinute(); 
		// Pads single-digit minutes, e.g. "5" becomes "05", so the shown time matches the picker's
		// format.
		if(minute.length() == 1){
			minute = "0"+minute;
		}
		
		String hour = clockM.getHour();
		//小时为25时改用保存的zchour,没有则用8点
		if(Integer.parseInt(hour) == 25){
			if(clockM.getZchour() != null && !(clockM.getZchour().equals(""))){
				hour = clockM.getZchour();
			}else{
				hour = "8";
			}			
		}
		
		time = hour + ":" + minute;
		// Reordered Monday first to Sunday last, the same indexes SetDateWeek and save() use.
		week = new int[]{clockM.getMonday(),clockM.getTuesday(),clockM.getWednesday(),clockM.getThursday(),clockM.getFriday(),clockM.getSaturday(),clockM.getSunday()};
		tv_time.setText(time);
		SetDateWeek();	
		
		recevie = new BleClockRecevie();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_TRUE");	
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_FALSE");	
		registerReceiver(recevie,filter);		
		
	}

	void  save(){
		String[] arr = time.split(":");
		ClockM clock = new ClockM();
		clock.setId(clockM.getId());
		clock.setType(clockM.getType());
		clock.setUid(application.user.getId());
		// Unlike the add screen, save() sets no zchour on the new object, only the hour.
		clock.setHour(arr[0]);
		clock.setMinute(arr[1]);
		clock.setMonday(week[0]);
		clock.setTuesday(week[1]);
		clock.setWednesday(week[2]);
		clock.setThursday(week[3]);
		clock.setFriday(week[4]);
		clock.setSaturday(week[5]);
		clock.setSunday(week[6]);
		clock.setDeviceAddress(clockM.getDeviceAddress());
		// Called only from the handler after the device reports success.
		clockSv.update(clock);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Seeds the time picker with the current time, not the clock's stored time.
		date  = Calendar.getInstance();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(recevie);
	}

	private void SetDateWeek() {
		String data_txt = "";
		  if (week[0] == 1)
		      data_txt =data_txt + this.getResources().getString(R.string.z_one) + " ";
		  if (week[1] == 1)
			  data_txt =data_txt +this.getResources().getString(R.string.z_two) + " ";
		  if (week[2] == 1)
			  data_txt =data_txt + this.getResources().getString(R.string.z_three) + " ";
		  if (week[3] == 1)
			  data_txt =data_txt + this.getResources().getString(R.string.z_four) + " ";
		  if (week[4] == 1)
			  data_txt =data_txt  + this.getResources().getString(R.string.z_five) + " ";
		  if (week[5] == 1)
			  data_txt =data_txt  + this.getResources().getString(R.string.z_six) + " ";
		  if (week[6] == 1)
			  data_txt =data_txt  + this.getResources().getString(R.string.z_seven);
		  if(data_txt.equals("")){
			  this.tv_week.setText(this.getResources().getString(R.string.no_date_set));
		  }else{
			  this.tv_week.setText(data_txt);			  
		  }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
			case R.id.bar_title_btn_left:
				UserClockInfoActivity.this.finish();
				break;
			case R.id.bar_title_btn_right:
				String[] arr = time.split(":");
				// Nothing is sent without a connected device; unlike the add screen, no model
				// check is made here.
				if(BlesConfig.API_SPORTS==null){
					Toast.makeText(this, this.getResources().getString(R.string.please_connect_drvie), -1).show();
					return;
				}
				// Same field order as the add screen: id, type, hour, minute, Sunday, Monday to
				// Saturday, then 1 to switch it on.
				BlesConfig.API_SPORTS.SetClockData(new String[]{
					clockM.getId() +"",	clockM.getType() +"",	arr[0]+"",	arr[1]+"",	week[6]+"",	week[0]+"",week[1]+""	,week[2]+""	,week[3]+"",week[4]+"",week[5]+"",1	+""
					});						
				break;
			case R.id.tv_time:
				MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog(
					UserClockInfoActivity.this, this, date
							.get(Calendar.HOUR_OF_DAY), date
							.get(Calendar.MINUTE), true);
				myTimePickerDialog.show();
				break;
				
			case R.id.tv_week:
				// Same weekday dialog callback as the add screen: the array is replaced and the
				// label refreshed.
				new SelectWeekDlg(this,week){
					@Override
					public void select(int[] week_new) {
						super.select(week_new);
						UserClockInfoActivity.this.week = week_new;
						UserClockInfoActivity.this.SetDateWeek();
					}
				}.show();
				break;
				
		}
		
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		System.out.println("您选择了：" + hourOfDay+"时"+minute+"分");
		String str = "";
		// Pads the minute only, e.g. 9 and 3 give "9:03".
		if(minute<10){
			str = "0" + minute;
		}else{      
			str = minute + "";
		}
		time = hourOfDay + ":" + str;
		tv_time.setText(time);			
	}
	
	/**
	 * Message 1 saves and closes; message 2 shows the failure text and keeps the edits so the user
	 * can resend.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:	
					Toast.makeText(UserClockInfoActivity.this, UserClockInfoActivity.this.getResources().getString(R.string.update_clock_ok), -1).show();
					save();	
					UserClockInfoActivity.this.finish();
					break;
				case 2:
					Toast.makeText(UserClockInfoActivity.this, UserClockInfoActivity.this.getResources().getString(R.string.update_clock_on), -1).show();				
					break;	
			}
	    }
	};
	
	private class BleClockRecevie extends BroadcastReceiver {//设备返回的闹钟设置结果	          
	        
		 @Override
		 public void onReceive(Context context, Intent intent) {	
			 final String aciton = intent.getAction();
			 if ("ACTION_SPORT_SET_BLE_CLOCK_TRUE".equals(aciton)) {
			 		handler.sendEmptyMessage(1);
				}		
			 
			 if ("ACTION_SPORT_SET_BLE_CLOCK_FALSE".equals(aciton)) {			
				 	handler.sendEmptyMessage(2);
				}		
			
		}
	 }
	
}
