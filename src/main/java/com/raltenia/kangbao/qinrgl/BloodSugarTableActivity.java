/*
 * Shows a person's blood sugar readings for a date range as an expandable table. Each group row is
 * one day and shows one value in each of eight reading slots. The children of a group are that
 * day's individual records. onResume and every navigation action call upDate and then load: upDate
 * rebuilds the range's empty day list from the anchor date, and load requests the range's records
 * from HealthDataSev and fills those days in place. The response callback posts message 1 to
 * uiHandler, which refreshes the adapter and expands today's group. The adapter reads the shared
 * data list directly and also switches between the loading, no-data and list views.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 血糖报表
 */
public class BloodSugarTableActivity extends Activity implements View.OnClickListener{
	ImageButton btn_title_left;
	ImageButton btn_title_right;
	
	ExpandableListView lv;
	SugarDayAdapter adp;
	/**
	 * Holds one SugarDay per day from start to end. upDate clears and refills this same instance
	 * instead of replacing it, so the adapter and load's callback always see the current list.
	 */
	List<SugarDay> data;
	
	TextView btn_pre;
	TextView txt_date;
	TextView btn_next;
	
	/**
	 * The anchor day chosen by the user. start and end are clones of it that TimeHelper.getWeek
	 * rewrites into the bounds of the displayed range.
	 */
	Calendar date;
	Calendar start;
	Calendar end;   
	
	View view_nodata,view_loading;
	
	MyApplication application;
	
