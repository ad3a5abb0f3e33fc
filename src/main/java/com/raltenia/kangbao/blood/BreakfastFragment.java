package com.raltenia.kangbao.blood;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * One time slot of the sugar history over 7 days ending at the day shown: a chart of the
 * before-meal readings (state_zcq) above one of the after-meal readings (state_zch). The
 * lunch, dinner and morning pages are this page with another state pair and layout.
 */
public class BreakfastFragment extends Fragment implements View.OnClickListener {
	static final int DAYS = 7;
	private Button bt_date_r, bt_date_l;
	private View set_date;
	private TextView show_date;
	private LinearLayout chartContent;// 纵向: 两个图表上下各占一半
	private Calendar enddate;// 显示的最后一天

	// 本页的两个状态(餐前, 餐后)
	int[] state() {
		return new int[] { Bloodsugar.state_zcq, Bloodsugar.state_zch };
	}

	int layout() {
		return R.layout.brakfasts_fragment_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		bt_date_r = (Button) view.findViewById(R.id.btn_date_r);
		bt_date_l = (Button) view.findViewById(R.id.btn_date_l);
		set_date = view.findViewById(R.id.set_btn_date);
		show_date = (TextView) view.findViewById(R.id.txt_date);
		chartContent = (LinearLayout) view.findViewById(R.id.today_chartContent);
		bt_date_r.setOnClickListener(this);
		bt_date_l.setOnClickListener(this);
		set_date.setOnClickListener(this);
		enddate = Calendar.getInstance();
		upDate();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date_l:
			enddate.add(Calendar.DAY_OF_MONTH, -DAYS);
			upDate();
			break;
		case R.id.btn_date_r:
			// Forward stops at today.
			if (!TimeHelper.toDateStr(enddate).equals(TimeHelper.toDateStr(Calendar.getInstance()))) {
				enddate.add(Calendar.DAY_OF_MONTH, DAYS);
				if (enddate.after(Calendar.getInstance())) {
					enddate = Calendar.getInstance();
				}
				upDate();
			}
			break;
		case R.id.set_btn_date:
			new MyDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					Calendar c = Calendar.getInstance();
					c.set(year, month, dayOfMonth);
					enddate = c.after(Calendar.getInstance()) ? Calendar.getInstance() : c;
					upDate();
				}
			}, enddate.get(Calendar.YEAR), enddate.get(Calendar.MONTH),
					enddate.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}

	/**
	 * Each day keeps its latest reading of each state, 0 when it has none.
	 */
	void upDate() {
		Calendar start = (Calendar) enddate.clone();
		start.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
		show_date.setText(TimeHelper.toDateStr(start) + " ~ " + TimeHelper.toDateStr(enddate));
		MyApplication app = MyApplication.instance;
		int[] state = state();
		List<Bloodsugar> data = app.bloodsugarSv.get(start, enddate, app.user.getId(),
				app.user.getFamily().getfId(), state);
		SimpleDateFormat md = new SimpleDateFormat("MM-dd");
		String[] labels = new String[DAYS];
		String[] days = new String[DAYS];
		Calendar d = (Calendar) start.clone();
		for (int i = 0; i < DAYS; i++) {
			labels[i] = md.format(d.getTime());
			days[i] = TimeHelper.toDateStr(d);
			d.add(Calendar.DAY_OF_MONTH, 1);
		}
		float[] before = new float[DAYS];
		float[] after = new float[DAYS];
		for (Bloodsugar b : data) {
			String day = TimeHelper.toDateStr(b.getDatetime());
			for (int i = 0; i < DAYS; i++) {
				if (days[i].equals(day)) {
					if (b.getState() == state[0]) {
						before[i] = b.getData();
					} else {
						after[i] = b.getData();
					}
				}
			}
		}
		chartContent.removeAllViews();
		chartContent.addView(chart(labels, before, Color.WHITE));
		chartContent.addView(chart(labels, after, Color.YELLOW));
	}

	MYChart chart(String[] labels, float[] values, int color) {
		MYChart chart = new MYChart(getActivity(), 1);
		chart.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		chart.setXvalues(labels);
		chart.setYvalues(values);
		chart.setColor_line(color);
		return chart;
	}
}
