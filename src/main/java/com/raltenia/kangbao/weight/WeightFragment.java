/*
 * Shows, for one selected day, the weight record that WeightSv.getLast returns for the current
 * user and family member, with its BMI and a BMI category message. Every reload (on resume,
 * previous or next day, date picker, or successful device input) runs getLast on a new background
 * thread and posts the result to the handler as message 1, which updates the labels on the
 * handler's thread. The `date` Calendar is the shared state these paths read and change. Buttons
 * lead to manual entry or to Bluetooth device dialogs, which reload on success.
 */
package com.raltenia.kangbao.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.device.SelectBleDlg_first;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;
import java.util.List;

public class WeightFragment extends Fragment implements View.OnClickListener {
	
	MyApplication application;
	private WeightSv weightSv;
	private TextView txt_date;
	private TextView weight_total_value,bim_value,tv_msg;
	private Button btn_pre, btn_next;
	private View btn_date;
	/**
	 * today is fixed when the fragment is created and bounds forward navigation; date is the day
	 * being shown and is changed in place by the previous and next buttons.
	 */
	Calendar  today,date;
	private Button soud_input;
	private Button zin_input;
	private Button blood_weight_history;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getActivity().getApplication();
		weightSv=new WeightSv(getActivity());
		today=Calendar.getInstance();
		date=Calendar.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weightfragment, container, false);
		
		btn_pre = (Button) view.findViewById(R.id.mainweight_btn_pre);
		btn_next = (Button) view.findViewById(R.id.mainweight_btn_next);
		btn_date = view.findViewById(R.id.mainweight_btn_date);
		txt_date = (TextView) view.findViewById(R.id.mainweight_txt_date);
		blood_weight_history=(Button) view.findViewById(R.id.blood_weight_history);
		soud_input=(Button) view.findViewById(R.id.soud_input);
		zin_input=(Button) view.findViewById(R.id.zin_input);
		weight_total_value=(TextView) view.findViewById(R.id.weight_total_value);
		bim_value=(TextView) view.findViewById(R.id.bim_value);
		tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_date.setOnClickListener(this);
		blood_weight_history.setOnClickListener(this);
		soud_input.setOnClickListener(this);
		zin_input.setOnClickListener(this);
		
		return view ;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also shows records saved in WeightInputActivity once this fragment
		// resumes after it.
		load();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there and may touch views, unlike the loader threads.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				 txt_date.setText(TimeHelper.toDateStr(date));
				// obj is the Weight from getLast, or null when it returns none, which resets the
				// labels to "0.0" with the no-data message.
				Weight weight=(Weight) msg.obj;
				if(weight!=null){
					weight_total_value.setText(weight.getWeightdata()+"");
					bim_value.setText(weight.getBmidata()+"");
					// BMI bands: below 18.5, 18.5 to 24.99, 25 to 28, above 28; for example 22.9
					// selects tv_msg_zc and 30.1 selects tv_msg_fp.
					if(weight.getBmidata()<18.5)
					{
						tv_msg.setText(getResources().getString(R.string.tv_msg_gq));
					}else if(weight.getBmidata()>=18.5&&weight.getBmidata()<=24.99)
					{
						tv_msg.setText(getResources().getString(R.string.tv_msg_zc));
					}else if(weight.getBmidata()>=25&&weight.getBmidata()<=28)
					{
						tv_msg.setText(getResources().getString(R.string.tv_msg_gz));
					}else if(weight.getBmidata()>28)
					{
						tv_msg.setText(getResources().getString(R.string.tv_msg_fp));
					}
				}else
				{
					weight_total_value.setText("0.0");
					bim_value.setText("0.0");
					tv_msg.setText(getResources().getString(R.string.tv_msg_null));
				}
				break;
			}
		}
	};
	
	void load() {
		// 获取数据
		new Thread(new Runnable() {
			public void run() {
			    Weight weight=weightSv.getLast(date,MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId());
				handler.obtainMessage(1, weight).sendToTarget();
			}
		}).start();

	}
	
	void doPre() {
		// Moves date back one day in place; Calendar rolls over month and year, so stepping back
		// from the first of a month gives the last day of the previous one.
		date.add(Calendar.DAY_OF_MONTH, -1);
		new Thread(new Runnable() {
			public void run() {
		   	 Weight weight=weightSv.getLast(date,MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId());
				handler.obtainMessage(1, weight).sendToTarget();
			}
		}).start();
	}

	void doNext() {
			// Only advances when comparDate(today, date) is non-zero, so navigation stops once it
			// reports the shown day as equal to today.
			int r=TimeHelper.comparDate(today, date);
			if(r!=0)
			{
				date.add(Calendar.DAY_OF_MONTH, 1);
				new Thread(new Runnable() {
					public void run() {
				   	 Weight weight=weightSv.getLast(date,MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId());
						handler.obtainMessage(1, weight).sendToTarget();
					}
				}).start();
			}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soud_input://手工录入
			Intent intent=new Intent(getActivity(), WeightInputActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.zin_input://智能录入
			// A non-null BlesConfig.API_Weight skips the device lookup and opens the smart input
			// dialog at once.
			if(BlesConfig.API_Weight!=null)
			{
				showDeviceDlgs(getActivity());
			}else{
				// 根据绑定设备数量显示
				List<MyBLEDevice> sf=MyApplication.instance.bleDeviceSV.getByType(MyApplication.instance.user.getId(), 4);
				if(sf.size()==0){
					new SelectBleDlg_first(getActivity(), 4).show();
				} else if (sf.size()==1){
					// 连接并打开智能录入框
					new BindDlg(getActivity(),sf.get(0)){
						public void back(boolean success){
							super.back(success);
							if(success){
								new SmartInputDlg(getContext()){
									public void back(boolean flag){
										super.back(flag);
										if(flag)
											load();
								}}.show();
								
							}
					}}.show();
				}
				else showDeviceDlg();
			}
			break;
		
		case R.id.mainweight_btn_pre:
			doPre();
			break;
		case R.id.mainweight_btn_date:
			showSelectDate();
			break;
		case R.id.mainweight_btn_next:
			doNext();
			break;
			
		default:
			break;
		}
		
	}
	
	public void showDeviceDlgs(Context _context){
		new SmartInputDlg(_context){
			  public void back(boolean success){
				  super.back(success);
				  if(success)
				  load();
		}}.show();
	}
	
	void showDeviceDlg(){
		// 智能设备
		new SelectDlg(getActivity()){
			  public void back(boolean success){
				  super.back(success);
				  if(success)
				  load();
		}}.show();
	}
	
	void showSelectDate() {
		new MyDatePicker(getActivity()) {
			public void onSelect(Calendar c) {
				// date now refers to the picker's Calendar, so later previous and next steps
				// change that object.
				date = c;
				
				new Thread(new Runnable() {
					public void run() {
				   	 Weight weight=weightSv.getLast(date,MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId());
						handler.obtainMessage(1, weight).sendToTarget();
					}
				}).start();
			}
		}.showDate(date);
	}
	
	
}
