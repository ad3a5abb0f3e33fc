/*
 * Shows one week of blood-pressure readings for a family member as an expandable list with one
 * group per day. upDate derives the week's start and end from the anchor `date` and rebuilds
 * `data` as empty PressureDay entries. load then fetches readings for that range and sorts them
 * into the days, then posts message 1 to the Handler, which refreshes the adapter and expands
 * today's group. The previous and next buttons shift `date` by seven days and the date picker
 * replaces it, each followed by upDate and then load; onResume also calls load.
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
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodPressTableActivity extends Activity implements
		View.OnClickListener {

	MyApplication application;
	/**
	 * uid and fId default to -1 when the extras are absent and are passed unchanged to
	 * HealthDataSev.get.
	 */
	int uid;
	long fId;
	String fName;

	private ImageButton title_btn_left;
	private ImageButton title_btn_right;
	private ExpandableListView lv;
	View view_nodata;
	View view_loading;

	TextView btn_pre;
	TextView btn_next;
	TextView txt_date;

	/**
	 * date is the day the user navigates by; start and end are clones that TimeHelper.getWeek sets
	 * to the week's bounds, and they form the range sent to the server.
	 */
	Calendar start, end, date;

	private Adater adater;
	/**
	 * Null only until the first upDate; getGroupCount treats null as still loading.
	 */
	private ArrayList<PressureDay> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_pressure_table);
		// setUpView must run first because addListener registers on the views it finds, and its
		// upDate call sets start and end before onResume's load uses them.
		setUpView();
		addListener();

		application = (MyApplication) getApplication();
		uid = getIntent().getIntExtra("uid", -1);
		fId = getIntent().getLongExtra("fId", -1);
		fName = getIntent().getStringExtra("fName");

		String title = getResources().getString(R.string.title_pressure_h_t);
		// The title string holds an @name placeholder that becomes the member's name plus a space;
		// the intent must carry fName, since trim is called on it.
		title = title.replace("@name", fName.trim() + " ");
		((TextView) findViewById(R.id.bar_title_txtmiddle)).setText(title);
		findViewById(R.id.middleText).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void setUpView() {
		title_btn_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		title_btn_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		title_btn_left.setBackgroundResource(R.drawable.btnstyle_back);
		title_btn_right.setVisibility(View.GONE);

		lv = (ExpandableListView) findViewById(R.id.mylv);
		view_nodata = findViewById(R.id.bar_nodata_view);
		view_loading = findViewById(R.id.bar_loading);

		btn_pre = (TextView) findViewById(R.id.sugar_h_t_pre);
		btn_next = (TextView) findViewById(R.id.sugar_h_t_next);
		txt_date = (TextView) findViewById(R.id.sugar_h_t_date);

		adater = new Adater();
		lv.setAdapter(adater);

		upDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;

		case R.id.sugar_h_t_pre:
			// Steps back a full week; upDate recomputes the bounds and clears the days before load
			// refills them.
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

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the activity, so
	 * load's callback posts message 1 here to update the list on that thread.
	 */
	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adater.notifyDataSetChanged();
				// Expands only the first day whose date matches today (comparDate returns 0); a
				// week that does not contain today stays fully collapsed.
				if (data != null)
					for (int i = 0; i < data.size(); i++) {
						if (TimeHelper.comparDate(
								data.get(i).time,
								Calendar.getInstance()) == 0) {
							lv.expandGroup(i);
							break;
						}
					}
				break;
			}
		}
	};

	/**
	 * One day of the week: last is the first reading returned for that date and is shown on the
	 * group row, and his holds the rest as child rows.
	 */
	class PressureDay {
		Calendar time;
		List<BloodPressure> his = new ArrayList<BloodPressure>();
		BloodPressure last;
	}

	private class Adater extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// Besides counting groups, this toggles the three views: null data shows loading, an
			// empty list shows the no-data view, anything else shows the list.
			int i = 0;
			if (data == null) {
				lv.setVisibility(View.GONE);
				view_nodata.setVisibility(View.GONE);
				view_loading.setVisibility(View.VISIBLE);
				i = 0;
			} else if (data.size() == 0) {
				view_nodata.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				view_loading.setVisibility(View.GONE);
				i = data.size();
			} else {
				view_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				i = data.size();
			}
			return i;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return data.get(groupPosition).his.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// getGroup and getChild return null and every id is 0; the row views read data
			// directly by position instead.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(BloodPressTableActivity.this)
						.inflate(R.layout.h_pressure_table_item, null);
			}

			View tv_dataa = convertView.findViewById(R.id.tv_dataa);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_sys = (TextView) convertView.findViewById(R.id.tv_sys);
			TextView tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			TextView tv_her = (TextView) convertView.findViewById(R.id.tv_her);

			String dateStr = TimeHelper.toDateMonthStr(data.get(groupPosition).time);
			
			tv_date.setText(dateStr);

			// A day with no reading keeps last null and shows blank value cells.
			if (data.get(groupPosition).last != null) {
				tv_sys.setText(data.get(groupPosition).last.getSysdata() + "");
				tv_dis.setText(data.get(groupPosition).last.getDisdata() + "");
				tv_her.setText(data.get(groupPosition).last.getHerdata() + "");

				// The reading's time appears only on an expanded group and is cleared otherwise,
				// because a recycled row may still hold an earlier time.
				if (isExpanded) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(TimeHelper.toHMStr(data.get(groupPosition).last
							.getDatetime()));
				} else {
					tv_time.setVisibility(View.GONE);
					tv_time.setText("");
				}
			} else {
				tv_sys.setText("");
				tv_dis.setText("");
				tv_her.setText("");
				tv_time.setVisibility(View.GONE);
			}

			// Group rows use the b1/b3 colours and child rows the b11/b33 colours, so the two
			// kinds of row share one layout but look different.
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
				convertView = LayoutInflater.from(BloodPressTableActivity.this)
						.inflate(R.layout.h_pressure_table_item, null);
			}

			View tv_dataa = convertView.findViewById(R.id.tv_dataa);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_sys = (TextView) convertView.findViewById(R.id.tv_sys);
			TextView tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			TextView tv_her = (TextView) convertView.findViewById(R.id.tv_her);

			BloodPressure dataT = data.get(groupPosition).his.get(childPosition);

			// In a child row the date cell shows the reading's hour and minute instead of a date.
			String dateStr = TimeHelper.toHMStr(dataT.getDatetime());
			String sysdata = dataT.getSysdata() + "";
			String disdata = dataT.getDisdata() + "";
			String herdata = dataT.getHerdata() + "";

			tv_date.setText(dateStr);
			tv_sys.setText(sysdata);
			tv_dis.setText(disdata);
			tv_her.setText(herdata);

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

	private void addListener() {
		title_btn_left.setOnClickListener(this);
		title_btn_right.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		txt_date.setOnClickListener(this);
	}

	private void upDate() {
		// The first call anchors on today; later calls keep the user's chosen day.
		if (date == null) {
			date = Calendar.getInstance();
		}
		// Cloning lets getWeek set start and end without moving date.
		start = (Calendar) date.clone();
		end = (Calendar) date.clone();
		TimeHelper.getWeek(date, start, end);
		String txt = TimeHelper.toDateStr(start) + " ~ "
				+ TimeHelper.toDateStr(end);
		txt_date.setText(txt);

		// The same list object is reused so the adapter, which reads this field, sees the cleared
		// days; the old week's readings are gone until load returns.
		if (data == null) {
			data = new ArrayList<PressureDay>();
		} else {
			data.clear();
		}

		Calendar timeT = (Calendar) start.clone();
		// Inclusive day count: a range whose end is six days after start gives 6 + 1 = 7 groups.
		int days = TimeHelper.comparDate(end, start) + 1;

		for (int i = 0; i < days; i++) {
			PressureDay pressureDay = new PressureDay();
			pressureDay.time = (Calendar) timeT.clone();
			timeT.add(Calendar.DAY_OF_MONTH, 1);
			data.add(pressureDay);
		}
	}

	void load() {
		new HealthDataSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				List<BloodPressure> dataT = (List<BloodPressure>) resObj
						.getData().get("key_data");
				// A missing key_data list returns without posting, so the list keeps showing the
				// empty days.
				if (dataT == null) {
					return;
				}
				// Each day scans every returned reading for a matching date; the first match
				// becomes last and the remaining ones, in server order, replace his.
				for (PressureDay pressureDay : data) {
					List<BloodPressure> dataTD = new ArrayList<BloodPressure>();
					for (int i = 0; i < dataT.size(); i++) {
						BloodPressure pressure = dataT.get(i);
						if (TimeHelper.comparDate(pressure.getDatetime(),
								pressureDay.time) == 0) {
							dataTD.add(pressure);
						}
					}
					if (dataTD.size() > 0) {
						pressureDay.last = dataTD.get(0);
						dataTD.remove(0);
						pressureDay.his = dataTD;
					}
				}
				// Posts through the Handler only after every day is filled.
				h.obtainMessage(1).sendToTarget();
			}
		}.get(uid, fId, 8,
				TimeHelper.toDateStr(start), TimeHelper.toDateStr(end));
	}

	private void showSelectDate() {
		new MyDatePicker(this) {
			@Override
			public void onSelect(Calendar date) {
				// The picked Calendar replaces date itself; upDate then derives the week around it
				// and load refetches.
				BloodPressTableActivity.this.date = date;
				upDate();
				load();
			}
		}.showDate(date);
	}
}
