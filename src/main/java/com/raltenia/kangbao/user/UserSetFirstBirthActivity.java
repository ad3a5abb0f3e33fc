/*
 * Shows the user's birthday, lets them change it through a date picker, and on Next stores it on
 * the shared application user before opening the height screen. The picked date is kept in the
 * date field and written to the user only when Next is pressed. If there is no user in progress,
 * the screen closes at once. The activity adds itself to the application's activity list and
 * removes itself when destroyed.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class UserSetFirstBirthActivity extends Activity implements View.OnClickListener{
	MyApplication application;
	Button pre;
	Button next;
	TextView txt_value;
	Calendar date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setbirth);
		application=(MyApplication) getApplication();
		next=(Button) findViewById(R.id.setbirth_next);
		pre=(Button) findViewById(R.id.setbirth_pre);
		txt_value=(TextView) findViewById(R.id.setbirth_value);
		next.setOnClickListener(this);
		pre.setOnClickListener(this);
		txt_value.setOnClickListener(this);
		// The listeners above are already attached at this point; returning here also skips adding
		// the screen to the activity list.
		if(application.user==null){
			this.finish();
			return;
		}
		application.acticitys.add(this);
		date=application.user.getBirthday();
		if(date==null){
			date=Calendar.getInstance();
			// Calendar months are zero-based, so month 1 is February. The fallback date is 1
			// February 1980, and the time fields keep the current time of day.
			date.set(1980,1,1);
		}
		txt_value.setText(TimeHelper.toDateStr(date));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setbirth_value:
			new MyDatePicker(UserSetFirstBirthActivity.this){
				@Override
				public void onSelect(Calendar date) {
					// Replaces the field so that a later Next stores the picked date; the user
					// object is not changed yet.
					UserSetFirstBirthActivity.this.date=date;
					txt_value.setText(TimeHelper.toDateStr(date));
				}
			}.showDate(date);
			break;
		case R.id.setbirth_pre:
			this.finish();
			break;
		case R.id.setbirth_next:
			application.user.setBirthday(date);
			this.startActivity(new Intent(this, UserSetFirstHeightActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Removal errors are swallowed so that super.onDestroy always runs, including after an early
	 * finish in onCreate.
	 */
	protected void onDestroy() {
		try {
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
