/*
 * Shows the signed-in user's latest blood pressure reading and routes taps to history, assessment,
 * manual input and device-based smart input. onResume starts load(), whose worker thread fetches
 * the last record and posts it as message 1 to handler, which writes systolic, diastolic and heart
 * rate into the three labels. The smart-input button picks a dialog from BlesConfig.API_Pressure
 * and the number of the user's stored devices of type 3, and each success path ends in load() so
 * the labels refresh. A receiver registered in onCreateView and unregistered in onDestroy opens
 * the smart-input dialog when a matching broadcast arrives.
 */
package com.raltenia.kangbao.pressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.device.SelectBleDlg_first;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.Calendar;
import java.util.List;

public class BloodpressureFragment extends Fragment implements
		View.OnClickListener {

	private TextView tv_bloodg, tv_bloodd, tv_heart_rate;
	private PruessureBroadConstReceive receive;
	private Button btn_history, soud_input, zin_input;
	/**
	 * Opened on the "smart_input" preferences file in private mode each time setUpView runs; being
	 * static, it is shared by every instance of this fragment.
	 */
	public static SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		System.out.println("Pressure ====== onCreate()");
		bloodpressureSv = new BloodpressureSv(getActivity());		
	}

	@Override
	public void onDestroy() {		
		// Pairs with the registerReceiver call in onCreateView, so the receiver stays registered
		// for the fragment's whole life, including while it is paused.
		getActivity().unregisterReceiver(receive);
		super.onDestroy();
	}

	View view_today;
	BloodpressureSv bloodpressureSv;
	MyApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.blood_pressure, container, false);
		System.out.println("Pressure ====== onCreateView()");
		setUpView(view);
		addListener();
		receive = new PruessureBroadConstReceive();
		getActivity().registerReceiver(
				receive,
				new IntentFilter(
						"com.raltenia.kangbao.pressure.BloodpressureFragment.ACTION_BLOODPRESSURE_TYPES"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips loading while no user is signed in, because load() reads the user's id and family
		// id.
		if (application.user != null) {
			load();
		}
	}

	/**
	 * The database read runs on a new thread on every call; the result is handed to handler so the
	 * views are updated in handleMessage rather than on the worker thread.
	 */
	void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BloodPressure item = bloodpressureSv.getLast(
						Calendar.getInstance(), MyApplication.instance.user
								.getId(),
						MyApplication.instance.user.getFamily().getfId());
				// Whatever getLast returns, including null, is sent as message 1.
				handler.obtainMessage(1, item).sendToTarget();
			}
		}).start();
	}

	/***
	 * 模块化
	 */
	private void setUpView(View view) {
		view_today = view.findViewById(R.id.blood_today_view);
		tv_bloodd = (TextView) view.findViewById(R.id.tv_pressure_txt_d);
		tv_bloodg = (TextView) view.findViewById(R.id.tv_pressure_txt_g);
		tv_heart_rate = (TextView) view.findViewById(R.id.tv_heart_rates);
		btn_history = (Button) view.findViewById(R.id.blood_pressure_history);
		soud_input = (Button) view.findViewById(R.id.soud_input);
		zin_input = (Button) view.findViewById(R.id.zin_input);
		// 血压分析 (the history pages)
		view.findViewById(R.id.blood_pressure_assess).setOnClickListener(this);
		sp=getActivity().getSharedPreferences("smart_input", Context.MODE_PRIVATE);
		
	}

	/***
	 * 添加监听方法
	 */
	private void addListener() {
		view_today.setOnClickListener(this);
		btn_history.setOnClickListener(this);
		soud_input.setOnClickListener(this);
		zin_input.setOnClickListener(this);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; only what 1 is handled, and a
	 * null record leaves the labels showing their previous values.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				BloodPressure p = (BloodPressure) msg.obj;
				if (p != null) {
					tv_bloodg.setText(p.getSysdata() + "");
					tv_bloodd.setText(p.getDisdata() + "");
					tv_heart_rate.setText(p.getHerdata() + "");
				}

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The today area and the history button share this case and open the same data activity.
		case R.id.blood_today_view:
		case R.id.blood_pressure_history:
			Intent inthistory = new Intent(getActivity(),
					BloodPressureDataActivity.class);
			getActivity().startActivity(inthistory);
			break;
		case R.id.blood_pressure_assess:
			getActivity().startActivity(new Intent(getActivity(), BlPressurehistoryActivity.class));
			break;
		case R.id.soud_input:
			Intent id = new Intent(getActivity(), PManualInputActivity.class);
			getActivity().startActivity(id);

			break;
		case R.id.zin_input:
			// With no active pressure device, the user's stored devices of type 3 decide the path:
			// none opens the first-time selection dialog, exactly one is bound and then followed
			// by SmartInputDlg, and more than one goes to SelectDlg.
			if (BlesConfig.API_Pressure == null) {
				List<MyBLEDevice> list = MyApplication.instance.bleDeviceSV
						.getByType(MyApplication.instance.user.getId(), 3);
				if (list.size() == 0) {
					SelectBleDlg_first dlg = new SelectBleDlg_first(
							getActivity(), 3);
					dlg.show();
				} else if (list.size() == 1) {
					// load() runs only if both the bind dialog and the smart-input dialog report
					// success.
					new BindDlg(getActivity(), list.get(0)) {
						public void back(boolean isSuccess) {
							super.back(isSuccess);
							if (isSuccess) {
								new SmartInputDlg(getContext()) {
									public void back(boolean isSuccess) {
										super.back(isSuccess);
										if (isSuccess) {
											load();
										}
									};
								}.show();
							}
						};
					}.show();
				} else {
					shwoDeviceDlg();
				}

			}else{
				// 显示智能输入模式界面
				 shwoDeviceDlgs(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	public void shwoDeviceDlg(){
		new SelectDlg(getActivity()){
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				if(isSuccess){
					load();
				}
			};
		}.show();
	}
	/**
	 * Called from the button and from the receiver; reloads the latest reading when SmartInputDlg
	 * reports success.
	 */
	public void shwoDeviceDlgs(Context context){
		new SmartInputDlg(context){
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				if(isSuccess){
					load();
				}
			};
		}.show();
	}
	
	/***
	 * 血压广播接受
	 * */
	private class PruessureBroadConstReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// isBoolean defaults to false and type to 0, so a broadcast lacking either extra is
			// ignored.
			boolean is = intent.getBooleanExtra("isBoolean", false);
			int type = intent.getIntExtra("type", 0);
			if (is && type == 3) {
				// 显示智能输入模式界面
				System.out.println("PruessureBroadConstReceive........................");
				shwoDeviceDlgs(getActivity());
			}
		}
	}
}
