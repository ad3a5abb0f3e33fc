/*
 * Base for seven-day pages: it inflates the subclass's layout, wires the three date buttons and
 * owns enddate, while a subclass only supplies layout() and upDate(). Every date change ends in
 * upDate, which must redraw chartContent for the seven days ending at enddate. The layout must
 * hold txt_date, today_chartContent and the three button ids.
 */
package com.raltenia.kangbao.blood;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

/**
 * A history page over 7 days ending at the day shown (enddate): previous and next move by 7 days,
 * next stops at today, the date button picks the last day. The sugar meal pages and the pressure
 * pages fill today_chartContent in upDate().
 */
public abstract class WeekFragment extends Fragment implements View.OnClickListener {
	/**
	 * Subclasses size their arrays and find the range start with it; changing it changes both the
	 * span of every week page and the step of both buttons.
	 */
	public static final int DAYS = 7;
	protected TextView show_date;
	protected ViewGroup chartContent;
	protected Calendar enddate;// 显示的最后一天

	protected abstract int layout();

	protected abstract void upDate();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// upDate() is first called at the end of this method, once show_date, chartContent and
		// enddate are set.
		View view = inflater.inflate(layout(), container, false);
		show_date = (TextView) view.findViewById(R.id.txt_date);
		chartContent = (ViewGroup) view.findViewById(R.id.today_chartContent);
		view.findViewById(R.id.btn_date_r).setOnClickListener(this);
		view.findViewById(R.id.btn_date_l).setOnClickListener(this);
		view.findViewById(R.id.set_btn_date).setOnClickListener(this);
		enddate = Calendar.getInstance();
		upDate();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date_l:
			// Going back has no lower limit.
			enddate.add(Calendar.DAY_OF_MONTH, -DAYS);
			upDate();
			break;
		case R.id.btn_date_r:
			// Forward stops at today.
			if (!TimeHelper.toDateStr(enddate).equals(TimeHelper.toDateStr(Calendar.getInstance()))) {
				// Jumps a full week, then clamps. Example: with enddate on the 7th and today the
				// 10th, the 14th is cut back to today.
				enddate.add(Calendar.DAY_OF_MONTH, DAYS);
				if (enddate.after(Calendar.getInstance())) {
					// Reset to the current instant, so the next forward tap sees today and stops.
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
					// A future pick is replaced by the current instant; otherwise the week ends on
					// the picked day.
					enddate = c.after(Calendar.getInstance()) ? Calendar.getInstance() : c;
					upDate();
				}
			}, enddate.get(Calendar.YEAR), enddate.get(Calendar.MONTH),
					enddate.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}
}
