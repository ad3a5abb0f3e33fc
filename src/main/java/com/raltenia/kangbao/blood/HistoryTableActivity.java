/*
 * Shows a user's blood-sugar history either as an expandable table of one week or, after a toggle,
 * as a day chart or a week chart drawn into image views. In table mode, upDate builds one SugarDay
 * row per day. load then reads the week from the local BloodsugarSv, or first downloads it through
 * HealthDataSev and marks it as downloaded, and loadFromLocal fills the rows on a worker thread.
 * Chart loads fill the shared fasting, postprandial, heartRate and packet fields on a worker
 * thread and post a message to the Handler h, which picks a Y scale and calls Graph.DrawTable on
 * the main thread. Every mode shares the fields date, start and end, so initDate or upDate must
 * set start and end before any week query.
 */
package com.raltenia.kangbao.blood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevo.table.Graph;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.models.BaseDataM;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 血糖历史表格
 * 
 */
public class HistoryTableActivity extends Activity implements View.OnClickListener {
	// fasting为空腹; postprandial为餐后; heartRate为心率
	float[] fasting, postprandial, heartRate;
	/**
	 * max is recomputed by the Handler as the largest value in packet and selects the Y scale. ff
	 * holds the user's sugar goals and is passed by index into every Graph.DrawTable call.
	 */
	float max, ff[];
	// 存储绘图用的数据数组
	ArrayList<float[]> packet = new ArrayList<float[]>();
	/**
	 * One color per series in packet, in the same order as the arrays were added.
	 */
	int[] dataColor;
	ImageView graphView, graphView1;
	/**
	 * Legend texts and axis labels for the next Graph.DrawTable call; each chart load replaces
	 * them before posting its message.
	 */
	String[] Writing, CoordinateY, CoordinateX;

	TextView btn_pre, btn_next, bar_title_txtright, txt_date, middleText;
	// 图表数据类型选择按钮
	RadioButton btn1, btn2, btn3, btn4, btn5;
	LinearLayout linear1;
	ExpandableListView lv;
	MyApplication application;
	BloodsugarSv bloodsugarSv;
	/**
	 * Table rows, one per day of the shown week. While this is null, the adapter reports zero
	 * groups and keeps the loading view up.
	 */
	List<SugarDay> data;
	View view_nodata, view_loading;
	/**
	 * date is the day the user is looking at; start and end are filled from it by
	 * TimeHelper.getWeek and bound both the table and week-chart queries.
	 */
	Calendar date, start, end;
	ADP adp;
	// 截图分享
	Screenshotstoshare screenshot;
	ImageButton btn_title_left, btn_title_right;
	/**
	 * Day-of-week number of the reading being averaged, kept as a string for the branch tests.
	 */
	private String mWay;
	// 周图表所用的餐前、餐后状态码
	static int afterCode;
	/**
	 * Static, so the server callback in loadFromWeekServer and the pre/next handlers reuse the
	 * pair chosen by the last chart button.
	 */
	static int frontCode;
	// 页事件标识位
	int selector = 1;
	// 周月日事件标识位
	static int monthWeekDay = 2;
	/**
	 * view is true while the table is shown; it is static, so its value is shared by every
	 * instance of this activity.
	 */
	static boolean view = true;
	// 图形按钮
	RadioGroup tablebutton;

