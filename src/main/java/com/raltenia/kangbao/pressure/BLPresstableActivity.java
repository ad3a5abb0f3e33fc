/*
 * Shows one user's blood-pressure readings for a chosen period, either as an expandable list with
 * one row per day of a week or as a chart by day, week or month. Readings come from the local
 * store through bloodpressureSv. When healthdataDownloadSV has no mark for a week, that week is
 * first fetched from HealthDataSev, stored by record type, marked, and then read again from the
 * store. Worker threads fill shared fields (fasting, postprandial, heartRate, packet, the axis
 * labels and colours) and then post a message to messageHandler, which redraws on the main thread.
 * selector (list or chart) and monthWeekDay (day, week or month) decide which loader runs on
 * resume, on paging and on a date pick.
 */
package com.raltenia.kangbao.pressure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.raltenia.kangbao.db.BloodpressureSv;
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
 * Every click in the screen goes through onClick, which switches on the view id.
 */
public class BLPresstableActivity extends Activity implements View.OnClickListener{

	private ImageButton title_btn_left;
	private TextView title_txtmiddle;
	private ImageButton btn_title_right;
	private LinearLayout sugar_h_t_date1;
	
	TextView txt_date;
	TextView btn_pre;
	TextView btn_next;
	/**
	 * Last day of the current range; it is recomputed together with start by initDate, upDate and
	 * initMonthDate.
	 */
	Calendar end ;
	private Adater adater;
	/**
	 * Anchor day of every range. Paging moves it by 7 days, 1 day or 1 month, depending on the
	 * mode.
	 */
	Calendar date;
	View view_loading,view_nodata;
	private ExpandableListView lv;
	/**
	 * Calendar.DAY_OF_WEEK of the reading being bucketed, as a string; written by
	 * WeekAverageValue.
	 */
	String mWay;
	BloodpressureSv bloodpressureSv;
	MyApplication application;
	Calendar start;
	Screenshotstoshare screenshots ;
	ImageView graphView;//图表
	ImageView graphView1;
	LinearLayout linear1;
	RadioGroup tablebutton;
	RadioButton btn1,btn2,btn3;
	
	String Writing[];// 竖标题
	 String CoordinateX[];// 坐标刻度
	 String CoordinateY[];
	
	/**
	 * One PressureDay for each day of the listed week. While it is null the adapter shows the
	 * loading view.
	 */
	private ArrayList<PressureDay> data;
	
	/**
	 * The three chart series have one slot per point: 1440 in the day chart, 7 in the week chart
	 * and 31 in the month chart. fasting receives getDisdata, postprandial receives getSysdata and
	 * heartRate receives getHerdata.
	 */
	float fasting[];
	float postprandial[];
	float heartRate[];
	
	/**
	 * Holds the series in the order fasting, postprandial, heartRate, and is handed to
	 * Graph.DrawTable together with dataColor.
	 */
	ArrayList<float[]> packet = new ArrayList<float[]>();
	int dataColor[];
	
	/**
	 * 1 shows the list and 2 shows the chart; the title's right button switches between them.
	 */
	int selector=1;
	/**
	 * Read from the user in onCreate; every draw call passes the entries in the order 1, 0, 3, 2.
	 */
	int [] goal;
	/** 1 按日，2 按周，3 按月 */
	static int monthWeekDay=2;
	TextView middleText;
	
	private int timeId;

	private TextView bar_title_txtright;
	
	/**
	 * Each group is a day in data and shows that day's last reading; the children are the day's
	 * other readings in his.
	 */
	private class Adater extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			
			// getGroupCount also switches the loading, no-data and list views each time the list
			// asks for its size. Null data means it is still loading; an empty list shows the
			// no-data view.
			if (data == null) {
				lv.setVisibility(View.GONE);
				view_nodata.setVisibility(View.GONE);
				view_loading.setVisibility(View.VISIBLE);
				return 0;
			}
			
			if(data.size() == 0){
				view_nodata.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				view_loading.setVisibility(View.GONE);
			}else {
				view_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
			}
			
			return data.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// his is created empty in PressureDay, so this works before any readings are loaded.
			return data.get(groupPosition).his.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Rows are read straight from data by position, so these lookups are not used for
			// drawing.
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set or cleared on each call. Otherwise a
			// recycled row would keep values from another day.
			if (convertView == null) {
				convertView = LayoutInflater.from(BLPresstableActivity.this).inflate(R.layout.blood_pressure_item, null);
			}
			
			View tv_dataa=convertView.findViewById(R.id.tv_dataa);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_sys = (TextView) convertView.findViewById(R.id.tv_sys);
			TextView tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			TextView tv_her = (TextView) convertView.findViewById(R.id.tv_her);
			
			tv_date.setText(TimeHelper.toDateMonthStr(data.get(groupPosition).time));
			
