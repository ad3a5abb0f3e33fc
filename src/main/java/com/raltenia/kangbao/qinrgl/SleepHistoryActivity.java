/*
 * Shows one person's sleep history as a chart plus summary figures for a single day, a week with
 * slots from Monday to Sunday, or a calendar month. The period tabs set page and the metric
 * buttons set butPage. doDay, doWeek and doMonth each work out a range from date and ask
 * HealthDataSev for sleep records. Their response callbacks fill arrays and text views and replace
 * whatever chart chartContent holds. doPre, doNext, the date picker and onResume all rerun the
 * loader for the current page, and the share button screenshots the screen, uploads it through
 * ShareSev and opens WXEntryActivity with the result.
 */
package com.raltenia.kangbao.qinrgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.myview.mychart.MYChartS;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.SleepDataUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 睡眠管理
 */
public class SleepHistoryActivity extends Activity implements View.OnClickListener {

	/**
	 * Title bar controls. The right image button starts sharing and stays disabled until the
	 * upload answers.
	 */
	ImageButton btn_title_left, btn_title_right;
	TextView bar_title_rigthtxt;

	Button btn_day, btn_week, btn_month, btn_pre, btn_next, selectdate;
	TextView txt_date;
	ViewGroup chartContent;

	/**
	 * Current period: 1 is day, 2 is week, 3 is month. onResume, doPre, doNext and showSelectDate
	 * branch on it, and each loader also sets it itself.
	 */
	int page;

	TextView sleep_start, sleep_end, wake_up, roll_up;

	long fId;
	String fName;
	int uid;
	/**
	 * today is fixed at creation and only serves the forward limit in the day view. date anchors
	 * the shown period: doPre and doNext move it in place, while the tab clicks and the picker
	 * replace it.
	 */
	Calendar today, date;

	View totalSleep, spendSleep, sleepLevel;
	/**
	 * Metric for the week and month views: 0 is total sleep, 1 is sleep spend, 2 is sleep level.
	 * The callbacks use it to choose which array to chart and which texts to fill.
	 */
	int butPage = 0;

	ImageView average_icon, total_icon, spend_icon, level_icon;
	TextView total_sleep, average_sleep, average_spend, average_spend_label;
	View totalData, average;

	int day_of_day;

	/**
	 * Static, so the latest month and week summaries are shared by every instance of this activity
	 * and outlive it. Each response overwrites them, and the metric buttons read them back.
	 */
	static String total_month_sleep, spend_month_sleep, average_spend_month, average_month_sleep, level_month_sleep;
	static String total_week_sleep, spend_week_sleep, average_spend_week, average_week_sleep, level_week_sleep;

	View day, buttom;

	List<String> sleepData, sleepData1;
	MyApplication application;

