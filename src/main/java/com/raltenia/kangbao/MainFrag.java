/*
 * Builds the home dashboard that shows the latest blood pressure, heart rate, blood sugar, sleep,
 * step and weight readings. Each reading is a row of value slots, colored bars and labels, and the
 * band the reading falls in decides which slot is filled and highlighted. Worker threads read the
 * stores and post records to the shared handler, which applies them to the views; the step and
 * sleep rows are read directly on the main thread. Two receivers registered in onCreate turn band
 * sync, live heart rate, connection changes and incoming notices into handler messages or a fresh
 * unread count. onResume picks the visible rows and reloads all data.
 */
package com.raltenia.kangbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.dialog.HealthItemsDlg;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.popup.MenuePopup;
import com.raltenia.kangbao.qinrgl.QinrActivity;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.SleepDataUtils;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dashboard fragment. It relies on this order: onCreate sets the application, the sleep store and
 * the receivers; onCreateView binds every view through initView; only then may onResume, the
 * handler and the Notily and doDay methods touch those views.
 */
public class MainFrag extends Fragment implements View.OnClickListener {

	/**
	 * Weight row. The weight_txt views are the four value slots, weight_l the four bars and
	 * weight_i the four labels. Case 7 of the handler shows the weight in the slot that matches
	 * the BMI band and colors the matching bar and label, leaving the others gray.
	 */
	private TextView weight_txt2;
	private TextView weight_txt3;
	private TextView weight_txt4;
	private TextView weight_i1;
	private TextView weight_i2;
	private TextView weight_i3;
	private TextView weight_i4;
	private TextView weight_info;
	private TextView weight_txt1;

	/**
	 * 同步状态进度条
	 */
	private ProgressBar sync_pgb;
	/**
	 * Container that holds the sync progress bar. It is hidden in initView and after every
	 * connect, disconnect or finished sync, and shown only while a sync broadcast reports
	 * progress, taking the place of the sports info line.
	 */
	View r_jzdata;
	/**
	 * Avatar image. Clicking it opens the side menu, and setAvatar fills it from the user record.
	 */
	ImageView avatar;
	/**
	 * Loads the remote avatar picture. It is created in onCreateView after initView and before
	 * setAvatar, which depends on it.
	 */
	private ImageLoader imageLoader;
	View mainfrag_avatar_notify;
	/**
	 * 血压模块
	 */
	View item_xueya;
	/**
	 * Blood pressure value slots, one for each systolic band. Case 1 makes exactly one of them
	 * visible with the "systolic/diastolic" text and hides the other three, or hides all four when
	 * there is no record.
	 */
	TextView txt_xueya_d1;
	TextView txt_xueya_d2;
	TextView txt_xueya_d3;
	TextView txt_xueya_d4;
	TextView txt_xueya_info;
	/**
	 * Blood pressure bars. The bar of the active band gets its _s background color, and the other
	 * bars keep their plain colors.
	 */
	View xuya_l1;
	View xuya_l2;
	View xuya_l3;
	View xuya_l4;
	/**
	 * Blood pressure labels. The active band's label takes the same color as its bar, and the
	 * others are set to common_gray_1.
	 */
	TextView xuya_i1;
	TextView xuya_i2;
	TextView xuya_i3;
	TextView xuya_i4;

	/**
	 * 睡眠模块
	 */
	View item_sleep;
	/**
	 * Sleep value slots for four duration bands. Unlike the other rows they are cleared with empty
	 * text instead of being hidden, so all four stay laid out.
	 */
	TextView txt_sleep_d1;
	TextView txt_sleep_d2;
	TextView txt_sleep_d3;
	TextView txt_sleep_d4;
	TextView txt_sleep_info;
	View sleep_l1;
	View sleep_l2;
	View sleep_l3;
	View sleep_l4;
	TextView sleep_i1;
	TextView sleep_i2;
	TextView sleep_i3;
	TextView sleep_i4;

	/**
	 * 血糖模块
	 */
	View item_sugar;
	/**
	 * Blood sugar value slots for three bands, filled by case 2 of the handler from today's last
	 * record.
	 */
	TextView txt_sugar_d1;
	TextView txt_sugar_d2;
	TextView txt_sugar_d3;
	TextView txt_sugar_info;
	View sugar_l1;
	View sugar_l2;
	View sugar_l3;
	TextView sugar_i1;
	TextView sugar_i2;
	TextView sugar_i3;

	/**
	 * 心率模块
	 */
	View item_xinlv;
	/**
	 * Heart rate value slots. Case 1 fills them from the heart rate stored with the latest blood
	 * pressure record, and case 4 overwrites them with the live value sent by the band.
	 */
	TextView txt_xinlv_d1;
	TextView txt_xinlv_d2;
	TextView txt_xinlv_d3;
	TextView txt_xinlv_info;
	View xinlv_l1;
	View xinlv_l2;
	View xinlv_l3;
	TextView xinlv_i1;
	TextView xinlv_i2;
	TextView xinlv_i3;

	/**
	 * 运动模块
	 */
	View item_sports;
	/**
	 * Step value slots. d1 shows the count while it is below the user's goal and d2 shows it once
	 * the goal is reached; the other slot is set to empty text.
	 */
	TextView txt_sports_d1;
	TextView txt_sports_d2;
	TextView txt_sports_info;
	View sports_l1;
	View sports_l2;
	TextView sports_i1;
	TextView sports_i2;
	
	/**
	 * 其他模块
	 */
	View view_addItem;

	/**
	 * 体重模块
	 */
	View item_weight;
	View equipment_center;

	View item_add;
	/**
	 * Application object that holds the current user and the data stores. Every read in this
	 * fragment goes through its user id and family id.
	 */
	MyApplication application;
	private View weight_l1;
	private View weight_l2;
	private View weight_l3;
	private View weight_l4;
	/**
	 * Badge beside the device entry. Case 99 shows it only when the combined unread count from the
	 * bind and request stores is not zero.
	 */
	ImageView notify_qr;

	/**
	 * Registers both receivers here and unregisters them in onDestroy, so broadcasts keep reaching
	 * the handler while the fragment is stopped but still exists. sleepSV must be created here
	 * because NotilySleep and doDay read it without a null check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication)getActivity().getApplication();
		sleepSV=new SleepSV(getActivity());
		try {
			// A failure to build the popup is swallowed, so menuePopup can stay null.
			menuePopup = new MenuePopup(getActivity());
		} catch (Exception e) {

		}

		// Notice receiver with the highest priority, so it runs early among ordered receivers of
		// this action.
		IntentFilter f = new IntentFilter();
		f.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		f.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(receiver, f);
		// One receiver handles five band actions; DataCostRecevice maps each action to a handler
		// code.
		costRecevice = new DataCostRecevice();
		IntentFilter ff = new IntentFilter();
		ff.addAction("ACTION_SPORTS_DAY_DATA");
		ff.addAction("action_time_spotrs_data");
		ff.addAction("action_time_heart_data");
		ff.addAction("action_sport_ble_connexted");
		ff.addAction("action_sport_ble_diconnexted");
		getActivity().registerReceiver(costRecevice, ff);
	}

	/**
	 * Inflates the layout and binds views before the avatar is set. The avatar starts as the
	 * generic user icon so a slow or failed image load still shows something.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainfrag, container, false);
		initView(view);
		imageLoader = new ImageLoader(getActivity());
		avatar.setImageResource(R.drawable.icon_user);
		setAvatar();
		return view;
	}
	
	/**
	 * Chooses the avatar source. A non-empty avatar URL is loaded with icon_user as placeholder;
	 * otherwise gender 0 shows the woman icon and 1 the man icon. Any other gender value keeps
	 * whatever image is already set.
	 */
	public void setAvatar() {
		if(!StringUtils.strIsNull(application.user.getAvatar())){
			imageLoader.DisplayImage(application.user.getAvatar(), avatar, R.drawable.icon_user);
		}else{
			if (application.user.getGender()==0) {
				avatar.setImageResource(R.drawable.icon_woman);
			} else if(application.user.getGender()==1){
				avatar.setImageResource(R.drawable.icon_man);
			}
		}
	}

