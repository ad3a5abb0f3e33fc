/*
 * Fills WeekFragment's chart area with two stacked charts for one meal's pair of states, and
 * subclasses change only state() and layout(). upDate asks the service once for the whole week and
 * both states, builds seven day labels, then matches each reading to a day by its date string and
 * splits it into the before and after series.
 */
package com.raltenia.kangbao.blood;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.raltenia.kangbao.MyApplication;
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
public class BreakfastFragment extends WeekFragment {

	// 本页的两个状态(餐前, 餐后)
	int[] state() {
		return new int[] { Bloodsugar.state_zcq, Bloodsugar.state_zch };
	}

	protected int layout() {
		return R.layout.brakfasts_fragment_layout;
	}

	/**
	 * Each day keeps its latest reading of each state, 0 when it has none.
	 */
	protected void upDate() {
		Calendar start = (Calendar) enddate.clone();
		// 1 - DAYS moves back six days, so the range holds seven days including enddate. Example:
		// enddate on the 10th gives start on the 4th.
		start.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
		show_date.setText(TimeHelper.toDateStr(start) + " ~ " + TimeHelper.toDateStr(enddate));
		MyApplication app = MyApplication.instance;
		int[] state = state();
		// Needs app.user and its family to be set.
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
		// A reading dated outside the seven days matches no day and is dropped; for the same day
		// and state, a later row in the list overwrites an earlier one.
		for (Bloodsugar b : data) {
			String day = TimeHelper.toDateStr(b.getDatetime());
			for (int i = 0; i < DAYS; i++) {
				if (days[i].equals(day)) {
					// Any state other than state[0] goes into after, so the query must return only
					// this page's two states.
					if (b.getState() == state[0]) {
						before[i] = b.getData();
					} else {
						after[i] = b.getData();
					}
				}
			}
		}
		// Both charts are rebuilt on every update; the previous pair is removed first.
		chartContent.removeAllViews();
		chartContent.addView(chart(labels, before, Color.WHITE));
		chartContent.addView(chart(labels, after, Color.YELLOW));
	}

	MYChart chart(String[] labels, float[] values, int color) {
		MYChart chart = new MYChart(getActivity(), 1);
		// The params are LinearLayout's, so chartContent must be a LinearLayout; height 0 with
		// weight 1 gives each chart an equal share of it.
		chart.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		chart.setXvalues(labels);
		chart.setYvalues(values);
		chart.setColor_line(color);
		return chart;
	}
}
