/*
 * Shows one day of readings as a single chart with eight labeled slots. sugardate is the only
 * state: the left button, the right button and the date picker each change it and then call
 * upDate, which reads that day's readings and rebuilds the chart from scratch. The right button
 * and the picker both refuse to go past the current day.
 */
package com.raltenia.kangbao.blood;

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
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;
import java.util.List;

/**
 * Day view of the sugar history: one chart point per time slot (states 1 to 8) for the day
 * shown, with previous and next buttons that never go past today.
 */
public class TodayFragment extends Fragment implements View.OnClickListener {
	private Button bt_date_r, bt_date_l;
	private View set_date;
	private TextView show_date;
	private ViewGroup chartContent;
	/**
	 * Starts at the current instant in onCreateView; only its date part is shown and compared.
	 */
	private Calendar sugardate;// 显示的日期

	// 8个时段, 顺序同 Bloodsugar.state_zcq .. state_sh
	static final int[] SLOTS = { R.string.befor_breakfast, R.string.after_breakfast,
			R.string.befor_lunch, R.string.after_lunch, R.string.befor_dinner,
			R.string.after_dinner, R.string.befor_sleep, R.string.bmorng };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.today_fragment_layout, container, false);
		bt_date_r = (Button) view.findViewById(R.id.btn_date_r);
		bt_date_l = (Button) view.findViewById(R.id.btn_date_l);
		set_date = view.findViewById(R.id.set_btn_date);
		show_date = (TextView) view.findViewById(R.id.txt_date);
		chartContent = (ViewGroup) view.findViewById(R.id.today_chartContent);
		bt_date_r.setOnClickListener(this);
		bt_date_l.setOnClickListener(this);
		set_date.setOnClickListener(this);
		sugardate = Calendar.getInstance();
		upDate();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date_l:
			// Going back has no lower limit.
			sugardate.add(Calendar.DAY_OF_MONTH, -1);
			upDate();
			break;
		case R.id.btn_date_r:
			// Forward stops at today.
			if (!TimeHelper.toDateStr(sugardate).equals(TimeHelper.toDateStr(Calendar.getInstance()))) {
				// Only the date strings are compared, so a sugardate anywhere on today's date
				// blocks the step, whatever its time of day.
				sugardate.add(Calendar.DAY_OF_MONTH, 1);
				upDate();
			}
			break;
		case R.id.set_btn_date:
			new MyDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					Calendar c = Calendar.getInstance();
					// c keeps the current time of day on the picked date; month is zero-based, as
					// DatePicker delivers it.
					c.set(year, month, dayOfMonth);
					// A future pick is replaced by the current instant, so the shown day never
					// passes today.
					sugardate = c.after(Calendar.getInstance()) ? Calendar.getInstance() : c;
					upDate();
				}
			}, sugardate.get(Calendar.YEAR), sugardate.get(Calendar.MONTH),
					sugardate.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}

	/**
	 * Shows the date and redraws the chart. A slot keeps the day's latest reading, 0 when it
	 * has none (MYChart leaves such points off the line).
	 */
	void upDate() {
		show_date.setText(TimeHelper.toDateStr(sugardate));
		MyApplication app = MyApplication.instance;
		// Needs app.user and its family to be set.
		List<Bloodsugar> data = app.bloodsugarSv.get(sugardate, app.user.getId(),
				app.user.getFamily().getfId());
		// Index i holds state i+1, and a slot with no reading stays 0.
		float[] values = new float[SLOTS.length];
		for (Bloodsugar b : data) {
			// States outside 1..8 are skipped rather than indexing out of range. Example: a
			// reading with state 3 lands in values[2], the befor_lunch slot, while state 0 or 9 is
			// ignored.
			if (b.getState() >= 1 && b.getState() <= SLOTS.length) {
				// A later row for the same state overwrites an earlier one, so the kept value
				// depends on the order bloodsugarSv returns.
				values[b.getState() - 1] = b.getData();
			}
		}
		String[] labels = new String[SLOTS.length];
		for (int i = 0; i < SLOTS.length; i++) {
			// getString needs the fragment to be attached, as does getActivity below.
			labels[i] = getString(SLOTS[i]);
		}
		// A new chart is made on every update; the old one is removed just before this one is
		// added.
		MYChart chart = new MYChart(getActivity(), 1);
		chart.setXvalues(labels);
		chart.setYvalues(values);
		chartContent.removeAllViews();
		chartContent.addView(chart);
	}
}
