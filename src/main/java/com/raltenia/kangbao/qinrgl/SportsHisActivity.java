/*
 * Shows a person's sports history (steps, distance or calories) for one day, week or month as a
 * chart plus a total line, and can share a screenshot of it. Two int fields drive everything: page
 * picks the period and item picks the metric. Each click updates one of them, restyles the tabs
 * and calls doDay, doWeek or doMonth again. Those methods fetch records for the range around date
 * through HealthDataSev, and the response callback fills the shared totals, calls updateTotal and
 * rebuilds the chart. The share button saves a screenshot, uploads it with ShareSev and opens
 * WXEntryActivity with the id the server returns.
 */
package com.raltenia.kangbao.qinrgl;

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
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportsHisActivity extends Activity implements View.OnClickListener{
	ImageButton btn_title_left,btn_title_right;
	TextView bar_title_rigthtxt;
	MyApplication application;
	Button btn_day,btn_week,btn_month,btn_pre,btn_next;
	TextView txt_date,txt_total;
	View selectdate,bt_steps,bt_distance,bt_calorie;
	ImageView bt_steps_ico,bt_distance_ico,bt_calorie_ico;
	TextView bt_steps_txt,bt_distance_txt,bt_calorie_txt;
	ViewGroup chartContent;
	/**
	 * Records from the latest week or month response; replaced with a fresh list on each response.
	 */
	List<StepsM> stepses;
	/**
	 * The single record shown by the day view; reset to null before each day response is read.
	 */
	StepsM stepsM;
	//1:day 2:week 3:month
	int page; 
	//1:steps 2:distance 3:calorie 
	int item;
	/**
	 * Captured once in onCreate and never moved; only doNext reads it, to stop day stepping.
	 */
	Calendar today;
	/**
	 * Anchor of the shown period. doPre and doNext change it in place with add, while tab clicks
	 * and the date picker replace it.
	 */
	Calendar date;
	int uid;
	long fId;
	String fName;
	/**
	 * Totals are shared by the three response callbacks and updateTotal. calorieTotal is kept in
	 * units that updateTotal divides by 1000 for display.
	 */
	long distanceTotal;
	long stepsTotal;
	long calorieTotal;
	Screenshotstoshare screenshots;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_sports);
		application=(MyApplication) getApplication();
		btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		bar_title_rigthtxt = (TextView) findViewById(R.id.bar_title_txtright);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_right.setImageResource(R.drawable.hs_sharex);
		btn_title_right
				.setBackgroundColor(this.getResources().getColor(
						R.color.transparent));
		bar_title_rigthtxt.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		screenshots=new Screenshotstoshare(this);
		
		btn_day=(Button) findViewById(R.id.sports_btn_day);
		btn_week=(Button) findViewById(R.id.sports_btn_week);
		btn_month=(Button) findViewById(R.id.sports_btn_month);
		btn_pre=(Button) findViewById(R.id.sports_btn_pre);
		btn_next=(Button) findViewById(R.id.sports_btn_next);
		txt_date=(TextView) findViewById(R.id.sports_txt_date);
		selectdate=(View) findViewById(R.id.sports_btn_date);
		chartContent=(ViewGroup) findViewById(R.id.sports_chartContent);
		txt_total=(TextView) findViewById(R.id.sports_total);
		
		bt_steps=(View) findViewById(R.id.sports_bt_steps);
		bt_distance=(View) findViewById(R.id.sports_bt_distance);
		bt_calorie=(View) findViewById(R.id.sports_bt_calorie);
		
		bt_steps_ico=(ImageView) findViewById(R.id.sports_bt_steps_ico);
		bt_distance_ico=(ImageView) findViewById(R.id.sports_bt_distance_ico);
		bt_calorie_ico=(ImageView) findViewById(R.id.sports_bt_calorie_ico);
		
		bt_steps_txt=(TextView) findViewById(R.id.sports_bt_steps_txt);
		bt_distance_txt=(TextView) findViewById(R.id.sports_bt_distance_txt);
		bt_calorie_txt=(TextView) findViewById(R.id.sports_bt_calorie_txt);
		
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		selectdate.setOnClickListener(this);
		
		btn_day.setOnClickListener(this);
		btn_week.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		
		bt_steps.setOnClickListener(this);
		bt_distance.setOnClickListener(this);
		bt_calorie.setOnClickListener(this);
		
		// Start on the day view showing steps.
		page=1;
		item=1;
		today=Calendar.getInstance();
		date=Calendar.getInstance();
		
		// uid and fId default to -1 when the extras are absent, and are passed unchanged to every
		// HealthDataSev.get.
		uid=this.getIntent().getIntExtra("uid", -1);
		fId=this.getIntent().getLongExtra("fId", -1);
		// fName has no default, and trim is called on it, so the launching intent must carry
		// fName.
		fName=this.getIntent().getStringExtra("fName");
		String title=this.getResources().getString(R.string.title_sports_h_t);
		// Fills the "@name" placeholder of the title resource with the trimmed name plus a
		// trailing space.
		title=title.replace("@name", fName.trim()+" ");
		((TextView) findViewById(R.id.bar_title_txtmiddle)).setText(title);
		findViewById(R.id.middleText).setVisibility(View.GONE);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current period on every resume. The fetch is asynchronous, so updateTotal
		// here shows the previous totals until the callback calls it again.
		if (page == 1) {
			doDay();
		} else if (page == 2) {
			doWeek();
		} else if (page == 3) {
			doMonth();
		}
		updateTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			this.finish();
			break;
		case R.id.bar_title_btn_right:
			// Disabled so repeated taps do not start a second upload; it is re-enabled inside the
			// ShareSev response.
			btn_title_right.setEnabled(false);
        	Toast.makeText(this, getResources().getString(R.string.share_data_text) , Toast.LENGTH_SHORT).show();
        	boolean is = screenshots.GetandSaveCurrentImage();
        	if (!is) {
        		Toast.makeText(this,
        				getResources().getString(R.string.share_data_dis),
        				Toast.LENGTH_SHORT).show();
			}else {
        		loadLongId();
			}
			break;
		case R.id.sports_btn_day:
			// Switching period always resets date to now, so a tab click jumps back to the current
			// day, week or month.
			date=Calendar.getInstance();
			page=1;
			updateTabView();
			doDay();
			break;
		case R.id.sports_btn_week:
			date=Calendar.getInstance();
			page=2;
			updateTabView();
			doWeek();
			break;
		case R.id.sports_btn_month:
			date=Calendar.getInstance();
			page=3;
			updateTabView();
			doMonth();
			break;
		case R.id.sports_btn_pre:
			doPre();
			break;
		case R.id.sports_btn_date:
			showSelectDate();
			break;
		case R.id.sports_btn_next:
			doNext();
			break;
		case R.id.sports_bt_steps:
			// A metric click keeps page and date but must refetch, because the chart values for a
			// metric are only built inside the response callback.
			item=1;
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
			item=2;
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
			item=3;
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
		}

	}
	private void loadLongId() {
		// Uploads only when the screenshot produced base64 data.
		if(screenshots.getBase64_avatar() != null && screenshots.getBase64_avatar() != ""){
		// Sends the logged-in user's id from application.user, not the uid whose history is shown.
		ShareSev sev=new ShareSev(application.user.getId(), 1,screenshots.getBase64_avatar()) {
			@Override
			public void handleResponse(ResObj resObj) {
				// On RET_CODE 1, builds a ShareM whose description is the returned title and whose
				// URL ends with the returned id, then hands it to WXEntryActivity with his_data 1.
				// The button is re-enabled on both branches.
				if (resObj.getRET_CODE() == 1) {
					btn_title_right.setEnabled(true);
					ShareM shareM=new ShareM();
					shareM.setTitle("运动分享");
					shareM.setDescription(resObj.getTitle());
					shareM.setUrl("http://share.example/hshare/hshare_pc.aspx?id="+resObj.getId());
					Intent intent=new Intent(SportsHisActivity.this, WXEntryActivity.class);
					intent.putExtra("shareM", shareM);
					intent.putExtra("his_data", 1);
					startActivity(intent);
				} else {
					btn_title_right.setEnabled(true);
				}
			}
		};
		sev.excute();
		}
		
	}
	/**
	 * Opens the picker at the current date. onSelect replaces date and refetches the current
	 * period, and the callback then refreshes the totals.
	 */
	void showSelectDate(){
		new MyDatePicker(this) {
			@Override
			public void onSelect(Calendar calendar) {
				date=calendar;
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
	/**
	 * Only restyles the three metric buttons so that the one matching item is highlighted. The
	 * caller must still refetch.
	 */
	void updateItemView(){
		if (item == 1) {
			bt_steps_ico.setImageResource(R.drawable.s_ico_steps_select);
			bt_distance_ico.setImageResource(R.drawable.ico_distance);
			bt_calorie_ico.setImageResource(R.drawable.ico_calorie);
			
			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt));
		}else if (item == 2) {
			bt_steps_ico.setImageResource(R.drawable.ico_steps);
			bt_distance_ico.setImageResource(R.drawable.s_ico_distance_select);
			bt_calorie_ico.setImageResource(R.drawable.ico_calorie);
			
			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt));
		}else if (item == 3) {
			bt_steps_ico.setImageResource(R.drawable.ico_steps);
			bt_distance_ico.setImageResource(R.drawable.ico_distance);
			bt_calorie_ico.setImageResource(R.drawable.s_ico_calorie_select);
			
			bt_steps_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_distance_txt.setTextColor(getResources().getColor(R.color.tab_txt));
			bt_calorie_txt.setTextColor(getResources().getColor(R.color.tab_txt_select));
		}
	}
	/**
	 * Only restyles the day, week and month tabs to match page. The caller must still refetch.
	 */
	void updateTabView(){
		if (page == 1) {
			btn_day.setBackgroundResource(R.drawable.tab_left_select);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));
			
		}else if (page == 2) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid_select);
			btn_month.setBackgroundResource(R.drawable.tab_right);
			
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt_select));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt));
			
		}else if (page == 3) {
			btn_day.setBackgroundResource(R.drawable.tab_left);
			btn_week.setBackgroundResource(R.drawable.tab_mid);
			btn_month.setBackgroundResource(R.drawable.tab_right_select);
			
			btn_day.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_week.setTextColor(getResources().getColor(R.color.tab_txt));
			btn_month.setTextColor(getResources().getColor(R.color.tab_txt_select));
		}
	}
	/**
	 * Builds label, total and unit for the selected metric. Calories are divided by 1000f, so a
	 * calorieTotal of 2500 shows as 2.5.
	 */
	void updateTotal(){
		if (item == 1) {
			String text = this.getResources().getString(R.string.sports_steps);
			text+=stepsTotal;
			text+=this.getResources().getString(R.string.sports_unit_stpes);
			txt_total.setText(text);
		}else if (item == 2) {
			String text = this.getResources().getString(R.string.sports_distance);
			text+=distanceTotal;
			text+=this.getResources().getString(R.string.sports_unit_distnce);
			txt_total.setText(text);
		}else if (item == 3) {
			String text = this.getResources().getString(R.string.sports_calorie);
			text+=(calorieTotal/1000f);
			text+=this.getResources().getString(R.string.sports_unit_calorie);
			txt_total.setText(text);
		}
	}
	/**
	 * TimeHelper.getMonth fills the two clones with the bounds of the month that holds date. The
	 * displayed range and the request both use those bounds.
	 */
	void doMonth() {
		Calendar firstday = (Calendar) date.clone();
		Calendar lastday = (Calendar) date.clone();
		TimeHelper.getMonth(date, firstday, lastday);
		String strDate =TimeHelper.toDateStr(firstday) + "至"+TimeHelper.toDateStr(lastday);
        txt_date.setText(strDate);
		new HealthDataSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				List<StepsM> list = (List<StepsM>) resObj.getData().get("key_data");
				// A null list from the response yields an empty list, so stepses is never null
				// after this line.
				stepses = new ArrayList<StepsM>();
				if (list != null) {
					stepses.addAll(list);
				}
				//1号 ～ 31号
				int size = lastday.get(Calendar.DAY_OF_MONTH);
				String[] data_days=new String[size];
				for (int i = 0; i < size; i++) {
					String day = String.valueOf(i+1);
					data_days[i] = day;
				}
				float[] data_month=new float[size];
				// Totals are reset and then summed over every record in the range; three records
				// of 4000 steps give stepsTotal 12000.
				stepsTotal=0;
				distanceTotal=0;
				calorieTotal=0;
				if (stepses != null) {
					for (StepsM s : stepses) {
						stepsTotal+=s.getStepses();
						distanceTotal+=s.getDistances();
						calorieTotal+=s.getCalories();
					}
				}
				updateTotal();
				// Each record fills the slot for its day of the month. Days without a record stay
				// 0, and a later record for the same day overwrites an earlier one.
				if (item == 1) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							// 日期（几号）- 1 始终小于 size
							int index = s.getDatetime().get(Calendar.DAY_OF_MONTH)-1;
							// The bar adds getStepsRuns to getStepses, while stepsTotal above sums
							// only getStepses.
							data_month[index]=s.getStepses()+s.getStepsRuns();
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_month);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}else if (item == 2) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							// 日期（几号）- 1 始终小于 size
							int index = s.getDatetime().get(Calendar.DAY_OF_MONTH)-1;
							data_month[index]=s.getDistances();
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_month);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}else if (item == 3) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							// 日期（几号）- 1 始终小于 size
							int index = s.getDatetime().get(Calendar.DAY_OF_MONTH)-1;
							// Divided by 1000 so the bars use the same scale as the calorie total.
							data_month[index]=s.getCalories()/1000f;
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_month);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}

			}
		}.get(uid, fId, 1, TimeHelper.toDateStr(firstday),
				TimeHelper.toDateStr(lastday));
	}

	/**
	 * TimeHelper.getWeek fills the two clones with the bounds of the week that holds date. The
	 * labels run from Monday to Sunday.
	 */
	void doWeek() {
		Calendar firstday=(Calendar) date.clone();
		Calendar lastday=(Calendar) date.clone();
		TimeHelper.getWeek(date, firstday, lastday);
		String strDate = TimeHelper.toDateStr(firstday)+ "至"+TimeHelper.toDateStr(lastday);
        txt_date.setText(strDate);
		new HealthDataSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				List<StepsM> list = (List<StepsM>) resObj.getData().get("key_data");
				stepses = new ArrayList<StepsM>();
				if (list != null) {
					stepses.addAll(list);
				}
				String[] data_days = { "周一", "周二", "周三",
						"周四", "周五", "周六", "周日" };
				float[] data_week = new float[7];
				stepsTotal=0;
				distanceTotal=0;
				calorieTotal=0;
				if (stepses != null) {
					for (StepsM s : stepses) {
						stepsTotal+=s.getStepses();
						distanceTotal+=s.getDistances();
						calorieTotal+=s.getCalories();
					}
				}
				updateTotal();
				if (item == 1) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							// Calendar numbers Sunday 1 to Saturday 7. (week+6)%7 with 0 turned
							// into 7 gives Monday 1 to Sunday 7: Sunday 1 gives 7%7=0, so 7;
							// Monday 2 gives 8%7=1; Saturday 7 gives 13%7=6. Slot week-1 follows
							// the label order.
							int week = s.getDatetime().get(Calendar.DAY_OF_WEEK);
							// 周一至周日 1~7
							week = (week + 6)%7;
							if (week==0) {
								week=7;
							}
							// The week bar uses getStepses alone, without getStepsRuns, unlike the
							// month bar.
							data_week[week - 1] = s.getStepses();
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_week);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}else if (item == 2) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							int week = s.getDatetime().get(Calendar.DAY_OF_WEEK);
							// 周一至周日 1~7
							week = (week + 6)%7;
							if (week==0) {
								week=7;
							}
							data_week[week - 1] = s.getDistances();
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_week);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}else if (item == 3) {
					if (stepses != null) {
						for (StepsM s : stepses) {
							int week = s.getDatetime().get(Calendar.DAY_OF_WEEK);
							// 周一至周日 1~7
							week = (week + 6)%7;
							if (week==0) {
								week=7;
							}
							data_week[week - 1] = s.getCalories()/1000f;
							
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_week);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else {
						chartContent.removeAllViews();
					}
				}

			}
		}.get(uid, fId, 1, TimeHelper.toDateStr(firstday),
				TimeHelper.toDateStr(lastday));
	}
	
	/**
	 * Requests a single day by passing date as both start and end.
	 */
	void doDay() {
		txt_date.setText(TimeHelper.toDateStr(date));
		new HealthDataSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				// Only RET_CODE 1 is handled; on any other code the totals and chart keep their
				// previous contents.
				if (resObj.getRET_CODE() == 1) {
					List<StepsM> list = (List<StepsM>) resObj.getData().get("key_data");
					stepsM=null;
					if (list.size()>0) {
						
						//同一天的StepsM单个显示，兼容多个有效数据的情况
						for (int i = 0; i < list.size(); i++) {
							stepsM=list.get(i);
							break;
						}
						
					}
					// Hour labels "00:00" to "23:00", with hours below 10 zero-padded.
					String[] data_days=new String[24];
					for (int i = 0; i < 24; i++) {
						if(i<10){
							data_days[i] ="0"+i+":00";
						}else {
							data_days[i] =i+":00";
						}
					}
					float[] data_day=new float[24];
					if (stepsM != null) {
						stepsTotal=stepsM.getStepses();
						distanceTotal=stepsM.getDistances();
						calorieTotal=stepsM.getCalories();
					}else {
						stepsTotal=0;
						distanceTotal=0;
						calorieTotal=0;
					}
					updateTotal();
					if (item == 1) {
						if (stepsM != null) {
							// The hourly array is charted only when it has exactly 24 entries.
							// Otherwise every value stays 0 and a flat chart is still shown.
							if (stepsM.getSteps() != null) {
								if(stepsM.getSteps().length==24){
									// Each slot holds the running sum of hours 0 to i, so hourly
									// values 100, 0, 50 chart as 100, 100, 150.
									for (int i = 0; i < data_day.length; i++) {
										for (int j = 0; j < i; j++) {
											data_day[i]+=stepsM.getSteps()[j];
										}
										
										
										data_day[i]+=stepsM.getSteps()[i];
									}
								}
							}
						}
						// Unlike the week and month views, the day view always adds a chart, even
						// when there is no record.
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_day);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
						
					}else if (item == 2) {
						if (stepsM != null) {
							if (stepsM.getDistance() != null) {
								if(stepsM.getDistance().length==24){
									for (int i = 0; i < data_day.length; i++) {
										for (int j = 0; j < i; j++) {
											data_day[i]+=stepsM.getDistance()[j];
										}
										data_day[i]+=stepsM.getDistance()[i];
									}
								}
							}
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_day);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}else if (item == 3) {
						if (stepsM != null) {
							if (stepsM.getCalorie() != null) {
								if(stepsM.getCalorie().length==24){
									for (int i = 0; i < data_day.length; i++) {
										for (int j = 0; j < i; j++) {
											data_day[i]+=stepsM.getCalorie()[j]/1000f;
										}
										data_day[i]+=stepsM.getCalorie()[i]/1000f;
									}
								}
							}
						}
						MYChart mYChart = new MYChart(SportsHisActivity.this,1);
						mYChart.setXvalues(data_days);
						mYChart.setYvalues(data_day);
						chartContent.removeAllViews();
						chartContent.addView(mYChart);
					}
					
				}
			}
		}.get(uid, fId, 1, TimeHelper.toDateStr(date),
				TimeHelper.toDateStr(date));
	}
	
	/**
	 * Moves date back by one day, seven days or one month in place, then reloads. Calendar.add on
	 * MONTH clamps the day, so 31 March goes back to the last day of February.
	 */
	void doPre(){
		if (page == 1) {
			date.add(Calendar.DATE, -1);
			doDay();
		} else if (page == 2) {
			date.add(Calendar.DATE, -7);
			doWeek();
		} else if (page == 3) {
			date.add(Calendar.MONTH, -1);
			doMonth();
		}
	}
	
	/**
	 * Only the day view checks TimeHelper.comparDate against today: it stops when that returns 0.
	 * Week and month stepping have no limit.
	 */
	void doNext(){
		if (page == 1) {
			int com = TimeHelper.comparDate(today, date);
			if (com != 0) {
				date.add(Calendar.DATE, 1);
				doDay();
			}
		} else if (page == 2) {
			date.add(Calendar.DATE, 7);
			doWeek();
		} else if (page == 3) {
			date.add(Calendar.MONTH, 1);
			doMonth();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On what 1, writes msg.obj into bar_title_txtright, which onCreate sets to GONE. A null obj
	 * becomes the text "null" through string concatenation.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TextView txt = (TextView) findViewById(R.id.bar_title_txtright);
				txt.setText(msg.obj + "");
				break;
			}
		};
	};
}