			if (data.get(groupPosition).last != null) {
				tv_sys.setText(data.get(groupPosition).last.getSysdata()+"");
				tv_dis.setText(data.get(groupPosition).last.getDisdata()+"");
				tv_her.setText(data.get(groupPosition).last.getHerdata()+"");
				// The reading's time is shown only while the group is expanded.
				if (isExpanded) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(TimeHelper.toHMStr(data.get(groupPosition).last.getDatetime()));
					
				}else {
					tv_time.setVisibility(View.GONE);
					tv_time.setText("");
				}
			}else {
				tv_sys.setText("");
				tv_dis.setText("");
				tv_her.setText("");
				tv_time.setVisibility(View.GONE);
				
			}
			
			// Groups use the b1/b3 colours and children the b11/b33 colours. Both use the same
			// layout, so these colours are what tell them apart.
			tv_dataa.setBackgroundResource(R.color.tab_color_b1);
			tv_sys.setBackgroundResource(R.color.tab_color_b3);
			tv_dis.setBackgroundResource(R.color.tab_color_b1);
			tv_her.setBackgroundResource(R.color.tab_color_b3);
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BLPresstableActivity.this).inflate(R.layout.blood_pressure_item, null);
			}
			
			View tv_dataa=convertView.findViewById(R.id.tv_dataa);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_sys = (TextView) convertView.findViewById(R.id.tv_sys);
			TextView tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			TextView tv_her = (TextView) convertView.findViewById(R.id.tv_her);
			
			// A child has no date of its own, so its hour:minute goes in the date column.
			BloodPressure item = data.get(groupPosition).his.get(childPosition);
			String di= TimeHelper.toHMStr(item.getDatetime());
			String sys=item.getSysdata()+"";
			String dis=item.getDisdata()+"";
			String her=item.getHerdata()+"";
			
			tv_date.setText(di);

			tv_sys.setText(sys);
			tv_dis.setText(dis);
			tv_her.setText(her);
			
			tv_dataa.setBackgroundResource(R.color.tab_color_b11);
			tv_sys.setBackgroundResource(R.color.tab_color_b33);
			tv_dis.setBackgroundResource(R.color.tab_color_b11);
			tv_her.setBackgroundResource(R.color.tab_color_b33);
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the user already loaded on MyApplication.instance, because the goals are read
		// before the layout.
		goal = MyApplication.instance.user.getPressureGoalM();
		setContentView(R.layout.blpress_from_fragment_layout);
		linear1=(LinearLayout) findViewById(R.id.linear1);
		tablebutton=(RadioGroup) findViewById(R.id.tablebutton);
		graphView=(ImageView) findViewById(R.id.graphView);
		graphView1=(ImageView) findViewById(R.id.graphView1);
		sugar_h_t_date1=(LinearLayout) findViewById(R.id.sugar_h_t_date1);
		middleText=(TextView) findViewById(R.id.middleText);
		btn1=(RadioButton) findViewById(R.id.btn1);
		btn2=(RadioButton) findViewById(R.id.btn2);
		btn3=(RadioButton) findViewById(R.id.btn3);
		sugar_h_t_date1.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		// setChecked only marks the week button. It does not fire onClick, so nothing loads here.
		btn2.setChecked(true);
		// setUpView already builds the empty week rows. Loading waits for onResume, which runs
		// after bloodpressureSv and application are set below.
		setUpView();
		addListener();
		bloodpressureSv = new BloodpressureSv(this);
		
		application = (MyApplication)getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whatever view is active, so returning to this screen refreshes it. Day mode
		// passes false so it keeps the chosen day rather than jumping to today.
		if(selector==1){
			load();
			
		}else{
			if(monthWeekDay == 1){
				loadTableDayData(false);
			}else if(monthWeekDay == 3){
				loadTableMonthData();
			}else{
				loadTableWeekData();
			}
		}
	}
	
	private void setUpView() {
		title_btn_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		title_txtmiddle = (TextView) findViewById(R.id.bar_title_txtmiddle);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		title_btn_left.setBackgroundResource(R.drawable.btnstyle_back);
		title_txtmiddle.setText(R.string.blood_pressure_history);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setBackgroundResource(R.drawable.quxian);
		bar_title_txtright =(TextView) findViewById(R.id.bar_title_txtright);
		bar_title_txtright.setText(getResources().getString(R.string.dijshare));
		bar_title_txtright.setBackgroundResource(R.drawable.share_btnx);
		screenshots = new Screenshotstoshare(this);
		btn_pre = (TextView) findViewById(R.id.sugar_h_t_pre);
		btn_next = (TextView) findViewById(R.id.sugar_h_t_next);
		txt_date = (TextView) findViewById(R.id.sugar_h_t_date);
		lv = (ExpandableListView) findViewById(R.id.mylv);
		view_nodata = findViewById(R.id.bar_nodata_view);
		view_loading = findViewById(R.id.bar_loading);
		btn_title_right.setOnClickListener(this);
		
		
		adater = new Adater();
		lv.setAdapter(adater);

		// Fills data with empty days for the current week, so the list has rows before load fills
		// them.
		upDate();
		
	}
	
	@Override
	public void onClick(View v) {
		// The day chart is hidden on every click; only the day-mode branches show it again.
		graphView1.setVisibility(View.GONE);
		// Paging is unlocked on every click except the month button, because loadTableMonthData
		// may lock paging while it downloads. initDate and similar methods may disable next again
		// afterwards.
		if(v.getId()!=R.id.btn3){
			btn_next.setEnabled(true);
			btn_pre.setEnabled(true);
		}
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
			
    	case R.id.bar_title_txtright:
			// Kept disabled until loadLongId re-enables it, either on its early return or when the
			// upload reply arrives, so a second tap cannot start a second share.
			bar_title_txtright.setEnabled(false);
			Toast.makeText(this, getResources().getString(R.string.share_data_text), 0).show();	
			screenshots.GetandSaveCurrentImage();
			loadLongId();
			break;
			
		case R.id.bar_title_btn_right:
			// view being true means the list is showing; this branch switches to the chart in the
			// current monthWeekDay mode.
			if (view) {
				view = false;
				linear1.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				selector=2;
				tablebutton.setVisibility(View.VISIBLE);
				graphView.setVisibility(View.VISIBLE);
				
				if(monthWeekDay == 2){
					btn_next.setText("下一周");
					btn_pre.setText("上一周");
					initDate();
					loadTableWeekData();
				}else if(monthWeekDay == 1){
					btn_next.setText("下一日");
					btn_pre.setText("上一日");
					
					graphView.setVisibility(View.GONE);
					graphView1.setVisibility(View.VISIBLE);
					initDayDate();
					loadTableDayData(true);
				}else if(monthWeekDay == 3){
					btn_next.setText("下一月");
					btn_pre.setText("上一月");
					// Arms the download check, so the month chart first fetches any of its weeks
					// not yet marked.
					downControl=true;
					initMonthDate();
					loadTableMonthData();
				}
				btn_title_right.setBackgroundResource(R.drawable.biaoge);
				
			}else {
				btn_title_right.setBackgroundResource(R.drawable.quxian);
				view = true;
				selector=1;
				tablebutton.setVisibility(View.GONE);
				graphView.setVisibility(View.GONE);
				linear1.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
				
				middleText.setText("");
			}
			
			break;
			
		// Day mode always starts from today, because loadTableDayData(true) resets date.
		case R.id.btn1:
			monthWeekDay=1;
			btn_next.setText("下一日");
			btn_pre.setText("上一日");
			
			graphView.setVisibility(View.GONE);
			graphView1.setVisibility(View.VISIBLE);
			initDayDate();
			loadTableDayData(true);
			
			break;

			
		case R.id.btn2:
			 graphView.setVisibility(View.VISIBLE);
			 monthWeekDay=2;
			 btn_next.setText("下一周");
				btn_pre.setText("上一周");
			 initDate();
			 loadTableWeekData();
			 
			break;
			
		case R.id.btn3:
			monthWeekDay=3;
			downControl=true;
			graphView.setVisibility(View.VISIBLE);
			btn_next.setText("下一月");
			btn_pre.setText("上一月");
			initMonthDate();
			loadTableMonthData();
			
			break;
			
		case R.id.sugar_h_t_pre:
			if (selector == 1) {
				// In list mode initDate and upDate both recompute start and end; upDate also
				// rebuilds empty day rows before load fills them.
				date.add(Calendar.DATE, -7);
				initDate();
				upDate();
				load();
			}else{
				if(monthWeekDay == 2){
					date.add(Calendar.DATE, -7);
					initDate();
					loadTableWeekData();
				}else if(monthWeekDay == 1){
					date.add(Calendar.DATE, -1);
					initDayDate();
					graphView1.setVisibility(View.VISIBLE);
					loadTableDayData(false);
				}else if(monthWeekDay == 3){
					// Calendar clamps the day of month; for example, 31 March minus one month
					// gives the last day of February. initMonthDate then widens the range to the
					// whole month.
					date.add(Calendar.MONTH, -1);
					downControl=true;
					initMonthDate();
					loadTableMonthData();
				}
					
			}
			
			break;
			
		// The date label and its container both open the picker.
		case R.id.sugar_h_t_date:
		case R.id.sugar_h_t_date1:
			showSelectDate();
			break;
			
		case R.id.sugar_h_t_next:
			if (selector == 1) {
				date.add(Calendar.DATE, 7);
				initDate();
				upDate();
				load();
			}else {
				if(monthWeekDay == 2){
					date.add(Calendar.DATE, 7);
					initDate();
					loadTableWeekData();
				}else if(monthWeekDay == 1){
					date.add(Calendar.DATE, +1);
					initDayDate();
					graphView1.setVisibility(View.VISIBLE);
					loadTableDayData(false);
				}else if(monthWeekDay == 3){
					date.add(Calendar.MONTH, 1);
					downControl=true;
					initMonthDate();
					loadTableMonthData();
				}
			}
				
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * GetandSaveCurrentImage has just run. An empty or null image means there is nothing to send,
	 * so the button is re-enabled and nothing is uploaded.
	 */
	private void loadLongId() {
		if (screenshots.getBase64_avatar() == null || screenshots.getBase64_avatar().isEmpty()) {
			bar_title_txtright.setEnabled(true);
			return;
		}
		new ShareSev(application.user.getId(), 8, screenshots.getBase64_avatar()){
			@Override
			public void handleResponse(com.raltenia.kangbao.webservice.ShareSev.ResObj resObj) {
				// Only RET_CODE 1 opens the share screen, with the returned title and id; any
				// other code just re-enables the button.
				if(resObj.getRET_CODE() == 1){
					bar_title_txtright.setEnabled(true);
					ShareM shareM = new ShareM();
					shareM.setTitle("乐活助手");
					shareM.setDescription(resObj.getTitle());
					shareM.setUrl("http://share.example/hshare/hshare_pc.aspx?id="+resObj.getId());
					Intent intent = new Intent(BLPresstableActivity.this, WXEntryActivity.class);
					intent.putExtra("shareM", shareM);
					startActivity(intent);
				} else{
					bar_title_txtright.setEnabled(true);
				}
			}
		}.excute();
		
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates it. Here
	 * that is the activity's thread, so the list and chart are touched only from there. what 1
	 * refreshes the list, 2 draws the week chart, 3 draws the day chart on graphView1 and 4 draws
	 * the month chart. The point count passed is fasting.length: 7, 1440 or 31.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adater.notifyDataSetChanged();
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {

						// Only today's group is expanded; every other day is collapsed.
						if (TimeHelper.comparDate(data.get(i).time, Calendar.getInstance()) == 0) {
							lv.expandGroup(i);
						}else {
							lv.collapseGroup(i);
						}
						
					}
				}
				break;
				
			case 2:
				Graph.DrawTable(graphView, 14, 7, packet,dataColor, CoordinateY, CoordinateX, Writing, fasting.length, 1, 1,0, 0,150,1.5f,10,40,40,goal[1],goal[0],goal[3],goal[2]);
				break;
				
			case 3:
				Graph.DrawTable(graphView1, 14, 24, packet,dataColor, CoordinateY, CoordinateX, Writing, fasting.length, 60, 1.5f,400,-200,150,2f,10,40,30,goal[1],goal[0],goal[3],goal[2]);
				break;
				
			case 4://30天历史
				Graph.DrawTable(graphView, 14, 7, packet,dataColor, CoordinateY, CoordinateX, Writing, fasting.length, 5,1,0, 0,150,1.5f,10,40,40,goal[1],goal[0],goal[3],goal[2]);
				break;
				
			default:
				break;
			}
		}
	};
	boolean view=true;

	/**
	 * firstDay true resets date to today; false keeps the day already chosen. The reading, the
	 * bucketing and the axis setup all run off the main thread.
	 */
	public void loadTableDayData(final boolean firstDay){
		if(firstDay){
			date=Calendar.getInstance();
			initDayDate();
		}

		new Thread(new Runnable() {
			public void run() {
				if(date==null) date=Calendar.getInstance();
				
				java.util.List<BloodPressure> dataD = bloodpressureSv.get(date, MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId());
				
				// The X labels start at hour 5 and end with hours 1 to 4, matching the minute
				// offset used in DayValue.
				CoordinateY = new String[]{"170","160","150","140","130","120","110","100","90","80","70","60","50",""};
		     	CoordinateX = new String[]{"5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24",
		     								"1","2","3","4"};
		     	
		     	DayValue(dataD);
		     
		     	// Colours follow the packet order: fasting blue, postprandial green, heartRate
		     	// red.
		     	dataColor=new int[]{Color.BLUE, Color.GREEN, Color.RED};
		     	Writing = new String[]{"血压值","收缩压","舒张压" ,"心率"};
		     	messageHandler.sendEmptyMessage(3);
				
			}
		}).start();
	
	}
	
	public void loadTableMonthData(){
		graphView.setVisibility(View.VISIBLE);
		String firstDay = TimeHelper.toDateStr(start);
		
		// While downloads are armed, the month's weeks not yet downloaded are fetched and paging
		// is locked meanwhile. Otherwise it is averaged from the local store.
		if (downControl) {
			
			btn_next.setEnabled(false);
			btn_pre.setEnabled(false);
			
			// A clone is passed because loadFromMonthServer moves its calendar forward a week per
			// pass, while the start field must stay on the month's first day.
			loadFromMonthServer((Calendar) start.clone());
			
		}else {
			new Thread(new Runnable() {
				public void run() {
		
					java.util.List<BloodPressure> dataT = bloodpressureSv.get(start, end, application.user.getId(), application.user.getFamily().getfId());
					
					// 31 slots, one per day of the month; MonthAverageValue adds into these, so
					// they must be fresh zeros before the call.
					fasting=new float[31];
					postprandial=new float[31];
					heartRate=new float[31];
					
					CoordinateY = new String[]{"170","160","150","140","130","120","110","100","90","80","70","60","50",""};
			     	CoordinateX = new String[]{"","5","10","15","20","25","30"};
		
			     	
			     	dataColor=new int[]{Color.BLUE, Color.GREEN, Color.RED};
			     	Writing = new String[]{"血压值","收缩压","舒张压" ,"心率"};
		
			     	MonthAverageValue(dataT);
		     		    	     		     		     			     		
			     	messageHandler.sendEmptyMessage(4);
			}
		}).start();	
		
		}
		
	}
	
	// 每分钟一格，横轴从 5 点开始，0~5 点排在末尾
	public ArrayList<float[]> DayValue(java.util.List<BloodPressure> dataD){
		
		// Example: a reading at 07:30 is minute 450, which is at least 300, so it goes to slot
		// 150. A reading at 02:10 is minute 130, so it goes to 130 + 1140 = 1270. A later reading
		// in the same minute overwrites an earlier one.
		fasting=new float[1440];
		postprandial=new float[1440];
		heartRate=new float[1440];
		
		packet=new ArrayList<float[]>();
        for(int i =0;i<dataD.size();i++){
        	int hours=dataD.get(i).getDatetime().get(Calendar.HOUR_OF_DAY);
        	int minute=dataD.get(i).getDatetime().get(Calendar.MINUTE);
        	if(hours*60+minute >= 300){
        		fasting[hours*60+minute-300]=dataD.get(i).getDisdata();
        		postprandial[hours*60+minute-300]=dataD.get(i).getSysdata();
        		heartRate[hours*60+minute-300]=dataD.get(i).getHerdata();
        	}else{
        		fasting[hours*60+minute+1140]=dataD.get(i).getDisdata();
        		postprandial[hours*60+minute+1140]=dataD.get(i).getSysdata();
        		heartRate[hours*60+minute+1140]=dataD.get(i).getHerdata();
        	}	
		}
        packet.add(fasting);
        packet.add(postprandial);
        packet.add(heartRate);
        return packet;
      }

	public void initDate(){
		// Makes sure a date exists before start and end are cloned from it.
		if (date == null) {
			date = Calendar.getInstance();
		}
		
		start = (Calendar)date.clone();
		end = (Calendar)date.clone();

	 	// start and end are clones, so getWeek sets the range without moving date.
	 	TimeHelper.getWeek(date, start, end);
		String txt = TimeHelper.toDateStr(start) + " ~ "+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);
		
		// upDate shows that comparDate(a, b) gives the days from b to a. So next is disabled once
		// end is today or later.
		if (TimeHelper.comparDate(Calendar.getInstance(), end)<=0) {
			btn_next.setEnabled(false);	
		}else {
			btn_next.setEnabled(true);
		}
		
	}

	public void initDayDate(){
		if (date == null) {
			date = Calendar.getInstance();
		}

		// A single day has no range; next is disabled once date is today or later.
		txt_date.setText(TimeHelper.toDateStr(date));
		if (TimeHelper.comparDate(Calendar.getInstance(), date)<=0) {
			btn_next.setEnabled(false);
		}else {
			btn_next.setEnabled(true);
		}
		
	}
	
	public void initMonthDate(){
		if (date == null) {
			date = Calendar.getInstance();
		}
		
		start = (Calendar)date.clone();
		end = (Calendar)date.clone();
		// Same as initDate, but start and end span the month that contains date.
		TimeHelper.getMonth(date, start, end);
		
		String txt = TimeHelper.toDateStr(start) + " ~ "+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);
		
		if (TimeHelper.comparDate(Calendar.getInstance(), end)<=0) {
			btn_next.setEnabled(false);	
		}else {
			btn_next.setEnabled(true);
		}

	}

	public void loadTableWeekData(){
		
		// The download mark is keyed by user id and the Monday of date's week, shown as a date
		// string.
		Calendar monday = TimeHelper.getMonday(date);
		String mondayStr = TimeHelper.toDateStr(monday);
		
		if(application.healthdataDownloadSV.get(application.user.getId(), mondayStr)){
			new Thread(new Runnable() {
				public void run() {

					java.util.List<BloodPressure> dataT = bloodpressureSv.get(start, end, application.user.getId(), application.user.getFamily().getfId());
					
					fasting=new float[7];
			     	postprandial=new float[7];
			     	heartRate=new float[7];
			     	
			     	CoordinateY = new String[]{"170","160","150","140","130","120","110","100","90","80","70","60","50",""};
			     	CoordinateX = new String[]{"1","2","3","4","5","6","7"};	
			     	
			     	dataColor=new int[]{Color.BLUE, Color.GREEN, Color.RED};
			     	Writing = new String[]{"血压值","收缩压","舒张压" ,"心率"};
		
			     	WeekAverageValue(dataT);
		     		    	     		     		     			     		
			     	messageHandler.sendEmptyMessage(2);
				}
			}).start();
		}else {
			// After storing the fetched week, loadFromWeekServer calls this method again and draws
			// from the local store.
			loadFromWeekServer(mondayStr);
		}
		
	}

	
	public ArrayList<float[]> MonthAverageValue(java.util.List<BloodPressure> dataT){
	
		 // Counts readings per day of the month, so each slot can be averaged after the sums.
		 int[] total_M=new int[31];
		 packet=new ArrayList<float[]>();
		
		 for(int i =0;i<dataT.size();i++){
		  Calendar c= dataT.get(i).getDatetime();
		    
     		  // The day bucket is taken in GMT+8, so a reading's day follows that zone and not the
     		  // device zone.
     		  c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
	  	      // Day of month minus one: a reading on the 15th goes to slot 14. Two systolic
	  	      // readings of 120 and 130 that day give postprandial[14] = 125.
	  	      int day = c.get(Calendar.DATE)-1;			        	      
	          total_M[day]++;
			  fasting[day]+=dataT.get(i).getDisdata();
			  postprandial[day]+=dataT.get(i).getSysdata();
			  heartRate[day]+=dataT.get(i).getHerdata();
			        	      
         }
		    for(int i=0;i<total_M.length;i++){
				            
				fasting[i] /= total_M[i];
				postprandial[i] /= total_M[i];
				heartRate[i] /= total_M[i];
			}
				packet.add(fasting);
				packet.add(postprandial);
				packet.add(heartRate);
				    		    		
         return packet;
        
	}

	// 周一到周日依次放在 0~6
	public ArrayList<float[]> WeekAverageValue(java.util.List<BloodPressure> dataT){
	
		 // Counts readings per weekday for the averages below.
		 int[] total=new int[7];
		 packet=new ArrayList<float[]>();
		 for(int i =0;i<dataT.size();i++){
		  Calendar c= dataT.get(i).getDatetime();
		    
     		  c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
	  	      // Calendar numbers Sunday as 1 through Saturday as 7. The branches map Monday to 0
	  	      // and Sunday to 6.
	  	      mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
	  	    
	  	      if("1".equals(mWay)){
	 	          total[6]++;
	 			  fasting[6]+=dataT.get(i).getDisdata();
	 			  postprandial[6]+=dataT.get(i).getSysdata();
	 			  heartRate[6]+=dataT.get(i).getHerdata();
			          
	          }else if("2".equals(mWay)){
	 	          total[0]++;
	 			  fasting[0]+=dataT.get(i).getDisdata();
	 			  postprandial[0]+=dataT.get(i).getSysdata();
	 			  heartRate[0]+=dataT.get(i).getHerdata();
	 			      
	          }else if("3".equals(mWay)){
	 	          total[1]++;
	 			  fasting[1]+=dataT.get(i).getDisdata();
	 			  postprandial[1]+=dataT.get(i).getSysdata();
	 			  heartRate[1]+=dataT.get(i).getHerdata();
			          
	          }else if("4".equals(mWay)){
	        	  total[2]++;
		 		  fasting[2]+=dataT.get(i).getDisdata();
		 		  postprandial[2]+=dataT.get(i).getSysdata();
		 		  heartRate[2]+=dataT.get(i).getHerdata();
			          
	          }else if("5".equals(mWay)){
		          total[3]++;
			 	  fasting[3]+=dataT.get(i).getDisdata();
			 	  postprandial[3]+=dataT.get(i).getSysdata();
			 	  heartRate[3]+=dataT.get(i).getHerdata();
			 	  Log.e("wqs", dataT.get(i).getDisdata()+"==="+dataT.get(i).getSysdata()+"==="+dataT.get(i).getHerdata()+"==="+total[3]);
		      }else if("6".equals(mWay)){
		          total[4]++;
			 	  fasting[4]+=dataT.get(i).getDisdata();
			 	  postprandial[4]+=dataT.get(i).getSysdata();
			 	  heartRate[4]+=dataT.get(i).getHerdata();
		      }else if("7".equals(mWay)){
		          total[5]++;
			 	  fasting[5]+=dataT.get(i).getDisdata();
			 	  postprandial[5]+=dataT.get(i).getSysdata();
			 	  heartRate[5]+=dataT.get(i).getHerdata();
		       }	        	      
		     }
		     // Each sum is divided by that weekday's count to give the weekday average.
		     for(int i=0;i<7;i++){
				   fasting[i] /= total[i];
				   postprandial[i] /= total[i];
				   heartRate[i] /= total[i];
			}
			  packet.add(fasting);
			  packet.add(postprandial);
			  packet.add(heartRate);
			  return packet;
     
      }

	private void addListener() {
		title_btn_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		txt_date.setOnClickListener(this);
		bar_title_txtright.setOnClickListener(this);

	}

	private void upDate() {
		// Makes sure a date exists before the range is cloned from it.
		if (date == null) {
			date = Calendar.getInstance();
		}
		
		start = (Calendar)date.clone();
		end = (Calendar)date.clone();
		
		// Computes the same week range as initDate, then also rebuilds the list rows.
		TimeHelper.getWeek(date, start, end);
		
		String txt = TimeHelper.toDateStr(start) + " ~ "+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);

		if (TimeHelper.comparDate(Calendar.getInstance(), end)<=0) {
			btn_next.setEnabled(false);	
		}else {
			btn_next.setEnabled(true);
		}
		
		// The list is reused rather than replaced, and every old day is dropped.
		if (data == null) {
			data = new ArrayList<PressureDay>();
		}else {
			data.clear();
		}
		
		 Calendar time = (Calendar)start.clone();
		 // For a Monday-to-Sunday week, comparDate(end, start) is 6, so 7 empty days are created,
		 // each one day after the last.
		 int daysCount = TimeHelper.comparDate(end, start)+1;
		 for (int i = 0; i < daysCount; i++) {
			 PressureDay sd = new PressureDay();
			 sd.time = (Calendar)time.clone();
			 time.add(Calendar.DATE,1);
			 data.add(sd);
		}
	}
	
	/**
	 * last is the first reading the store returns for that day, and his holds the rest of that
	 * day's readings.
	 */
	class PressureDay{
		BloodPressure last;
		
		Calendar time;
		java.util.List<BloodPressure> his = new ArrayList<BloodPressure>();
	}
	
	/**
	 * Reads from the local store if this week is already marked downloaded; otherwise it fetches
	 * the week first.
	 */
	void load(){
		
		Calendar monday = TimeHelper.getMonday(date);
		String mondayStr = TimeHelper.toDateStr(monday);
		
		if(application.healthdataDownloadSV.get(application.user.getId(), mondayStr)){
			loadFromLocal();
		}else {
			loadFromServer(mondayStr);
		}
	
		
	}
	void loadFromServer(final String mondayStr){
		
		new HealthDataSev() {
			
			@Override
			public void handleResponse(com.raltenia.kangbao.webservice.HealthDataSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					
					List<BaseDataM> list= (List<BaseDataM>)resObj.getData().get("key_data");
					for (BaseDataM baseDataM : list) {
						
						// Each record is stored by its type: 8 blood pressure, 4 blood sugar, 1
						// steps, 2 sleep. Other types are ignored.
						if (baseDataM.getType() == 8) {
							application.bloodpressureSv.addOrUpdate((BloodPressure)baseDataM);
							
						}else if (baseDataM.getType() == 4) {
							application.bloodsugarSv.addOrUpdate((Bloodsugar)baseDataM);
							
						}else if (baseDataM.getType() == 1) {
							application.stepsSV.addOrUpdate((StepsM)baseDataM);
							
						}else if (baseDataM.getType() == 2) {
							application.sleepSV.addOrUpdate((Sleep)baseDataM);
							
						}
					}
					
					// The week is marked only on success. loadFromLocal still runs on failure, so
					// whatever is stored locally is shown.
					application.healthdataDownloadSV.add(application.user.getId(), mondayStr);
					
				}
				loadFromLocal();
						
			}
		}.get(application.user.getId(), -1L, -1, TimeHelper.toDateStr(start), TimeHelper.toDateStr(end));
		
	}
	
	void loadFromWeekServer(final String mondayStr){
		
		new HealthDataSev() {
			
			@Override
			public void handleResponse(com.raltenia.kangbao.webservice.HealthDataSev.ResObj resObj) {
				// Same storage as loadFromServer, but the week chart is redrawn afterwards instead
				// of the list.
				if (resObj.getRET_CODE() == 1) {
					
					List<BaseDataM> list= (List<BaseDataM>)resObj.getData().get("key_data");
					for (BaseDataM baseDataM : list) {
						
						if (baseDataM.getType() == 8) {
							application.bloodpressureSv.addOrUpdate((BloodPressure)baseDataM);
							
						}else if (baseDataM.getType() == 4) {
							application.bloodsugarSv.addOrUpdate((Bloodsugar)baseDataM);
							
						}else if (baseDataM.getType() == 1) {
							application.stepsSV.addOrUpdate((StepsM)baseDataM);
							
						}else if (baseDataM.getType() == 2) {
							application.sleepSV.addOrUpdate((Sleep)baseDataM);
							
						}
					}
					
					application.healthdataDownloadSV.add(application.user.getId(), mondayStr);
					
				}
				loadTableWeekData();
						
			}
		}.get(application.user.getId(), -1L, -1, TimeHelper.toDateStr(start), TimeHelper.toDateStr(end));
		
	}
	
	
	/**
	 * Disarms downloads, so the following loadTableMonthData takes the local branch and averages
	 * the stored data. The month key is the first day as a date string, and it is stored only if
	 * no week failed. Paging is unlocked here.
	 */
	private void finishMonthDownload(String monthStr){
		downControl=false;
		if(!monthFailed){
			application.healthdataDownloadSV.add(application.user.getId(), monthStr);
		}
		btn_next.setEnabled(true);
		btn_pre.setEnabled(true);
		loadTableMonthData();
	}

	// Replies of the month still outstanding.
	int last = 0;

	/**
	 * Every way into month mode sets this to true; finishMonthDownload clears it.
	 */
	boolean downControl = true;
	/**
	 * Set when any week reply comes back with a code other than 1.
	 */
	boolean monthFailed;
	/**
	 * The start parameter hides the field of the same name and is moved forward here.
	 */
	void loadFromMonthServer(final Calendar start){
		if(downControl){
			final String monthStr = TimeHelper.toDateStr(start);
			// last starts at 1 as a guard, so replies that arrive while the loop is still running
			// cannot bring it to zero. The decrement after the loop releases the guard. If no week
			// needed fetching, it goes from 1 to 0 and the month finishes at once.
			last=1;
			monthFailed=false;
			// Six passes, a week apart, cover every week a month can touch. For example, a 31-day
			// month that starts on a Sunday spans six Monday-to-Sunday weeks.
			for(int i=0;i<6;i++){
				Calendar monday = TimeHelper.getMonday(start);
				Calendar Sunday = TimeHelper.getSunday(start);
				final String mondayStr = TimeHelper.toDateStr(monday);
				Log.e("wqs", "===mondayStr==="+mondayStr);
				// Only weeks without a mark are requested, each from its Monday to its Sunday.
				if(!application.healthdataDownloadSV.get(application.user.getId(), mondayStr)){
					last++;
					new HealthDataSev() {
						
						@Override
						public void handleResponse(com.raltenia.kangbao.webservice.HealthDataSev.ResObj resObj) {
							if (resObj.getRET_CODE() == 1) {
								
								List<BaseDataM> list= (List<BaseDataM>)resObj.getData().get("key_data");
								for (BaseDataM baseDataM : list) {
									
									if (baseDataM.getType() == 8) {
										application.bloodpressureSv.addOrUpdate((BloodPressure)baseDataM);
										
									}else if (baseDataM.getType() == 4) {
										application.bloodsugarSv.addOrUpdate((Bloodsugar)baseDataM);
										
									}else if (baseDataM.getType() == 1) {
										application.stepsSV.addOrUpdate((StepsM)baseDataM);
										
									}else if (baseDataM.getType() == 2) {
										application.sleepSV.addOrUpdate((Sleep)baseDataM);
										
									}
								}
								application.healthdataDownloadSV.add(application.user.getId(), mondayStr);
								Log.e("wqs", "===code_success==="+mondayStr);
							}else{
								monthFailed=true;
							}
							// Paging is unlocked and the month redrawn once the last outstanding
							// reply arrives; it is marked downloaded only if every week succeeded.
							last--;
							if(last==0){
								finishMonthDownload(monthStr);
							}
						}
					}.get(application.user.getId(), -1L, -1, mondayStr, TimeHelper.toDateStr(Sunday));
					
					
				}
				start.add(Calendar.DATE, 7);
			}
			last--;
			if(last==0){
				finishMonthDownload(monthStr);
			}
		}	
	}
	
	
	
	
	void loadFromLocal(){
		// The day list and the range are copied at call time, so the worker reads the week that
		// was asked for even if paging changes start and end meanwhile. The PressureDay objects
		// themselves are shared.
		final java.util.List<PressureDay> days = new ArrayList<PressureDay>(data);
		final Calendar from = (Calendar)start.clone();
		final Calendar to = (Calendar)end.clone();
		new Thread(new Runnable() {
			@Override
			public void run() {
				java.util.List<BloodPressure> dataT = bloodpressureSv.get(from, to, application.user.getId(), application.user.getFamily().getfId());

				for (int i = 0; i < days.size(); i++){
        			PressureDay sd = days.get(i);
        			java.util.List<BloodPressure> dataTD  = new ArrayList<BloodPressure>();
        			for (BloodPressure bt : dataT) {
        				
        				// Readings are grouped by calendar day; comparDate returns 0 when both
        				// fall on the same day.
        				if (TimeHelper.comparDate(bt.getDatetime(), sd.time) == 0) {
        					dataTD.add(bt);
						}
					}

        			// A day with no readings keeps last null, and its row shows empty values.
        			if (dataTD.size() > 0) {
	        			sd.last = dataTD.get(0);
	        			dataTD.remove(0);
	        			sd.his = dataTD;
					}
				}
				
				// Sends message 1 to messageHandler, which refreshes the list and expands today's
				// group.
				messageHandler.obtainMessage(1).sendToTarget();
			}
		}).start();
	}
	
	private void showSelectDate() {
		// The picker opens on the current date. A pick replaces date and reloads the active mode.
		new MyDatePicker(this) {

			@Override
			public void onSelect(Calendar calendar) {
				date = calendar;
				if (selector == 1) {
					initDate();
					upDate();
					load();
				}else {
					if(monthWeekDay == 2){
						initDate();
						graphView.setVisibility(View.VISIBLE);
						graphView1.setVisibility(View.GONE);
						loadTableWeekData();
					}else if(monthWeekDay == 1){
						initDayDate();
						graphView1.setVisibility(View.VISIBLE);
						// Keeps the picked day; passing true would reset date to today.
						loadTableDayData(false);
					}else if(monthWeekDay == 3){
						initMonthDate();
						graphView.setVisibility(View.VISIBLE);
						graphView1.setVisibility(View.GONE);
						// Rearms the download check so the picked month's missing weeks are
						// fetched.
						downControl=true;
						loadTableMonthData();
					}
				}
				
			}
		}.showDate(date);
	}

}
