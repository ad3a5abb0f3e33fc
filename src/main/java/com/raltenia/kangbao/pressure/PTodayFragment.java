/*
 * Shows one selected day's label and chart, stepping between days with arrow buttons or a date
 * picker. todaydate is fixed when the view is built, while bpresuredate moves: the left arrow
 * steps it back a day, the right arrow steps it forward only when TimeHelper.comparDate against
 * todaydate is non-zero, and the picker replaces it outright. UpDate writes bpresuredate into the
 * label through TimeHelper.toDateStr; the arrows also rebuild the chart, the picker only the
 * label.
 */
package com.raltenia.kangbao.pressure;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class PTodayFragment extends Fragment implements View.OnClickListener {
	private Button bt_date_r, bt_date_l;
	private View set_date;
	private TextView show_date;
	/**
	 * Set when the view is built and never moved; it is the reference for comparDate and the
	 * picker's starting date.
	 */
	private Calendar todaydate;
	private Calendar bpresuredate;
	private int day;
	private ViewGroup chartContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ptoday_fragment_layout,
				container, false);
		setUpView(view);
		addListener();
		return view;
	}

	/**
	 * 模块化
	 */
	private void setUpView(View view) {
		bt_date_r = (Button) view.findViewById(R.id.btn_date_r);
		bt_date_l = (Button) view.findViewById(R.id.btn_date_l);
		set_date = view.findViewById(R.id.set_btn_date);
		show_date = (TextView) view.findViewById(R.id.txt_date);
		chartContent = (ViewGroup) view.findViewById(R.id.today_chartContent);
		bpresuredate = Calendar.getInstance();
		todaydate = Calendar.getInstance();

		// Shows the starting day, the moment the view was built, before any tap.
		UpDate();
	}

	/**
	 * 添加监听方法
	 */
	private void addListener() {
		bt_date_r.setOnClickListener(this);
		bt_date_l.setOnClickListener(this);
		set_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date_l:
			bpresuredate.add(Calendar.DAY_OF_MONTH, -1);
			// The left arrow moves first and then compares, while the right arrow compares before
			// moving, so each passes comparDate's result for a different day to showDaydate.
			day = TimeHelper.comparDate(todaydate, bpresuredate);
			UpDate();
			showDaydate(day);
			break;
		case R.id.set_btn_date:
			onCreateDialog().show();
			break;
		case R.id.btn_date_r:
			day = TimeHelper.comparDate(todaydate, bpresuredate);
			// With a zero result the day stays put and neither the label nor the chart changes.
			if (day != 0) {
				bpresuredate.add(Calendar.DAY_OF_MONTH, +1);
				UpDate();
				showDaydate(day);
			}
			break;
		}
	}

	/***
	 * MYchart的显示方法
	 */
	private void showDaydate(int day) {
		MYChart chart = new MYChart(getActivity(), 1);
		chart.setXvalues(new String[] { "0", "4", "8", "12", "16", "20", "24" });
		chart.setYvalues(new float[] { 12, 34, 56, 23, 67, 122, 12 });
		// removeAllViews before each addView leaves only the second, yellow chart in chartContent;
		// both charts use fixed values.
		chartContent.removeAllViews();
		chartContent.addView(chart);

		MYChart charts = new MYChart(getActivity(), 1);
		charts.setXvalues(new String[] { "0", "4", "8", "12", "16", "20", "24" });
		charts.setYvalues(new float[] { 123, 45, 12, 43, 89, 12, 120 });
		charts.setColor_line(Color.YELLOW);
		chartContent.removeAllViews();
		chartContent.addView(charts);
	}

	/***
	 * 日期的显示
	 */
	void UpDate() {
		String dayStr = TimeHelper.toDateStr(bpresuredate);
		show_date.setText(dayStr);
	}

	/**
	 * 大日历的主要方法
	 */
	protected Dialog onCreateDialog() {
		Dialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						String date = new StringBuilder().append(year)
								.append("-")
								.append((month + 1))
								.append("-")
								.append(dayOfMonth).toString();
						// fromDateStr parses the "year-month-day" text built just above, where
						// month gets + 1 because the picker's month is zero-based; the chart is
						// not redrawn here.
						bpresuredate = TimeHelper.fromDateStr(date);
						UpDate();
					}
				}, todaydate.get(Calendar.YEAR),
				todaydate.get(Calendar.MONTH),
				todaydate.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}
}
