/*
 * Lets the user type one blood pressure reading (systolic, diastolic, heart rate), pick its date
 * and time, and save it. onResume fills the date and time labels with the current moment unless a
 * picker has already set them, and the picker callbacks set datePicked or timePicked so later
 * resumes keep the choice. Saving reads the labels back, appends the current second, parses the
 * result with TimeHelper and stores a BloodPressure through BloodpressureSv before finishing.
 * While the systolic field changes, onTextChanged shows exactly one of six range images.
 */
package com.raltenia.kangbao.pressure;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.dialog.MyTimePickerDialog;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class PManualInputActivity extends Activity implements View.OnClickListener,
		TextWatcher, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	private EditText et_sys_txt, et_dis_txt, et_her_txt;
	private TextView tv_date, tv_time;
	private ImageView d_ya, li_x, zen_c, qin_d, zon_d, zhon_d;
	private View btn_title_left, set_date, set_time;
	private TextView bar_title_txtmiddle, btn_title_right;
	/**
	 * Captured once in setUpView; both pickers open at this moment, not at a previously picked
	 * value.
	 */
	private Calendar c = null;
	/**
	 * 1 opens the date picker and 2 the time picker in SelectDateTime.
	 */
	private int selectDateid;
	/**
	 * Set by the picker callbacks and never cleared, so a picked value survives later resumes.
	 */
	private boolean datePicked, timePicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmanual_input_layout);
		setUpView();
		addListener();
	}

	@Override
	protected void onResume() {
		// A label is reset to now on every resume unless its date or time was picked in a
		// picker.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String minString = "";
		// Only minutes are zero-padded: at 9:05 the label reads "9:05", not "09:05".
		if (minute < 10) {
			minString = "0" + minute;
		} else {
			minString = new StringBuilder().append(minute).toString();
		}
		if (!datePicked) {
			// Calendar.MONTH is zero-based, so index 2 prints as month 3; the day is not padded.
			tv_date.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).toString());
		}
		if (!timePicked) {
			tv_time.setText(new StringBuilder().append(hour).append(":")
					.append(minString).toString());
		}
		super.onResume();
	}

	private void setUpView() {
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_right = (TextView) findViewById(R.id.bar_title_btn_right);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		set_date = findViewById(R.id.set_date);
		set_time = findViewById(R.id.set_time);
		et_her_txt = (EditText) findViewById(R.id.et_her_txt);
		et_sys_txt = (EditText) findViewById(R.id.et_sys_txt);
		et_dis_txt = (EditText) findViewById(R.id.et_dis_txt);
		d_ya = (ImageView) findViewById(R.id.iv_d_ya);
		li_x = (ImageView) findViewById(R.id.iv_li_x);
		zen_c = (ImageView) findViewById(R.id.iv_zen_c);
		qin_d = (ImageView) findViewById(R.id.iv_qin_d);
		zon_d = (ImageView) findViewById(R.id.iv_zon_d);
		zhon_d = (ImageView) findViewById(R.id.iv_zhon_d);
		c = Calendar.getInstance();

	}

	/***
	 * 添加监听方法
	 */
	private void addListener() {
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		set_date.setOnClickListener(this);
		set_time.setOnClickListener(this);
		et_sys_txt.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			String systxt = et_sys_txt.getText().toString().trim();
			String distxt = et_dis_txt.getText().toString().trim();
			String hertxt = et_her_txt.getText().toString().trim();
			String datetxt = tv_date.getText().toString().trim();
			String timetxt = tv_time.getText().toString().trim();
			// The second of the save moment is appended unpadded: "9:05" plus second 7 becomes
			// "9:05:7", the form handed to TimeHelper.fromDateTimeStr.
			int mitue = Calendar.getInstance().get(Calendar.SECOND);
			timetxt = new StringBuilder().append(timetxt).append(":")
					.append(mitue).toString();
			// All three fields must be non-empty by StringUtils.strIsNull; otherwise only the
			// err_msg toast shows (duration 1 equals Toast.LENGTH_LONG).
			if (!StringUtils.strIsNull(systxt)
					&& !StringUtils.strIsNull(distxt)
					&& !StringUtils.strIsNull(hertxt)) {

				// Limits are checked in order systolic, diastolic, heart rate; the first one over
				// its cap (250, 250, 220) clears that field and breaks out of the switch without
				// saving, e.g. systolic 260 clears only systolic even when heart rate is also too
				// high. Values equal to a cap are accepted.
				if (Integer.parseInt(systxt) > 250) {
					Toast.makeText(this, getResources().getString(R.string.systxt), Toast.LENGTH_SHORT).show();
					et_sys_txt.setText("");
					break;
				} else if (Integer.parseInt(distxt) > 250) {
					Toast.makeText(this, getResources().getString(R.string.distxt), Toast.LENGTH_SHORT)
							.show();
					et_dis_txt.setText("");
					break;
				} else if (Integer.parseInt(hertxt) > 220) {
					Toast.makeText(this, getResources().getString(R.string.heartstxt), Toast.LENGTH_SHORT)
							.show();
					et_her_txt.setText("");
					break;
				} else {
					String time = new StringBuilder().append(datetxt).append(" ").append(timetxt).toString();
					Calendar timec = TimeHelper.fromDateTimeStr(time);
					int sys = Integer.parseInt(systxt);
					int dis = Integer.parseInt(distxt);
					int her = Integer.parseInt(hertxt);
					// The id joins user id, family id and the date-time string with commas, so two
					// saves for the same user, family and second produce the same id.
					String id = new StringBuilder()
							.append(MyApplication.instance.user.getId())
							.append(",")
							.append(MyApplication.instance.user.getFamily()
									.getfId()).append(",").append(time)
							.toString();
					BloodpressureSv bloodpressureSv = new BloodpressureSv( this);
					BloodPressure p = new BloodPressure();
					p.setId(id);
					p.setUserId(MyApplication.instance.user.getId());
					p.setfId(MyApplication.instance.user.getFamily().getfId());
					// Device address "-1" and flag 1 are what this screen stores for every
					// hand-entered record.
					p.setDeviceAddress("-1");
					p.setFlag(1);
					p.setDatetime(timec);
					p.setSysdata(sys);
					p.setDisdata(dis);
					p.setHerdata(her);
					bloodpressureSv.add(p);
					Toast.makeText(this, R.string.msg_save_ok,Toast.LENGTH_LONG).show();
					// The screen closes right after the record is added and the toast shown.
					finish();
				}
			} else {
				Toast.makeText(this, R.string.err_msg, 1)
						.show();
			}
			break;
		// 日期
		case R.id.set_date:
			selectDateid = 1;
			SelectDateTime();
			break;
		case R.id.set_time:
			selectDateid = 2;
			SelectDateTime();
			break;
		}
	}

	/***
	 * 日期的选择
	 */
	private void SelectDateTime() {
		if (selectDateid == 1) {
			MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(
					this,  this, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			myDatePickerDialog.show();
		} else if (selectDateid == 2) {
			MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog(
					this, this,  c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), true);
			myTimePickerDialog.show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		System.out.println("Editable=====" + s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		System.out.println("s==" + s.toString() + "start==" + start + "before=="
				+ before + "count==" + count);
		// An empty field falls back to 115, which lands in the 111–140 band and shows zen_c.
		int numb = 115;
		if (StringUtils.strIsNull(s.toString())) {
			numb = 115;
		} else {
			numb = Integer.parseInt(s.toString());
		}
		// All six images are hidden first, and the bands below cover every int without overlap, so
		// exactly one stays visible: ≤89 d_ya, 90–110 li_x, 111–140 zen_c, 141–159 qin_d, 160–179
		// zon_d, ≥180 zhon_d; for example 150 shows qin_d.
		d_ya.setVisibility(View.INVISIBLE);
		li_x.setVisibility(View.INVISIBLE);
		zen_c.setVisibility(View.INVISIBLE);
		qin_d.setVisibility(View.INVISIBLE);
		zon_d.setVisibility(View.INVISIBLE);
		zhon_d.setVisibility(View.INVISIBLE);
		if (numb <= 89) {
			d_ya.setVisibility(View.VISIBLE);
		} else if (numb >= 90 && numb <= 110) {
			li_x.setVisibility(View.VISIBLE);
		} else if (numb > 110 && numb <= 140) {
			zen_c.setVisibility(View.VISIBLE);
		} else if (numb > 140 && numb <= 159) {
			qin_d.setVisibility(View.VISIBLE);
		} else if (numb >= 160 && numb <= 179) {
			zon_d.setVisibility(View.VISIBLE);
		} else if (numb >= 180) {
			zhon_d.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		System.out.println("您选择了：" + hourOfDay + "时" + minute + "分");
		String minuteStr = "";
		// Same padding as onResume: hour 14, minute 3 gives "14:03".
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = new StringBuilder().append(minute).toString();
		}
		String time = new StringBuilder().append(hourOfDay).append(":")
				.append(minuteStr).toString();
		tv_time.setText(time);
		// Keeps onResume from overwriting the chosen time.
		timePicked = true;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month,
			int dayOfMonth) {
		// The picker's month is zero-based, so month + 1 matches the format onResume writes.
		String date = new StringBuilder().append(year).append("-")
				.append(month + 1).append("-").append(dayOfMonth).toString();
		tv_date.setText(date);
		datePicked = true;
	}

}
