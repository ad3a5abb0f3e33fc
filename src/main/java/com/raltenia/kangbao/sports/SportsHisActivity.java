/*
 * Shows a user's step, distance and calorie history as a day, week or month chart, with a total
 * line underneath and a button that shares a screenshot. onCreate wires the widgets and a
 * broadcast receiver, then calls resume, which picks the BLE device and loads the day record. The
 * page field (1 day, 2 week, 3 month) and the item field (1 steps, 2 distance, 3 calories) pick
 * which doDay, doWeek or doMonth path builds the chart. Each path recomputes stepsTotal,
 * distanceTotal and calorieTotal as a side effect, so updateTotal must run after it. With no
 * device the paths draw an empty chart instead of reading application.stepsSV, and the day view
 * also writes today's running totals back into the stored time series before drawing.
 */
package com.raltenia.kangbao.sports;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.view.SportsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class SportsHisActivity extends Activity implements View.OnClickListener {

	MyApplication application;
	
	// 标题
	View btn_title_left;
	ImageButton btn_title_right;

	// 分享
	Screenshotstoshare screenshots;

	View bt_steps;
	View bt_distance;
	View bt_calorie;
	ImageView bt_steps_ico;
	ImageView bt_distance_ico;
	ImageView bt_calorie_ico;
	TextView bt_steps_txt;
	TextView bt_distance_txt;
	TextView bt_calorie_txt;

	// day|week|month
	int page;

	/*
	 * 类型 1:步数 2:距离 3:卡路里
	 */
	int item;
	/*
	 * 运动数据接收器
	 */
	SportsCostRecevie costRecevie;

	/*
	 * 图表参数
	 */
	int width; // 屏幕宽度
	int height; // 屏幕高度

	Button btn_day;
	Button btn_week;
	Button btn_month;

	TextView txt_date;
	Button btn_pre;
	Button btn_next;
	View selectdate;
	TextView txt_total;

	ViewGroup chartContent;

	/**
	 * today is fixed when the activity is created and is read only by doNext to limit day paging;
	 * date is the period being shown and is moved by the tabs, the arrows and the date picker.
	 */
	Calendar today;
	Calendar date;

	int ddd;

	
	MyBLEDevice myBLEDevice;
	
	/**
	 * Time-to-value points handed to SportsView for the day chart; doDay replaces it with a new
	 * empty map on each call before doDay_Local fills it.
	 */
	LinkedHashMap<String, Long> hm;

	/**
	 * Static, so the last loaded day record is shared by every instance of this activity; resume
	 * and doDay_Local both overwrite it for the current date.
	 */
	static StepsM stepsM;
	SportsView sv;
	/**
	 * Records for the current week or month range, refilled by doWeek_local and doMonth_local.
	 */
	List<StepsM> stepses;
	/**
	 * Chart height in pixels, the same 6/11 of screen height given to chartContent in onCreate.
	 */
	int viewheight;
	/**
	 * Totals shown by updateTotal; whichever of resume, doDay_Local, doWeek_local or doMonth_local
	 * ran last decides whether they cover a day, a week or a month.
	 */
	long stepsTotal;
	long distanceTotal;
	long calorieTotal;

	long time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sportshis);

		application = (MyApplication) getApplication();


		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);

		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);

		// 分享
		screenshots = new Screenshotstoshare(this);

		btn_day = (Button) findViewById(R.id.sports_btn_day);
		btn_week = (Button) findViewById(R.id.sports_btn_week);
		btn_month = (Button) findViewById(R.id.sports_btn_month);
		btn_pre = (Button) findViewById(R.id.sports_btn_pre);
		btn_next = (Button) findViewById(R.id.sports_btn_next);
		txt_date = (TextView) findViewById(R.id.sports_txt_date);

		selectdate = (View) findViewById(R.id.sports_btn_date);

		txt_total = (TextView) findViewById(R.id.sports_total);

		bt_steps = findViewById(R.id.sports_bt_steps);
		bt_distance = findViewById(R.id.sports_bt_distance);
		bt_calorie = findViewById(R.id.sports_bt_calorie);

		bt_steps_ico = (ImageView) findViewById(R.id.sports_bt_steps_ico);
		bt_distance_ico = (ImageView) findViewById(R.id.sports_bt_distance_ico);
		bt_calorie_ico = (ImageView) findViewById(R.id.sports_bt_calorie_ico);
		bt_steps_txt = (TextView) findViewById(R.id.sports_bt_steps_txt);
		bt_distance_txt = (TextView) findViewById(R.id.sports_bt_distance_txt);
		bt_calorie_txt = (TextView) findViewById(R.id.sports_bt_calorie_txt);

		chartContent = (ViewGroup) findViewById(R.id.sports_chartContent);

		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		selectdate.setOnClickListener(this);

		btn_day.setOnClickListener(this);
		btn_week.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		bt_steps.setOnClickListener(this);
		bt_distance.setOnClickListener(this);
		bt_calorie.setOnClickListener(this);
		page = 1;
		item = 1;
		today = Calendar.getInstance();
		date = Calendar.getInstance();

		// Paired with the unregisterReceiver call in onDestroy.
		costRecevie = new SportsCostRecevie();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SPORTS_DAY_DATA");
		filter.addAction("action_time_spotrs_data");
		registerReceiver(costRecevie, filter);
		
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams param;
		// Integer math multiplies before dividing, so a 1920-pixel-high screen gives 11520 / 11 =
		// 1047 pixels for the chart area.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (height * 6 / 11));
		chartContent.setLayoutParams(param);

		viewheight = (height * 6 / 11);

		// Passing false redraws only the day page; page was just set to 1, so the day chart and
		// its total are built here.
		resume(false);
	}

	/**
	 * Reloads the device and the day record for date, then redraws. The lock flag gates the week
	 * and month pages: every caller in this class passes false, so those pages keep their chart
	 * and only the day page is rebuilt and its total refreshed.
	 */
	public void resume(boolean lock) {

		/*
		 * 获取BLE设备
		 */
		if (BlesConfig.API_SPORTS != null) {

			// The live connection's device wins; the device stored in the application is the
			// fallback when no sports connection object exists.
			myBLEDevice = BlesConfig.API_SPORTS.getDevice();
	
		} else {
			myBLEDevice = application.getSportsDevice();
		}
		
		/*
		 * 重新获取stepsM,传递进SportsView
		 */
		if(null!=myBLEDevice)
		{
			stepsM = application.stepsSV.get(date, application.user.getId(), application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());
		}

		if (stepsM != null) {

			// The choice between the two value sets is made on steps alone and applies to all
			// three totals: stepses 3000 against steps_total 2800 takes stepses, distances and
			// calories.
			if (stepsM.getStepses() >= stepsM.getSteps_total()) {
				stepsTotal = stepsM.getStepses();
				distanceTotal = stepsM.getDistances();
				calorieTotal = stepsM.getCalories();
			} else {
				stepsTotal = stepsM.getSteps_total();
				distanceTotal = stepsM.getDistance_total();
				calorieTotal = stepsM.getCalorie_total();
			}

		} else {
			// No device or no record for the date shows zero totals.
			stepsTotal = 0l;
			distanceTotal = 0l;
			calorieTotal = 0l;
		}

		/*
		 * 更新界面
		 */
		if (page == 1) {
			doDay();
			updateTotal();
		} else if (lock && page == 2) {
			doWeek();
		} else if (lock && page == 3) {
			doMonth();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			// Disabled while the screenshot and share request run, so repeated taps don't start
			// several shares; each branch below and in loadLongId's response handling enables it
			// again.
			btn_title_right.setEnabled(false);
			Toast.makeText(SportsHisActivity.this, getResources().getString(R.string.share_data_text), Toast.LENGTH_SHORT).show();

			boolean is = screenshots.GetandSaveCurrentImage();
			if (!is) {
				Toast.makeText(SportsHisActivity.this, getResources().getString(R.string.share_data_dis), Toast.LENGTH_SHORT).show();
				btn_title_right.setEnabled(true);

			} else {
				loadLongId(); // 生成分享链接
			}

			break;
		case R.id.sports_btn_day:
			// Switching period tabs jumps back to the current date before drawing; the item
			// buttons below keep the date.
			date = Calendar.getInstance();
			page = 1;
			updateTabView();
			doDay();
			updateTotal();
			break;
		case R.id.sports_btn_week:
			date = Calendar.getInstance();
			page = 2;
			updateTabView();
			doWeek();
			updateTotal();
			break;
		case R.id.sports_btn_month:
			date = Calendar.getInstance();
			page = 3;
			updateTabView();
			doMonth();
			updateTotal();
			break;
		case R.id.sports_btn_pre:
			// doPre and doNext move date and redraw before updateTotal, so the total reflects the
			// new period.
			doPre();
			updateTotal();
			break;
		case R.id.sports_btn_date:
			showSelectDate();
			break;
		case R.id.sports_btn_next:
			doNext();
			updateTotal();
			break;
		case R.id.sports_bt_steps:
			// Item buttons keep page and date and just redraw the current period for the chosen
			// measure.
			item = 1;
			updateItemView();
			if (page == 1) {
				doDay();
			} else if (page == 2) {
				doWeek();
			} else if (page == 3) {
				doMonth();
			}
			updateTotal();
			break;
		case R.id.sports_bt_distance:
			item = 2;
			updateItemView();
			if (page == 1) {
				doDay();
			} else if (page == 2) {
				doWeek();
			} else if (page == 3) {
				doMonth();
			}
			updateTotal();
			break;
		case R.id.sports_bt_calorie:
			item = 3;
			updateItemView();
			if (page == 1) {
				doDay();
			} else if (page == 2) {
				doWeek();
			} else if (page == 3) {
				doMonth();
			}
			updateTotal();
			break;
		default:
			break;
		}
	}

	/**
	 * 生成ID
	 */
	private void loadLongId() {
		// Uploads the saved screenshot as base64 through ShareSev; a null or empty image ends here
		// with the share button enabled again.
		if (screenshots.getBase64_avatar() == null || "".equals(screenshots.getBase64_avatar())) {
			btn_title_right.setEnabled(true);
			return;
		}
		new ShareSev(application.user.getId(), 1, screenshots.getBase64_avatar()) {
			@Override
			public void handleResponse(ShareSev.ResObj resObj) {
				// RET_CODE 1 is the success case: the returned id goes into the share link, the
				// returned title into the description, and the ShareM is passed to WXEntryActivity
				// as the extra named shareM.
				if (resObj.getRET_CODE() == 1) {
					btn_title_right.setEnabled(true);
					ShareM shareM = new ShareM();
					shareM.setTitle("健康医帮一");
					shareM.setDescription(resObj.getTitle());
					shareM.setUrl("http://www.share-site.example/hshare/hshare_pc.aspx?id=" + resObj.getId());

					Intent intent = new Intent(SportsHisActivity.this, WXEntryActivity.class);
					intent.putExtra("shareM", shareM);

					startActivity(intent);
				} else {
					btn_title_right.setEnabled(true);
				}
			};
		}.excute();
	}

	/*
	 * 判断连接
	 * 
	 * @return 无连接返回1 有连接返回0
	 */
	int check() {
		// Returns 1 when resume found no device and 0 otherwise; callers test 0 != check() to draw
		// an empty chart.
		if (myBLEDevice == null) {
			return 1;
		}
		return 0;
	}

	/*
	 * 同步
	 */
	void showSync() {
		
		// Sync needs a live sports connection with a device, not just a stored one; a callback
		// value of 1 reloads through resume(false), which redraws only the day page.
		if(BlesConfig.API_SPORTS == null||BlesConfig.API_SPORTS.getDevice()==null)
		{
			Toast.makeText(this, R.string.notify_noConnected, Toast.LENGTH_SHORT).show();
			return;
		}
		new SyncDlg(this) {
			public void callBack(int what) {
				super.callBack(what);
				if (what == 1) {
					resume(false);
				}
			};
		}.show();
	}

	/*
	 * 日历
	 */
	void showSelectDate() {
		new MyDatePicker(this) {
			public void onSelect(Calendar calendar) {
				// The picked calendar replaces date, then the chart for the current page and the
				// total are rebuilt.
				date = calendar;
				if (page == 1) {
					doDay();
				} else if (page == 2) {
					
					doWeek();
				} else if (page == 3) {
					doMonth();
				}
				updateTotal();
			};
		}.showDate(date);
	}

	/*
	 * 更新项Bar
	 */
	void updateItemView() {
		// Exactly one of the three item buttons gets the selected icon and colour, matching item
		// 1, 2 or 3; any other value leaves them unchanged.
		if (item == 1) {
			bt_steps_ico.setImageResource(R.drawable.s_ico_steps_select);
			bt_distance_ico.setImageResource(R.drawable.ico_distance);
			bt_calorie_ico.setImageResource(R.drawable.ico_calorie);

			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt));
		} else if (item == 2) {
			bt_steps_ico.setImageResource(R.drawable.ico_steps);
			bt_distance_ico.setImageResource(R.drawable.s_ico_distance_select);
			bt_calorie_ico.setImageResource(R.drawable.ico_calorie);

			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt));

		} else if (item == 3) {
			bt_steps_ico.setImageResource(R.drawable.ico_steps);
			bt_distance_ico.setImageResource(R.drawable.ico_distance);
			bt_calorie_ico.setImageResource(R.drawable.s_ico_calorie_select);

			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
		}
	}

	/*
	 * 更新标签
	 */
	void updateTabView() {
		// Same pattern as updateItemView, applied to the day, week and month tabs and keyed by
		// page.
		if (page == 1) {

			btn_day.setBackgroundResource(R.drawable.tab_left_select);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));

		} else if (page == 2) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid_select);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));

		} else if (page == 3) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right_select);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt_select));
		}
	}

	/*
	 * 更新合计
	 */
	void updateTotal() {
		// Calorie totals are divided by 1000 as a float, so 2350 shows as 2.35; steps and distance
		// print the long as it is.
		if (item == 1) {
			String text = getResources().getString(R.string.sports_steps);
			text += stepsTotal;
			text += getResources().getString(R.string.sports_unit_stpes);
			txt_total.setText(text);
		} else if (item == 2) {
			String text = getResources().getString(R.string.sports_distance);
			text += distanceTotal;
			text += getResources().getString(R.string.sports_unit_distnce);
			txt_total.setText(text);
		} else if (item == 3) {
			String text = getResources().getString(R.string.sports_calorie);
			text += calorieTotal / 1000f;
			text += getResources().getString(R.string.sports_unit_calorie);
			txt_total.setText(text);
		}
	}

	/*
	 * 月
	 */
	void doMonth() {
		// TimeHelper.getMonth fills beginDate and endDate from date, and the end date's day of
		// month sets the number of bars: if it falls on the 30th, there are 30 bars labelled 1 to
		// 30. Without a device these bars stay at zero with the calorie goal; otherwise
		// doMonth_local loads and draws.
		Calendar beginDate = (Calendar) date.clone(); // 月初
		Calendar endDate = (Calendar) date.clone(); // 月末
		TimeHelper.getMonth(date, beginDate, endDate);
		String dateStr = TimeHelper.toDateStr(beginDate) + "至" + TimeHelper.toDateStr(endDate);
		txt_date.setText(dateStr);
		
		int max = endDate.get(Calendar.DAY_OF_MONTH);
		String[] data_days = new String[max];
		for (int i = 0; i < max; i++) {
			data_days[i] = (i + 1)+"";
		}
		float[] data_month = new float[max];

		if(0!=check())
		{
			MYChart chart;
			chart = new MYChart(this, 1);
			
			chart.setXvalues(data_days); // 设置X坐标
			chart.setYvalues(data_month);
			chart.setGoal(application.user.getGoalClorie() / 1000f);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}
		else
		{
			doMonth_local();
		}
		
	}
	
	void doMonth_local() {
		Calendar beginDate = (Calendar) date.clone(); // 月初
		Calendar endDate = (Calendar) date.clone(); // 月末
		TimeHelper.getMonth(date, beginDate, endDate);
		String dateStr = TimeHelper.toDateStr(beginDate) + "至" + TimeHelper.toDateStr(endDate);
		txt_date.setText(dateStr);
		
		int max = endDate.get(Calendar.DAY_OF_MONTH);
		String[] data_days = new String[max];
		for (int i = 0; i < max; i++) {
			data_days[i] = (i + 1)+"";
		}
		float[] data_month = new float[max];

		// Loads the stored records from beginDate to endDate for this user, family and device; a
		// null result clears the chart below and leaves the totals at zero.
		stepses = application.stepsSV.get(beginDate, endDate, application.user.getId(), application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());

		stepsTotal = 0;
		distanceTotal = 0;
		calorieTotal = 0;

		if (stepses != null) {

			for (StepsM stepsM : stepses) {
				if (stepsM != null) {
					// Same steps-based choice as in resume, summed over the period.
					if (stepsM.getStepses() >= stepsM.getSteps_total()) {
						stepsTotal += stepsM.getStepses();
						distanceTotal += stepsM.getDistances();
						calorieTotal += stepsM.getCalories();
					} else {
						stepsTotal += stepsM.getSteps_total();
						distanceTotal += stepsM.getDistance_total();
						calorieTotal += stepsM.getCalorie_total();
					}
				}
			}

		}

		if (item == 1) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					// Each record lands in the bar for its day of month, so the 1st goes to index
					// 0; a second record for the same day overwrites the first. The monthly steps
					// bar adds running steps to walking steps.
					data_month[steps.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = steps.getStepses() + steps.getStepsRuns();
				}
				MYChart chart;
				chart = new MYChart(this, 1);
				chart.setXvalues(data_days); // 设置X坐标
				chart.setYvalues(data_month);
				chart.setGoal(application.user.getGoalSteps());
				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}

		} else if (item == 2) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					data_month[steps.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = (steps.getDistances());
				}
				MYChart chart;
				chart = new MYChart(this, 1);
				
				chart.setXvalues(data_days); // 设置X坐标
				chart.setYvalues(data_month);
				chart.setGoal(application.user.getGoalDistance());
				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}
		} else if (item == 3) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					// Calories are divided by 1000 here and for the goal, matching updateTotal.
					data_month[steps.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = (steps.getCalories() / 1000f);
				}
				MYChart chart = new MYChart(this, 1);
				chart.setXvalues(data_days); // 设置X坐标
				chart.setYvalues(data_month);
				chart.setGoal(application.user.getGoalClorie() / 1000f);
				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}
			
		}
	}
	
	/*
	 * 星期
	 */
	void doWeek() {

		// Builds the week range through TimeHelper.getWeek and shows it; without a device the
		// seven bars stay at zero, otherwise doWeek_local loads and draws.
		String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		float[] data_week = new float[7];
		Calendar beginDate = (Calendar) date.clone(); // 周初
		Calendar endDate = (Calendar) date.clone(); // 周末
		TimeHelper.getWeek(date, beginDate, endDate);

		String dateStr = TimeHelper.toDateStr(beginDate) + "至" + TimeHelper.toDateStr(endDate);
		txt_date.setText(dateStr);

		/*
		 * 没有连接时显示空图表
		 */
		if(0!=check())
		{
			MYChart chart;
			chart = new MYChart(this, 1);
			chart.setXvalues(days); // 设置X坐标
			chart.setYvalues(data_week);
			chart.setGoal(application.user.getGoalClorie() / 1000f);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}
		else
		{
			doWeek_local();
		}
		
	}
	
	void doWeek_local() {

		String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		float[] data_week = new float[7];
		Calendar beginDate = (Calendar) date.clone(); // 周初
		Calendar endDate = (Calendar) date.clone(); // 周末
		TimeHelper.getWeek(date, beginDate, endDate);

		stepses = application.stepsSV.get(beginDate, endDate, application.user.getId(), application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());

		stepsTotal = 0;
		distanceTotal = 0;
		calorieTotal = 0;
		if (stepses != null) {

			for (StepsM stepsM : stepses) {
				if (stepsM != null) {
					if (stepsM.getStepses() >= stepsM.getSteps_total()) {
						stepsTotal += stepsM.getStepses();
						distanceTotal += stepsM.getDistances();
						calorieTotal += stepsM.getCalories();
					} else {
						stepsTotal += stepsM.getSteps_total();
						distanceTotal += stepsM.getDistance_total();
						calorieTotal += stepsM.getCalorie_total();
					}
				}
			}

		}

		if (item == 1) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					// Maps Calendar's Sunday-first numbering to a Monday-first index: Monday 2
					// gives (2+6)%7 = 1, slot 0; Saturday 7 gives 6, slot 5; Sunday 1 gives 0,
					// which becomes 7, slot 6.
					int day = (steps.getDatetime().get(Calendar.DAY_OF_WEEK) + 6) % 7;
					if (day == 0) {
						day = 7;
					}
					// Weekly steps use walking steps only, unlike the month chart; a later record
					// for the same weekday overwrites an earlier one.
					data_week[day - 1] = steps.getStepses();
				}
				MYChart chart;
				chart = new MYChart(this, 1);
				chart.setXvalues(days); // 设置X坐标
				chart.setYvalues(data_week);
				chart.setGoal(application.user.getGoalSteps());
				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}

		} else if (item == 2) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					int day = (steps.getDatetime().get(Calendar.DAY_OF_WEEK) + 6) % 7;
					if (day == 0) {
						day = 7;
					}
					data_week[day - 1] = steps.getDistances();
				}
				MYChart chart;
				chart = new MYChart(this, 1);
				chart.setXvalues(days); // 设置X坐标
				chart.setYvalues(data_week);
				chart.setGoal(application.user.getGoalDistance());
				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}
		} else if (item == 3) {
			if (stepses != null) {

				for (StepsM steps : stepses) {
					int day = (steps.getDatetime().get(Calendar.DAY_OF_WEEK) + 6) % 7;
					if (day == 0) {
						day = 7;
					}
					data_week[day - 1] = (steps.getCalories() / 1000f);
				}
				MYChart chart;
				chart = new MYChart(this, 1);
				chart.setXvalues(days); // 设置X坐标
				chart.setYvalues(data_week);
				chart.setGoal(application.user.getGoalClorie() / 1000f);

				chartContent.removeAllViews();
				chartContent.addView(chart);
			} else {

				chartContent.removeAllViews();
			}

		}

	}

	/*
	 * 日
	 */
	void doDay() {
		// A fresh empty map is made on each call, so without a device SportsView draws no points.
		txt_date.setText(TimeHelper.toDateStr(date));

		hm = new LinkedHashMap<String, Long>();
		if(0!=check())
		{
			sv = new SportsView(this, width, viewheight, hm, application.user.getGoalSteps());
			chartContent.removeAllViews();
			chartContent.addView(sv);
		}
		else
		{
			// While SportsView reports a slide, the day chart is not rebuilt and the totals keep
			// their last values.
			if(!SportsView.isSlide())
			{
				doDay_Local();
			}
		}
		
	}

	void doDay_Local() {
		if(null!=myBLEDevice)
		{
			// Reloads the record so changes from resume or a sync are seen; with no device the
			// static stepsM from before is used.
			stepsM = application.stepsSV.get(date, application.user.getId(), application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());
		}
		
		if (stepsM != null) {
			
			if (stepsM.getStepses() >= stepsM.getSteps_total()) {
				stepsTotal = stepsM.getStepses();
				distanceTotal = stepsM.getDistances();
				calorieTotal = stepsM.getCalories();
			} else {
				stepsTotal = stepsM.getSteps_total();
				distanceTotal = stepsM.getDistance_total();
				calorieTotal = stepsM.getCalorie_total();
			}
			
		} else {
			stepsTotal = 0l;
			distanceTotal = 0l;
			calorieTotal = 0l;
		}
		
		
		// 日期为今天时，将当前合计追加到分时记录并保存
		try {
			// Only when date is today's date: each series gets the current total appended at the
			// current time if it grew, then the record is given state 2 and flag 1 and saved. Any
			// exception is printed and drawing continues.
			if(stepsM!=null&&TimeHelper.toDateStr(Calendar.getInstance()).equals(TimeHelper.toDateStr(date)))
			{
				stepsM.setAllTimeCalorie(stringToLHM(stepsM.getAllTimeCalorie(),calorieTotal).toString());
				stepsM.setAllTimeDistance(stringToLHM(stepsM.getAllTimeDistance(), distanceTotal).toString());
				stepsM.setAllTimeSteps(stringToLHM(stepsM.getAllTimeSteps(), stepsTotal).toString());
				stepsM.setState(2);
				stepsM.setFlag(1);
				application.stepsSV.addOrUpdate(stepsM);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		//重新获取获取最新时间点的steps
		stepsM = application.stepsSV.get(date, application.user.getId(), application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());
		
		if (item == 1) {
			if (stepsM!=null) {
				String history = stepsM.getAlwaysSteps();
				String newdata = stepsM.getAllTimeSteps();
				// Merges the stored series with the current one into the points SportsView draws;
				// mode 1 keeps the raw values.
				hm = historyAddNew(history, newdata, 1);
			}
			sv = new SportsView(this, width, viewheight, hm, application.user.getGoalSteps());
			chartContent.removeAllViews();
			chartContent.addView(sv);
		} else if (item == 2) {
			if (stepsM!=null) {
				String history_distance = stepsM.getAlwaysDistance();
				String newdata_distance = stepsM.getAllTimeDistance();
				hm = historyAddNew(history_distance, newdata_distance, 1);
			}
			sv = new SportsView(this, width, viewheight, hm, application.user.getGoalDistance());
			chartContent.removeAllViews();
			chartContent.addView(sv);
		} else if (item == 3) {
			if (stepsM!=null) {
				String history_calorie = stepsM.getAlwaysCalorie();
				String newdata_calorie = stepsM.getAllTimeCalorie();
				// Mode 2 divides each calorie point by 1000, matching the goal passed to
				// SportsView.
				hm = historyAddNew(history_calorie, newdata_calorie, 2);
			}
			sv = new SportsView(this, width, viewheight, hm,application.user.getGoalClorie() / 1000L);
			chartContent.removeAllViews();
			chartContent.addView(sv);
		}
	}

	/*
	 * history:History data
	 * newdata:latest data
	 * mode:1/2   1:the data of steps&distance	2:the data of calorie which needs to deal with
	 */
	synchronized LinkedHashMap<String, Long> historyAddNew(String history, String newdata, int mode) {

		/*
		 * 合并两个String的数据到Map里面
		 */

		ArrayList<String> Map = new ArrayList<String>();
		/*
		 * 如果history不为null，将本地数据添加到Map里面
		 */
		if (history != null) {
			// Both strings are expected in the form LinkedHashMap.toString gives, such as
			// {09:30=100, 10:00=250}: the braces are cut off and entries are split on a comma and
			// a space. History entries come first, so newer points must follow them in time to
			// survive the filter below.
			String historyBody = history.substring(1, history.length() - 1);
			String[] his = historyBody.split(", ");
			for (String s : his) {
				Map.add(s);
			}
		}
		/*
		 * 如果newdata不为null，将最新数据添加到Map里面
		 */
		if (newdata != null) {
			String newBody = newdata.substring(1, newdata.length() - 1);
			String[] newd = newBody.split(", ");

			for (String s : newd) {
				Map.add(s);
			}

		}

		/*
		 * 只保留时间和数值都递增的点
		 */
		ArrayList<String> newMap = new ArrayList<String>();

		int old = 0;
		long oldl = 0;
		String timeText;
		for (String s : Map) {
			// Entries of two characters or fewer, such as the empty string left by {}, are
			// skipped. The first five characters are the HH:mm time, and everything from the
			// seventh character on, past the equals sign, is the value.
			if (s.length() > 2) {
				timeText = s.substring(0, 5);
				String[] timeParts = timeText.split(":");
				// The time becomes a comparable number by joining its digits: 09:30 gives 930 and
				// 10:05 gives 1005.
				int minutes = Integer.parseInt(timeParts[0] + timeParts[1]);
				Long lo = Long.parseLong(s.substring(6, s.length()));
				// A point is kept only if both its time and its value are above the last kept
				// point. For 09:30=100, 09:15=200, 10:00=90, 10:30=400 the kept points are
				// 09:30=100 and 10:30=400. A point at 00:00 or with value 0 is never kept, since
				// both comparisons start from 0.
				if ((minutes > old) && (lo > oldl)) {
					newMap.add(s);
					old = minutes;
					oldl = lo;
				}
			}
		}

		LinkedHashMap<String, Long> lhm = new LinkedHashMap<String, Long>();

		for (int i = 0; i < ((newMap.size())); i++) {

			/*
			 * 将数据整理放入lhm[time， Long ]，方便显示
			 */
			if (mode == 1) {
				Long lo = Long.parseLong(newMap.get(i).substring(6, newMap.get(i).length()));
				String time = newMap.get(i).substring(0, 5);
				lhm.put(time, lo);
			} else {
				if (mode == 2) {
					Long lo = Long.parseLong(newMap.get(i).substring(6, newMap.get(i).length()));
					String time = newMap.get(i).substring(0, 5);
					// Integer division drops the remainder: 2350 becomes 2.
					lhm.put(time, lo / 1000);
				}
			}
		}

		return lhm;
	}

	// 解析分时记录，合计大于最后一条时追加当前时间点
	public synchronized LinkedHashMap<String, Long> stringToLHM(String history, long total) {
		// Parses a series in the same toString form and remembers the last value read as cache; a
		// null or empty series leaves cache at 0.
		LinkedHashMap<String, Long> lhm = new LinkedHashMap<String, Long>();
		long cache = 0;
		if (history != null) {
			String[] his = history.substring(1, history.length() - 1).split(", ");
			ArrayList<String> Map = new ArrayList<String>();
			for (String s : his) {
				if (s.length() > 0) {
					Map.add(s);
				}
			}

			for (int i = 0; i < ((Map.size())); i++) {

				Long lo = Long.parseLong(Map.get(i).substring(6, Map.get(i).length()));
				String time = Map.get(i).substring(0, 5);
				lhm.put(time, lo);
				cache = lo;
			}
		}
		// Adds the current time with total only when total is above the last stored value: for
		// {08:00=500, 09:00=1200} and a total of 1500 at 10:15 the result prints as {08:00=500,
		// 09:00=1200, 10:15=1500}, while a total of 1200 leaves it unchanged. If the current time
		// equals the last key, put replaces that value in place.
		if (total > cache) {
			Calendar calendar = Calendar.getInstance();
			String nowTime = TimeHelper.toTimeStr(calendar);
			lhm.put(nowTime, total);
		}
		return lhm;
	}

	/*
	 * 查看上期
	 */
	void doPre() {
		if (page == 1) {
			// Steps back one day, seven days or one calendar month depending on page, then
			// redraws.
			date.add(Calendar.DAY_OF_MONTH, -1);
			doDay();
		} else if (page == 2) {
			date.add(Calendar.DAY_OF_MONTH, -7);
			doWeek();
		} else if (page == 3) {
			date.add(Calendar.MONTH, -1);
			doMonth();
		}
	}

	/*
	 * 查看下期
	 */
	void doNext() {
		if (page == 1) {

			// The day page moves forward only when TimeHelper.comparDate reports a nonzero
			// difference between today and date; the week and month pages advance without this
			// check.
			int day = TimeHelper.comparDate(today, date);
			if (day != 0) {
				date.add(Calendar.DAY_OF_MONTH, 1);
				doDay();
			}
		} else if (page == 2) {
			date.add(Calendar.DAY_OF_MONTH, 7);

			doWeek();
		} else if (page == 3) {
			date.add(Calendar.MONTH, 1);
			doMonth();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(costRecevie);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	private class SportsCostRecevie extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only this action reloads through resume(false); the other action registered in
			// onCreate reaches here but triggers nothing.
			if ("action_time_spotrs_data".equals(action)) {
				resume(false);
			}

		}

	}
}
