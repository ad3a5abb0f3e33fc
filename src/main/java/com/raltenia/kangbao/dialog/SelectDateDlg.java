/*
 * Picks a date with three wheels, starting from the given Calendar, and hands the result to
 * OnSelect when OK is pressed. Wheel listeners keep Vyear, Vmonth and Vday in step with the
 * wheels. A year or month change rebuilds the day wheel with that month's length from
 * TimeHelper.getdays. read turns the three values back into a Calendar.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.raltenia.kangbao.myview.whell.NumericWheelAdapter;
import com.raltenia.kangbao.myview.whell.OnWheelChangedListener;
import com.raltenia.kangbao.myview.whell.WheelView;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class SelectDateDlg extends Dialog implements OnClickListener{
	WheelView year,month,day;
	/**
	 * Vmonth is 1-based, one more than Calendar.MONTH, to match the month wheel's range of 1 to
	 * 12.
	 */
	int Vyear,Vmonth,Vday;
	Button btn_cancel,btn_ok;
	public SelectDateDlg(Context context,Calendar calendar) {
		super(context);
		setContentView(R.layout.dg_selectdate);
		setTitle(R.string.dg_selectdate);
		btn_cancel=(Button) findViewById(R.id.dg_selectdate_cancel);
		btn_ok=(Button) findViewById(R.id.dg_selectdate_ok);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		year=(WheelView) findViewById(R.id.dg_selectdate_year);
		month=(WheelView) findViewById(R.id.dg_selectdate_month);
		day=(WheelView) findViewById(R.id.dg_selectdate_day);
		Vyear=calendar.get(Calendar.YEAR);
		Vmonth=calendar.get(Calendar.MONTH)+1;
		Vday=calendar.get(Calendar.DAY_OF_MONTH);
		initWheel();
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
	Calendar read(){
		// The parts are joined without zero padding; for example, 1985, 3 and 7 give "1985-3-7"
		// for TimeHelper.fromDateStr.
		Calendar cc=TimeHelper.fromDateStr(Vyear+"-"+Vmonth+"-"+Vday);
		return cc;
	}
	void initWheel(){
		//年
		int lastyear=Calendar.getInstance().get(Calendar.YEAR);
		year.setAdapter(new NumericWheelAdapter(1900,lastyear));
		year.TEXT_SIZE=30;
		// Wheel indices are offsets from 1900. For example, 1985 selects index 85, and the
		// listener maps index 85 back to 1985. The range ends at the current year.
		year.setCurrentItem(Vyear-1900);
		year.addChangingListener(new OnWheelChangedListener()
		{					

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				Vyear=newValue+1900;
				setDay();
			}
		});


		//月
		month.setAdapter(new NumericWheelAdapter(1,12));
		month.TEXT_SIZE=30;
		month.setCurrentItem(Vmonth-1);
		month.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Vmonth=newValue+1;
				setDay();
			}
		});		
		//日
		day.setAdapter(new NumericWheelAdapter(1,31));
		day.TEXT_SIZE=30;
		day.setCurrentItem(Vday-1);
		day.addChangingListener(new OnWheelChangedListener()
		{					

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				Vday=newValue+1;
			}
		});
		
	}
	void setDay(){		
		int days=TimeHelper.getdays(Vyear,Vmonth);
		day.setAdapter(new NumericWheelAdapter(1,days));
	}
	/**
	 * Empty hook for subclasses. onClick calls it with read() before the dialog is dismissed.
	 */
	public void OnSelect(Calendar val) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dg_selectdate_cancel:
			dismiss();
			break;
		case R.id.dg_selectdate_ok:
			OnSelect(read());
			dismiss();
			break;
		}
	}
}
