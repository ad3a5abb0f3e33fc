/*
 * Shows the alarm clocks stored for the connected band and the current user, lets each one be
 * switched on or off, and sends the change to the device. onResume picks what is visible: with no
 * device connection, or a device whose model id is not 14, tv_info shows a message; otherwise load
 * reads the clocks through ClockSv and refreshes the adapter. A row toggle edits its ClockM in
 * place, passes it to the handler as message 1, and sends the clock data through
 * BlesConfig.API_SPORTS. The receiver turns the device's reply broadcast into message 2 (store the
 * clock and reload) or message 3 (toast and reload without storing).
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.ClockSv;
import com.raltenia.kangbao.models.ClockM;
import com.pribefen.yby.R;

import java.util.List;

public class UserSetClockActivity extends Activity implements View.OnClickListener{
	private View bar_title_btn_left;
	private MyApplication application;
	private ClockSv clockSv;
	private ListView lv;
	private TextView tv_info;
	private TextView bar_title_btn_right;
	private List<ClockM> clocks;
	private ClockListAdapter adp;
	private BleClockRecevie recevie;
	private ClockM clockM;
	/**
	 * The handler is created on the main thread with the activity, so every case here runs on the
	 * UI thread. Message 1 only remembers the clock being sent; 2 stores it; 3 calls onResume,
	 * which reloads from ClockSv and replaces the in-memory edits made by the toggle; 4 reports
	 * that no device is connected.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				clockM=(ClockM) msg.obj;
				break;
			case 2:
				Toast.makeText(UserSetClockActivity.this, UserSetClockActivity.this.getResources().getString(R.string.set_clock_ok), -1).show();
				save();
				break;
			case 3:
				Toast.makeText(UserSetClockActivity.this, UserSetClockActivity.this.getResources().getString(R.string.set_clock_on), -1).show();
				onResume(); 
				break;
			case 4:
				Toast.makeText(UserSetClockActivity.this, getResources().getString(R.string.please_connect_drvie), -1).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Writes the clock remembered from message 1, then re-reads the list. This depends on message
	 * 1 reaching the queue before message 2, which holds because the toggle sends 1 before issuing
	 * the device command.
	 */
	void save(){
		clockSv.update(clockM);
		onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setclock_layout);
		clockSv=new ClockSv(this);
		application=MyApplication.instance;
		bar_title_btn_left=findViewById(R.id.bar_title_btn_left);
		bar_title_btn_left.setOnClickListener(this);
		tv_info=(TextView)findViewById(R.id.tv_info);
		lv=(ListView)findViewById(R.id.lv);
		bar_title_btn_right=(TextView)findViewById(R.id.bar_title_btn_right);
		bar_title_btn_right.setOnClickListener(this);
		adp=new ClockListAdapter();
		lv.setAdapter(adp);
		recevie=new BleClockRecevie();
		IntentFilter filter=new IntentFilter();
		// The receiver compares against these same concatenated strings, so both places must
		// change together.
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_TRUE"+"open");
		filter.addAction("ACTION_SPORT_SET_BLE_CLOCK_FALSE"+"close");
		registerReceiver(recevie, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(recevie);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(BlesConfig.API_SPORTS==null){
			tv_info.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			tv_info.setText(getResources().getString(R.string.disconnect_drive_info));
		}else {
			// Only a device whose model id is 14 gets the clock list; any other model shows the
			// buzc_gn text instead.
			if(BlesConfig.API_SPORTS.getDevice().getModelId()==14){
				tv_info.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				load();
			}else {
				tv_info.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				tv_info.setText(getResources().getString(R.string.buzc_gn));
			}
		}
	}
	
	void load(){
		// Clocks are filtered by device address and user id. API_SPORTS is non-null here because
		// load is only reached from the non-null branch of onResume.
		clocks=clockSv.getAllClockM(BlesConfig.API_SPORTS.getDevice().getDeviceAddress(),application.user.getId());
		adp.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			startActivity(new Intent(UserSetClockActivity.this,UserAddClockActivity.class));
			break;
		default:
			break;
		}
	}
	private class ClockListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Besides counting, this sets visibility: a null or empty list hides the ListView and
			// shows no_set_clock, overriding what onResume chose.
			int count=0;
			if(clocks==null){
				lv.setVisibility(View.GONE);
				tv_info.setVisibility(View.VISIBLE);
				tv_info.setText(getResources().getString(R.string.no_set_clock));
			}else{
				if(clocks.size()==0){
					lv.setVisibility(View.GONE);
					tv_info.setVisibility(View.VISIBLE);
					tv_info.setText(getResources().getString(R.string.no_set_clock));
				}else{
					lv.setVisibility(View.VISIBLE);
					tv_info.setVisibility(View.GONE);
					count=clocks.size();
				}	
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Only called for positions below getCount, so clocks is non-null here.
			return clocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			 View view = null;
			 if(convertView==null){
				 view=LayoutInflater.from(UserSetClockActivity.this).inflate(R.layout.clock_item, null);
			 }else{
				 view=convertView;
			 }
			 final TextView clock_time=(TextView)view.findViewById(R.id.clock_time);
			 final TextView clock_type=(TextView)view.findViewById(R.id.clock_type);
			 final ImageView rbclock=(ImageView)view.findViewById(R.id.rbclock);
			 final TextView clock_date=(TextView)view.findViewById(R.id.clock_date);
			 View left_item=view.findViewById(R.id.left_item);
			 rbclock.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 // The clock is looked up at click time by the position this row was last
					 // bound to.
					 ClockM clockM=clocks.get(pos);
					 // hour 25 marks a switched-off clock; the real hour is kept in zchour
					 if(Integer.parseInt(clockM.getHour())==25){
						 if(BlesConfig.API_SPORTS!=null){
							 clockM.setType(1);
							 // Switching on restores the saved hour, or defaults both hour and
							 // zchour to "8" when none was saved; e.g. hour "25", zchour "7"
							 // becomes hour "7" with type 1.
							 if(clockM.getZchour()!=null&&!clockM.getZchour().equals("")){
								clockM.setHour(clockM.getZchour());
							 }else{
								clockM.setHour("8");
								clockM.setZchour("8");
							 }
							clock_type.setText(getResources().getString(R.string.yi_kq));
							rbclock.setImageResource(R.drawable.yikaiqi);
							// Queued before the device command, so the handler holds this clock
							// before any reply broadcast can produce message 2.
							handler.obtainMessage(1,clockM).sendToTarget();
							// Field order is id, type, hour, minute, the seven day flags starting
							// with Sunday, then "2". After the step above, zchour equals the new
							// hour.
							BlesConfig.API_SPORTS.SetClockData(new String[]{clockM.getId()+"",clockM.getType()+"",clockM.getZchour(),clockM.getMinute(),clockM.getSunday()+"",clockM.getMonday()+"",clockM.getTuesday()+"",clockM.getWednesday()+"",clockM.getThursday()+"",clockM.getFriday()+"",clockM.getSaturday()+"","2"});
						 }else{
							 // Without a device nothing on the clock is changed; only the toast is
							 // shown.
							 handler.sendEmptyMessage(4);
						 }
					 }else{
						 // Switching off saves the current hour in zchour and sets hour to "25"
						 // with type 0; e.g. hour "6" becomes zchour "6", hour "25", and "25" is
						 // the hour sent.
						 if(BlesConfig.API_SPORTS!=null){
							 clockM.setType(0);
							 clockM.setZchour(clockM.getHour());
							 clockM.setHour("25");
							 clock_type.setText(getResources().getString(R.string.wei_kq));
							 rbclock.setImageResource(R.drawable.weikaiqi);
							 handler.obtainMessage(1,clockM).sendToTarget();
							 BlesConfig.API_SPORTS.SetClockData(new String[]{clockM.getId()+"",clockM.getType()+"",clockM.getHour(),clockM.getMinute(),clockM.getSunday()+"",clockM.getMonday()+"",clockM.getTuesday()+"",clockM.getWednesday()+"",clockM.getThursday()+"",clockM.getFriday()+"",clockM.getSaturday()+"","2"});
						 }else{
							 handler.sendEmptyMessage(4);
						 }
					 }
				}
			});
			 left_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ClockM clockM=clocks.get(pos);
					// The ClockM travels as an intent extra, so it must be Serializable or
					// Parcelable for this putExtra call to compile.
					startActivity(new Intent(UserSetClockActivity.this,UserClockInfoActivity.class).putExtra("clockM", clockM));
				}
			});
			ClockM clockM=clocks.get(pos);
			String hour=clockM.getHour();
			String zchour=clockM.getZchour();
			String minute=clockM.getMinute();
			// The "8" fallback is for display only and matches the default used when a clock is
			// switched on.
			if(zchour==null||zchour.equals("")){
				zchour="8";
			}
			// Only the minute is padded: "5" becomes "05", so 7 and 5 show as "7:05".
			if(minute.length()==1){
				minute="0"+minute;
			}
			clockM.getType();
			int s=clockM.getSunday();
			int m=clockM.getMonday();
			int t=clockM.getTuesday();
			int w=clockM.getWednesday();
			int ts=clockM.getThursday();
			int f=clockM.getFriday();
			int st=clockM.getSaturday();
			String data_txt="";
			// Days are listed Monday to Saturday with Sunday last. Each is followed by a space
			// except Sunday, and a flag counts only when it equals exactly 1.
			if(m==1){
				data_txt+=getResources().getString(R.string.z_one)+" ";
			}
			if(t==1){
				data_txt+=getResources().getString(R.string.z_two)+" ";
			}
			if(w==1){
				data_txt+=getResources().getString(R.string.z_three)+" ";
			}
			if(ts==1){
				data_txt+=getResources().getString(R.string.z_four)+" ";
			}
			if(f==1){
				data_txt+=getResources().getString(R.string.z_five)+" ";
			}
			if(st==1){
				data_txt+=getResources().getString(R.string.z_six)+" ";
			}
			if(s==1){
				data_txt+=getResources().getString(R.string.z_seven);
			}
			if(data_txt.equals("")){
				clock_date.setText(getResources().getString(R.string.no_date_set));
			}else{
				clock_date.setText(data_txt);
			}
			// A switched-off clock shows its saved hour; e.g. hour 25, zchour "7", minute "30"
			// displays "7:30" with the wei_kq text.
			if(Integer.parseInt(hour)==25){
				clock_time.setText(zchour+":"+minute);
				clock_type.setText(getResources().getString(R.string.wei_kq));
				rbclock.setImageResource(R.drawable.weikaiqi);
			}else{
				clock_time.setText(hour+":"+minute);
				clock_type.setText(getResources().getString(R.string.yi_kq));
				rbclock.setImageResource(R.drawable.yikaiqi);
			}
			return view;
		}
		
	}
	private class BleClockRecevie extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String aciton=intent.getAction();
			// Any other action is ignored.
			if(("ACTION_SPORT_SET_BLE_CLOCK_TRUE"+"open").equals(aciton)){
				handler.sendEmptyMessage(2);
			}else if(("ACTION_SPORT_SET_BLE_CLOCK_FALSE"+"close").equals(aciton)){
				handler.sendEmptyMessage(3);
			}
		}
		
	}
}
