/*
 * Shows one day's step, distance and calorie totals for the user's sports device, read from the
 * local store, with a ring and a percentage against the user's goals. The shown day lives in the
 * shared `date` Calendar: the previous, next and picker buttons move it and call doDay, which
 * picks the device, then doDay_Local reads the record into stepsl, distancel and caloriel before
 * doShow draws the metric chosen by `item`. Switching metric only calls doShow on those cached
 * values. A receiver registered in onCreate and removed in onDestroy reloads the day when the band
 * reports new data.
 */
package com.raltenia.kangbao.sports;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.myview.CircleProgressBar;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.ViewUitl;
import com.pribefen.yby.R;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class SportsFrag extends Fragment implements View.OnClickListener{
	MyApplication application;
	Button btn_pre,btn_next;
	TextView txt_date;
	View selectdate;
	int page;
	View bt_goSteps;
	CircleProgressBar circleProgressBar;
	TextView txt_sports_value;
	TextView txt_sports_progress;
	TextView txt_sports_type;
	TextView txt_sports_goal;
	View bt_setGoal;
	View bt_steps;
	View bt_distance;
	View bt_calorie;
	ImageView ico_steps;
	ImageView ico_distance;
	ImageView ico_calorie;
	TextView txt_stpes;
	TextView txt_distance;
	TextView txt_calorie;
	int width;
	int height;
	StepCostRecevice costRecevice;
	/**
	 * Chosen afresh on each doDay; while it is null, doDay_Local is skipped and the screen keeps
	 * whatever it showed before.
	 */
	MyBLEDevice myBLEDevice;//设备信息
	StepsM stepsM;
	/**
	 * The day on screen; `today` is fixed when the fragment is created and is the upper bound for
	 * doNext and the test for the "now" labels.
	 */
	Calendar date ;
	Calendar today;
	/**
	 * Selected metric: 1 steps, 2 distance, 3 calorie; anything else makes doShow draw nothing.
	 */
	int item=1;
	/**
	 * Values of the shown day kept here so doShow can redraw after a metric switch without reading
	 * the store again; caloriel is in thousandths of the displayed unit.
	 */
	long stepsl;
	long distancel;
	long caloriel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("SportsFrag onCreate............ ");
		application=(MyApplication) getActivity().getApplication();
		today=Calendar.getInstance();
		date = Calendar.getInstance();
		costRecevice=new StepCostRecevice();
		// Both actions lead to doDay; the receiver is registered on the activity and must be
		// unregistered in onDestroy, which pairs with this call.
		IntentFilter updateIntentFilter = new IntentFilter();	
		updateIntentFilter.addAction("action_time_spotrs_data");
		updateIntentFilter.addAction("ACTION_SPORTS_DAY_DATA");
		getActivity().registerReceiver(costRecevice, updateIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.sportsfrag, container,false);
		btn_pre=(Button) view.findViewById(R.id.mainsport_btn_pre);
		btn_next=(Button) view.findViewById(R.id.mainsport_btn_next);
		txt_date=(TextView) view.findViewById(R.id.mainsport_txt_date);
		selectdate=  view.findViewById(R.id.mainsport_btn_date);
		WindowManager wm = getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		bt_goSteps=view.findViewById(R.id.mainsport_sports);
		circleProgressBar = (CircleProgressBar) view.findViewById(R.id.mainsport_sports_progressbar);
		txt_sports_value = (TextView) view.findViewById(R.id.mainsport_sports_value);
		txt_sports_progress = (TextView) view.findViewById(R.id.mainsport_sports_progress);
		txt_sports_type = (TextView) view.findViewById(R.id.mainsport_sports_type);
		bt_setGoal = view.findViewById(R.id.mainsport_sports_bt_goal);
		txt_sports_goal = (TextView) view.findViewById(R.id.mainsport_sports_goal);
		bt_steps = view.findViewById(R.id.mainsport_sports_steps);
		bt_distance = view.findViewById(R.id.mainsport_sports_distance);
		bt_calorie = view.findViewById(R.id.mainsport_sports_calorie);
		ico_steps = (ImageView) view.findViewById(R.id.main_sports_ico_steps);
		ico_distance = (ImageView) view.findViewById(R.id.main_sports_ico_distance);
		ico_calorie = (ImageView) view.findViewById(R.id.main_sports_ico_calorie);
		txt_stpes = (TextView) view.findViewById(R.id.main_sports_txt_steps);
		txt_distance = (TextView) view.findViewById(R.id.main_sports_txt_distance);
		txt_calorie = (TextView) view.findViewById(R.id.main_sports_txt_calorie);
		selectdate.setOnClickListener(this);
		bt_goSteps.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		bt_steps.setOnClickListener(this);
		bt_distance.setOnClickListener(this);
		bt_calorie.setOnClickListener(this);
		bt_setGoal.setOnClickListener(this);
		// Sizes the ring once bt_goSteps has been measured; before layout its width and height are
		// 0.
		ViewTreeObserver vto2 = bt_goSteps
				.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				try {
					// Removing the listener first makes the resize run only on the first layout
					// pass.
					bt_goSteps.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					int width = bt_goSteps.getWidth();
					int height = bt_goSteps.getHeight();
					android.view.ViewGroup.LayoutParams params = circleProgressBar
							.getLayoutParams();
					// The shorter side minus 1dp, scaled by 17/16, sets both ring dimensions, so
					// it stays square and slightly larger than the box. Example: 320 by 400 px
					// with 1dp = 2px gives (320 - 2) * 17 / 16 = 5406 / 16 = 337 px after integer
					// division.
					if (width < height) {

						params.width = (width - ViewUitl.dip2px(getActivity(), 1))
								* 17 / 16;
						params.height = (width - ViewUitl.dip2px(getActivity(), 1))
								* 17 / 16;
					} else {
						params.height = (height - ViewUitl.dip2px(getActivity(), 1))
								* 17 / 16;
						params.width = (height - ViewUitl.dip2px(getActivity(), 1))
								* 17 / 16;
					}
					circleProgressBar.setLayoutParams(params);
				} catch (Exception e) {
					Log.e("MainSportsActivity:onGlobalLayout", e.getMessage()+"");

				}

			}
		});
		// Early goal text for a logged-in user; doShow writes the label again for whichever metric
		// is selected.
		if(application.user!=null)
		txt_sports_goal.setText(getResources()
				.getString(R.string.sports_goal)
				+ application.user.getGoalSteps()
				+ getResources().getString(
						R.string.sports_unit_stpes));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// doDay_Local reads the user's id and family, so nothing is loaded without a user.
		if(application.user!=null)doDay();
	}

	void doDay()
	{
		txt_date.setText(TimeHelper.toDateStr(date));
		
		// The device of the live connection wins; otherwise the one stored in the application is
		// used.
		if(BlesConfig.API_SPORTS!=null)myBLEDevice=BlesConfig.API_SPORTS.getDevice();
		else myBLEDevice=application.getSportsDevice();
		if(myBLEDevice!=null)
		{
			doDay_Local();
		}
	}
	
	void doDay_Local()
	{
		//获取本地数据
		stepsM=application.stepsSV.get(date, application.user.getId(), application.user.getFamily().getfId(),myBLEDevice.getDeviceAddress());
		if(stepsM!=null)
		{
			// Steps alone decide which of the record's two sets is shown, and the same set
			// supplies distance and calorie. Example: total 3000 and stepses 3200 takes 3200 along
			// with getDistances and getCalories.
			if(stepsM.getSteps_total()>=stepsM.getStepses())
			{
				txt_stpes.setText(stepsM.getSteps_total()+"");stepsl=stepsM.getSteps_total();
				txt_distance.setText(stepsM.getDistance_total()+"");distancel=stepsM.getDistance_total();
				// Calorie is stored in thousandths and shown divided by 1000 as a float, so 125000
				// becomes "125.0".
				txt_calorie.setText((float)stepsM.getCalorie_total()/1000+"");caloriel=stepsM.getCalorie_total();
			}
			else
			{
				txt_stpes.setText(stepsM.getStepses()+"");stepsl=stepsM.getStepses();
				txt_distance.setText(stepsM.getDistances()+"");distancel=stepsM.getDistances();
				txt_calorie.setText((float)stepsM.getCalories()/1000+"");caloriel=stepsM.getCalories();
			}
		}
		else
		{
			// No record for that day shows and caches zeros.
			txt_stpes.setText("0");stepsl=0;
			txt_distance.setText("0");distancel=0;
			txt_calorie.setText("0");caloriel=0;
		}
		doShow();
	}

	void doPre()
	{
		// No lower bound: the user can step back any number of days.
		date.add(Calendar.DATE, -1);
		doDay();
	}
	void doNext()
	{
		int day= TimeHelper.comparDate(today, date);
		// 0 means the shown day is today, so next never moves past today.
		if(day==0)return;
		date.add(Calendar.DATE, 1);
		doDay();
	}

	/**
	 * Message 2 comes from the receiver's real-time action and reloads the day on the main thread.
	 */
	private Handler	handler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2://同步实时记步数据完毕
				doDay();
				break;

			default:
				break;
			}
		};

	};

	void doShow(){
		// doDay can run from the receiver or the handler while the fragment is detached, where
		// getResources would throw.
		if(!isAdded())return;
		if (item == 1) {// 步数
			bt_setGoal.setBackgroundResource(R.drawable.goal_bg);
			bt_steps.setBackgroundResource(R.drawable.item_bg_select);
			bt_calorie.setBackgroundResource(R.drawable.item_bg);
			bt_distance.setBackgroundResource(R.drawable.item_bg);
			ico_steps.setImageResource(R.drawable.ico_steps_select);
			ico_calorie.setImageResource(R.drawable.ico_calorie);
			ico_distance.setImageResource(R.drawable.ico_distance);
			txt_sports_value.setText(stepsl+"");
			// Today gets the "now" wording, any earlier day the plain one.
			if (TimeHelper.comparDate(today, date) == 0)
				txt_sports_type.setText(R.string.main_sports_steps_now);
			else
				txt_sports_type.setText(R.string.main_sports_steps);
			txt_sports_goal.setText(getResources().getString(R.string.sports_goal)
					+ application.user.getGoalSteps()
					+ getResources().getString(R.string.sports_unit_stpes));
			// Long integer percentage, truncated, and not capped at 100. For example, 4500 steps
			// against a 6000 goal gives 75, and 9000 against 6000 gives 150. No goal yet (a user
			// who only logged in) gives 0.
			final int progress = application.user.getGoalSteps() == 0 ? 0 : (int) (stepsl * 100 / application.user
					.getGoalSteps());
			txt_sports_progress.setText(getResources().getString(
					R.string.main_sports_alreadyfinish)
					+ progress + "%");
			// Posting defers the ring update to a later turn of the main loop, after the texts are
			// set.
			handler.post(new Runnable() {

				@Override
				public void run() {
					circleProgressBar.setProgressNotInUiThread(progress);
				}
			});
		} else if (item == 2) {// 距离
			// Only the steps tab gives the goal button a background; 0 clears it.
			bt_setGoal.setBackgroundResource(0); 
			ico_steps.setImageResource(R.drawable.ico_steps);
			ico_calorie.setImageResource(R.drawable.ico_calorie);
			ico_distance.setImageResource(R.drawable.s_ico_distance_select);
			bt_steps.setBackgroundResource(R.drawable.item_bg);
			bt_calorie.setBackgroundResource(R.drawable.item_bg);
			bt_distance.setBackgroundResource(R.drawable.item_bg_select);
			txt_sports_value.setText(distancel+"");
			if (TimeHelper.comparDate(today, date) == 0)
				txt_sports_type.setText(R.string.main_sports_distance_now);
			else
				txt_sports_type.setText(R.string.main_sports_distance);
			txt_sports_goal
					.setText(getResources().getString(R.string.sports_goal)
							+ application.user.getGoalDistance()
							+ getResources().getString(
									R.string.sports_unit_distnce));
			// Same scheme as steps: 2500 against a goal of 5000 gives 50, and a zero goal gives 0.
			final int progress = application.user.getGoalDistance() == 0 ? 0 : (int) (distancel * 100 / application.user
					.getGoalDistance());
			txt_sports_progress.setText(getResources().getString(
					R.string.main_sports_alreadyfinish)
					+ progress + "%");
			handler.post(new Runnable() {

				@Override
				public void run() {
					circleProgressBar.setProgressNotInUiThread(progress);
				}
			});
		} else if (item == 3) {// 卡路里
			bt_setGoal.setBackgroundResource(0);
			bt_steps.setBackgroundResource(R.drawable.item_bg);
			bt_calorie.setBackgroundResource(R.drawable.item_bg_select);
			bt_distance.setBackgroundResource(R.drawable.item_bg);
			ico_steps.setImageResource(R.drawable.ico_steps);
			ico_calorie.setImageResource(R.drawable.s_ico_calorie_select);
			ico_distance.setImageResource(R.drawable.ico_distance);
			// Shown in whole units, e.g. 150000 becomes "150.0".
			txt_sports_value
					.setText((float) (caloriel / 1000.0f) + "");
			if (TimeHelper.comparDate(today, date) == 0)
				txt_sports_type.setText(R.string.main_sports_calorie_now);
			else
				txt_sports_type.setText(R.string.main_sports_calorie);
			txt_sports_goal.setText(getResources().getString(R.string.sports_goal)
					+ (float) (application.user.getGoalClorie() / 1000.0f)
					+ getResources().getString(R.string.sports_unit_calorie));
			// Both values are in thousandths, so the ratio needs no scaling: 150000 against 300000
			// gives 50.
			final int progress = application.user.getGoalClorie() == 0 ? 0 : (int) (caloriel * 100 / application.user
					.getGoalClorie());
			txt_sports_progress.setText(getResources().getString(
					R.string.main_sports_alreadyfinish)
					+ progress + "%");
			handler.post(new Runnable() {

				@Override
				public void run() {
					circleProgressBar.setProgressNotInUiThread(progress);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The summary area opens the history screen.
		case R.id.mainsport_sports:
			startActivity(new Intent(getActivity(),SportsHisActivity.class));
			break;
		case R.id.mainsport_sports_steps:
			// A metric switch redraws from the cached values; the day is not read again.
			item = 1;
			doShow();
			break;
		case R.id.mainsport_sports_calorie:
			item = 3;
			doShow();
			break;
		case R.id.mainsport_sports_distance:
			item = 2;
			doShow();
			break;
		case R.id.mainsport_btn_pre:
			doPre();
			break;
		case R.id.mainsport_btn_date:
			showSelectDate();
			break;
		case R.id.mainsport_btn_next:
			doNext();
			break;
		default:
			break;
		}
	}
	
	void showSelectDate()
	{
		// The Calendar the picker returns replaces `date`, so later previous and next steps move
		// from the picked day.
		new MyDatePicker(getActivity()) {
			public void onSelect(Calendar temDate) {
				date=temDate;
				doDay();
			}
		}.showDate(date);
	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		getActivity().unregisterReceiver(costRecevice);
		super.onDestroy();
	}
	// 获取实时运动过程的计步数据
	private class StepCostRecevice extends BroadcastReceiver {

		/**
		 * The day-data action reloads at once, the real-time action goes through handler message
		 * 2; both are ignored while no user is logged in.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(application.user==null)return;
			if ("ACTION_SPORTS_DAY_DATA".equals(action)) {
				doDay();
			}else if ("action_time_spotrs_data".equals(action)) {
				handler.obtainMessage(2).sendToTarget();
			}
		}
	}
}
