package com.raltenia.kangbao.pressure;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Systolic page of the pressure history: the daily average over 7 days ending at the day
 * shown. The diastolic and heart-rate pages are this page with another value and layout.
 */
public class SystolicFragment extends Fragment implements View.OnClickListener {
	static final int DAYS = 7;
	private Button bt_date_r, bt_date_l;
	private View set_date;
	private TextView show_date;
	private ViewGroup chartContent;
	private Calendar enddate;// 显示的最后一天

	// 本页显示的值
	int value(BloodPressure p) {
		return p.getSysdata();
	}

	int layout() {
		return R.layout.sys_fragment_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		bt_date_r = (Button) view.findViewById(R.id.btn_date_r);
		bt_date_l = (Button) view.findViewById(R.id.btn_date_l);
		set_date = view.findViewById(R.id.set_btn_date);
		show_date = (TextView) view.findViewById(R.id.txt_date);
		chartContent = (ViewGroup) view.findViewById(R.id.today_chartContent);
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
	 * A day without readings gives 0, which MYChart leaves off the line.
	 */
	void upDate() {
		Calendar start = (Calendar) enddate.clone();
		start.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
		show_date.setText(TimeHelper.toDateStr(start) + " ~ " + TimeHelper.toDateStr(enddate));
		MyApplication app = MyApplication.instance;
		List<BloodPressure> data = app.bloodpressureSv.get(start, enddate, app.user.getId(),
				app.user.getFamily().getfId());
		SimpleDateFormat md = new SimpleDateFormat("MM-dd");
		String[] labels = new String[DAYS];
		float[] values = new float[DAYS];
		Calendar d = (Calendar) start.clone();
		for (int i = 0; i < DAYS; i++) {
			labels[i] = md.format(d.getTime());
			String day = TimeHelper.toDateStr(d);
			int sum = 0, n = 0;
			for (BloodPressure p : data) {
				if (day.equals(TimeHelper.toDateStr(p.getDatetime()))) {
					sum += value(p);
					n++;
				}
			}
			values[i] = n == 0 ? 0 : (float) sum / n;
			d.add(Calendar.DAY_OF_MONTH, 1);
		}
		MYChart chart = new MYChart(getActivity(), 1);
		chart.setXvalues(labels);
		chart.setYvalues(values);
		chartContent.removeAllViews();
		chartContent.addView(chart);
	}
}