	int uid;
	long fId;
	String fName;
	int dateSelectFlag=0;
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity. The
	 * update posted by load's callback therefore runs adapter notifications and expandGroup on
	 * that thread.
	 */
	Handler uiHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adp.notifyDataSetChanged();
				if(data!=null){
					// Expands only the first group whose day compares equal to today. When the
					// range does not contain today, no group is opened.
					for(int i=0;i<data.size();i++){
						if(TimeHelper.comparDate(data.get(i).time, Calendar.getInstance())==0){
							lv.expandGroup(i);
							break;
						}
					}
				}
				break;
			}

        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_sugar_table);
		
		application=(MyApplication) getApplication();
		
		btn_title_left=(ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right=(ImageButton) findViewById(R.id.bar_title_btn_right);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setVisibility(View.GONE);

		
		lv=(ExpandableListView) findViewById(R.id.sugar_h_t_lv);
		view_nodata=findViewById(R.id.bar_nodata_view);
		view_loading=findViewById(R.id.bar_loading);
		btn_pre=(TextView)findViewById(R.id.sugar_h_t_pre);
		btn_next=(TextView)findViewById(R.id.sugar_h_t_next);
		txt_date=(TextView)findViewById(R.id.sugar_h_t_date);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		txt_date.setOnClickListener(this);
		
		// Starts with only the loading view visible. getGroupCount switches to the list or no-data
		// view once the adapter is first queried.
		lv.setVisibility(View.GONE);
		view_nodata.setVisibility(View.GONE);
		view_loading.setVisibility(View.VISIBLE);
		
		adp=new SugarDayAdapter();
		lv.setAdapter(adp);
		
		
		// uid and fId default to -1 when the extras are absent. fName has no default and is
		// trimmed below, so callers must supply it.
		uid=getIntent().getIntExtra("uid", -1);
		fId=getIntent().getLongExtra("fId", -1);
		fName=getIntent().getStringExtra("fName");
		
		String title=getResources().getString(R.string.title_sugar_h_t_);
		// Replaces the "@name" placeholder in the title resource with the trimmed name plus a
		// trailing space.
		title=title.replace("@name", fName.trim()+" ");
		((TextView)findViewById(R.id.bar_title_txtmiddle)).setText(title);
		findViewById(R.id.middleText).setVisibility(View.GONE);

		
		
	}
	@Override
 	protected void onResume() {
		super.onResume();
		// upDate must run before load, because load sends the start and end values that upDate
		// computes. Running both on every resume refetches the data whenever the screen returns.
		upDate();
		load();
	}
	void upDate(){
		// 显示时间
		if(date==null)
			date=Calendar.getInstance();
		// Cloned so that getWeek can write the bounds without moving the anchor date itself.
		start=(Calendar) date.clone();
		end=(Calendar) date.clone();
		TimeHelper.getWeek(date, start, end);
		String txt=TimeHelper.toDateStr(start)+" ~ "+TimeHelper.toDateStr(end);
		txt_date.setText(txt);

		//生成每天一个对象
		if(data==null){
			data=new ArrayList<SugarDay>();
		}else {
			data.clear();
		}
		Calendar timeT=(Calendar) start.clone();
		// comparDate of end against start, plus one, gives an inclusive day count. For example, a
		// difference of 6 yields 7 SugarDay objects, the first on start and the last on end.
		int days=TimeHelper.comparDate(end, start)+1;
		for(int i=0;i<days;i++){
			SugarDay sugarDay=new SugarDay();
			// Each day gets its own clone, because timeT keeps advancing one day per iteration.
			sugarDay.time=(Calendar) timeT.clone();
			timeT.add(Calendar.DAY_OF_MONTH, 1);
			data.add(sugarDay);
		}
		// Shows the empty days right away, before load's response arrives.
		adp.notifyDataSetChanged();
	}
	/**
	 * Sends uid, fId, the constant 4 and the start and end date strings to HealthDataSev.get. The
	 * result is handled in handleResponse below.
	 */
	void load(){
		new HealthDataSev(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleResponse(ResObj resObj) {
				// The "key_data" entry is cast to a Bloodsugar list. When it is null, no day is
				// updated and no message is sent, so the table keeps its empty days.
				List<Bloodsugar> dataT=(List<Bloodsugar>) resObj.getData().get("key_data");
				if(dataT!=null){
					// Matches every record to its day by date. Each state from 1 to 8 fills one
					// slot, and a later matching record in response order overwrites an earlier
					// one. Records with other states fill no slot but still appear among the
					// children.
					for(SugarDay sugarDay:data){
						for(Bloodsugar bloodsugar:dataT){
							if(TimeHelper.comparDate(sugarDay.time, bloodsugar.getDatetime())==0){
								int state=bloodsugar.getState();
								if(state==1){
									sugarDay.zcq=bloodsugar.getData();
								}else if(state==2){
									sugarDay.zch=bloodsugar.getData();
								}else if(state==3){
									sugarDay.wucq=bloodsugar.getData();
								}else if(state==4){
									sugarDay.wuch=bloodsugar.getData();
								}else if(state==5){
									sugarDay.wacq=bloodsugar.getData();
								}else if(state==6){
									sugarDay.wach=bloodsugar.getData();
								}else if(state==7){
									sugarDay.sq=bloodsugar.getData();
								}else if(state==8){
									sugarDay.sh=bloodsugar.getData();
								}
							}
						}
						// his is cleared and then filled by walking the response backwards.
						// Children therefore appear in reverse response order: same-day records
						// r0, r1 and r2 are listed as r2, r1, r0.
						sugarDay.his.clear();
						for(int i=dataT.size()-1;i>-1;i--){
							if(TimeHelper.comparDate(sugarDay.time, dataT.get(i).getDatetime())==0){
								sugarDay.his.add(dataT.get(i));
							}
						}
					}
					// Hands the filled list to uiHandler, where message 1 refreshes the view.
					uiHandler.obtainMessage(1, data).sendToTarget();
				}
			}
		}.get(uid,fId,4, TimeHelper.toDateStr(start), TimeHelper.toDateStr(end));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.sugar_h_t_pre:
			// Moves the anchor back 7 days and then recomputes the range and reloads. date is
			// non-null here because onResume has already run upDate.
			date.add(Calendar.DAY_OF_MONTH, -7);
			upDate();
			load();
			break;
		case R.id.sugar_h_t_date:
			showSelectDate();
			break;
		case R.id.sugar_h_t_next:
			date.add(Calendar.DAY_OF_MONTH, 7);
			upDate();
			load();
			break;
		}
	}
	void showSelectDate(){  
		new MyDatePicker(this) {
			@Override
			public void onSelect(Calendar calendar) {
				// The picked Calendar becomes the anchor itself, without a clone. Later prev and
				// next clicks shift that same instance.
				date=calendar;
				upDate();
				load();
			}
		}.showDate(date);  
	}
	
	
	
	
	
	
	
	
	/**
	 * Groups are days and children are that day's records. Both inflate the same row layout and
	 * are told apart only by background colors: b1 and b3 for groups, b11 and b33 for children.
	 */
	class SugarDayAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView=LayoutInflater.from(BloodSugarTableActivity.this).inflate(R.layout.h_sugar_table_lvitem, null);
			
			TextView time=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_time);
			TextView zcq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_zcq);
			TextView zch=(TextView)convertView. findViewById(R.id.sugar_h_t_lvitem_zch);
			TextView wucq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wucq);
			TextView wuch=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wuch);
			TextView wacq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wacq);
			TextView wach=(TextView)convertView. findViewById(R.id.sugar_h_t_lvitem_wach);
			TextView sq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_sq);
			TextView sh=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_sh);
			
			// A child row shows the record's hour and minute. Only the single column that matches
			// its state gets a value.
			time.setText(TimeHelper.toHMStr(data.get(groupPosition).his.get(childPosition).getDatetime()));
			
			int state=data.get(groupPosition).his.get(childPosition).getState();
			// Every cell's text and background is reset because convertView may be a recycled row
			// that showed another record.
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
			if(state==1){
				zcq.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==2){
				zch.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==3){
				wucq.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==4){
				wuch.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==5){
				wacq.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==6){
				wach.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==7){
				sq.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}else if(state==8){
				sh.setText(data.get(groupPosition).his.get(childPosition).getData()+"");
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// his stays empty until load fills it, so a day without records has no children to
			// expand.
			return data.get(groupPosition).his.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			// Besides returning the count, this chooses which view is visible. An empty list shows
			// the no-data view, and a non-empty list shows the list.
			int i=0;
			if(data==null){
				lv.setVisibility(View.GONE);
				view_nodata.setVisibility(View.GONE);
				view_loading.setVisibility(View.VISIBLE);
			}else if(data.size()==0){
				view_nodata.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				view_loading.setVisibility(View.GONE);
				i=data.size();
			}else{
				view_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				i=data.size();
			}
			return i;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView=LayoutInflater.from(BloodSugarTableActivity.this).inflate(R.layout.h_sugar_table_lvitem, null);
			
			TextView time=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_time);
			TextView zcq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_zcq);
			TextView zch=(TextView)convertView. findViewById(R.id.sugar_h_t_lvitem_zch);
			TextView wucq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wucq);
			TextView wuch=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wuch);
			TextView wacq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_wacq);
			TextView wach=(TextView)convertView. findViewById(R.id.sugar_h_t_lvitem_wach);
			TextView sq=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_sq);
			TextView sh=(TextView) convertView.findViewById(R.id.sugar_h_t_lvitem_sh);
			/**把该天日期显示出来*/
			time.setText(TimeHelper.toDateMonthStr(data.get(groupPosition).time));
			
			zcq.setText("");
			zch.setText("");
			wucq.setText("");
			wuch.setText("");
			wacq.setText("");
			wach.setText("");
			sq.setText("");
			sh.setText("");
			time.setBackgroundResource(R.color.tab_color_b1);
			zcq.setBackgroundResource(R.color.tab_color_b3);
			zch.setBackgroundResource(R.color.tab_color_b1);
			wucq.setBackgroundResource(R.color.tab_color_b3);
			wuch.setBackgroundResource(R.color.tab_color_b1);
			wacq.setBackgroundResource(R.color.tab_color_b3);
			wach.setBackgroundResource(R.color.tab_color_b1);
			sq.setBackgroundResource(R.color.tab_color_b3);
			sh.setBackgroundResource(R.color.tab_color_b1);
			// Slots still holding -1 have no reading, so their cells stay blank.
			if(data.get(groupPosition).zcq!=-1){
				zcq.setText(data.get(groupPosition).zcq+"");
			}
			if(data.get(groupPosition).zch!=-1){
				zch.setText(data.get(groupPosition).zch+"");
			}
			if(data.get(groupPosition).wucq!=-1){
				wucq.setText(data.get(groupPosition).wucq+"");
			}
			if(data.get(groupPosition).wuch!=-1){
				wuch.setText(data.get(groupPosition).wuch+"");
			}
			if(data.get(groupPosition).wacq!=-1){
				wacq.setText(data.get(groupPosition).wacq+"");
			}
			if(data.get(groupPosition).wach!=-1){
				wach.setText(data.get(groupPosition).wach+"");
			}
			if(data.get(groupPosition).sq!=-1){
				sq.setText(data.get(groupPosition).sq+"");
			}
			if(data.get(groupPosition).sh!=-1){
				sh.setText(data.get(groupPosition).sh+"");
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Returns false because both getGroupId and getChildId return 0 for every position.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}

	/**
	 * Per-day holder created fresh by upDate, so every slot starts at -1 for each newly displayed
	 * range.
	 */
	private class SugarDay{
		/**哪天*/
		Calendar time;
		/**各时段的血糖值，-1表示无数据*/
		float zcq=-1,zch=-1,wucq=-1,wuch=-1,wacq=-1,wach=-1,sq=-1,sh=-1;
		/**当天所有记录*/
		List<Bloodsugar> his=new ArrayList<Bloodsugar>();
	}
	
}