	/**
	 * Captures the screen and holds the base64 image that loadLongId uploads.
	 */
	Screenshotstoshare screenshots;
	View sleep_date_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_sleep);
		application = (MyApplication)getApplication();

		sleepData = new ArrayList<String>();
		sleepData1 = new ArrayList<String>();

		average_spend_label = (TextView) findViewById(R.id.sleep_average_spend_label);
		
		sleep_date_btn = (View)findViewById(R.id.sleep_his_date);
		sleep_date_btn.setOnClickListener(this);
		
		total_sleep = (TextView) findViewById(R.id.sleep_his_total);
		average_sleep = (TextView) findViewById(R.id.sleep_his_average);
		average_spend = (TextView) findViewById(R.id.sleep_wm_average);

		day = findViewById(R.id.sleep_nowday_info);
		buttom = findViewById(R.id.sleep_buttom);

		totalData = findViewById(R.id.sleep_weekandmonth_info);
		average = findViewById(R.id.sleep_weekandmonth_average_info);

		totalSleep = findViewById(R.id.sleep_bt_his);
		spendSleep = findViewById(R.id.sleep_bt_spend);
		sleepLevel = findViewById(R.id.sleep_bt_level);

		average_icon = (ImageView) findViewById(R.id.average_sleep);
		total_icon = (ImageView) findViewById(R.id.sleep_bt_total_ico);
		spend_icon = (ImageView) findViewById(R.id.sleep_bt_spend_ico);
		level_icon = (ImageView) findViewById(R.id.sleep_bt_level_ico);

		screenshots = new Screenshotstoshare(this);
		
		
		totalSleep.setOnClickListener(this);
		spendSleep.setOnClickListener(this);
		sleepLevel.setOnClickListener(this);

		btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		bar_title_rigthtxt = (TextView) findViewById(R.id.bar_title_txtright);

		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);

		btn_title_right.setImageResource(R.drawable.hs_sharex);
		btn_title_right.setBackgroundColor(getResources().getColor(R.color.transparent));


		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		bar_title_rigthtxt.setOnClickListener(this);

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

		// Starts on the day view. No load is started here because onResume, which always follows
		// onCreate, performs the first one.
		page = 1;
		today = Calendar.getInstance();
		date = Calendar.getInstance();
		// Missing extras fall back to -1 and are passed unchanged into every HealthDataSev
		// request.
		uid = getIntent().getIntExtra("uid", -1);
		fId = getIntent().getLongExtra("fId", -1);
		
		fName = getIntent().getStringExtra("fName");
		String title = getResources().getString(R.string.title_sleep_h_t);
		// trim() is called on fName, so the launching intent must carry it. The @name placeholder
		// in the string resource becomes the name plus a space.
		title = title.replace("@name", fName.trim() + " ");
		TextView middleTitle = (TextView)findViewById(R.id.bar_title_txtmiddle);
		middleTitle.setText(title);
		
		findViewById(R.id.middleText).setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current period whenever the activity returns to the foreground, including
		// right after onCreate. date is not reset here, so the same range is fetched again.
		if (page == 1) {
			doDay();
		} else if (page == 2) {
			doWeek();
		} else if (page == 3) {
			doMonth();
		}
	}


	@Override
	public void onClick(View v) {
		Toast toast;
		switch (v.getId()) {
		// 左上角的按钮
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			// Blocks repeated taps; loadLongId re-enables the button on both success and failure
			// codes.
			btn_title_right.setEnabled(false);
			toast = Toast.makeText(SleepHistoryActivity.this,getResources().getString(R.string.share_data_text), Toast.LENGTH_SHORT);
			toast.show();
			// The upload starts only when the screenshot is captured and saved; otherwise the
			// second toast reports the failure.
			boolean is = screenshots.GetandSaveCurrentImage();
			if (is) {
				loadLongId();

			} else {
				toast = Toast.makeText(SleepHistoryActivity.this, getResources().getString(R.string.share_data_dis),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.sleep_btn_day:
			// Each tab resets date to the current moment, so a newly chosen period opens on the
			// range containing now. page must be set before updateTabView, which styles the tabs
			// from it.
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
		case R.id.sleep_btn_pre:
			doPre();
			break;
		case R.id.sleep_btn_next:
			doNext();
			break;
		// The metric buttons change butPage and the visible panel. In the week and month views the
		// loader is rerun so the chart and texts follow the chosen metric; in the day view nothing
		// is reloaded.
		case R.id.sleep_bt_his:
			butPage = 0;
			totalData.setVisibility(View.VISIBLE);
			average.setVisibility(View.GONE);
			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_selected));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_icon));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_icon));

			if (page == 2) {
				doWeek();
			} else if (page == 3)
				doMonth();
			break;
		case R.id.sleep_bt_spend:
			butPage = 1;
			totalData.setVisibility(View.GONE);
			average.setVisibility(View.VISIBLE);

			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_icon));
			average_spend_label.setText(getResources().getString(R.string.average_spend));
			average_spend.setText(average_spend_month);

			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_icon));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_selected));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_icon));
			if (page == 2) {
				doWeek();
			} else if (page == 3)
				doMonth();
			break;
		case R.id.sleep_bt_level:
			butPage = 2;
			totalData.setVisibility(View.GONE);
			average.setVisibility(View.VISIBLE);

			average_icon.setImageDrawable(getResources().getDrawable(R.drawable.average_sleep_level_icon));
			average_spend_label.setText(getResources().getString(R.string.average_level));
			average_spend.setText(level_week_sleep);

			total_icon.setImageDrawable(getResources().getDrawable(R.drawable.total_sleep_icon));
			spend_icon.setImageDrawable(getResources().getDrawable(R.drawable.spend_icon));
			level_icon.setImageDrawable(getResources().getDrawable(R.drawable.sleep_level_selected_icon));
			if (page == 2) {
				doWeek();
			} else if (page == 3)
				doMonth();
			break;

		}
	}

	/**
	 * 上传截图
	 */
	private void loadLongId() {
		String img_Base64 = "";
		// Uploads only when the screenshot produced a non-empty base64 string. The anonymous
		// ShareSev subclass receives the result in handleResponse once excute has run.
		if (null != screenshots.getBase64_avatar() && !screenshots.getBase64_avatar().isEmpty()) {
			img_Base64 = screenshots.getBase64_avatar();
			ShareSev shareSev = new ShareSev(application.user.getId(), 2, img_Base64) {
				@Override
				public void handleResponse(ResObj resObj) {
					// A RET_CODE of 1 means the upload was accepted. The returned id goes into the
					// share URL and the returned title into the description, and both reach
					// WXEntryActivity as a ShareM extra along with his_data set to 1.
					if (resObj.getRET_CODE() == 1) {
						btn_title_right.setEnabled(true);
						ShareM shareM = new ShareM();
						shareM.setTitle("示例应用");
						shareM.setDescription(resObj.getTitle());
						shareM.setUrl("http://share.example/hshare/hshare_pc.aspx?id=" + resObj.getId());
						Intent intent = new Intent(SleepHistoryActivity.this, WXEntryActivity.class);
						intent.putExtra("shareM", shareM);
						intent.putExtra("his_data", 1);
						startActivity(intent);
					} else {
						btn_title_right.setEnabled(true);
					}
				}
			};
			shareSev.excute();
		}
	}

	/**
	 * Month view. TimeHelper.getMonth fills clones of date, so date itself is untouched. The
	 * header text is set before the request, not in the callback.
	 */
	void doMonth() {
		page = 3;
		final Calendar firstDay = (Calendar) date.clone(), lastDay = (Calendar) date.clone();

		TimeHelper.getMonth(date, firstDay, lastDay);

		String s = TimeHelper.toDateStr(firstDay) + "至" + TimeHelper.toDateStr(lastDay);

		txt_date.setText(s);
		HealthDataSev healthDataSev = new HealthDataSev() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleResponse(ResObj resObj) {
				 // The month length comes from lastDay's day number, so a 30-day month gives 30
				 // slots and labels 1 to 30. Each record lands at its day of month minus one, so
				 // one from the 15th goes to index 14, and days without a record stay 0.
				 int days = lastDay.get(Calendar.DAY_OF_MONTH);
				 List<Sleep> sleeps = (List<Sleep>) resObj.getData().get("key_data");
				 float[] data_sleep_month = new float[days];
				 float[] data_level_month = new float[days];
				 float[] data_spend_month = new float[days];
				 String total_sleep_data = "";
				 String spend_sleep_data = "";
				 String level_sleep_data = "";
				 if (sleeps != null) {
				 for (Sleep sleep : sleeps) {
				 data_sleep_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = Float.valueOf(SleepDataUtils
				 .getMinutes(sleep.getTotal_Sleep_Time()));
				
				 data_level_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] =
				 Float.valueOf(sleep.getSleep_Level());
				
				 data_spend_month[sleep.getDatetime().get(Calendar.DAY_OF_MONTH) - 1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getSleep_spend()));
				 // Raw values are also joined with a trailing semicolon each, and SleepDataUtils
				 // parses these strings into totals and averages. If two records share a day, the
				 // chart keeps the later value but both still enter the strings.
				 total_sleep_data+=sleep.getTotal_Sleep_Time()+";";
				 spend_sleep_data+=sleep.getSleep_spend()+";";
				 level_sleep_data+=sleep.getSleep_Level()+";";
				 
				
				 }
				 }
				
				 MYChart chart = new MYChart(SleepHistoryActivity.this, 2);
				 String[] day = new String[days];
				 for(int i = 0; i<days; i++){
				 day[i]=(i+1)+"";
				 }
				 total_month_sleep =
				 SleepDataUtils.getTotalSleepTime(total_sleep_data);
				 spend_month_sleep =
				 SleepDataUtils.getTotalSleepTime(spend_sleep_data);
				
				 // Month averages are given the month length, not the number of records received.
				 average_spend_month =
				 SleepDataUtils.getAverageMonthTime(spend_month_sleep,days);
				
				 average_month_sleep =
				 SleepDataUtils.getAverageMonthTime(total_month_sleep,days);
				
				 level_month_sleep =
				 SleepDataUtils.getAverageSleepLevel(level_sleep_data,days)+"";
				
				 // butPage picks both the chart series and the texts. 0 fills the total and
				 // average texts; 1 and 2 set the icon, label and value of the shared average
				 // panel. Each branch removes the old chart before adding the new one, so only one
				 // chart is ever shown.
				 if(butPage==0){
				 total_sleep.setText(total_month_sleep);
				 average_sleep.setText(average_month_sleep);
				 chart.setXvalues(day);
				 chart.setYvalues(data_sleep_month);
				 chartContent.removeAllViews();
				 chartContent.addView(chart);
				 }else if(butPage==1){
				
				 average_icon.setImageDrawable(getResources()
				 .getDrawable(R.drawable.average_sleep_icon));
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
			}
		};
		// Asks for the whole month, firstDay to lastDay, as date strings. The third argument is
		// the same in all three loaders.
		healthDataSev.get(this.uid, this.fId, 2, TimeHelper.toDateStr(firstDay),
				TimeHelper.toDateStr(lastDay));
	}
	
	
	/**
	 * Resets the four day-view texts when the chosen day has no record. The counts fall back to 0
	 * with the same 次 suffix used for real counts.
	 */
	public void clearData() {
		sleep_start.setText("");
		sleep_end.setText("");
		wake_up.setText("0次");
		roll_up.setText("0次");
		
	}
	
	
	/**
	 * Day view: requests a single date and uses only the first record returned. Unlike week and
	 * month, it writes the header text inside the callback.
	 */
	void doDay() {
		page = 1;
		HealthDataSev healthDataSev = new HealthDataSev() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void handleResponse(ResObj resObj) {
				final List<Sleep> sleeps = (List<Sleep>) (resObj.getData().get("key_data"));
				Sleep sleep = null;
				if (sleeps != null && sleeps.size() > 0) {
					sleep = sleeps.get(0);
				}
				day_of_day = TimeHelper.comparDate(today, date);
				// With no record, an empty 24-slot chart is drawn whose labels run 12:00 to 23:00
				// and then 00:00 to 11:00. Hours below 10 get a leading zero, so index 12 reads
				// 00:00 and index 21 reads 09:00, and every value stays 0.
				if (sleep == null) {
					clearData();
					//这里需要进行四个数据的置空
					String days[] = new String[24];
					for (int i = 12; i < 24; i++)
						days[i - 12] = i+":00";//保证数据的显示规范
					for (int i = 0; i < 12; i++)
						if (i<10) {
							/*
						 * 判断数组中的数值是否小于10，如果小于10则前面加0补位，为了时间居中显示	
						 */
							days[i + 12] = "0" + i+":00";
						} else {
							days[i + 12] = i+":00";
						}
	

					float[] sleep_data = new float[24];

					MYChartS chart = new MYChartS(SleepHistoryActivity.this);
					chart.setXvalues(days);
					chart.setYvalues(sleep_data);
					// The same low and deep thresholds are passed in both branches, so the empty
					// and filled charts use the same scale settings.
					chart.setLow(20.0f);
					chart.setDeep(40.0f);
					
					chartContent.removeAllViews();
					chartContent.addView(chart);
				} else {
					sleep_start.setText(sleep.getStart_Sleep_Time());
					sleep_end.setText(sleep.getEnd_Sleep_Time());
					wake_up.setText(sleep.getWake_Up_Num() + "次");
					roll_up.setText(sleep.getRoll_Over_Num() + "次");
					
					// With a record, both the values and the x labels come from the record's day
					// data through SleepDataUtils, so the axis follows that data rather than the
					// fixed labels of the empty case.
					float[] sleep_data = SleepDataUtils.getDayCharData(sleep.getDayData());
					final MYChartS chart = new MYChartS(SleepHistoryActivity.this);
					String[] days = SleepDataUtils.getDayX(sleep.getDayData());
					chart.setXvalues(days);
					chart.setYvalues(sleep_data);
					chart.setLow(20.0f);
					chart.setDeep(40.0f);

					chartContent.removeAllViews();
					chartContent.addView(chart);

				}

				txt_date.setText(TimeHelper.toDateStr(date));
			}
		};
		
		healthDataSev.get(this.uid, this.fId, 2, TimeHelper.toDateStr(date),
				TimeHelper.toDateStr(date));
	}

	/**
	 * Moves date back in place by one day, seven days or one month and reloads. Calendar.add with
	 * MONTH clamps the day of month, so stepping back from the 31st into a 30-day month gives the
	 * 30th.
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

	void doNext() {
		if (page == 1) {
			// Forward steps in the day view stop when TimeHelper.comparDate(today, date) returns
			// 0. Week and month steps have no such check.
			int day = TimeHelper.comparDate(today, date);
			if (day == 0)
				return;
			date.add(Calendar.DAY_OF_MONTH, 1);
			doDay();
		} else if (page == 2) {
			date.add(Calendar.DAY_OF_MONTH, 7);
			doWeek();
		} else if (page == 3) {
			date.add(Calendar.MONTH, 1);
			doMonth();
		}
	}

	/**
	 * Week view. TimeHelper.getWeek fills clones named monday and sunday from date, the header
	 * shows that range, and the request covers those two dates.
	 */
	void doWeek() {
		page = 2;
		final Calendar monday = (Calendar) date.clone(), sunday = (Calendar) date.clone();

		TimeHelper.getWeek(date, monday, sunday);

		String s = TimeHelper.toDateStr(monday) + "至" + TimeHelper.toDateStr(sunday);

		txt_date.setText(s);

		HealthDataSev healthDataSev = new HealthDataSev() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleResponse(ResObj resObj) {
				 List<Sleep> sleeps = (List<Sleep>) resObj.getData().get("key_data");
				 float[] data_sleep_week = new float[7];
				 float[] data_spend_week = new float[7];
				 float[] data_level_week = new float[7];

				 String sleep_date = "";
				 String spend_sleep_data = "";
				 String level_sleep_data = "";
				 if (sleeps != null) {
				 for (Sleep sleep : sleeps) {
				 // Calendar numbers Sunday 1 through Saturday 7. (x + 6) % 7, with 0 turned into
				 // 7, gives Monday 1 through Sunday 7. So Monday (2) goes to index 0, Saturday (7)
				 // to index 5 and Sunday (1) to index 6, matching the labels below.
				 int x = sleep.getDatetime().get(Calendar.DAY_OF_WEEK);
				 // 转换成真实的x轴
				 x = (x + 6) % 7;
				 if (x == 0)
				 x = 7;
				 data_level_week[x - 1] = Float.valueOf(sleep.getSleep_Level());
				
				 data_spend_week[x - 1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getSleep_spend()));
				 data_sleep_week[x - 1] = Float.valueOf(SleepDataUtils.getMinutes(sleep.getTotal_Sleep_Time()));
				
				 sleep_date+=sleep.getTotal_Sleep_Time()+";";
				 spend_sleep_data+=sleep.getSleep_spend()+";";
				 level_sleep_data+=sleep.getSleep_Level()+";";
				 }
				 }
				
				
				 MYChart chart = new MYChart(SleepHistoryActivity.this, 2);
				 String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
				
				 total_week_sleep =
				 SleepDataUtils.getTotalSleepTime(sleep_date);
				
				 spend_week_sleep =
				 SleepDataUtils.getTotalSleepTime(spend_sleep_data);
				
				 // Week averages come from getAverageWeekTime on the summed strings. The level
				 // average is always given 7 as the count, however many records arrived.
				 average_spend_week =
				 SleepDataUtils.getAverageWeekTime(spend_week_sleep);
				
				 average_week_sleep =
				 SleepDataUtils.getAverageWeekTime(total_week_sleep);
				
				 level_week_sleep =
				 SleepDataUtils.getAverageSleepLevel(level_sleep_data,7)+"";
				
				 // The same metric switch as in doMonth, applied to the seven weekday slots.
				 if(butPage==0){
				 total_sleep.setText(total_week_sleep);
				 average_sleep.setText(average_week_sleep);
				 chart.setXvalues(days);
				 chart.setYvalues(data_sleep_week);
				 chartContent.removeAllViews();
				 chartContent.addView(chart);
				 }else if(butPage==1){
				
				 average_icon.setImageDrawable(getResources()
				 .getDrawable(R.drawable.average_sleep_icon));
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
			}
		};
		healthDataSev.get(this.uid, this.fId, 2, TimeHelper.toDateStr(monday),
				TimeHelper.toDateStr(sunday));

	}

	/**
	 * Restyles the three tabs from page and shows the panels that belong to it. The day info panel
	 * appears only for page 1; pages 2 and 3 show the bottom metric bar plus the total or average
	 * panel according to butPage. Loading is left to the caller.
	 */
	void updateTabView() {
		
		if (page == 1) {
			btn_day.setBackgroundResource(R.drawable.tab_left_select);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));

			day.setVisibility(View.VISIBLE);
			buttom.setVisibility(View.GONE);
			totalData.setVisibility(View.GONE);
			average.setVisibility(View.GONE);
		} else if (page == 2) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid_select);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));

			day.setVisibility(View.GONE);
			buttom.setVisibility(View.VISIBLE);
			if (butPage == 0) {
				totalData.setVisibility(View.VISIBLE);
			} else if (butPage == 1) {
				totalData.setVisibility(View.GONE);
				average.setVisibility(View.VISIBLE);
			} else {
				totalData.setVisibility(View.GONE);
				average.setVisibility(View.VISIBLE);
			}

		} else if (page == 3) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right_select);
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt_select));

			day.setVisibility(View.GONE);
			buttom.setVisibility(View.VISIBLE);

			if (butPage == 0) {
				totalData.setVisibility(View.VISIBLE);
			} else if (butPage == 1) {
				totalData.setVisibility(View.GONE);
				average.setVisibility(View.VISIBLE);
			} else {
				totalData.setVisibility(View.GONE);
				average .setVisibility(View.VISIBLE);
			}

		}
		
	}

	/**
	 * Opens the picker at the current date. The chosen Calendar replaces date outright, and the
	 * loader for the current page recomputes its range from it.
	 */
	void showSelectDate() {
		new MyDatePicker(this) {
			@Override
			public void onSelect(Calendar c) {
				date = c;
				if (page == 1)// day
					doDay();
				else if (page == 2)// week
					doWeek();
				else if (page == 3)// month
					doMonth();
			}
		}.showDate(date);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the main thread. A message whose what is 1 writes its obj, converted to text, into
	 * the title bar's right-hand text view; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TextView lifeNum = (TextView) findViewById(R.id.bar_title_txtright);
				lifeNum.setText(msg.obj + "");
			}
		};
	};

}
