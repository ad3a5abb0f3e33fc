/*
 * Lets the user compose a new alarm (time and weekdays), send it to the connected device through
 * BlesConfig.API_SPORTS, and store it locally only after the device answers. onResume loads the
 * clocks already saved for this device and user. The right title button picks the next clock id
 * from them and sends the data. The receiver turns the device's success or failure broadcast into
 * a handler message. On success save() writes the clock under that same id and the activity
 * closes.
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
import java.util.List;

public class UserAddClockActivity extends Activity  implements View.OnClickListener,TimePickerDialog.OnTimeSetListener{
	private View bar_title_btn_left;
	private TextView bar_title_btn_right;
	private TextView bar_title_txtmiddle;
	private TextView tv_time;
	private TextView tv_week;
	/**
	 * Held as "H:MM" and starts at "00:00" in onCreate, so sending without using the picker sets
	 * midnight.
	 */
	private String time;
	/**
	 * Index 0 is Monday through index 6 Sunday, matching the setters in save(); 1 marks a selected
	 * day.
	 */
	private int week[];	
	
	private List<ClockM> clocks;
	private ClockSv clockSv;
	/**
	 * Refreshed to the current time in each onResume and used only to seed the time picker.
	 */
	static Calendar date;
	private MyApplication application;
	/**
	 * Chosen in onClick right before sending and read later by save(), so the stored row carries
	 * the same id the device was sent.
	 */
	private int clockId;
	private BleClockRecevie recevie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_info);
		time =  "00:00";
		
		clockSv = new ClockSv(this);
		application = MyApplication.instance;
		
		bar_title_btn_left = this.findViewById(R.id.bar_title_btn_left);
		bar_title_txtmiddle = (TextView) this.findViewById(R.id.bar_title_txtmiddle);
		bar_title_btn_right = (TextView) this.findViewById(R.id.bar_title_btn_right);
		bar_title_txtmiddle.setText(this.getResources().getString(R.string.add_clocks));
		bar_title_btn_right.setText(this.getResources().getString(R.string.add_clock));
		bar_title_btn_right.setOnClickListener(this);
		bar_title_btn_left.setOnClickListener(this);
		
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_week = (TextView) this.findViewById(R.id.tv_week);
		tv_time.setOnClickListener(this);
		tv_week.setOnClickListener(this);
			
		week = new int[7];
		recevie = new BleClockRecevie();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_TRUE");	
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_FALSE");	
		// Registered here and unregistered in onDestroy, so device results are handled only while
		// this activity exists.
		registerReceiver(recevie,filter);		
	}

	void  save(){
		// time always holds one colon, so arr[0] is the hour and arr[1] the two-digit minute.
		String[] arr = time.split(":");
		ClockM clock = new ClockM();
		clock.setId(clockId);
		clock.setType(1);
		clock.setUid(application.user.getId());
		clock.setHour(arr[0]);
		// The chosen hour is also kept in zchour, which the edit screen falls back to when the
		// stored hour is 25.
		clock.setZchour(arr[0]);
		clock.setMinute(arr[1]);
		clock.setMonday(week[0]);
		clock.setTuesday(week[1]);
		clock.setWednesday(week[2]);
		clock.setThursday(week[3]);
		clock.setFriday(week[4]);
		clock.setSaturday(week[5]);
		clock.setSunday(week[6]);
		clock.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
		clockSv.add(clock);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		this.unregisterReceiver(recevie);
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();

		date  = Calendar.getInstance();
		load();
	}

	/**
	 * With no connected device clocks keeps its old value (null on first run), which onClick
	 * treats as having no clocks.
	 */
	void load(){
		if(BlesConfig.API_SPORTS != null){
			clocks = clockSv.getAllDescClockM(BlesConfig.API_SPORTS.getDevice().getDeviceAddress(),application.user.getId());
		}
	}
		
	/**
	 * Builds a space-separated list of the selected day names from Monday to Sunday; with no day
	 * selected it shows the no-date text instead.
	 */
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
				UserAddClockActivity.this.finish();
				break;
			case R.id.bar_title_btn_right:
				String[] arr = time.split(":");
				if(BlesConfig.API_SPORTS==null){
					Toast.makeText(this, this.getResources().getString(R.string.please_connect_drvie), -1).show();
					return;
				}
				// Only devices reporting model id 14 get the clock; others see a message and
				// nothing is sent.
				if((BlesConfig.API_SPORTS.getDevice().getModelId()) !=14 ){
					Toast.makeText(this, this.getResources().getString(R.string.danq_drive_no_gn), -1).show();
					return;
				}
				
				//如果目前不存在闹钟 就从0开始,否则从更大开始(最大为4)
				if(clocks==null || clocks.size()==0){
					clockId = 0;				
					// Sunday (week[6]) is moved in front of Monday to Saturday, and the last field
					// 1 switches the clock on.
					BlesConfig.API_SPORTS.SetClockData(new String[]{
						clockId +"",	1 + "",	arr[0]+"",	arr[1]+"",	week[6]+"",	week[0]+"",week[1]+""	,week[2]+""	,week[3]+"",week[4]+"",week[5]+"",1	+""
						});						
				}else{
					// Takes the first loaded clock's id plus one, e.g. id 2 gives 3; once that id
					// is 4 no further clock is accepted.
					if(clocks.get(0).getId()<4){
						clockId = clocks.get(0).getId()+1;	
						//ID- 类型- 时 - 分-  日,一,二,三,四,五,六 - 开关							
						BlesConfig.API_SPORTS.SetClockData(new String[]{
							clockId +"",	1 + "",	arr[0]+"",	arr[1]+"",	week[6]+"",	week[0]+"",week[1]+""	,week[2]+""	,week[3]+"",week[4]+"",week[5]+"",1	+""
							});					
					}else{
						Toast.makeText(this, this.getResources().getString(R.string.danq_drive_zcfive_dev), -1).show();
						return;
					}				
				}	
				
				
				break;
			case R.id.tv_time:
				MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog(
					UserAddClockActivity.this, this, date
							.get(Calendar.HOUR_OF_DAY), date
							.get(Calendar.MINUTE), true);
				myTimePickerDialog.show();
				break;
				
			case R.id.tv_week:
				// The dialog's select callback replaces the array and refreshes the weekday label.
				new SelectWeekDlg(this,week){
					@Override
					public void select(int[] week_new) {
						super.select(week_new);
						UserAddClockActivity.this.week = week_new;
						UserAddClockActivity.this.SetDateWeek();
					}
				}.show();
				break;
				
		}
		
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		System.out.println("您选择了：" + hourOfDay+"时"+minute+"分");
		String str = "";
		// Minutes are zero-padded but hours are not, e.g. 7 and 5 become "7:05".
		if(minute<10){
			str = "0" + minute;
		}else{      
			str = minute + "";
		}
		time = hourOfDay + ":" + str;
		tv_time.setText(time);			
	}
	
	/**
	 * Runs on the main thread so the receiver's result is handled there; message 1 saves and
	 * closes, message 2 only reports failure and leaves the screen open to try again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:	
					Toast.makeText(UserAddClockActivity.this, UserAddClockActivity.this.getResources().getString(R.string.set_clock_ok), -1).show();
					save();	
					UserAddClockActivity.this.finish();
					break;
				case 2:
					Toast.makeText(UserAddClockActivity.this, UserAddClockActivity.this.getResources().getString(R.string.set_clock_on), -1).show();				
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
