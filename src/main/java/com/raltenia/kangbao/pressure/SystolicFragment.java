/*
 * Draws a one-line chart of per-day averages of one blood pressure reading over the DAYS days
 * ending at enddate, fetched for the current user and family. Subclasses override value() and
 * layout() to chart another reading on another layout. upDate rebuilds the date label, the data
 * and the chart from scratch on every call.
 */
package com.raltenia.kangbao.pressure;


import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.blood.WeekFragment;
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
public class SystolicFragment extends WeekFragment {

	// 本页显示的值
	int value(BloodPressure p) {
		// Default reading for this page; the diastolic and heart-rate pages replace only this
		// method and layout().
		return p.getSysdata();
	}

	protected int layout() {
		return R.layout.sys_fragment_layout;
	}

	/**
	 * A day without readings gives 0, which MYChart leaves off the line.
	 */
	protected void upDate() {
		Calendar start = (Calendar) enddate.clone();
		// Moving back 1 - DAYS days lets the window include enddate itself: with DAYS 7 and
		// enddate on the 10th, start is the 4th.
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
				// Readings are matched to a day by comparing yyyy-MM-dd text, so the time of day
				// plays no part.
				if (day.equals(TimeHelper.toDateStr(p.getDatetime()))) {
					sum += value(p);
					n++;
				}
			}
			// The integer sum is divided as a float, so readings 120 and 125 give 122.5 rather
			// than 122.
			values[i] = n == 0 ? 0 : (float) sum / n;
			d.add(Calendar.DAY_OF_MONTH, 1);
		}
		MYChart chart = new MYChart(getActivity(), 1);
		chart.setXvalues(labels);
		chart.setYvalues(values);
		// The old chart is removed first, so repeated updates replace it instead of stacking
		// charts.
		chartContent.removeAllViews();
		chartContent.addView(chart);
	}
}
