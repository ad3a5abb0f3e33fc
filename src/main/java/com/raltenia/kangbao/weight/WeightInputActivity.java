/*
 * Activity for entering one weight reading by hand. Typing a weight computes BMI from the family
 * member's height and shows one of four category icons. Date and time labels default to now and
 * can be replaced through picker dialogs, which set flags so onResume does not overwrite them. The
 * save button checks both fields, builds a Weight whose id joins user id, family id and timestamp,
 * stores it with WeightSv and finishes.
 */
package com.raltenia.kangbao.weight;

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
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.dialog.MyTimePickerDialog;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class WeightInputActivity extends Activity implements
		View.OnClickListener,DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {
	private MyApplication application;
	private WeightSv weightsv;
	private View bar_title_btn_left;
	private View set_date;
	private View set_time;
	private TextView bar_title_btn_right;
	private TextView tv_date;// 日期
	private TextView tv_time;// 时间
	/**
	 * 1 opens the date picker and 2 opens the time picker in showSelectDatetime.
	 */
	private int selectDateId;
	/**
	 * Static and reset to now on each resume; it only supplies the initial values shown by the
	 * pickers.
	 */
	static Calendar date;
	/**
	 * Set by onDateSet and onTimeSet so a picked date or time survives later calls to onResume.
	 */
	private boolean datePicked, timePicked;
	private ImageView iv_gq,iv_zc,iv_gz,iv_fp;
	private EditText et_weight,et_bmi;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_inputlayout);
		application = MyApplication.instance;
		weightsv=new WeightSv(this);
		bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		set_date = findViewById(R.id.set_date);
		set_time = findViewById(R.id.set_time);
		
		bar_title_btn_left.setOnClickListener(this);
		set_date.setOnClickListener(this);
		set_time.setOnClickListener(this);
		
		bar_title_btn_right=(TextView) findViewById(R.id.bar_title_btn_right);
		bar_title_btn_right.setOnClickListener(this);
		
		iv_gq=(ImageView) findViewById(R.id.iv_gq);
        iv_zc=(ImageView) findViewById(R.id.iv_zc);
        iv_gz=(ImageView) findViewById(R.id.iv_gz);
        iv_fp=(ImageView) findViewById(R.id.iv_fp);
        // The normal-range icon is shown before any weight is typed.
        iv_gq.setVisibility(View.INVISIBLE);
        iv_zc.setVisibility(View.VISIBLE);
        iv_gz.setVisibility(View.INVISIBLE);
        iv_fp.setVisibility(View.INVISIBLE);
		
		et_weight=(EditText) findViewById(R.id.et_weight);
		et_bmi=(EditText) findViewById(R.id.et_bmi);
		
		et_weight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if("".equals(s.toString())||s==null)
				{
					iv_gq.setVisibility(View.INVISIBLE);
			        iv_zc.setVisibility(View.VISIBLE);
			        iv_gz.setVisibility(View.INVISIBLE);
			        iv_fp.setVisibility(View.INVISIBLE);
					et_bmi.setText("");
				}else if(s.toString().charAt(0)=='.')
				{
					
				}else {
					float numb=Float.parseFloat(s.toString());
					// Height is in centimetres, divided by 100 before squaring; for 70 kg and 175
					// cm, 70 / (1.75 * 1.75) = 22.857.
					float bim=numb/((application.user.getFamily().getfHeight()/100.0f)*(application.user.getFamily().getfHeight()/100.0f));
					// Locale.US keeps '.' as the decimal separator so the formatted text parses
					// back; 22.857 becomes "22.9", shown with the normal icon.
					DecimalFormat fnum2 = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
					String dd2=fnum2.format(bim);
					bim=Float.parseFloat(dd2);
					et_bmi.setText(bim+"");
					showImageVIew(bim);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	 /**
	  * Hides all four icons first so at most one stays visible, then picks one by the same BMI
	  * bands the fragment uses.
	  */
	 private void showImageVIew(float numb)
	    {
	    	   iv_gq.setVisibility(View.INVISIBLE);
		       iv_zc.setVisibility(View.INVISIBLE);
		       iv_gz.setVisibility(View.INVISIBLE);
		       iv_fp.setVisibility(View.INVISIBLE);
	    	  if(numb<18.5){
			     iv_gq.setVisibility(View.VISIBLE);
	    	  }else if(numb>=18.5&&numb<=24.99)
	    	  {
	    		  iv_zc.setVisibility(View.VISIBLE);
	    	  }else if(numb>=25&&numb<=28)
	    	  {
	    		  iv_gz.setVisibility(View.VISIBLE);
	    	  }else if(numb>28)
	    	  {
	    		  iv_fp.setVisibility(View.VISIBLE);
	    	  }
	    }
	
	protected void onResume() {
		super.onResume();
		// The picker start values follow the current time, not a value picked earlier.
		date = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String minString = "";
		if (minute < 10)
			minString = "0" + minute;
		else
			minString = minute + "";

		// Calendar months are zero-based, hence +1. The text has the form year-month-day without
		// padding.
		// A label is reset to now on every resume unless its date or time was picked in a picker.
		if (!datePicked)
			tv_date.setText(year + "-" + (month + 1) + "-" + day);
		if (!timePicked)
			tv_time.setText(hour + ":" + minString);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			String weight=et_weight.getText().toString().trim();
			String bmi=et_bmi.getText().toString().trim();
			String dates=tv_date.getText().toString().trim();
			String times=tv_time.getText().toString().trim();
			// Appends the current second without padding, so "9:05" with second 7 becomes
			// "9:05:7"; the manual form has no seconds field.
			times=times+":"+Calendar.getInstance().get(Calendar.SECOND);
			// Either empty field shows a short toast (duration 0) and leaves the activity open
			// without saving.
			if(StringUtils.strIsNull(weight)){
				Toast.makeText(this, R.string.input_weightv,0).show();
				return;
			}
			if(StringUtils.strIsNull(bmi)){
				Toast.makeText(this, R.string.input_bmiv,0).show();
				return;
			}
			
			// Prefixing zero turns ".5" into "0.5" before parsing.
			if(weight.charAt(0)=='.')
			{
				weight="0"+weight;
			}
			
			if(bmi.charAt(0)=='.')
			{
				bmi="0"+bmi;
			}
			
			String timeStr=dates+" "+times;
			Calendar time= TimeHelper.fromDateTimeStr(timeStr);
			float weightdata=Float.parseFloat(weight);
			float bmidata=Float.parseFloat(bmi);
			// The id has the form "<user id>,<family id>,<date> <time>", so two saves that give
			// the same date, time and second produce the same id.
			String id=MyApplication.instance.user.getId()+","+MyApplication.instance.user.getFamily().getfId()+","+timeStr;
			
			Weight obj=new Weight();
			obj.setId(id);
			obj.setUserId(MyApplication.instance.user.getId());
			obj.setfId(MyApplication.instance.user.getFamily().getfId());
			// Manual records use device address "-1" and flag 1, and every body value other than
			// weight and BMI is 0.0.
			obj.setDeviceAddress(-1+"");
			obj.setFlag(1);
			obj.setDatetime(time);
			obj.setWeightdata(weightdata);
			obj.setFatdata(0.0f);
			obj.setMoisturedata(0.0f);
			obj.setMuscledata(0.0f);
			obj.setVisceralfatdata(0.0f);
			obj.setBmidata(bmidata);
			obj.setBonedata(0.0f);
			obj.setHeatdata(0.0f);
			weightsv.add(obj);
			Toast.makeText(this, R.string.msg_save_ok, Toast.LENGTH_LONG).show();
			finish();
			break;
		case R.id.set_date:

			selectDateId = 1;
			showSelectDatetime();
			break;
		case R.id.set_time:

			selectDateId = 2;
			showSelectDatetime();
			break;

		default:
			break;
		}
	}
	
	private void showSelectDatetime(){
		if(selectDateId==1){
			MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(
					this, this,
					date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}else if(selectDateId==2){
			MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog(this,
					this, date.get(Calendar.HOUR_OF_DAY),
					date.get(Calendar.MINUTE), true);
			myTimePickerDialog.show();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence +1; the day is not padded, matching the format written
		// by onResume.
		String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		tv_date.setText(date);
		datePicked = true;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Pads the minute to two digits but not the hour, so 9 and 5 give "9:05".
		String str = "";
		if (minute < 10)
			str = "0" + minute;
		else
			str = minute + "";
		String time = hourOfDay + ":" + str;
		tv_time.setText(time);
		timePicked = true;
	}


	
	
}
