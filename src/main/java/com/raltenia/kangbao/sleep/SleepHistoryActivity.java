/*
 * Shows a user's recorded sleep for one day, one week or one month, and lets them sync from the
 * device and share a screenshot. onCreate binds the views, sizes the chart area and registers a
 * broadcast receiver, then calls Resume. Resume picks the Bluetooth device whose records are shown
 * and redraws the current page through doDay, doWeek or doMonth. The fields page, butPage and date
 * are the shared state: tab, arrow and picker handlers change them and then call the matching do
 * method. That method reads records through SleepSV, fills the summary text views and replaces the
 * chart inside chartContent. The day view first merges the day's record with the previous day's
 * night data and saves it through CalculationSleepData.
 */
package com.raltenia.kangbao.sleep;

import android.annotation.SuppressLint;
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
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.SleepDataUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.view.SleepView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class SleepHistoryActivity extends Activity implements View.OnClickListener{
	//汇总栏
	static String total_month_sleep,total_week_sleep;//一个月或一周的总睡眠时间
	/**
	 * These summary strings are static, so every instance of this activity shares them and they
	 * keep the values last computed by doWeek and doMonth; the spend and level tab handlers in
	 * onClick read them directly.
	 */
	static String average_month_sleep,average_week_sleep;//一个月或一周的平均睡眠时间
	static String spend_month_sleep,spend_week_sleep;//一个月或一周的sleep_spend合计
	static String average_spend_month,average_spend_week;//一个月或一周的sleep_spend平均值
	static String level_month_sleep,level_week_sleep;//一个月或一周的睡眠质量
	//汇总栏end
	View day;//显示一天数据的布局
	View buttom;//显示一周或一个月数据除总数据的布局
	int page;//1表示按日显示，2表示按周显示，3表示按月显示
	Calendar date,today;//当前选择的时间,今天
	TextView txt_date;
	int day_of_day;//当前天数比今天的之前多少天
	TextView sleep_total_week_label,average_spend_label;
	//图表容器
	ViewGroup chartContent;
	//图表
	SleepView sv;
	/**
	 * Chart height in pixels, set in onCreate to half the screen height and passed to every
	 * SleepView that doDay builds.
	 */
	int viewheight;
	Button selectdate;//选择日期的按钮
	int width;
	int height;
	Button btn_day,btn_week,btn_month;
	Button btn_pre,btn_next;
	View btn_title_left;
	ImageButton btn_title_right;
	View sleep_date_btn;
	SleepSV sleepsv;
	MyApplication application;
	TextView average_sleep;
	TextView average_spend;
	TextView total_sleep;
	TextView sleep_start,sleep_end,wake_up,roll_up;
	SleepSV sleepSv;
	Screenshotstoshare screenshots;
	View total_data;
	View average_data;
	View sleepHis,sleepSpend,sleepLevel;
	ImageView average_icon,total_icon,spend_icon,level_icon;
	/**
	 * Selects the week/month summary tab: 0 shows total sleep, 1 shows sleep spend and any other
	 * value shows sleep level. It keeps its value when switching between the week and month pages,
	 * so doWeek and doMonth reuse the last chosen tab.
	 */
	int butPage = 0;
	List<String> sleepData,sleepData1;
	/**
	 * Device whose records are loaded, chosen in Resume; when it is null, every page is drawn with
	 * empty data because no database query runs.
	 */
	MyBLEDevice myBLEDevice;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * Android reports a leaked receiver.
	 */
	SleepsHCostRecevie costRecevie;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_history);
		application=(MyApplication) getApplication();
		sleepSv = new SleepSV(this);
		sleepData = new ArrayList<String>();
		sleepData1 = new ArrayList<String>();
		average_spend_label = (TextView) findViewById(R.id.sleep_average_spend_label);
		sleep_date_btn = findViewById(R.id.sleep_his_date);
		sleep_date_btn.setOnClickListener(this);
		total_sleep = (TextView) findViewById(R.id.sleep_his_total);
		average_sleep = (TextView) findViewById(R.id.sleep_his_average);
		average_spend = (TextView) findViewById(R.id.sleep_wm_average
				);
		day = findViewById(R.id.sleep_nowday_info);
		buttom = findViewById(R.id.sleep_buttom);
		total_data = findViewById(R.id.sleep_weekandmonth_info);
		average_data = findViewById(R.id.sleep_weekandmonth_average_info);
		sleepHis = findViewById(R.id.sleep_bt_his);
		sleepSpend = findViewById(R.id.sleep_bt_spend);
		sleepLevel = findViewById(R.id.sleep_bt_level);
		average_icon = (ImageView) findViewById(R.id.average_sleep);
		total_icon = (ImageView) findViewById(R.id.sleep_bt_total_ico);
		spend_icon = (ImageView) findViewById(R.id.sleep_bt_spend_ico);
		level_icon = (ImageView) findViewById(R.id.sleep_bt_level_ico);
		sleep_total_week_label = (TextView)findViewById(R.id.sleep_total_week_label);
		sleepHis.setOnClickListener(this);
		sleepSpend.setOnClickListener(this);
		sleepLevel.setOnClickListener(this);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton)findViewById(R.id.bar_title_btn_right);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		screenshots = new Screenshotstoshare(this);
		sleep_start = (TextView) findViewById(R.id.sleep_start_h);
		sleep_end = (TextView) findViewById(R.id.sleep_end_h);
		wake_up = (TextView) findViewById(R.id.sleep_wake_h);
		roll_up = (TextView) findViewById(R.id.sleep_roll_h);
		btn_day = (Button) findViewById(R.id.sleep_btn_day);
		btn_week = (Button) findViewById(R.id.sleep_btn_week);
		btn_month = (Button) findViewById(R.id.sleep_btn_month);
		btn_pre = (Button) findViewById(R.id.sleep_btn_pre);
		btn_next = (Button) findViewById(R.id.sleep_btn_next);
		txt_date = (TextView) findViewById(R.id.sleep_txt_date);
		chartContent = (ViewGroup) findViewById(R.id.sleep_chartContent);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_day.setOnClickListener(this);
		btn_week.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		selectdate = (Button) findViewById(R.id.sleep_btn_date);
		selectdate.setOnClickListener(this);
		// The activity always opens on the day page, showing the current date; today is kept fixed
		// for the forward limit in doNext.
		page = 1;
		today = Calendar.getInstance();
		date = Calendar.getInstance();		
		costRecevie = new SleepsHCostRecevie();
    	IntentFilter itf = new IntentFilter();
    	itf.addAction("ACTION_SPORTS_DAY_DATA");
    	registerReceiver(costRecevie, itf);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
	    // The chart area takes half the screen height, for example 960 px on a 1920 px tall
	    // display, and viewheight stores the same value for the day chart.
	    LinearLayout.LayoutParams param1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height*6/12);;
		chartContent.setLayoutParams(param1);
		viewheight = height*6/12;
		// A second SleepSV instance; the night-data lookups and record merging in doDay and
		// CalculationSleepData go through this one, while the range queries use sleepSv.
		sleepsv = new SleepSV(this);
		// Draws the first page only after all views, sizes and the receiver are ready, because
		// Resume reads width, viewheight and the chart container.
		Resume();
	}
	/**
	 * Reselects the device and redraws whichever page is active; it is also called after a sync
	 * dialog closes and when the day-data broadcast arrives.
	 */
	public void Resume(){
		// A connected device takes priority; otherwise the first stored device of type 1 for the
		// current user is used, and null leaves every page empty.
		if (BlesConfig.API_SPORTS != null) {
			myBLEDevice=BlesConfig.API_SPORTS.getDevice();
		}else {
			List<MyBLEDevice> devices = MyApplication.instance.bleDeviceSV
			.getByType(MyApplication.instance.user.getId(), 1);
			if (devices.size() != 0) {
				myBLEDevice = devices.get(0);
			}else {
				myBLEDevice = null;
			}
		}
		if (page == 1) {
			doDay();
		} else if (page == 2) {
			doWeek();
		} else if (page == 3) {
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
			{
				// The share button stays disabled until the screenshot fails or the upload
				// responds, which blocks repeated uploads from quick taps.
				btn_title_right.setEnabled(false);
				Toast.makeText(this,getResources().getString(R.string.share_data_text),Toast.LENGTH_SHORT).show();
				boolean is = screenshots.GetandSaveCurrentImage();
				if(!is){
					Toast.makeText(this,getResources().getString(R.string.share_data_dis),Toast.LENGTH_SHORT).show();
					btn_title_right.setEnabled(true);
				}else{
					loadLongId();
				}
			}
			break;
		case R.id.sleep_btn_day:
			// Switching tabs always resets the selected date to now, so each tab opens on the
			// current day, week or month.
			date = Calendar.getInstance();
			page = 1;
			updateTabView();
			doDay();
			break;
		case R.id.sleep_btn_week:
			date = Calendar.getInstance();
			page = 2;
			updateTabView();
			doWeek();
			break;
		case R.id.sleep_btn_month:
			date = Calendar.getInstance();
			page = 3;
			updateTabView();
			doMonth();
			break;
		case R.id.sleep_his_date:
			showSelectDate();
			break;
		case R.id.sleep_btn_date:// 手动同步睡眠数据
			// Syncing needs a live connection, so the sync dialog is never opened when no device
			// is connected.
			if (BlesConfig.API_SPORTS == null) {
				Toast.makeText(this, R.string.notify_noConnected, Toast.LENGTH_SHORT).show();
				break;
			}
			// Overriding dismiss reloads the page once the dialog closes, so newly synced records
			// appear without leaving the screen.
			new SyncSleepDlg(this) {
				public void dismiss() {
					super.dismiss();
					Resume();
				}
			}.show();
			break;
		case R.id.sleep_btn_pre:
			doPre();
			break;
		case R.id.sleep_btn_next:
			doNext();
			break;
		case R.id.sleep_bt_his:
			// On the day page these summary tabs only change visibility and icons; the chart is
			// redrawn only on the week and month pages.
			butPage = 0;
			total_data.setVisibility(View.VISIBLE);
			average_data.setVisibility(View.GONE);
			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_selected));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_icon));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_icon));
			if(page == 2){
				doWeek();
			}else if(page == 3){
				doMonth();
			}
			break;
		case R.id.sleep_bt_spend:
			butPage = 1;
			total_data.setVisibility(View.GONE);
			average_data.setVisibility(View.VISIBLE);
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_icon1));
			average_spend_label.setText(getResources().getString(R.string.average_spend));
			average_spend.setText(average_spend_month);
			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_icon));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_selected));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_icon));
			if(page == 2){
				doWeek();
			}else if(page == 3){
				doMonth();
			}
			break;
		case R.id.sleep_bt_level:
			butPage = 2;
			total_data.setVisibility(View.GONE);
			average_data.setVisibility(View.VISIBLE);
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_level_icon));
			average_spend_label.setText(getResources().getString(R.string.average_level));
			average_spend.setText(level_week_sleep);
			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_icon));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_icon));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_selected_icon));
			if(page == 2){
				doWeek();
			}else if(page == 3){
				doMonth();
			}
			break;
		default:
			break;
		} 
	}
	/**
	 * Uploads the saved screenshot and, on success, opens the share activity with a link built
	 * from the returned id.
	 */
	private void loadLongId(){
		// Nothing is uploaded when the encoded screenshot is null or empty.
		if(screenshots.getBase64_avatar()!=null&&!screenshots.getBase64_avatar().isEmpty())
	     new ShareSev(application.user.getId(),2,screenshots.getBase64_avatar()){
			public void handleResponse(com.raltenia.kangbao.webservice.ShareSev.ResObj resObj) {
				// A return code of 1 means success; both branches re-enable the share button, so
				// it becomes usable again after any response.
				if(resObj.getRET_CODE()==1){
					btn_title_right.setEnabled(true);
					ShareM shareM = new ShareM();
					shareM.setTitle("睡眠分享");
					shareM.setDescription(resObj.getTitle());
					shareM.setUrl("http://share-host.example/hshare/hshare_pc.aspx?id="+resObj.getId());
					Intent intent = new Intent(SleepHistoryActivity.this,
							WXEntryActivity.class);
					intent.putExtra("shareM", shareM);
					startActivity(intent);
				}else{
					btn_title_right.setEnabled(true);
				}
			};				
		}.excute();
	}
	/**
	 * Builds the month page: it loads every record between the first and last day of the month of
	 * date, then plots one value per calendar day.
	 */
	void doMonth() {
		sleep_total_week_label.setText(getString(R.string.sleep_month_total));
		page = 3;
		Calendar firstDay = (Calendar) date.clone();
		Calendar lastDay = (Calendar) date.clone();
		// TimeHelper.getMonth writes the month's bounds into the two clones, which leaves date
		// itself unchanged.
		TimeHelper.getMonth(date, firstDay, lastDay);
		// The number of chart slots equals the last day of the month, for example 28 for a
		// non-leap February or 31 for July.
		int days = lastDay.get(Calendar.DAY_OF_MONTH);
		List<Sleep> sleeps = null;
		if (myBLEDevice != null) {
			sleeps = sleepSv.get(firstDay, lastDay,
					application.user.getId(),application.user.getFamily().getfId(),myBLEDevice.getDeviceAddress());
		}
		// Days without a record keep 0 in all three arrays, so they show as zero on the chart.
		float[] data_sleep_month = new float[days];
		float[] data_level_month = new float[days];
		float[] data_spend_month = new float[days];
		String total_sleep_data = "";
		String spend_sleep_data = "";
		String level_sleep_data = "";
		if(sleeps!=null&&sleeps.size()!=0){
			for(Sleep sleep : sleeps){
				// Records are placed by day of month minus one, so a record dated the 15th fills
				// index 14. If two records fall on the same day, the later one overwrites the
				// chart slot, but both are still added to the summary strings.
				data_sleep_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getTotal_Sleep_Time()));
				data_level_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = Float.valueOf(sleep.getSleep_Level());
				data_spend_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getSleep_spend()));
				// Each value is appended with a trailing semicolon, and the resulting string goes
				// to SleepDataUtils for totals and averages.
				total_sleep_data += sleep.getTotal_Sleep_Time() + ";";
				spend_sleep_data += sleep.getSleep_spend() + ";";
				level_sleep_data += sleep.getSleep_Level() + ";";
			}
		}
		MYChart chart = new MYChart(this, 2);
		String[] day = new String[days];
		for (int i = 0; i < days; i++) {
			day[i] = (i + 1) + "";
		}
		total_month_sleep = SleepDataUtils.getTotalSleepTime(total_sleep_data);
		spend_month_sleep = SleepDataUtils.getTotalSleepTime(spend_sleep_data);
		// Both averages receive days, the full length of the month, and not the number of records
		// found.
		average_spend_month = SleepDataUtils.getAverageMonthTime(spend_month_sleep,days);
		average_month_sleep = SleepDataUtils.getAverageMonthTime(total_month_sleep,days);
		level_month_sleep = SleepDataUtils.getAverageSleepLevel(level_sleep_data,days)+"";
		// butPage decides which of the three arrays is charted and which summary text is filled;
		// every branch replaces the previous chart with a new MYChart.
		if(butPage==0){
			total_sleep.setText(total_month_sleep);
			average_sleep.setText(average_month_sleep);
			chart.setXvalues(day);
			chart.setYvalues(data_sleep_month);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}else if(butPage==1){
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_icon1));
			average_spend_label.setText(getResources().getString(R.string.average_spend));
			average_spend.setText(average_spend_month);
			chart.setXvalues(day);
			chart.setYvalues(data_spend_month);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}else{
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_level_icon));
			average_spend_label.setText(getResources().getString(R.string.average_level));
			average_spend.setText(level_month_sleep);
			chart.setXvalues(day);
			chart.setYvalues(data_level_month);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}
		// The date label shows the month range as first day to last day.
		String dateStr = TimeHelper.toDateStr(firstDay)+"至"+TimeHelper.toDateStr(lastDay);
		txt_date.setText(dateStr);
	}
	/**
	 * Resets the day details to empty times and zero counts for days that have no usable record.
	 */
	public void clearData(){
		sleep_start.setText("");
		sleep_end.setText("");
		wake_up.setText("0次");
		roll_up.setText("0次");
	}
	/**
	 * Builds the day page: it loads the record for date, merges and saves it, then charts last
	 * night plus this morning on a noon-to-noon axis.
	 */
	void doDay() {
		page = 1;
		day_of_day = TimeHelper.comparDate(today, date);
		Sleep sleep = null;
		if (myBLEDevice != null) {
			sleep = sleepSv.get(date,
					application.user.getId(),application.user.getFamily().getfId(),
					myBLEDevice.getDeviceAddress());
			if (sleep != null) {
				// CalculationSleepData rewrites the record with yesterday's night data and stores
				// it before anything is shown.
				sleep = CalculationSleepData(sleep);
			}
		}
		// With no record, the chart gets 24 zero entries in insertion order, running from 12:00 to
		// 23:00 and then from 0 to 11, so the axis starts at noon.
		if (sleep == null) {
			clearData();
			LinkedHashMap<String, Long> sleeplhm = new LinkedHashMap<String, Long>();
			for(int i=12;i<24;i++){
				sleeplhm.put(i+":00", Long.valueOf(0));
			}
			for(int j=0;j<12;j++){
				if(j<9){
					sleeplhm.put("0"+j+":00", Long.valueOf(0));
				}else{
					sleeplhm.put(j+":00",Long.valueOf(0));
				}
			}
			sv = new SleepView(this, width, viewheight, sleeplhm,application.user.getGoalSteps());
			chartContent.removeAllViews();
			chartContent.addView(sv);
		} else {
			sleep_start.setText(sleep.getStart_Sleep_Time());
			sleep_end.setText(sleep.getEnd_Sleep_Time());
			wake_up.setText(sleep.getWake_Up_Num()+"次");
			roll_up.setText(sleep.getRoll_Over_Num()+"次");
			// Morning data that is null or at most two characters long counts as empty, so the
			// zero chart is drawn and the detail fields are cleared again.
			if(sleep.getMorData()==null||sleep.getMorData().length()<=2){
				clearData();
				LinkedHashMap<String, Long> sleeplhm = new LinkedHashMap<String, Long>();
				for(int i=12;i<24;i++){
					sleeplhm.put(i+":00", Long.valueOf(0));
				}
				for(int j=0;j<12;j++){
					if(j<9){
						sleeplhm.put("0"+j+":00", Long.valueOf(0));
					}else{
						sleeplhm.put(j+":00",Long.valueOf(0));
					}
				}
				sv = new SleepView(this, width, viewheight, sleeplhm,application.user.getGoalSteps());
				chartContent.removeAllViews();
				chartContent.addView(sv);
			}else{
				// date is the shared page state, so it is moved back one day only for the lookup
				// and must be restored at once; otherwise the label and later navigation would be
				// off by a day.
				date.add(Calendar.DAY_OF_MONTH, -1);//选取昨天的夜间数据
		    	Sleep sl = sleepsv.get(date,
		    			MyApplication.instance.user.getId(),MyApplication.instance.user.getFamily().getfId(),sleep.getDeviceAddress());
		    	date.add(Calendar.DAY_OF_MONTH, 1);//还原
		    	String nString = null;
		    	if(sl!=null){nString = sl.getNightData();}
		    	// nString stays null when yesterday has no record, and nightAddMor still receives
		    	// the morning data on its own.
		    	LinkedHashMap<String, Long> sleeplhm = sleepsv.nightAddMor(nString, sleep.getMorData());
		    	sleeplhm = sleepsv.transformationData(sleeplhm);
				sv = new SleepView(this, width, viewheight, sleeplhm,application.user.getGoalSteps());
				chartContent.removeAllViews();
				chartContent.addView(sv);
			}
		}
		txt_date.setText(TimeHelper.toDateStr(date));
	}

	/**
	 * Steps back one unit of the active page: one day, seven days or one month. There is no lower
	 * bound.
	 */
	void doPre() {
		if (page == 1) {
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

	/**
	 * The day page stops at today, because comparDate returning 0 blocks the step; the week and
	 * month pages can move past the current period.
	 */
	void doNext() {
		if (page == 1) {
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

	/**
	 * Builds the week page from the Monday to Sunday range around date, with one chart slot per
	 * weekday.
	 */
	void doWeek() {
		sleep_total_week_label.setText(getString(R.string.sleep_week_total));
		page = 2;
		Calendar monday = (Calendar) date.clone();
		Calendar sunday = (Calendar) date.clone();
		// TimeHelper.getWeek fills monday and sunday as the query bounds and leaves date
		// unchanged.
		TimeHelper.getWeek(date, monday, sunday);
		List<Sleep> sleeps = null;
		if (myBLEDevice != null) {
			sleeps = sleepSv.get(monday, sunday,
					application.user.getId(),application.user.getFamily().getfId(),myBLEDevice.getDeviceAddress());
		}
		float[] data_sleep_week = new float[7];
		float[] data_spend_week = new float[7];
		float[] data_level_week = new float[7];
		String sleep_date = "";
		String spend_sleep_data = "";
		String level_sleep_data = "";
		if(sleeps!=null&&sleeps.size()!=0){
			for(Sleep sleep : sleeps){
				int dayOfWeek = sleep.getDatetime().get(Calendar.DAY_OF_WEEK);
				//转换为周一=1 ... 周日=7
				dayOfWeek = (dayOfWeek + 6) % 7;
				// Calendar counts Sunday as 1 and Saturday as 7. Sunday gives (1+6)%7 = 0 and is
				// mapped to 7, Monday gives (2+6)%7 = 1, and Saturday gives (7+6)%7 = 6, so index
				// dayOfWeek-1 runs from 0 for Monday to 6 for Sunday.
				if (dayOfWeek == 0){dayOfWeek = 7;}
				data_level_week[dayOfWeek -1] = Float.valueOf(sleep.getSleep_Level());
				data_spend_week[dayOfWeek -1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getSleep_spend()));
				data_sleep_week[dayOfWeek -1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getTotal_Sleep_Time()));
				sleep_date += sleep.getTotal_Sleep_Time() + ";";
				spend_sleep_data += sleep.getSleep_spend() + ";";
				level_sleep_data += sleep.getSleep_Level() + ";";
			}
		}
		MYChart chart = new MYChart(this, 2);
		String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		total_week_sleep = SleepDataUtils.getTotalSleepTime(sleep_date);
		spend_week_sleep = SleepDataUtils.getTotalSleepTime(spend_sleep_data);
		// The week averages come from getAverageWeekTime, while the level average is given a fixed
		// divisor of 7, whatever the number of records.
		average_spend_week = SleepDataUtils.getAverageWeekTime(spend_week_sleep);
		average_week_sleep = SleepDataUtils.getAverageWeekTime(total_week_sleep);
		level_week_sleep = SleepDataUtils.getAverageSleepLevel(level_sleep_data,7)+"";
		if(butPage==0){
			total_sleep.setText(total_week_sleep);
			average_sleep.setText(average_week_sleep);
			chart.setXvalues(days);
			chart.setYvalues(data_sleep_week);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}else if(butPage==1){
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_icon1));
			average_spend_label.setText(getResources().getString(R.string.average_spend));
			average_spend.setText(average_spend_week);
			chart.setXvalues(days);
			chart.setYvalues(data_spend_week);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}else{
			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_level_icon));
			average_spend_label.setText(getResources().getString(R.string.average_level));
			average_spend.setText(level_week_sleep);
			chart.setXvalues(days);
			chart.setYvalues(data_level_week);
			chartContent.removeAllViews();
			chartContent.addView(chart);
		}
		String dateStr = TimeHelper.toDateStr(monday)+"至"+TimeHelper.toDateStr(sunday);
		txt_date.setText(dateStr);
	}

	/**
	 * Styles the three tab buttons for the current page and switches between the day detail panel
	 * and the week/month summary panels. Callers set page before calling it and redraw afterwards.
	 */
	void updateTabView() {
		if (page == 1) {
			btn_day.setBackgroundResource(R.drawable.tab_left_select);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(
					R.color.tab_txt_select));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));
			day.setVisibility(View.VISIBLE);
			buttom.setVisibility(View.GONE);
			total_data.setVisibility(View.GONE);
			average_data.setVisibility(View.GONE);
		} else if (page == 2) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid_select);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources()
					.getColor(R.color.tab_txt_select));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));
			day.setVisibility(View.GONE);
			buttom.setVisibility(View.VISIBLE);
			// average_data is never hidden in this branch, so it keeps whatever visibility the
			// summary tab handlers last gave it.
			if (butPage == 0) {
				total_data.setVisibility(View.VISIBLE);
			} else if (butPage == 1) {
				total_data.setVisibility(View.GONE);
				average_data.setVisibility(View.VISIBLE);
			} else {
				total_data.setVisibility(View.GONE);
				average_data.setVisibility(View.VISIBLE);
			}
		} else if (page == 3) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right_select);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(
					R.color.tab_txt_select));
			day.setVisibility(View.GONE);
			buttom.setVisibility(View.VISIBLE);
			if (butPage == 0) {
				total_data.setVisibility(View.VISIBLE);
			} else if (butPage == 1) {
				total_data.setVisibility(View.GONE);
				average_data.setVisibility(View.VISIBLE);
			} else {
				total_data.setVisibility(View.GONE);
				average_data.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The picked Calendar replaces date, and the active page is redrawn around it, so picking a
	 * day on the week page shows that day's week.
	 */
	void showSelectDate() {
		new MyDatePicker(this) {

			@Override
			public void onSelect(Calendar calendar) {
				date = calendar;
				if (page == 1) {
					doDay();
				} else if (page == 2) {
					doWeek();
				} else if (page == 3) {
					doMonth();
				}
			}
		}.showDate(date);
	}
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(costRecevie);
		super.onDestroy();
	}
	/**
	 * 处理当前数据并覆盖到数据库
	 * @param sleep 当前数据
	 * @return 返回处理过后的数据
	 */
	public synchronized Sleep CalculationSleepData(Sleep sleep){
		// Stamps the record with the page date and the current user and family before it is
		// merged, so the stored row belongs to the day being viewed.
		UserM user =application.user;
    	sleep.setDatetime(date);
    	sleep.setUserId(user.getId());
    	sleep.setfId(application.user.getFamily().getfId());
    	String timeStr = TimeHelper.toDateStr(sleep.getDatetime());
    	// The id joins user id, family id, date string and device address with commas, for example
    	// "5,3,<date>,<address>", and this key is used to find and update the stored row.
    	String id=MyApplication.instance.user.getId()+","+MyApplication.instance.user.getFamily().getfId()+","+timeStr+","+sleep.getDeviceAddress();
    	sleep.setId(id);//设置id，用于查询与更新
    	//对数据的操作
    	date.add(Calendar.DAY_OF_MONTH, -1);//选取昨天的夜间数据
    	// Same shift-and-restore of date as in doDay: fetch the previous day's record for its
    	// night data, then put date back.
    	Sleep sl = sleepsv.get(date,
    			MyApplication.instance.user.getId(),MyApplication.instance.user.getFamily().getfId(),sleep.getDeviceAddress());
    	date.add(Calendar.DAY_OF_MONTH, 1);//还原
    	String nString = null;
    	if(sl!=null){nString = sl.getNightData();}
    	// The merged record is saved only when it carries a device address; otherwise it is
    	// returned unsaved and only shown.
    	Sleep sleep1 = sleepsv.combinationSleepData(sleep, nString,sleep.getMorData());
    	if(sleep1.getDeviceAddress()!=null){sleepsv.addOrUpdate(sleep1);}
		return sleep1;//返回处理过后的睡眠数据
    }
	/**
	 * Reloads the whole page whenever the sports day-data broadcast arrives, so records delivered
	 * in the background appear on the open screen.
	 */
	private class SleepsHCostRecevie extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_SPORTS_DAY_DATA".equals(action)) {
				Resume();
			}
		}
		
	}
}