	/**
	 * Runs on every return to the screen and also directly from the add-item dialog. It rebuilds
	 * row visibility from the user's saved item codes and starts the blood pressure, sugar, steps,
	 * sleep, unread and weight reloads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Item codes used here: 1 blood pressure, 2 sleep, 3 blood sugar, 4 heart rate, 5 sports,
		// 6 weight. These differ from the page numbers passed to HealthBoxActivity in onClick.
		List<Integer> items = application.user.getHealthItemsM();
		// All rows are hidden first so that an item removed in the dialog disappears. An empty
		// list leaves every row hidden.
		item_xueya.setVisibility(View.GONE);
		item_sleep.setVisibility(View.GONE);
		item_sugar.setVisibility(View.GONE);
		item_xinlv.setVisibility(View.GONE);
		item_sports.setVisibility(View.GONE);
		item_weight.setVisibility(View.GONE);
		if (items.contains(1))
			item_xueya.setVisibility(View.VISIBLE);
		if (items.contains(2))
			item_sleep.setVisibility(View.VISIBLE);
		if (items.contains(3))
			item_sugar.setVisibility(View.VISIBLE);
		if (items.contains(4))
			item_xinlv.setVisibility(View.VISIBLE);
		if (items.contains(5))
			item_sports.setVisibility(View.VISIBLE);
		if (items.contains(6))
			item_weight.setVisibility(View.VISIBLE);
		// The loads run after the visibility pass, and each one refreshes its row even when the
		// row is hidden.
		load();
		refreshNotify();
		loadWeight();
	}

	/**
	 * Reads the latest weight record for today's calendar, the user and the family on a worker
	 * thread, then posts it as code 7. A null result is posted as well, and case 7 shows the empty
	 * state for it.
	 */
	void loadWeight() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeightSv weightSv = new WeightSv(getActivity());
				Weight weight = weightSv.getLast(Calendar.getInstance(),
						MyApplication.instance.user.getId(),
						MyApplication.instance.user.getFamily().getfId());
				handler.obtainMessage(7, weight).sendToTarget();
			}
		}).start();
	}

	/**
	 * Unregisters the two receivers registered in onCreate. Worker threads already started are not
	 * stopped, and their late messages reach the handler, which checks getActivity().
	 */
	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch keeps such a failure from skipping super.onDestroy().
		try {
			getActivity().unregisterReceiver(receiver);
			getActivity().unregisterReceiver(costRecevice);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Binds every view that later code writes to. Any id missing from the layout surfaces later as
	 * a NullPointerException in onResume or the handler, not here.
	 */
	void initView(View view) {
		mainfrag_avatar_notify = view.findViewById(R.id.mainfrag_avatar_notify);
		r_jzdata=view.findViewById(R.id.r_jzdata);
		// The sync bar container starts hidden so the sports info line shows until a sync
		// broadcast arrives.
		r_jzdata.setVisibility(View.GONE);

		avatar = (ImageView) view.findViewById(R.id.mainfrag_avatar);
		avatar.setOnClickListener(this);
		// Device entry; onClick opens QinrActivity from it.
		View dev = view.findViewById(R.id.mainfrag_dev);
		dev.setOnClickListener(this);
		sync_pgb = (ProgressBar) view.findViewById(R.id.sync_pgb);
		// 血压数据显示
		item_xueya = view.findViewById(R.id.mainfrag_item_xueya);
		txt_xueya_d1 = (TextView) view
				.findViewById(R.id.mainfrag_item_xueya_txt1);
		txt_xueya_d2 = (TextView) view
				.findViewById(R.id.mainfrag_item_xueya_txt2);
		txt_xueya_d3 = (TextView) view
				.findViewById(R.id.mainfrag_item_xueya_txt3);
		txt_xueya_d4 = (TextView) view
				.findViewById(R.id.mainfrag_item_xueya_txt4);
		txt_xueya_info = (TextView) view
				.findViewById(R.id.mainfrag_item_xuya_info);
		item_xueya.setOnClickListener(this);
		// 睡眠数据显示
		item_sleep = view.findViewById(R.id.mainfrag_item_sleep);
		txt_sleep_d1 = (TextView) view
				.findViewById(R.id.mainfrag_item_sleep_txt1);
		txt_sleep_d2 = (TextView) view
				.findViewById(R.id.mainfrag_item_sleep_txt2);
		txt_sleep_d3 = (TextView) view
				.findViewById(R.id.mainfrag_item_sleep_txt3);
		txt_sleep_d4 = (TextView) view
				.findViewById(R.id.mainfrag_item_sleep_txt4);
		txt_sleep_info = (TextView) view
				.findViewById(R.id.mainfrag_item_sleep_info);
		item_sleep.setOnClickListener(this);
		// 血糖数据显示
		item_sugar = view.findViewById(R.id.mainfrag_item_sugar);
		txt_sugar_d1 = (TextView) view
				.findViewById(R.id.mainfrag_item_sugar_txt1);
		txt_sugar_d2 = (TextView) view
				.findViewById(R.id.mainfrag_item_sugar_txt2);
		txt_sugar_d3 = (TextView) view
				.findViewById(R.id.mainfrag_item_sugar_txt3);
		txt_sugar_info = (TextView) view
				.findViewById(R.id.mainfrag_item_sugar_info);
		item_sugar.setOnClickListener(this);
		// 心率数据显示
		item_xinlv = view.findViewById(R.id.mainfrag_item_xinlv);
		txt_xinlv_d1 = (TextView) view
				.findViewById(R.id.mainfrag_item_xinlv_txt1);
		txt_xinlv_d2 = (TextView) view
				.findViewById(R.id.mainfrag_item_xinlv_txt2);
		txt_xinlv_d3 = (TextView) view
				.findViewById(R.id.mainfrag_item_xinlv_txt3);
		txt_xinlv_info = (TextView) view
				.findViewById(R.id.mainfrag_item_xinlv_info);
		item_xinlv.setOnClickListener(this);
		// 运动数据显示
		item_sports = view.findViewById(R.id.mainfrag_item_sports);
		txt_sports_d1 = (TextView) view
				.findViewById(R.id.mainfrag_item_sports_txt1);
		txt_sports_d2 = (TextView) view
				.findViewById(R.id.mainfrag_item_sports_txt2);
		txt_sports_info = (TextView) view
				.findViewById(R.id.mainfrag_item_sports_info);
		item_sports.setOnClickListener(this);

		// 体重数据
		item_weight = view.findViewById(R.id.mainfrag_item_weight);
		item_weight.setOnClickListener(this);

		// 添加健康项目
		view_addItem = view.findViewById(R.id.mainfrag_item_add);
		view_addItem.setOnClickListener(this);

		// Bars of each row, recolored in every branch so a previous highlight never stays.
		sugar_l1 = view.findViewById(R.id.mainfrag_item_sugar_l1);
		sugar_l2 = view.findViewById(R.id.mainfrag_item_sugar_l2);
		sugar_l3 = view.findViewById(R.id.mainfrag_item_sugar_l3);
		xuya_l1 = view.findViewById(R.id.mainfrag_item_xueya_l1);
		xuya_l2 = view.findViewById(R.id.mainfrag_item_xueya_l2);
		xuya_l3 = view.findViewById(R.id.mainfrag_item_xueya_l3);
		xuya_l4 = view.findViewById(R.id.mainfrag_item_xueya_l4);
		xinlv_l1 = view.findViewById(R.id.mainfrag_item_xinlv_l1);
		xinlv_l2 = view.findViewById(R.id.mainfrag_item_xinlv_l2);
		xinlv_l3 = view.findViewById(R.id.mainfrag_item_xinlv_l3);
		sports_l1 = view.findViewById(R.id.mainfrag_item_sports_l1);
		sports_l2 = view.findViewById(R.id.mainfrag_item_sports_l2);
		sleep_l1 = view.findViewById(R.id.mainfrag_item_sleep_l1);
		sleep_l2 = view.findViewById(R.id.mainfrag_item_sleep_l2);
		sleep_l3 = view.findViewById(R.id.mainfrag_item_sleep_l3);
		sleep_l4 = view.findViewById(R.id.mainfrag_item_sleep_l4);

		// Labels under the bars, recolored together with the bars.
		sugar_i1 = (TextView) view.findViewById(R.id.mainfrag_item_sugar_i1);
		sugar_i2 = (TextView) view.findViewById(R.id.mainfrag_item_sugar_i2);
		sugar_i3 = (TextView) view.findViewById(R.id.mainfrag_item_sugar_i3);
		xuya_i1 = (TextView) view.findViewById(R.id.mainfrag_item_xueya_i1);
		xuya_i2 = (TextView) view.findViewById(R.id.mainfrag_item_xueya_i2);
		xuya_i3 = (TextView) view.findViewById(R.id.mainfrag_item_xueya_i3);
		xuya_i4 = (TextView) view.findViewById(R.id.mainfrag_item_xueya_i4);
		xinlv_i1 = (TextView) view.findViewById(R.id.mainfrag_item_xinlv_i1);
		xinlv_i2 = (TextView) view.findViewById(R.id.mainfrag_item_xinlv_i2);
		xinlv_i3 = (TextView) view.findViewById(R.id.mainfrag_item_xinlv_i3);
		sports_i1 = (TextView) view.findViewById(R.id.mainfrag_item_sports_i1);
		sports_i2 = (TextView) view.findViewById(R.id.mainfrag_item_sports_i2);
		sleep_i1 = (TextView) view.findViewById(R.id.mainfrag_item_sleep_i1);
		sleep_i2 = (TextView) view.findViewById(R.id.mainfrag_item_sleep_i2);
		sleep_i3 = (TextView) view.findViewById(R.id.mainfrag_item_sleep_i3);
		sleep_i4 = (TextView) view.findViewById(R.id.mainfrag_item_sleep_i4);

		weight_txt1 = (TextView) view.findViewById(R.id.mainfrag_item_weight_txt1);
		weight_txt2 = (TextView) view.findViewById(R.id.mainfrag_item_weight_txt2);
		weight_txt3 = (TextView) view.findViewById(R.id.mainfrag_item_weight_txt3);
		weight_txt4 = (TextView) view.findViewById(R.id.mainfrag_item_weight_txt4);

		weight_l1 = view.findViewById(R.id.mainfrag_item_weight_l1);
		weight_l2 = view.findViewById(R.id.mainfrag_item_weight_l2);
		weight_l3 = view.findViewById(R.id.mainfrag_item_weight_l3);
		weight_l4 = view.findViewById(R.id.mainfrag_item_weight_l4);

		weight_i1 = (TextView) view.findViewById(R.id.mainfrag_item_weight_i1);
		weight_i2 = (TextView) view.findViewById(R.id.mainfrag_item_weight_i2);
		weight_i3 = (TextView) view.findViewById(R.id.mainfrag_item_weight_i3);
		weight_i4 = (TextView) view.findViewById(R.id.mainfrag_item_weight_i4);
		weight_info = (TextView) view.findViewById(R.id.mainfrag_item_weight_info);
		notify_qr = (ImageView) view.findViewById(R.id.notify_qr);
	}

	/**
	 * Reads the last blood pressure record and today's last blood sugar record on one worker
	 * thread and posts them as codes 1 and 2 in that order. doDay then reads steps and sleep
	 * synchronously on the caller's thread.
	 */
	void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BloodpressureSv bloodpressureSv = new BloodpressureSv(
						getActivity());
				BloodPressure bloodPressure = bloodpressureSv.getLast(
						Calendar.getInstance(), MyApplication.instance.user.getId(),
						MyApplication.instance.user.getFamily().getfId());
				// Posted before the sugar query runs, so the pressure and heart rate rows update
				// without waiting for the second read.
				handler.obtainMessage(1, bloodPressure).sendToTarget();
				BloodsugarSv bloodsugarSv = new BloodsugarSv(getActivity());
				// Sugar uses getTodayLast while pressure uses getLast. With no reading on the
				// calendar's day, the sugar row shows its empty state.
				Bloodsugar bloodsugar = bloodsugarSv.getTodayLast(
						Calendar.getInstance(), application.user.getId(),
						application.user.getFamily().getfId());
				handler.obtainMessage(2, bloodsugar).sendToTarget();
			}
		}).start();
		// Called outside the worker thread, so the step and sleep store reads run on the main
		// thread right after the thread starts.
		doDay();
	}

	/**
	 * Translates band broadcasts into handler messages so that all view work happens in
	 * handleMessage. It reads only the extras named below; an extra that is missing takes the
	 * default given to getXxxExtra.
	 */
	private class DataCostRecevice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_SPORTS_DAY_DATA".equals(action)) {
				// Packs the three sync extras into one object because a Message carries only one
				// obj.
				Tobu t = new Tobu();

				t.setProgress(intent.getIntExtra("progress", 0));
				t.setShow(intent.getBooleanExtra("iShow", false));
				t.setIstart(intent.getBooleanExtra("istart", false));
				// iShow false means a sync is still running (progress shown), and true means it
				// finished; case 9 switches on it.
				handler.obtainMessage(9, t).sendToTarget();

			} else if ("action_time_spotrs_data".equals(action)) {
				handler.obtainMessage(3).sendToTarget();
			} else if ("action_time_heart_data".equals(action)) {
				// When the extra is missing the value is 88, which lands in the 55..109 band of
				// case 4.
				long heartT = intent.getLongExtra("heartT", 88);
				handler.obtainMessage(4, heartT).sendToTarget();
			} else if ("action_sport_ble_connexted".equals(action)) {
				// serverC is passed as a Boolean; case 5 shows the connected toast only when it is
				// false.
				boolean iss = intent.getBooleanExtra("serverC", false);
				handler.obtainMessage(5, iss).sendToTarget();
			} else if ("action_sport_ble_diconnexted".equals(action)) {
				handler.obtainMessage(6).sendToTarget();
			}

		}
	}

	/**
	 * Value holder for one sync progress broadcast: visibility flag, progress value and start
	 * flag. The handler casts msg.obj for code 9 to this type.
	 */
	class Tobu {
		private boolean isShow;
		private int progress;
		private boolean istart;

		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public boolean isIstart() {
			return istart;
		}

		public void setIstart(boolean istart) {
			this.istart = istart;
		}
	}

	/**
	 * Routes clicks by view id. The health rows open HealthBoxActivity on a page index, the device
	 * entry opens QinrActivity, the avatar opens the side menu, and the add entry opens the item
	 * picker.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainfrag_avatar:
			// Uses the static menu held by MainBoxActivity, so that activity must have built it
			// before this click.
			MainBoxActivity.resideMenu.openMenu(0);
			break;
		case R.id.mainfrag_dev: {
			startActivity(new Intent(getActivity(),QinrActivity.class));
		}break;
		
		case R.id.mainfrag_item_sugar: {
			Intent in3 = new Intent(getActivity(), HealthBoxActivity.class);
			// Page indexes used here: sugar 0, blood pressure and heart rate 1, sports 2, sleep 3,
			// weight 4.
			in3.putExtra("page", 0);
			startActivity(in3);
		}
			break;
		case R.id.mainfrag_item_xueya: {
			Intent in1 = new Intent(getActivity(), HealthBoxActivity.class);
			in1.putExtra("page", 1);
			startActivity(in1);
		}
			break;
		case R.id.mainfrag_item_xinlv: {
			Intent in4 = new Intent(getActivity(), HealthBoxActivity.class);
			// Heart rate opens the same page as blood pressure; on this screen its value also
			// comes from the blood pressure record.
			in4.putExtra("page", 1);
			startActivity(in4);
		}
			break;
		case R.id.mainfrag_item_sports: {
			Intent in5 = new Intent(getActivity(), HealthBoxActivity.class);
			in5.putExtra("page", 2);
			startActivity(in5);
		}
			break;
		case R.id.mainfrag_item_sleep: {
			Intent in2 = new Intent(getActivity(), HealthBoxActivity.class);
			in2.putExtra("page", 3);
			startActivity(in2);
		}
			break;
		case R.id.mainfrag_item_weight: {
			Intent in6 = new Intent(getActivity(), HealthBoxActivity.class);
			in6.putExtra("page", 4);
			startActivity(in6);
		}
			break;
		case R.id.mainfrag_item_add: {
			// The dialog starts with the user's current item codes. On selection it saves the new
			// list, reloads the user from the store so later reads see it, and reruns onResume to
			// rebuild the rows.
			new HealthItemsDlg(getActivity(), application.user.getHealthItemsM()) {
				@Override
				public void onSelect(List<Integer> items) {
					super.onSelect(items);
					application.userSV.setHealthItems(
							application.user.getId(), items);
					application.user = application.userSV
							.get(application.user.getId());
					// Calls the lifecycle method directly to reapply visibility and reload data;
					// it runs on the UI thread that delivered the selection.
					onResume();
				}
			}.show();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Band device chosen by the last call to NotilyStep, NotilySleep or doDay. The record lookups
	 * use its address, so steps and sleep are per device.
	 */
	MyBLEDevice myBLEDevice;
	/**
	 * Step count shown on the sports row, recomputed on each refresh as the larger of the two step
	 * fields in the record, or 0 when there is none.
	 */
	long stepsl;
	long caloriel;
	long distancel;
	/** 睡眠数据库接口 */
	SleepSV sleepSV;
	/**
	 * Set to 1 when the latest push record has readFlag 1 and to 0 otherwise, by the worker in
	 * refreshNotify.
	 */
	int noReadCount_tuisong = 0;
	/**
	 * Sum of unread bind and unread request counts, written by the refreshNotify worker and read
	 * by case 99 after the post.
	 */
	int noReadCount_qinr = 0;

	/** 运动步数数据提示 */
	void NotilyStep() {
		// Picks the device: the live sports API's device when that API object exists, otherwise
		// the device saved in the application. NotilySleep and doDay use the same choice.
		if (BlesConfig.API_SPORTS != null) {
			myBLEDevice = BlesConfig.API_SPORTS.getDevice();
		} else {
			myBLEDevice = application.getSportsDevice();
		}
		// With no device both step slots are cleared and all bars and labels are grayed. The info
		// line reads "no data" when a connection is marked, and "disconnected" when none is.
		if (myBLEDevice == null) {
			txt_sports_d1.setText("");
			txt_sports_d2.setText("");
			if (isConnect) {
				txt_sports_info
						.setText(R.string.mainbox_item_sports_info_no);
			} else {
				txt_sports_info
						.setText(R.string.mainbox_item_sports_connect_dis);
			}

			sports_l1.setBackgroundResource(R.color.main_i_bg_2);
			sports_l2.setBackgroundResource(R.color.main_i_bg_4);
			sports_i1.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sports_i2.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
		} else {
			// Today's step record for this user, family and device address.
			StepsM stepsM = application.stepsSV.get(Calendar.getInstance(),
					application.user.getId(), application.user.getFamily().getfId(),
					myBLEDevice.getDeviceAddress());
			if (stepsM != null) {
				// Uses the larger of the two counts. For example, 5200 and 4800 give 5200.
				if (stepsM.getStepses() >= stepsM.getSteps_total()) {
					stepsl = stepsM.getStepses();
				} else {
					stepsl = stepsM.getSteps_total();
				}
			} else {
				stepsl = 0;
			}
			// Compares against the user's goal; a count equal to the goal counts as reached. With
			// a goal of 0, any count goes to the reached branch.
			if (stepsl < application.user.getGoalSteps()) {
				txt_sports_d1.setText(stepsl + "");
				txt_sports_d2.setText("");
				String info = getResources().getString(
						R.string.mainbox_item_sports_info_wwc);
				// Fills the @ placeholder in the string resource with "count/goal". For example,
				// 4200 steps and a goal of 8000 give "4200/8000".
				info = info.replace("@", new StringBuilder().append(stepsl)
						.append("/").append(application.user.getGoalSteps())
						.toString());
				// Without a connection the disconnected text replaces the progress text, even
				// though the count slot is still filled.
				if (isConnect) {
					txt_sports_info.setText(info);
				} else {
					txt_sports_info
							.setText(R.string.mainbox_item_sports_connect_dis);
				}

				// Below the goal, the first bar and label get main_i_bg_2_s and the second stays
				// plain.
				sports_l1.setBackgroundResource(R.color.main_i_bg_2_s);
				sports_l2.setBackgroundResource(R.color.main_i_bg_4);
				sports_i1.setTextColor(getResources().getColor(
						R.color.main_i_bg_2_s));
				sports_i2.setTextColor(getResources().getColor(
						R.color.common_gray_1));
			} else {
				// Goal reached: the count moves to the second slot and the highlight moves to the
				// second bar and label.
				txt_sports_d1.setText("");
				txt_sports_d2.setText(stepsl + "");
				String info = getResources().getString(
						R.string.mainbox_item_sports_info_wc);
				info = info.replace("@", new StringBuilder().append(stepsl)
						.append("/").append(application.user.getGoalSteps())
						.toString());
				if (isConnect) {
					txt_sports_info.setText(info);
				} else {
					txt_sports_info
							.setText(R.string.mainbox_item_sports_connect_dis);
				}
				sports_l1.setBackgroundResource(R.color.main_i_bg_2);
				sports_l2.setBackgroundResource(R.color.main_i_bg_4_s);
				sports_i1.setTextColor(getResources().getColor(
						R.color.common_gray_1));
				sports_i2.setTextColor(getResources().getColor(
						R.color.main_i_bg_4_s));
			}
		}
	}

	/**
	 * Refreshes only the sleep row from today's sleep record for the chosen device. The handler
	 * calls it after connect, disconnect and finished sync.
	 */
	void NotilySleep() {
		if (BlesConfig.API_SPORTS != null) {
			myBLEDevice = BlesConfig.API_SPORTS.getDevice();
		} else {
			myBLEDevice = application.getSportsDevice();
		}
		// With no device, and likewise with no record below, all four slots are cleared and every
		// bar and label is set back to its plain color.
		if (myBLEDevice == null) {
			txt_sleep_d1.setText("");
			txt_sleep_d2.setText("");
			txt_sleep_d3.setText("");
			txt_sleep_d4.setText("");
			txt_sleep_info.setText(R.string.mainbox_item_sleep_info_no);

			sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
			sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
			sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
			sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
			sleep_i1.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i2.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i3.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i4.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
		} else {
			// Today's sleep record for this user, family and device address; the duration is text
			// that SleepDataUtils turns into minutes.
			Sleep sleeps = sleepSV.get(Calendar.getInstance(),
					application.user.getId(), application.user.getFamily().getfId(),
					myBLEDevice.getDeviceAddress());
			if (sleeps != null) {
				// The sleep bands work in minutes: 480 or more uses d4 and _hh, 360..479 uses d3
				// and _pp, 240..359 uses d2 and _bz, and below 240 uses d1 and _zg. Example: 390
				// minutes falls in the 6-8 h band and shows getTotal_Sleep_Time() in d3.
				int total = SleepDataUtils.getMinutes(sleeps
						.getTotal_Sleep_Time());
				if (total >= 8 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_hh);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4_s);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.main_i_bg_4_s));
				} else if (total < 8 * 60 && total >= 6 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_pp);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1_s);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.main_i_bg_1_s));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (total < 6 * 60 && total >= 4 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_bz);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3_s);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.main_i_bg_3_s));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (total < 4 * 60) {
					txt_sleep_d1.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_zg);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2_s);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.main_i_bg_2_s));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				}
			}else{
				// A device with no sleep record for today gets the same empty state as having no
				// device.
				txt_sleep_d1.setText("");
				txt_sleep_d2.setText("");
				txt_sleep_d3.setText("");
				txt_sleep_d4.setText("");
				txt_sleep_info.setText(R.string.mainbox_item_sleep_info_no);

				sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
				sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
				sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
				sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
				sleep_i1.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i2.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i3.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i4.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
			}
		}

	}

	/**
	 * Combined step and sleep refresh, used by load() and by handler code 3. It follows the same
	 * rules as NotilyStep then NotilySleep, except that with no device it clears both rows in one
	 * pass.
	 */
	void doDay() {
		if (BlesConfig.API_SPORTS != null) {
			myBLEDevice = BlesConfig.API_SPORTS.getDevice();
		} else {
			myBLEDevice = application.getSportsDevice();
		}
		// No device: the step row is emptied as in NotilyStep, and the sleep row is reset, since
		// neither record can be looked up without a device address.
		if (myBLEDevice == null) {
			txt_sports_d1.setText("");
			txt_sports_d2.setText("");
			if (isConnect) {
				txt_sports_info
						.setText(R.string.mainbox_item_sports_info_no);
			} else {
				txt_sports_info
						.setText(R.string.mainbox_item_sports_connect_dis);
			}

			sports_l1.setBackgroundResource(R.color.main_i_bg_2);
			sports_l2.setBackgroundResource(R.color.main_i_bg_4);
			sports_i1.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sports_i2.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			
			txt_sleep_d1.setText("");
			txt_sleep_d2.setText("");
			txt_sleep_d3.setText("");
			txt_sleep_d4.setText("");
			txt_sleep_info.setText(R.string.mainbox_item_sleep_info_no);

			sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
			sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
			sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
			sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
			sleep_i1.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i2.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i3.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
			sleep_i4.setTextColor(getResources()
					.getColor(R.color.common_gray_1));
		} else {
			// Steps first, with the same max, goal and connection rules as NotilyStep.
			StepsM stepsM = application.stepsSV.get(Calendar.getInstance(),
					application.user.getId(), application.user.getFamily().getfId(),
					myBLEDevice.getDeviceAddress());
			if (stepsM != null) {
				if (stepsM.getStepses() >= stepsM.getSteps_total()) {
					stepsl = stepsM.getStepses();
				} else {
					stepsl = stepsM.getSteps_total();
				}
			} else {
				stepsl = 0;
			}
			if (stepsl < application.user.getGoalSteps()) {
				txt_sports_d1.setText(stepsl + "");
				txt_sports_d2.setText("");
				String info = getResources().getString(
						R.string.mainbox_item_sports_info_wwc);
				info = info.replace("@", new StringBuilder().append(stepsl)
						.append("/").append(application.user.getGoalSteps())
						.toString());
				if (isConnect) {
					txt_sports_info.setText(info);
				} else {
					txt_sports_info
							.setText(R.string.mainbox_item_sports_connect_dis);
				}

				sports_l1.setBackgroundResource(R.color.main_i_bg_2_s);
				sports_l2.setBackgroundResource(R.color.main_i_bg_4);
				sports_i1.setTextColor(getResources().getColor(
						R.color.main_i_bg_2_s));
				sports_i2.setTextColor(getResources().getColor(
						R.color.common_gray_1));
			} else {
				txt_sports_d1.setText("");
				txt_sports_d2.setText(stepsl + "");
				String info = getResources().getString(
						R.string.mainbox_item_sports_info_wc);
				info = info.replace("@", new StringBuilder().append(stepsl)
						.append("/").append(application.user.getGoalSteps())
						.toString());
				if (isConnect) {
					txt_sports_info.setText(info);
				} else {
					txt_sports_info
							.setText(R.string.mainbox_item_sports_connect_dis);
				}
				sports_l1.setBackgroundResource(R.color.main_i_bg_2);
				sports_l2.setBackgroundResource(R.color.main_i_bg_4_s);
				sports_i1.setTextColor(getResources().getColor(
						R.color.common_gray_1));
				sports_i2.setTextColor(getResources().getColor(
						R.color.main_i_bg_4_s));
			}
			// Sleep second, read with the same device address the step lookup used.
			Sleep sleeps = sleepSV.get(Calendar.getInstance(),
					application.user.getId(), application.user.getFamily().getfId(),
					myBLEDevice.getDeviceAddress());
			if (sleeps != null) {
				int total = SleepDataUtils.getMinutes(sleeps
						.getTotal_Sleep_Time());
				// Same minute bands as NotilySleep(): 480, 360 and 240 are the lower bounds
				// of the d4, d3 and d2 slots, and d1 takes the rest.
				if (total >= 8 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_hh);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4_s);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.main_i_bg_4_s));
				} else if (total < 8 * 60 && total >= 6 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_pp);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1_s);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.main_i_bg_1_s));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (total < 6 * 60 && total >= 4 * 60) {
					txt_sleep_d1.setText("");
					txt_sleep_d2.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_bz);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3_s);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.main_i_bg_3_s));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (total < 4 * 60) {
					txt_sleep_d1.setText(sleeps.getTotal_Sleep_Time());
					txt_sleep_d2.setText("");
					txt_sleep_d3.setText("");
					txt_sleep_d4.setText("");
					txt_sleep_info
							.setText(R.string.mainbox_item_sleep_info_zg);

					sleep_l1.setBackgroundResource(R.color.main_i_bg_2_s);
					sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
					sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
					sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
					sleep_i1.setTextColor(getResources().getColor(
							R.color.main_i_bg_2_s));
					sleep_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sleep_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				}
			}else{
				// No sleep record: every sleep slot is cleared and every bar and label is grayed.
				txt_sleep_d1.setText("");
				txt_sleep_d2.setText("");
				txt_sleep_d3.setText("");
				txt_sleep_d4.setText("");
				txt_sleep_info.setText(R.string.mainbox_item_sleep_info_no);

				sleep_l1.setBackgroundResource(R.color.main_i_bg_2);
				sleep_l2.setBackgroundResource(R.color.main_i_bg_3);
				sleep_l3.setBackgroundResource(R.color.main_i_bg_1);
				sleep_l4.setBackgroundResource(R.color.main_i_bg_4);
				sleep_i1.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i2.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i3.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
				sleep_i4.setTextColor(getResources()
						.getColor(R.color.common_gray_1));
			}
		}

	}

	/**
	 * Main-thread side of every background load and broadcast in this fragment. The Handler binds
	 * to the looper of the thread that builds the fragment, so the worker threads in load(),
	 * loadWeight() and refreshNotify() only query and post, and all view changes happen here.
	 * Message codes: 1 blood pressure, 2 blood sugar, 3 re-read steps and sleep, 4 live heart
	 * rate, 5 band connected, 6 band disconnected, 7 weight, 9 sync progress, 99 unread badge. The
	 * Tobu carried by code 9 is the only object built for this handler. A message that arrives
	 * after the fragment left its activity (another tab was opened) is dropped.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1: {// 血压
				// No blood pressure record: every pressure and heart rate slot is hidden and every
				// bar and label is grayed, because heart rate is read from the same record.
				BloodPressure bloodPressure = (BloodPressure) msg.obj;
				if (bloodPressure == null) {
					txt_xueya_d1.setVisibility(View.INVISIBLE);
					txt_xueya_d2.setVisibility(View.INVISIBLE);
					txt_xueya_d3.setVisibility(View.INVISIBLE);
					txt_xueya_d4.setVisibility(View.INVISIBLE);
					txt_xueya_info
							.setText(R.string.mainbox_item_xueya_info_no);

					xuya_l1.setBackgroundResource(R.color.main_i_bg_1);
					xuya_l2.setBackgroundResource(R.color.main_i_bg_4);
					xuya_l3.setBackgroundResource(R.color.main_i_bg_3);
					xuya_l4.setBackgroundResource(R.color.main_i_bg_2);
					xuya_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));

					txt_xinlv_d1.setVisibility(View.INVISIBLE);
					txt_xinlv_d2.setVisibility(View.INVISIBLE);
					txt_xinlv_d3.setVisibility(View.INVISIBLE);
					txt_xinlv_info
							.setText(R.string.mainbox_item_xinlv_info_no);
					xinlv_l1.setBackgroundResource(R.color.main_i_bg_2);
					xinlv_l2.setBackgroundResource(R.color.main_i_bg_4);
					xinlv_l3.setBackgroundResource(R.color.main_i_bg_3);
					xinlv_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));

					break;
				}
				// Systolic, diastolic and heart rate values, all from the one record.
				int gy = bloodPressure.getSysdata();
				int dy = bloodPressure.getDisdata();
				int xl = bloodPressure.getHerdata();
				// Text shown in the chosen slot, for example 118/76.
				String data_xueya = new StringBuilder().append(gy).append("/")
						.append(dy).toString();
				// Because each branch is tested in order, the effective systolic bands are: up to
				// 89 uses d1, 90..120 uses d2, 121..140 uses d3, and above 140 uses d4. For
				// example, 130 falls in the third band and shows the pg info.
				if (gy <= 89) {
					txt_xueya_d1.setVisibility(View.VISIBLE);
					txt_xueya_d2.setVisibility(View.INVISIBLE);
					txt_xueya_d3.setVisibility(View.INVISIBLE);
					txt_xueya_d4.setVisibility(View.INVISIBLE);
					txt_xueya_d1.setText(data_xueya);
					txt_xueya_info
							.setText(R.string.mainbox_item_xueya_info_pd);

					xuya_l1.setBackgroundResource(R.color.main_i_bg_1_s);
					xuya_l2.setBackgroundResource(R.color.main_i_bg_4);
					xuya_l3.setBackgroundResource(R.color.main_i_bg_3);
					xuya_l4.setBackgroundResource(R.color.main_i_bg_2);
					xuya_i1.setTextColor(getResources().getColor(
							R.color.main_i_bg_1_s));
					xuya_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (gy > 89 && gy <= 120) {
					// Band two, 90..120: the second slot is shown, with the second bar highlighted
					// in main_i_bg_4_s.
					txt_xueya_d1.setVisibility(View.INVISIBLE);
					txt_xueya_d2.setVisibility(View.VISIBLE);
					txt_xueya_d3.setVisibility(View.INVISIBLE);
					txt_xueya_d4.setVisibility(View.INVISIBLE);
					txt_xueya_d2.setText(data_xueya);
					txt_xueya_info
							.setText(R.string.mainbox_item_xueya_info_zc);

					xuya_l1.setBackgroundResource(R.color.main_i_bg_1);
					xuya_l2.setBackgroundResource(R.color.main_i_bg_4_s);
					xuya_l3.setBackgroundResource(R.color.main_i_bg_3);
					xuya_l4.setBackgroundResource(R.color.main_i_bg_2);
					xuya_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i2.setTextColor(getResources().getColor(
							R.color.main_i_bg_4_s));
					xuya_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (gy >= 120 && gy <= 140) {
					// A systolic value of 120 never reaches this test because the band above
					// already took it, so this band starts at 121.
					txt_xueya_d1.setVisibility(View.INVISIBLE);
					txt_xueya_d2.setVisibility(View.INVISIBLE);
					txt_xueya_d3.setVisibility(View.VISIBLE);
					txt_xueya_d4.setVisibility(View.INVISIBLE);
					txt_xueya_d3.setText(data_xueya);
					txt_xueya_info
							.setText(R.string.mainbox_item_xueya_info_pg);

					xuya_l1.setBackgroundResource(R.color.main_i_bg_1);
					xuya_l2.setBackgroundResource(R.color.main_i_bg_4);
					xuya_l3.setBackgroundResource(R.color.main_i_bg_3_s);
					xuya_l4.setBackgroundResource(R.color.main_i_bg_2);
					xuya_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i3.setTextColor(getResources().getColor(
							R.color.main_i_bg_3_s));
					xuya_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (gy >= 140) {
					// Likewise, 140 was taken by the band above, so this band covers 141 and
					// higher.
					txt_xueya_d1.setVisibility(View.INVISIBLE);
					txt_xueya_d2.setVisibility(View.INVISIBLE);
					txt_xueya_d3.setVisibility(View.INVISIBLE);
					txt_xueya_d4.setVisibility(View.VISIBLE);
					txt_xueya_d4.setText(data_xueya);
					txt_xueya_info
							.setText(R.string.mainbox_item_xueya_info_gy);

					xuya_l1.setBackgroundResource(R.color.main_i_bg_1);
					xuya_l2.setBackgroundResource(R.color.main_i_bg_4);
					xuya_l3.setBackgroundResource(R.color.main_i_bg_3);
					xuya_l4.setBackgroundResource(R.color.main_i_bg_2_s);
					xuya_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xuya_i4.setTextColor(getResources().getColor(
							R.color.main_i_bg_2_s));
				}
				// Heart-rate bands: below 55 uses d1 and _pd, 55..109 uses d2 and _zc, and 110 or
				// above uses d3 and _pg. Each band shows only its own text view and highlights its
				// own bar and label.
				if (xl < 55) {
					txt_xinlv_d1.setVisibility(View.VISIBLE);
					txt_xinlv_d2.setVisibility(View.INVISIBLE);
					txt_xinlv_d3.setVisibility(View.INVISIBLE);
					txt_xinlv_d1.setText(xl + "");
					txt_xinlv_info
							.setText(R.string.mainbox_item_xinlv_info_pd);

					xinlv_l1.setBackgroundResource(R.color.main_i_bg_2_s);
					xinlv_l2.setBackgroundResource(R.color.main_i_bg_4);
					xinlv_l3.setBackgroundResource(R.color.main_i_bg_3);
					xinlv_i1.setTextColor(getResources().getColor(
							R.color.main_i_bg_2_s));
					xinlv_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));

				} else if (xl >= 55 && xl < 110) {
					txt_xinlv_d1.setVisibility(View.INVISIBLE);
					txt_xinlv_d2.setVisibility(View.VISIBLE);

					txt_xinlv_d3.setVisibility(View.INVISIBLE);
					txt_xinlv_d2.setText(xl + "");
					txt_xinlv_info
							.setText(R.string.mainbox_item_xinlv_info_zc);

					xinlv_l1.setBackgroundResource(R.color.main_i_bg_2);
					xinlv_l2.setBackgroundResource(R.color.main_i_bg_4_s);
					xinlv_l3.setBackgroundResource(R.color.main_i_bg_3);
					xinlv_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i2.setTextColor(getResources().getColor(
							R.color.main_i_bg_4_s));
					xinlv_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));

				} else if (xl >= 110) {
					txt_xinlv_d1.setVisibility(View.INVISIBLE);
					txt_xinlv_d2.setVisibility(View.INVISIBLE);
					txt_xinlv_d3.setVisibility(View.VISIBLE);
					txt_xinlv_d3.setText(xl + "");
					txt_xinlv_info
							.setText(R.string.mainbox_item_xinlv_info_pg);

					xinlv_l1.setBackgroundResource(R.color.main_i_bg_2);
					xinlv_l2.setBackgroundResource(R.color.main_i_bg_4);
					xinlv_l3.setBackgroundResource(R.color.main_i_bg_3_s);
					xinlv_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					xinlv_i3.setTextColor(getResources().getColor(
							R.color.main_i_bg_3_s));
				}
			}
				break;
			case 2: {// 血糖
				Bloodsugar bloodsugar = (Bloodsugar) msg.obj;
				if (bloodsugar == null) {
					txt_sugar_d1.setVisibility(View.INVISIBLE);
					txt_sugar_d2.setVisibility(View.INVISIBLE);
					txt_sugar_d3.setVisibility(View.INVISIBLE);
					txt_sugar_info
							.setText(R.string.mainbox_item_sugar_info_no);

					sugar_l1.setBackgroundResource(R.color.main_i_bg_2);
					sugar_l2.setBackgroundResource(R.color.main_i_bg_4);
					sugar_l3.setBackgroundResource(R.color.main_i_bg_3);
					sugar_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					break;
				}
				// Today's last sugar value as a float, shown with its default float text, for
				// example 5.6.
				float sugar = bloodsugar.getData();

				// Sugar bands: 3.0 or less uses d1, above 3.0 up to 8.0 uses d2, and above 8.0
				// uses d3. For example, 8.0 stays in d2 and 8.1 moves to d3. A NaN value matches
				// no branch and leaves the row unchanged.
				if (sugar <= 3.0) {
					txt_sugar_d1.setVisibility(View.VISIBLE);
					txt_sugar_d2.setVisibility(View.INVISIBLE);
					txt_sugar_d3.setVisibility(View.INVISIBLE);
					txt_sugar_d1.setText(sugar + "");
					txt_sugar_info
							.setText(R.string.mainbox_item_sugar_info_pd);

					sugar_l1.setBackgroundResource(R.color.main_i_bg_2_s);
					sugar_l2.setBackgroundResource(R.color.main_i_bg_4);
					sugar_l3.setBackgroundResource(R.color.main_i_bg_3);
					sugar_i1.setTextColor(getResources().getColor(
							R.color.main_i_bg_2_s));
					sugar_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (sugar > 3.0 && sugar <= 8.0) {
					txt_sugar_d1.setVisibility(View.INVISIBLE);
					txt_sugar_d2.setVisibility(View.VISIBLE);
					txt_sugar_d3.setVisibility(View.INVISIBLE);
					txt_sugar_d2.setText(new StringBuilder().append(sugar).toString());
					txt_sugar_info
							.setText(R.string.mainbox_item_sugar_info_zc);

					sugar_l1.setBackgroundResource(R.color.main_i_bg_2);
					sugar_l2.setBackgroundResource(R.color.main_i_bg_4_s);
					sugar_l3.setBackgroundResource(R.color.main_i_bg_3);
					sugar_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i2.setTextColor(getResources().getColor(
							R.color.main_i_bg_4_s));
					sugar_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
				} else if (sugar > 8.0) {
					txt_sugar_d1.setVisibility(View.INVISIBLE);
					txt_sugar_d2.setVisibility(View.INVISIBLE);
					txt_sugar_d3.setVisibility(View.VISIBLE);
					txt_sugar_d3.setText(sugar + "");
					txt_sugar_info
							.setText(R.string.mainbox_item_sugar_info_pg);

					sugar_l1.setBackgroundResource(R.color.main_i_bg_2);
					sugar_l2.setBackgroundResource(R.color.main_i_bg_4);
					sugar_l3.setBackgroundResource(R.color.main_i_bg_3_s);
					sugar_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					sugar_i3.setTextColor(getResources().getColor(
							R.color.main_i_bg_3_s));
				}
			}
				break;
			case 3: {
				// A timed steps broadcast rereads both the step and sleep records from the stores.
				doDay();
			}
				break;
			case 4: {
				try {
					// The cast unboxes the Long posted by the receiver. Any failure, such as a
					// missing obj, is swallowed and the row stays as it was.
					long heartT = (Long) msg.obj;
					// Live values only move the value between the three slots and change the info
					// text. Bars and labels keep the colors set by the last blood pressure record.
					if (heartT < 55) {
						txt_xinlv_d1.setVisibility(View.VISIBLE);
						txt_xinlv_d2.setVisibility(View.INVISIBLE);
						txt_xinlv_d3.setVisibility(View.INVISIBLE);
						txt_xinlv_d1.setText(heartT + "");
						txt_xinlv_info
								.setText(R.string.mainbox_item_xinlv_info_pd);

					} else if (heartT >= 55 && heartT < 110) {
						txt_xinlv_d1.setVisibility(View.INVISIBLE);
						txt_xinlv_d2.setVisibility(View.VISIBLE);
						txt_xinlv_d3.setVisibility(View.INVISIBLE);
						txt_xinlv_d2.setText(heartT + "");
						txt_xinlv_info
								.setText(R.string.mainbox_item_xinlv_info_zc);

					} else if (heartT >= 110) {
						txt_xinlv_d1.setVisibility(View.INVISIBLE);
						txt_xinlv_d2.setVisibility(View.INVISIBLE);
						txt_xinlv_d3.setVisibility(View.VISIBLE);
						txt_xinlv_d3.setText(heartT + "");
						txt_xinlv_info
								.setText(R.string.mainbox_item_xinlv_info_pg);

					}
				} catch (Exception e) {

				}
			}
				break;
			case 5: {
				// Marks the band as connected (a static flag, so it outlives this fragment
				// instance), restores the info line in place of the sync bar and refreshes steps
				// and sleep, so the connection text is replaced by real progress.
				isConnect = true;
				txt_sports_info.setVisibility(View.VISIBLE);
				r_jzdata.setVisibility(View.GONE);
				NotilyStep();
				NotilySleep();
				// The connected toast appears only when the extra is false and the live sports API
				// exists; its text is the device model name followed by the connected string.
				boolean iss = (Boolean) msg.obj;
				if (BlesConfig.API_SPORTS != null) {
					if (!iss) {
						MyBLEDevice myBLEDevice = BlesConfig.API_SPORTS
								.getDevice();
						BLEModel bleModel = BlesConfig.get(myBLEDevice
								.getModelId());
						Toast.makeText(
								MyApplication.instance.getApplicationContext(),
								bleModel.getName()
										+ MyApplication.instance.getApplicationContext().getResources().getString(
												R.string.title_connected),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case 6: {
				// Clears the connection flag before refreshing, so the step row switches to the
				// disconnected text. A toast names the model when the sports API still exists.
				txt_sports_info.setVisibility(View.VISIBLE);
				r_jzdata.setVisibility(View.GONE);
				isConnect = false;
				NotilyStep();
				NotilySleep();
				if (BlesConfig.API_SPORTS != null) {
					MyBLEDevice myBLEDevice = BlesConfig.API_SPORTS.getDevice();
					BLEModel bleModel = BlesConfig.get(myBLEDevice
							.getModelId());
					Toast.makeText(
							MyApplication.instance.getApplicationContext(),
							bleModel.getName()
									+ MyApplication.instance.getApplicationContext().getResources().getString(
											R.string.bs_smartinput_notify_disconnect),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 7: {
				// Weight record from loadWeight, possibly null.
				Weight weight = (Weight) msg.obj;
				if (null != weight) {
					// BMI bands: below 18.5 uses slot 1 and red, 18.5..24.99 uses slot 2 and
					// green, 25..28 uses slot 3 and red, and above 28 uses slot 4 and red. For
					// example, a BMI of 22 shows the weight in green in slot 2. A BMI between
					// 24.99 and 25 matches no branch and leaves the row unchanged.
					if (weight.getBmidata() < 18.5) {
						weight_txt1.setVisibility(View.VISIBLE);
						weight_txt2.setVisibility(View.INVISIBLE);
						weight_txt3.setVisibility(View.INVISIBLE);
						weight_txt4.setVisibility(View.INVISIBLE);
						weight_txt1.setText(new StringBuilder().append(
								weight.getWeightdata()).toString());
						weight_txt1.setTextColor(getResources().getColor(
								R.color.red));

						weight_l1.setBackgroundResource(R.color.red);
						weight_l2.setBackgroundResource(R.color.main_i_bg_4);
						weight_l3.setBackgroundResource(R.color.main_i_bg_3);
						weight_l4.setBackgroundResource(R.color.main_i_bg_2);
						weight_i1.setTextColor(getResources().getColor(
								R.color.red));
						weight_i2.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i3.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i4.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_info.setText(getResources().getString(R.string.tv_msg_gq));
					} else if (weight.getBmidata() >= 18.5
							&& weight.getBmidata() <= 24.99) {
						// Normal band: the only one colored green_line; each other band uses red
						// for its slot, bar and label.
						weight_txt1.setVisibility(View.INVISIBLE);
						weight_txt2.setVisibility(View.VISIBLE);
						weight_txt3.setVisibility(View.INVISIBLE);
						weight_txt4.setVisibility(View.INVISIBLE);
						weight_txt2.setText(new StringBuilder().append(
								weight.getWeightdata()).toString());
						weight_txt2.setTextColor(getResources().getColor(
								R.color.green_line));

						weight_l1.setBackgroundResource(R.color.main_i_bg_1);
						weight_l2.setBackgroundResource(R.color.green_line);
						weight_l3.setBackgroundResource(R.color.main_i_bg_3);
						weight_l4.setBackgroundResource(R.color.main_i_bg_2);
						weight_i1.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i2.setTextColor(getResources().getColor(
								R.color.green_line));
						weight_i3.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i4.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_info.setText(getResources().getString(R.string.tv_msg_zc));
					} else if (weight.getBmidata() >= 25
							&& weight.getBmidata() <= 28) {
						// Band 25..28 inclusive; 28.0 stays here and 28.1 goes to the next band.
						weight_txt1.setVisibility(View.INVISIBLE);
						weight_txt2.setVisibility(View.INVISIBLE);
						weight_txt3.setVisibility(View.VISIBLE);
						weight_txt4.setVisibility(View.INVISIBLE);
						weight_txt3.setText(new StringBuilder().append(
								weight.getWeightdata()).toString());
						weight_txt3
								.setTextColor(getResources().getColor(R.color.red));

						weight_l1.setBackgroundResource(R.color.main_i_bg_1);
						weight_l2.setBackgroundResource(R.color.main_i_bg_4);
						weight_l3.setBackgroundResource(R.color.red);
						weight_l4.setBackgroundResource(R.color.main_i_bg_2);
						weight_i1.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i2.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i3.setTextColor(getResources().getColor(
								R.color.red));
						weight_i4.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_info.setText(getResources().getString(R.string.tv_msg_gz));
					} else if (weight.getBmidata() > 28) {
						// Above 28: slot 4 and the fourth bar are shown in red.
						weight_txt1.setVisibility(View.INVISIBLE);
						weight_txt2.setVisibility(View.INVISIBLE);
						weight_txt3.setVisibility(View.INVISIBLE);
						weight_txt4.setVisibility(View.VISIBLE);
						weight_txt4.setText(new StringBuilder().append(
								weight.getWeightdata()).toString());

						weight_txt4
								.setTextColor(getResources().getColor(R.color.red));

						weight_l1.setBackgroundResource(R.color.main_i_bg_1);
						weight_l2.setBackgroundResource(R.color.main_i_bg_4);
						weight_l3.setBackgroundResource(R.color.main_i_bg_3);
						weight_l4.setBackgroundResource(R.color.red);
						weight_i1.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i2.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i3.setTextColor(getResources().getColor(
								R.color.common_gray_1));
						weight_i4.setTextColor(getResources().getColor(
								R.color.red));
						weight_info.setText(getResources().getString(R.string.tv_msg_fp));
					}

				} else {

					// No weight record: all slots are hidden, bars and labels are set back to
					// their plain colors, and the info shows the no-data text.
					weight_txt1.setVisibility(View.INVISIBLE);
					weight_txt2.setVisibility(View.INVISIBLE);
					weight_txt3.setVisibility(View.INVISIBLE);
					weight_txt4.setVisibility(View.INVISIBLE);

					weight_l1.setBackgroundResource(R.color.main_i_bg_1);
					weight_l2.setBackgroundResource(R.color.main_i_bg_4);
					weight_l3.setBackgroundResource(R.color.main_i_bg_3);
					weight_l4.setBackgroundResource(R.color.main_i_bg_2);
					weight_i1.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					weight_i2.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					weight_i3.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					weight_i4.setTextColor(getResources().getColor(
							R.color.common_gray_1));
					weight_info.setText(getResources().getString(R.string.tv_msg_null));
				}
			}
				break;
			case 9: {
				// Sync progress from the sports broadcast, packed by DataCostRecevice.
				Tobu t = (Tobu) msg.obj;
				boolean ishow = t.isShow();
				boolean istart = t.isIstart();
				int progress = t.getProgress();
				// Sync running: the start toast is shown only on the start broadcast and only when
				// the sports API exists, and then the info line is swapped for the progress bar at
				// the reported value.
				if (!ishow) {
					if (BlesConfig.API_SPORTS != null) {
						MyBLEDevice myBLEDevice = BlesConfig.API_SPORTS
								.getDevice();
						BLEModel bleModel = BlesConfig.get(myBLEDevice
								.getModelId());
						if (istart) {
							Toast.makeText(
									MyApplication.instance.getApplicationContext(),
									MyApplication.instance.getApplicationContext().getResources().getString(
											R.string.zz_tongbu_data)
											+ bleModel.getName()
											+ MyApplication.instance.getApplicationContext().getResources().getString(
													R.string.xx_drive_data),
									Toast.LENGTH_SHORT).show();
						}
					}
					txt_sports_info.setVisibility(View.GONE);
					r_jzdata.setVisibility(View.VISIBLE);
					sync_pgb.setProgress(progress);
				} else {
					// Sync finished: the info line is restored, the step and sleep rows are reread
					// so they show the new data, and a finished toast names the device model.
					txt_sports_info.setVisibility(View.VISIBLE);
					r_jzdata.setVisibility(View.GONE);

					NotilyStep();
					NotilySleep();
					if (BlesConfig.API_SPORTS != null) {

						MyBLEDevice myBLEDevice = BlesConfig.API_SPORTS
								.getDevice();
						BLEModel bleModel = BlesConfig.get(myBLEDevice
								.getModelId());
						Toast.makeText(
								MyApplication.instance.getApplicationContext(),
								bleModel.getName()

								+ MyApplication.instance.getApplicationContext().getResources().getString(
										R.string.wc_drive_data),
								Toast.LENGTH_SHORT).show();

					}
				}
			}
				break;
			case 99: {
				// Only the bind and request count decides the badge; a count of 0 hides it and any
				// other value shows it.
				if (noReadCount_qinr == 0) {
					notify_qr.setVisibility(View.INVISIBLE);
				} else {
					notify_qr.setVisibility(View.VISIBLE);
				}
			}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the notice broadcast. Its data extra is a serialized list, and each item that is a
	 * push, bind or request record starts one refreshNotify pass.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unchecked cast; the list is assumed to have been put in as an ArrayList under the
			// key data.
			ArrayList<Object> data = (ArrayList<Object>) intent
					.getSerializableExtra("data");
			// A list with three matching items starts three refresh threads. Each one posts code
			// 99, and the last count written is the one shown.
			for (Object obj : data) {
				if (obj instanceof Tuisong) {
					refreshNotify();
				} else if (obj instanceof WeixinBind) {
					refreshNotify();
				} else if (obj instanceof QinrQ) {
					refreshNotify();
				}
			}

		}
	};
	/**
	 * Popup built in onCreate. It stays null if construction threw.
	 */
	MenuePopup menuePopup;
	/**
	 * Band receiver; it is assigned in onCreate before being registered, and onDestroy unregisters
	 * it.
	 */
	DataCostRecevice costRecevice;
	public static long lastSyncTime = 0;
	public static List<String> sleepData = new ArrayList<String>();
	public static List<String> sleepData1 = new ArrayList<String>();
	/**
	 * Static connection flag set by handler codes 5 and 6 and read by NotilyStep and doDay. It
	 * starts false, so the step row shows the disconnected text until a connect broadcast arrives.
	 */
	public static boolean isConnect = false;

	/**
	 * Recounts unread items on a worker thread and posts code 99 so the badge is updated on the
	 * main thread. onResume and the notice receiver both call it.
	 */
	void refreshNotify() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Tuisong tuisong = application.tuisongSV.getLast(application.user.getId());
				// Only the latest push record is checked, so this count is 0 or 1, never more.
				if (tuisong != null && tuisong.getReadFlag() == 1) {
					noReadCount_tuisong = 1;
				} else {
					noReadCount_tuisong = 0;
				}
				// Adds the unread counts from two stores for the current user; only this sum
				// drives the badge.
				noReadCount_qinr = application.weixinBindSV
						.getNoReadCount(application.user.getId());
				noReadCount_qinr += application.qinrQSV.getNoReadCount(application.user.getId());
				// Posted after both counters are written, so case 99 reads this pass's result.
				handler.obtainMessage(99).sendToTarget();
			}
		}).start();
	}
}