	/**
	 * Wires the title bar, the date pager and the five chart radio buttons to onClick. It starts
	 * with the list and no-data views hidden and the loading view shown, and checks btn1 so the
	 * day chart is the first chart choice. Loading itself is left to onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugar_h_t);
		// Read once per creation; the Handler indexes up to ff[5], so this array needs at least
		// six entries.
		ff = MyApplication.instance.user.getSugarGoalM();
		((TextView) findViewById(R.id.bar_title_txtmiddle))
				.setText(R.string.title_sugar_h_t);
		application = (MyApplication) getApplication();
		btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setBackgroundResource(R.drawable.quxian);
		tablebutton = (RadioGroup) findViewById(R.id.tablebutton);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		middleText = (TextView) findViewById(R.id.middleText);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		bar_title_txtright = (TextView) findViewById(R.id.bar_title_txtright);
		bar_title_txtright.setText(getResources().getString(R.string.dijshare));
		bar_title_txtright.setBackgroundResource(R.drawable.share_btnx);
		bar_title_txtright.setOnClickListener(this);
		screenshot = new Screenshotstoshare(this);
		graphView = (ImageView) findViewById(R.id.graphView);
		graphView1 = (ImageView) findViewById(R.id.graphView1);
		lv = (ExpandableListView) findViewById(R.id.sugar_h_t_lv);

		view_nodata = findViewById(R.id.bar_nodata_view);
		view_loading = findViewById(R.id.bar_loading);
		btn_pre = (TextView) findViewById(R.id.sugar_h_t_pre);
		btn_next = (TextView) findViewById(R.id.sugar_h_t_next);
		txt_date = (TextView) findViewById(R.id.sugar_h_t_date);

		btn_pre.setOnClickListener(this);
		txt_date.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);

		lv.setVisibility(View.GONE);
		view_nodata.setVisibility(View.GONE);
		view_loading.setVisibility(View.VISIBLE);
		adp = new ADP();
		lv.setAdapter(adp);
		bloodsugarSv = new BloodsugarSv(this);
		btn1 = (RadioButton) findViewById(R.id.btn1);
		btn2 = (RadioButton) findViewById(R.id.btn2);
		btn3 = (RadioButton) findViewById(R.id.btn3);
		btn4 = (RadioButton) findViewById(R.id.btn4);
		btn5 = (RadioButton) findViewById(R.id.btn5);
		btn1.setChecked(true);

		btn5.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

	}

	/**
	 * Runs on every return to the screen. Table mode rebuilds the week rows around date and
	 * reloads them. Chart mode falls back to the day chart, and because loadTableDayData(true)
	 * replaces date with the current time, it shows today.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (selector == 1) {
			upDate();
			load();
		} else {
			btn_next.setText("下一日");
			btn_pre.setText("上一日");
			monthWeekDay = 1;
			graphView.setVisibility(View.GONE);
			graphView1.setVisibility(View.VISIBLE);
			initDayDate();
			loadTableDayData(true);
		}
	}

	/* 刷新页面 */
	void upDate() {
		// Recomputes the week around date, updates the range label and the next button, and
		// replaces every row with an empty SugarDay. It must run before load, since load and
		// loadFromLocal read start, end and data.
		if (date == null)
			date = Calendar.getInstance();
		start = (Calendar) date.clone();
		end = (Calendar) date.clone();
		TimeHelper.getWeek(date, start, end);
		String txt = TimeHelper.toDateStr(start) + " ~ "
				+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);
		// Next is disabled when comparDate(today, end) is zero or less, so the pager cannot move
		// past the week that contains today.
		if (TimeHelper.comparDate(Calendar.getInstance(), end) <= 0) {
			btn_next.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
		}
		// The list object is reused rather than replaced, so the adapter keeps reading the same
		// reference.
		if (data == null)
			data = new ArrayList<SugarDay>();
		else
			data.clear();
		Calendar time = (Calendar) start.clone();
		// Row count is comparDate(end, start) + 1, so both end days get a row; each row's time is
		// a separate clone one day after the previous.
		int l = TimeHelper.comparDate(end, start) + 1;
		for (int i = 0; i < l; i++) {
			SugarDay sd = new SugarDay();
			sd.time = (Calendar) time.clone();
			time.add(Calendar.DAY_OF_MONTH, 1);
			data.add(sd);
		}
		adp.notifyDataSetChanged();
	}

	/* 加载本周数据，如果没有下载数据则先下载 */
	void load() {
		// The download mark is keyed by the user id and the Monday of date, so one successful
		// download covers every later visit to that week.
		Calendar start = TimeHelper.getMonday(date);
		String startStr = TimeHelper.toDateStr(start);
		if (application.healthdataDownloadSV.get(application.user.getId(),
				startStr)) {
			loadFromLocal();
		} else {
			loadFromServer(startStr);
		}
	}

	/* 按周计算每天餐前、餐后平均值 */
	public ArrayList<float[]> WeekAverageValue(List<Bloodsugar> dataT,
			int before, int after) {
		// 各internal为各天餐前数据数量,afterInternal为餐后
		// 存留具有时间段的数据记录量
		int mondayinternal = 0, tuesdayinternal = 0, wednesdayinternal = 0, thursdayinternal = 0, fridayinternal = 0, saturdayinternal = 0, sundayinternal = 0;
		// Averages the readings of one week per weekday into two 7-slot arrays: slot 0 is Monday
		// and slot 6 is Sunday. before selects fasting and after selects postprandial. It expects
		// fasting and postprandial to be fresh zeroed float[7] arrays, which loadTableWeekData
		// allocates just before the call. Both arrays are added to a new packet, which is also
		// returned.
		int mondayafterInternal = 0, tuesdayafterInternal = 0, wednesdayafterInternal = 0, thursdayafterInternal = 0, fridayafterInternal = 0, saturdayafterInternal = 0, sundayafterInternal = 0;
		// 初始化packet,使其有新地址空间
		packet = new ArrayList<float[]>();
		// 遍历数组
		for (int i = 0; i < dataT.size(); i++) {
			int state;
			state = dataT.get(i).getState();
			// The time zone is set on the Calendar that getDatetime returns, so the weekday below
			// is taken in GMT+8 regardless of the device zone.
			Calendar time = dataT.get(i).getDatetime();
			// 设置TimeZone显示时间
			time.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, so "1" goes to slot
			// 6 and "2" to slot 0 below.
			mWay = String.valueOf(time.get(Calendar.DAY_OF_WEEK));
			if ("1".equals(mWay)) {
				// A reading only counts when its state equals before or after; any other state is
				// skipped.
				if (state == before) {
					fasting[6] += dataT.get(i).getData();
					sundayinternal++;
				}
				if (state == after) {
					postprandial[6] += dataT.get(i).getData();
					sundayafterInternal++;
				}
			} else if ("2".equals(mWay)) {
				if (state == before) {
					fasting[0] += dataT.get(i).getData();
					mondayinternal++;
				}
				if (state == after) {
					postprandial[0] += dataT.get(i).getData();
					mondayafterInternal++;
				}
			} else if ("3".equals(mWay)) {
				if (state == before) {
					fasting[1] += dataT.get(i).getData();
					tuesdayinternal++;
				}
				if (state == after) {
					postprandial[1] += dataT.get(i).getData();
					tuesdayafterInternal++;
				}
			} else if ("4".equals(mWay)) {
				if (state == before) {
					fasting[2] += dataT.get(i).getData();
					wednesdayinternal++;
				}
				if (state == after) {
					postprandial[2] += dataT.get(i).getData();
					wednesdayafterInternal++;
				}
			} else if ("5".equals(mWay)) {
				if (state == before) {
					fasting[3] += dataT.get(i).getData();
					thursdayinternal++;
				}
				if (state == after) {
					postprandial[3] += dataT.get(i).getData();
					thursdayafterInternal++;
				}
			} else if ("6".equals(mWay)) {

				if (state == before) {
					fasting[4] += dataT.get(i).getData();
					fridayinternal++;
				}
				if (state == after) {
					postprandial[4] += dataT.get(i).getData();
					fridayafterInternal++;
				}
			} else if ("7".equals(mWay)) {
				if (state == before) {
					saturdayinternal++;
					fasting[5] += dataT.get(i).getData();
				}
				if (state == after) {
					saturdayafterInternal++;
					postprandial[5] += dataT.get(i).getData();
				}
			}
		}
		// 求周一至周日平均值
		fasting[0] /= mondayinternal;
		// Each slot becomes its sum divided by its count. For example, Monday before-meal readings
		// of 5.0, 6.0 and 7.0 give 18.0 / 3 = 6.0. A day with no matching readings divides 0 by 0,
		// which leaves NaN in that float slot.
		postprandial[0] /= mondayafterInternal;

		fasting[1] /= tuesdayinternal;
		postprandial[1] /= tuesdayafterInternal;

		fasting[2] /= wednesdayinternal;
		postprandial[2] /= wednesdayafterInternal;

		fasting[3] /= thursdayinternal;
		postprandial[3] /= thursdayafterInternal;

		fasting[4] /= fridayinternal;
		postprandial[4] /= fridayafterInternal;

		fasting[5] /= saturdayinternal;
		postprandial[5] /= saturdayafterInternal;

		fasting[6] /= sundayinternal;
		postprandial[6] /= sundayafterInternal;
		// 将计算结果存入ArrayList集合中
		packet.add(fasting);
		packet.add(postprandial);
		return packet;
	}

	/* 周(7天) */
	public ArrayList<float[]> WeekAverValue(List<Bloodsugar> dataT,
			int before, int after) {

		// Same weekday bucketing as WeekAverageValue, but readings in either state go into one
		// combined average in fasting. packet then holds just that single series. postprandial is
		// left zeroed and is not added.
		int mondayinternal = 0, tuesdayinternal = 0, wednesdayinternal = 0, thursdayinternal = 0, fridayinternal = 0, saturdayinternal = 0, sundayinternal = 0;
		packet = new ArrayList<float[]>();
		for (int i = 0; i < dataT.size(); i++) {
			int state;
			state = dataT.get(i).getState();
			Calendar time = dataT.get(i).getDatetime();
			// 设置TimeZone显示时间
			time.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			mWay = String.valueOf(time.get(Calendar.DAY_OF_WEEK));
			if ("1".equals(mWay)) {
				if (state == before || state == after) {
					fasting[6] += dataT.get(i).getData();
					sundayinternal++;

				}
			} else if ("2".equals(mWay)) {
				if (state == before || state == after) {
					fasting[0] += dataT.get(i).getData();
					mondayinternal++;

				}
			} else if ("3".equals(mWay)) {
				if (state == before || state == after) {
					fasting[1] += dataT.get(i).getData();
					tuesdayinternal++;
				}
			} else if ("4".equals(mWay)) {
				if (state == before || state == after) {
					fasting[2] += dataT.get(i).getData();
					wednesdayinternal++;
				}
			} else if ("5".equals(mWay)) {
				if (state == before || state == after) {
					fasting[3] += dataT.get(i).getData();
					thursdayinternal++;
				}
			} else if ("6".equals(mWay)) {
				if (state == before || state == after) {
					fasting[4] += dataT.get(i).getData();
					fridayinternal++;
				}
			} else if ("7".equals(mWay)) {
				if (state == before || state == after) {
					saturdayinternal++;
					fasting[5] += dataT.get(i).getData();

				}
			}

		}
		// As in the split version, a weekday with no readings in either state gets 0 / 0, which is
		// NaN.
		fasting[0] /= mondayinternal;
		fasting[1] /= tuesdayinternal;
		fasting[2] /= wednesdayinternal;
		fasting[3] /= thursdayinternal;
		fasting[4] /= fridayinternal;
		fasting[5] /= saturdayinternal;
		fasting[6] /= sundayinternal;
		packet.add(fasting);
		return packet;
	}

	/* 24小时数据 */
	public ArrayList<float[]> DayValue(List<Bloodsugar> dataD) {

		// Lays out one day's readings on a 1440-slot minute axis whose origin is 05:00. All three
		// arrays and packet are replaced on each call. Only fasting receives values, so
		// postprandial and heartRate stay all zero.
		fasting = new float[1440];
		postprandial = new float[1440];
		heartRate = new float[1440];
		packet = new ArrayList<float[]>();
		for (int i = 0; i < dataD.size(); i++) {
			int hours = dataD.get(i).getDatetime().get(Calendar.HOUR_OF_DAY);
			int minute = dataD.get(i).getDatetime().get(Calendar.MINUTE);
			// 将时间换算成分钟，以5点为坐标原点，5点之前的数据排在后面
			if (hours * 60 + minute >= 300) {
				// From 05:00 on, the slot is minutes since 05:00. For example, 07:30 is 450
				// minutes, giving slot 150, and 23:59 gives slot 1139.
				fasting[hours * 60 + minute - 300] = dataD.get(i).getData();
			} else {
				// Before 05:00, readings go after the evening: 02:00 is 120 minutes, giving slot
				// 120 + 1140 = 1260, and 04:59 lands on the last slot, 1439. Two readings in the
				// same minute share a slot, and the later one in the list wins.
				fasting[hours * 60 + minute + 1140] = dataD.get(i).getData();
			}
		}
		packet.add(fasting);
		packet.add(postprandial);
		packet.add(heartRate);
		return packet;
	}

	/* 加载某一天数据 */
	public void loadTableDayData(final boolean firstDay) {
		// The database read and the array building run off the main thread; drawing waits for
		// message 3 on h. Message 3 relies on packet and fasting being set by DayValue before the
		// message is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (firstDay) {
					// true resets the chart to the current day; false keeps a date already moved
					// by the pager or the picker.
					date = Calendar.getInstance();
				}
				if (date == null) {
					date = Calendar.getInstance();
				}
				// 从本地数据库读取当天血糖数据
				List<Bloodsugar> dataD = bloodsugarSv.get(date,
						MyApplication.instance.user.getId(),
						MyApplication.instance.user.getFamily().getfId());
				// Twenty-four hour labels that start at 5 and wrap past 24 to 1–4, matching the
				// 05:00 origin used by DayValue.
				CoordinateX = new String[] { "5", "6", "7", "8", "9", "10",
						"11", "12", "13", "14", "15", "16", "17", "18", "19",
						"20", "21", "22", "23", "24", "1", "2", "3", "4" };

				// 计算一天的数据
				DayValue(dataD);

				dataColor = new int[] { Color.RED, Color.GREEN, Color.BLUE };
				Writing = new String[] { "血糖值", "血糖值", "", "" };
				h.sendEmptyMessage(3);
			}
		}).start();
	}

	/* 加载某一周数据 */
	public void loadTableWeekData(final int before, final int after) {
		// Draws a week chart for a before/after state pair. If the week's download mark is set, a
		// worker thread queries the activity's start and end fields, so initDate must have run
		// first. Otherwise the week is fetched and this method is called again from the callback.
		Calendar start = TimeHelper.getMonday(date);
		String startStr = TimeHelper.toDateStr(start);
		if (application.healthdataDownloadSV.get(application.user.getId(),
				startStr)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The bounds come from the start and end fields, not from the local Monday
					// above, which only builds the download key.
					List<Bloodsugar> dataT = bloodsugarSv.get(HistoryTableActivity.this.start,
							HistoryTableActivity.this.end, application.user
									.getId(), application.user.getFamily()
									.getfId());
					// fasting为空腹; postprandial为餐后; heartRate为心率
					fasting = new float[7];
					postprandial = new float[7];
					heartRate = new float[7];
					CoordinateX = new String[] { "1", "2", "3", "4", "5", "6",
							"7" };
					// 调用周文本数据函数
					if (before != 7) {
						WeekAverageValue(dataT, before, after);
					} else {
						WeekAverValue(dataT, before, after);
					}
					dataColor = new int[] { Color.RED, Color.GREEN, Color.BLUE };
					if (before != 7) {
						Writing = new String[] { "血糖值", "餐前", "餐后", "" };
						h.sendEmptyMessage(2);
					} else {
						Writing = new String[] { "血糖值", "空腹", "", "" };
						h.sendEmptyMessage(4);
					}

				}
			}).start();
		} else {
			loadFromWeekServer(startStr);
		}
	}

	/* 从服务器下载一周数据后加载图表 */
	void loadFromWeekServer(final String startStr) {
		(new HealthDataSev() {
			// Downloads the week bounded by the start and end fields and stores each record in the
			// local store for its type code. Type 8 records are cast to BloodPressure, 4 to
			// Bloodsugar, 1 to StepsM and 2 to Sleep; other codes are dropped.
			@Override
			public void handleResponse(ResObj resObj) {
				// When RET_CODE is not 1, nothing is stored, the week stays unmarked and no chart
				// is drawn.
				if (resObj.getRET_CODE() == 1) {
					List<BaseDataM> list = (List<BaseDataM>) resObj.getData()
							.get("key_data");
					for (BaseDataM m : list) {
						if (m.getType() == 8)
							application.bloodpressureSv
									.addOrUpdate((BloodPressure) m);
						else if (m.getType() == 4) {
							application.bloodsugarSv.addOrUpdate((Bloodsugar) m);
						} else if (m.getType() == 1) {
							application.stepsSV.addOrUpdate((StepsM) m);
						} else if (m.getType() == 2) {
							application.sleepSV.addOrUpdate((Sleep) m);
						}
					}
					// The mark must be written before the call below. loadTableWeekData then takes
					// its local branch instead of downloading again, and it uses the static codes
					// of the last chosen button.
					application.healthdataDownloadSV.add(
							application.user.getId(), startStr);
					/* 调用加载一周数据表格函数 */
					loadTableWeekData(frontCode, afterCode);
				}
			}
		}).get(application.user.getId(), -1L,
				-1, TimeHelper.toDateStr(start),
				TimeHelper.toDateStr(end));
	}

	/* 加载表格数据 */
	void loadFromServer(final String startStr) {
		(new HealthDataSev() {
			// Table-mode version of the week download: it stores the records by type code the same
			// way, then fills the table rows.
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					List<BaseDataM> list = (List<BaseDataM>) resObj.getData()
							.get("key_data");
					for (BaseDataM m : list) {
						if (m.getType() == 8)
							application.bloodpressureSv
									.addOrUpdate((BloodPressure) m);
						else if (m.getType() == 4) {
							application.bloodsugarSv.addOrUpdate((Bloodsugar) m);
						} else if (m.getType() == 1) {
							application.stepsSV.addOrUpdate((StepsM) m);
						} else if (m.getType() == 2) {
							application.sleepSV.addOrUpdate((Sleep) m);
						}

					}
					// Only a successful download marks the week. loadFromLocal below runs either
					// way, so a failed request still shows whatever is already stored.
					application.healthdataDownloadSV.add(
							application.user.getId(), startStr);
				}
				/* 加载表格数据 */
				loadFromLocal();
			}
		}).get(application.user.getId(), -1L,
				-1, TimeHelper.toDateStr(start),
				TimeHelper.toDateStr(end));
	}

	/* 加载本地 */
	void loadFromLocal() {
		// Rows and bounds are captured first. A later upDate clears data and reassigns start and
		// end, but this thread keeps working on its own list and on the Calendar objects it
		// captured.
		final List<SugarDay> rows = new ArrayList<SugarDay>(data);
		final Calendar qStart = start, qEnd = end;
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<Bloodsugar> dataT = bloodsugarSv.get(qStart,
						qEnd, application.user.getId(),
						application.user.getFamily().getfId());
				for (int j = 0; j < rows.size(); j++) {
					SugarDay sd = rows.get(j);
					for (Bloodsugar b : dataT) {
						// Each state code from 1 to 8 has its own SugarDay field. When a day has
						// several readings in one state, the one later in the query result
						// overwrites the others.
						if (TimeHelper.comparDate(sd.time, b.getDatetime()) == 0) {
							int s = b.getState();
							if (s == 1) {
								sd.zcq = b.getData();
							} else if (s == 2) {
								sd.zch = b.getData();
							} else if (s == 3) {
								sd.wucq = b.getData();
							} else if (s == 4) {
								sd.wuch = b.getData();
							} else if (s == 5) {
								sd.wacq = b.getData();
							} else if (s == 6) {
								sd.wach = b.getData();
							} else if (s == 7) {
								sd.sq = b.getData();
							} else if (s == 8) {
								sd.sh = b.getData();
							}
						}
					}
					List<Bloodsugar> his = new ArrayList<Bloodsugar>();
					// Walks the result backwards, so a day's child rows appear in the reverse of
					// the query's order.
					for (int i = dataT.size() - 1; i > -1; i--) {
						if (TimeHelper.comparDate(sd.time, dataT.get(i)
								.getDatetime()) == 0) {
							his.add(dataT.get(i));
						}
					}
					sd.his = his;
				}
				// The rows were changed on this worker thread; message 1 makes the main thread
				// refresh the list.
				h.obtainMessage(1).sendToTarget();
			}
		}).start();

	}

	/**
	 * Runs on the main thread. Message 1 refreshes the table. Messages 2 and 4 draw the week chart
	 * into graphView, and message 3 draws the day chart into graphView1. The chart cases all read
	 * packet, dataColor, Writing and the coordinate arrays that the posting thread set.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// notifyDataSetChanged also calls getGroupCount, which switches between the list,
				// no-data and loading views.
				adp.notifyDataSetChanged();
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						// Only today's row is expanded, and only when it falls in the shown week;
						// every other day is collapsed.
						if (TimeHelper.comparDate(data.get(i).time,
								Calendar.getInstance()) == 0) {
							lv.expandGroup(i);
						} else {
							lv.collapseGroup(i);
						}
					}
				}
				break;
			case 2:
				max = 0;
				// max is the largest value over all series. NaN slots never raise it, because any
				// comparison with NaN is false.
				for (int i = 0; i < packet.size(); i++) {
					for (int j = 0; j < packet.get(i).length; j++) {
						if (max < packet.get(i)[j]) {
							max = packet.get(i)[j];
						}
					}
				}
				// Above 12 the Y labels run from 36 down in steps of 3; otherwise from 12 down in
				// steps of 1. For example, a highest average of 13.4 gives the 36 scale.
				if (max > 12) {

					CoordinateY = new String[] { "36", "33", "30", "27", "24",
							"21", "18", "15", "12", "09", "06", "03", "" };

					Graph.DrawTable(graphView, 12, 7, packet, dataColor, CoordinateY,
							CoordinateX, Writing, fasting.length,

							1, 1, 0, 0, 150, 1.5F, 3,

							0, 40, ff[3], ff[2], ff[1], ff[0]);
				} else {
					CoordinateY = new String[] { "12", "11", "10", "09", "08",
							"07", "06", "05", "04", "03", "02", "01", "" };
					Graph.DrawTable(graphView, 12, 7, packet, dataColor, CoordinateY,

					CoordinateX, Writing, fasting.length, 1, 1, 0, 0, 150, 1.5F,
							1,
							0, 40, ff[3], ff[2], ff[1], ff[0]);
				}
				break;
			case 3:
				max = 0;
				for (int i = 0; i < packet.size(); i++) {
					for (int j = 0; j < packet.get(i).length; j++) {
						if (max < packet.get(i)[j]) {
							max = packet.get(i)[j];
						}
					}
				}
				if (max > 12) {
					// 设置Y轴坐标单位
					CoordinateY = new String[] { "36", "33", "30", "27", "24",
							"21", "18", "15", "12", "09", "06", "03", "" };

					// The day chart has 24 columns over the 1440 minute slots and is given ff[2]
					// and ff[1], in that order, as goal values.
					Graph.DrawTable(graphView1, 12, 24,
							packet, dataColor, CoordinateY, CoordinateX,
							Writing, fasting.length, 60, 1.5F, 800,
							-200,
							50, 2,
							3, 0, 40, ff[2], ff[1], 0, 0);
				} else {
					CoordinateY = new String[] { "12", "11", "10", "09", "08",
							"07", "06", "05", "04", "03", "02", "01", "" };
					Graph.DrawTable(graphView1, 12, 24, packet, dataColor,
							CoordinateY, CoordinateX, Writing, fasting.length,
							60, 1.5F, 800, -200, 50, 2, 1, 0, 40, ff[2], ff[1],
							0, 0);
				}
				break;
			case 4:
				max = 0;
				for (int i = 0; i < packet.size(); i++) {
					for (int j = 0; j < packet.get(i).length; j++) {
						if (max < packet.get(i)[j]) {
							max = packet.get(i)[j];
						}
					}
				}
				if (max > 12) {
					// 设置Y轴坐标单位
					CoordinateY = new String[] { "36", "33", "30", "27", "24",
							"21", "18", "15", "12", "09", "06", "03", "" };
					// The combined btn5 series is drawn with ff[4] and ff[5] instead of the goal
					// indices used by message 2.
					Graph.DrawTable(graphView, 12, 7, packet, dataColor, CoordinateY,
							CoordinateX, Writing, fasting.length, 1, 1, 0, 0,
							150, 1.5F, 3, 0, 40, ff[4], ff[5], 0, 0);
				} else {
					CoordinateY = new String[] { "12", "11", "10", "09", "08",
							"07", "06", "05", "04", "03", "02", "01", "" };
					Graph.DrawTable(graphView, 12, 7, packet, dataColor, CoordinateY,
							CoordinateX, Writing, fasting.length, 1, 1, 0, 0,
							150,
							1.5F, 1,
							0, 40, ff[4], ff[5], 0, 0);
				}
				break;

			default:
				break;
			}
		}
	};

	/* View点击事件 */
	@Override
	public void onClick(View v) {
		// Every click except share hides the day graph first. Only the day branches make it visible again.
		if (v.getId() != R.id.bar_title_txtright)
			graphView1.setVisibility(View.GONE);
		// The pager buttons behave by mode. selector 1 pages the table by weeks. Otherwise
		// monthWeekDay 1 pages the day chart by days, and any other value pages the week chart by
		// weeks using the stored state codes.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			/*
			 * 在表格与图表之间切换
			 */
			if (view) {
				// Leaving the table sets selector to 2, so pager clicks and onResume take the
				// chart paths; the chart opens on the day view for today.
				view = false;
				linear1.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				selector = 2;
				tablebutton.setVisibility(View.VISIBLE);
				graphView.setVisibility(View.VISIBLE);
				btn_title_right.setBackgroundResource(R.drawable.biaoge);
				btn_next.setText("下一日");
				btn_pre.setText("上一日");
				monthWeekDay = 1;
				graphView.setVisibility(View.GONE);
				graphView1.setVisibility(View.VISIBLE);
				initDayDate();
				loadTableDayData(true);
			} else {
				// Returning to the table does not reload; the rows from the last table load are
				// shown again.
				btn_title_right.setBackgroundResource(R.drawable.quxian);
				middleText.setText("");
				view = true;
				selector = 1;
				tablebutton.setVisibility(View.GONE);
				graphView.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				linear1.setVisibility(View.VISIBLE);

			}

			break;
		case R.id.bar_title_txtright:
			// Disabled until loadLongId gets a response or finds no screenshot, so a second tap
			// cannot start a parallel share.
			bar_title_txtright.setEnabled(false);
			Toast.makeText(HistoryTableActivity.this,
					getResources().getString(R.string.share_data_text),
					Toast.LENGTH_SHORT).show();
			// The capture must finish before loadLongId, which reads its Base64 result.
			screenshot.GetandSaveCurrentImage();
			loadLongId();

			break;
		case R.id.btn1:
			btn_next.setText("下一日");
			btn_pre.setText("上一日");
			monthWeekDay = 1;
			graphView.setVisibility(View.GONE);
			graphView1.setVisibility(View.VISIBLE);
			initDayDate();
			loadTableDayData(true);
			break;

		case R.id.btn2:
			btn_next.setText("下一周");
			btn_pre.setText("上一周");
			monthWeekDay = 2;
			graphView.setVisibility(View.VISIBLE);
			// The pair is stored in static fields so pager clicks, the date picker and the server
			// callback can redraw the same chart. btn2 uses 1/2, btn3 3/4, btn4 5/6 and btn5 7/8.
			afterCode = 2;
			frontCode = 1;
			initDate();
			loadTableWeekData(frontCode, afterCode);
			break;
		case R.id.btn3:
			btn_next.setText("下一周");
			btn_pre.setText("上一周");
			monthWeekDay = 3;
			graphView.setVisibility(View.VISIBLE);
			afterCode = 4;
			frontCode = 3;
			initDate();
			loadTableWeekData(frontCode, afterCode);
			break;

		case R.id.sugar_h_t_pre:
			if (selector == 1) {
				// Moving date by seven days lands in the previous week; upDate and load then
				// rebuild and fill that week's rows.
				date.add(Calendar.DAY_OF_MONTH, -7);
				initDate();
				upDate();
				load();
			} else if (monthWeekDay == 1) {
				// Day mode moves by one day and shows graphView1 again, because the click handler
				// hid it above.
				date.add(Calendar.DAY_OF_MONTH, -1);
				initDayDate();
				graphView1.setVisibility(View.VISIBLE);
				loadTableDayData(false);
			} else {
				date.add(Calendar.DAY_OF_MONTH, -7);
				initDate();
				loadTableWeekData(frontCode, afterCode);

			}
			break;
		case R.id.btn4:
			btn_next.setText("下一周");
			btn_pre.setText("上一周");
			monthWeekDay = 4;
			graphView.setVisibility(View.VISIBLE);
			afterCode = 6;
			frontCode = 5;
			initDate();
			loadTableWeekData(frontCode, afterCode);
			break;
		case R.id.btn5:
			btn_next.setText("下一周");
			btn_pre.setText("上一周");
			monthWeekDay = 5;
			graphView.setVisibility(View.VISIBLE);
			afterCode = 8;
			frontCode = 7;
			initDate();
			loadTableWeekData(frontCode, afterCode);
			break;
		case R.id.sugar_h_t_date1:
		case R.id.sugar_h_t_date:
			showSelectDate();
			break;
		case R.id.sugar_h_t_next:
			if (selector == 1) {
				// btn_next is disabled once the shown range reaches today, so this forward step
				// does not move into a future week.
				date.add(Calendar.DAY_OF_MONTH, 7);
				initDate();
				upDate();
				load();
			} else if (monthWeekDay == 1) {
				date.add(Calendar.DAY_OF_MONTH, 1);
				initDayDate();
				graphView1.setVisibility(View.VISIBLE);
				loadTableDayData(false);
			} else {
				date.add(Calendar.DAY_OF_MONTH, 7);
				initDate();
				loadTableWeekData(frontCode, afterCode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads the captured screenshot as Base64 and, when RET_CODE is 1, opens WXEntryActivity
	 * with a ShareM built from the returned title and id. The share button is enabled again on
	 * every outcome.
	 */
	private void loadLongId() {
		// A null or empty capture ends the share right away and only re-enables the button.
		if (screenshot.getBase64_avatar()==null||"".equals(screenshot.getBase64_avatar())) {
			bar_title_txtright.setEnabled(true);
			return;
		}
		(new ShareSev(application.user.getId(),
				4, screenshot.getBase64_avatar()) {
			@Override
			public void handleResponse(ShareSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					bar_title_txtright.setEnabled(true);
					ShareM m = new ShareM();// 填入信息
					m.setTitle("示例应用");
					m.setDescription(resObj.getTitle());
					m.setUrl("http://www.health-share.example/hshare/hshare_pc.aspx?id="
							+ resObj.getId());
					Intent intent = new Intent(HistoryTableActivity.this,
							WXEntryActivity.class);
					// The share details travel as the "shareM" extra, so ShareM must be a type an
					// Intent extra accepts.
					intent.putExtra("shareM", m);
					HistoryTableActivity.this.startActivity(intent);
				} else {
					bar_title_txtright.setEnabled(true);
				}
			}

		}).excute();
	}

	/**
	 * The picked Calendar replaces date, then the current mode reloads. Table mode rebuilds the
	 * rows, and day-chart mode redraws the day.
	 */
	void showSelectDate() {
		(new MyDatePicker(HistoryTableActivity.this) {
			@Override
			public void onSelect(Calendar time) {
				date = time;
				if (selector == 1) {
					initDate();
					upDate();
					load();
				} else if (monthWeekDay == 1) {
					initDayDate();
					graphView1.setVisibility(View.VISIBLE);
					loadTableDayData(false);
				}
				// This test is separate from the chain above. monthWeekDay starts at 2, so in
				// table mode, before a day chart has been chosen, the week chart is also reloaded.
				if (monthWeekDay != 1) {
					initDate();
					loadTableWeekData(frontCode, afterCode);

				}
			}
		}).showDate(date);
	}

	/** 刷新当天日期显示 */
	public void initDayDate() {
		// Used by the day chart. It shows the single date and disables next when comparDate(today,
		// date) is zero or less, which keeps the pager from moving past today.
		if (date == null)
			date = Calendar.getInstance();
		String txt = TimeHelper.toDateStr(date);
		txt_date.setText(txt);
		if (TimeHelper.comparDate(Calendar.getInstance(), date) <= 0) {
			btn_next.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
		}
	}

	/**
	 * Same week calculation as upDate, but the table rows are left untouched; week-chart paths
	 * call this before every loadTableWeekData.
	 */
	public void initDate() {
		if (date == null)
			date = Calendar.getInstance();
		start = (Calendar) date.clone();
		end = (Calendar) date.clone();
		TimeHelper.getWeek(date, start, end);
		String txt = TimeHelper.toDateStr(start) + " ~ "
				+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);
		if (TimeHelper.comparDate(Calendar.getInstance(), end) <= 0) {
			btn_next.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
		}
	}

	/**
	 * Adapter over data: each day is a group row with one cell per state code, and each reading in
	 * that day's his list is a child row. Items and ids are not used, so they return null and 0.
	 */
	class ADP extends BaseExpandableListAdapter {
		/**
		 * Besides returning the count, this toggles the loading, no-data and list views, so any
		 * notifyDataSetChanged updates which of them is visible.
		 */
		public int getGroupCount() {
			if (data == null) {
				lv.setVisibility(View.GONE);
				view_nodata.setVisibility(View.GONE);
				view_loading.setVisibility(View.VISIBLE);
				return 0;
			}

			if (data.size() == 0) {
				view_nodata.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				view_loading.setVisibility(View.GONE);
			} else {
				view_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
			}
			return data.size();
		}

		public int getChildrenCount(int groupPosition) {
			// Requires every row's his list to be non-null; SugarDay starts each with an empty
			// list.
			return data.get(groupPosition).his.size();
		}

		public Object getGroup(int groupPosition) {
			return null;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getGroupId(int groupPosition) {
			return 0;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Each state code has its own cell in the row. Because convertView may be reused from
		 * another day, every cell is cleared and recolored before the values are filled in.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(HistoryTableActivity.this)
						.inflate(R.layout.sugar_h_t_lvitem, null);
			}
			TextView time = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_time);
			TextView zcq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_zcq);
			TextView zch = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_zch);
			TextView wucq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wucq);
			TextView wuch = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wuch);
			TextView wacq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wacq);
			TextView wach = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wach);
			TextView sq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_sq);
			TextView sh = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_sh);
			time.setText(TimeHelper.toDateMonthStr(data.get(groupPosition).time));
			zcq.setText("");
			zch.setText("");
			wucq.setText("");
			wuch.setText("");
			wacq.setText("");
			wach.setText("");
			sq.setText("");
			sh.setText("");
			// 背景颜色
			time.setBackgroundResource(R.color.tab_color_b1);
			zcq.setBackgroundResource(R.color.tab_color_b3);
			zch.setBackgroundResource(R.color.tab_color_b1);
			wucq.setBackgroundResource(R.color.tab_color_b3);
			wuch.setBackgroundResource(R.color.tab_color_b1);
			wacq.setBackgroundResource(R.color.tab_color_b3);
			wach.setBackgroundResource(R.color.tab_color_b1);
			sq.setBackgroundResource(R.color.tab_color_b3);
			sh.setBackgroundResource(R.color.tab_color_b1);

			// -1 is the empty marker from SugarDay, so only states with a reading that day show a
			// number.
			if (data.get(groupPosition).zcq != -1) {
				zcq.setText(data.get(groupPosition).zcq + "");
			}
			if (data.get(groupPosition).zch != -1) {
				zch.setText(data.get(groupPosition).zch + "");
			}
			if (data.get(groupPosition).wucq != -1) {
				wucq.setText(data.get(groupPosition).wucq + "");
			}
			if (data.get(groupPosition).wuch != -1) {
				wuch.setText(data.get(groupPosition).wuch + "");
			}
			if (data.get(groupPosition).wacq != -1) {
				wacq.setText(data.get(groupPosition).wacq + "");
			}
			if (data.get(groupPosition).wach != -1) {
				wach.setText(data.get(groupPosition).wach + "");
			}
			if (data.get(groupPosition).sq != -1) {
				sq.setText(data.get(groupPosition).sq + "");
			}
			if (data.get(groupPosition).sh != -1) {
				sh.setText(data.get(groupPosition).sh + "");
			}
			return convertView;
		}

		/**
		 * A child row is one reading: its time, plus its value placed in the cell for its state,
		 * with the other cells blank. Reused views are cleared first, as in getGroupView.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(HistoryTableActivity.this)
						.inflate(R.layout.sugar_h_t_lvitem, null);

			}
			TextView time = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_time);
			TextView zcq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_zcq);
			TextView zch = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_zch);
			TextView wucq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wucq);
			TextView wuch = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wuch);
			TextView wacq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wacq);
			TextView wach = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_wach);
			TextView sq = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_sq);
			TextView sh = (TextView) convertView
					.findViewById(R.id.sugar_h_t_lvitem_sh);
			time.setText(TimeHelper.toHMStr(data.get(groupPosition).his.get(
					childPosition).getDatetime()));
			int s = data.get(groupPosition).his.get(childPosition).getState();
			zcq.setText("");
			zch.setText("");
			wucq.setText("");
			wuch.setText("");
			wacq.setText("");
			wach.setText("");
			sq.setText("");
			sh.setText("");
			time.setBackgroundResource(R.color.tab_color_b11);
			zcq.setBackgroundResource(R.color.tab_color_b33);
			zch.setBackgroundResource(R.color.tab_color_b11);
			wucq.setBackgroundResource(R.color.tab_color_b33);
			wuch.setBackgroundResource(R.color.tab_color_b11);
			wacq.setBackgroundResource(R.color.tab_color_b33);
			wach.setBackgroundResource(R.color.tab_color_b11);
			sq.setBackgroundResource(R.color.tab_color_b33);
			sh.setBackgroundResource(R.color.tab_color_b11);
			// A state outside 1–8 leaves every value cell blank and shows only the time.
			if (s == 1) {
				zcq.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 2) {
				zch.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 3) {
				wucq.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 4) {
				wuch.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 5) {
				wacq.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 6) {
				wach.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 7) {
				sq.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			} else if (s == 8) {
				sh.setText(data.get(groupPosition).his.get(childPosition)
						.getData()
						+ "");
			}
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * One table row: a day, the last reading for each of the eight states, and all of that day's
	 * readings for the child rows.
	 */
	private class SugarDay {
		Calendar time;
		/**
		 * -1 marks a state with no reading that day; getGroupView shows those cells blank.
		 */
		float zcq = -1, zch = -1, wucq = -1, wuch = -1, wacq = -1, wach = -1,
				sq = -1, sh = -1;
		/**
		 * Starts empty, so a row that loadFromLocal has not filled yet still reports zero
		 * children.
		 */
		List<Bloodsugar> his = new ArrayList<Bloodsugar>();
	}
}
