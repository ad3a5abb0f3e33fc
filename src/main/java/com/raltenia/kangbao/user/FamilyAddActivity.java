/*
 * Form for adding a family member to the logged-in user. checkSubmit validates the inputs and
 * copies them into the fName, fGender, fBirth, fHeight and fWeight fields. The save click sends
 * those fields with UserSev.addFamily. On result code 1 it builds a UserFamily from the same
 * fields plus the server's fId, stores it, records the server's update time and reloads
 * application.user. The birth text is set only by onDateSet from the date dialog.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.MyDatePickerDialog;
import com.raltenia.kangbao.models.UserFamily;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

import java.util.Calendar;

/**增加新家人 
 * 
 *
 */
public class FamilyAddActivity extends Activity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	MyApplication application;
	
	ImageButton btn_title_left,btn_title_right;
	TextView txt_name, txt_birth, txt_height, txt_weight;
	RadioGroup gender;
	Button save;
	TextView bar_title_rigthtxt;
	/**
	 * Set by onDateSet and used only to format the birth text.
	 */
	Calendar birth;	// 出生年月
	
	/**
	 * Filled by checkSubmit and read again in the response callback to build the local UserFamily,
	 * so they hold the submitted values.
	 */
	String fName;
    int fGender;
    String fBirth;
    float fHeight;
    float fWeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication)getApplication();
		setContentView(R.layout.familyadd);
		((TextView)findViewById(R.id.bar_title_txtmiddle)).setText(R.string.family_add);
		
		btn_title_left = (ImageButton)findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton)findViewById(R.id.bar_title_btn_right);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_left.setOnClickListener(this);
		// This screen has no right title action.
		btn_title_right.setVisibility(View.GONE);
		
		txt_name = (TextView) findViewById(R.id.family_name);
		txt_birth = (TextView) findViewById(R.id.family_birth);
		txt_height = (TextView) findViewById(R.id.family_height);
		txt_weight = (TextView) findViewById(R.id.family_weight);
		
		gender = (RadioGroup) findViewById(R.id.family_gender);
		
		save = (Button) findViewById(R.id.family_save);
		
		txt_birth.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.family_birth:
			showSelectDate();
			break;
		case R.id.family_save:
			if(checkSubmit()){
				// The button stays disabled until handleResponse runs, so a second tap cannot send
				// a duplicate request meanwhile.
				save.setText(R.string.post_ing);
				save.setEnabled(false);
					new UserSev(){

						@Override
						public void handleResponse(ResObj resObj) {
							if(resObj.getRET_CODE()==1){
								// Only the id and the update time come from the server; the other
								// member values are the ones that were submitted.
								long fId = (Long)resObj.getData().get("k_fId");
								String lastUpdateTime = (String)resObj.getData().get("k_lastUpdateTime");
								
								UserFamily obj = new UserFamily();
								obj.setfId(fId);
								obj.setfBirth(fBirth);
								obj.setfGender(fGender);
								obj.setfHeight(fHeight);
								obj.setfName(fName);
								obj.setfWeight(fWeight);
								obj.setUid(application.user.getId());
								application.userFamilySV.add(obj);
								application.userSV.setUpdateTime(application.user.getId(), lastUpdateTime);
								
								// Reloading application.user is what makes FamilyActivity.onResume
								// show the new member through getFamilyList.
								UserM userM = application.userSV.get(application.user.getTel());
								application.user = userM;
								
								Toast.makeText(FamilyAddActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
								FamilyAddActivity.this.finish();
							}else if(resObj.getRET_CODE()==0){
								Toast.makeText(FamilyAddActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();
							}
							// Runs for every result code, including codes other than 0 and 1,
							// which show no toast.
							save.setText(R.string.set_save_btn);
							save.setEnabled(true);
						}
					}.addFamily(MyApplication.instance.user.getId(), fName, fGender, fBirth, fHeight, fWeight);
			}
			break;
		}
	}
	
	/**检查数据合法性
	 * @return
	 */
	boolean checkSubmit() {
		// Fields are checked in the order name, birth, height, weight; the first failing one shows
		// its own hint and stops the check.
		fName = txt_name.getText().toString().trim();
		if (StringUtils.strIsNull(fName)) {
			Toast.makeText(this, R.string.family_notify_name, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Gender never fails validation: any choice other than family_boy, including no selection
		// (-1), sets fGender to 0.
		int genderId = gender.getCheckedRadioButtonId();
		if (genderId == R.id.family_boy) {
			fGender = 1;
		} else {
			fGender = 0;
		}
		
		fBirth = txt_birth.getText().toString().trim();
		// An empty birth text, meaning no date has been picked, blocks submission.
		if (StringUtils.strIsNull(fBirth)) {
			Toast.makeText(this, R.string.family_notify_birth, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String sHeight = txt_height.getText().toString().trim();
		if (StringUtils.strIsNull(sHeight)) {
			Toast.makeText(this, R.string.family_notify_height, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Text that does not parse as a float shows the same hint as an empty field.
			try {
				// "172.5" becomes 172.5f; "abc" shows the hint. There is no range check, so "0" or
				// "-5" pass.
				fHeight=Float.parseFloat(sHeight);
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.family_notify_height, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		String sWeight = txt_weight.getText().toString().trim();
		if (StringUtils.strIsNull(sWeight)) {
			Toast.makeText(this, R.string.family_notify_weight, Toast.LENGTH_SHORT).show();
			return false;
		}else {
			try {
				fWeight=Float.parseFloat(sWeight);
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.family_notify_weight, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	/**选择出生年月的dialog
	 * 
	 */
	void showSelectDate() {
		// The dialog always opens at the fixed values 1980, 1, 1, not at a previously picked date.
		MyDatePickerDialog localDatePickerDialog = new MyDatePickerDialog(this, this, 1980, 1, 1);
		localDatePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// getInstance starts at the current time, so only year, month and day are replaced and the
		// time of day is now. Both DatePicker's monthOfYear and Calendar.MONTH count from zero, so
		// the value is passed unchanged; picking March gives 2.
		birth = Calendar.getInstance();

		birth.set(Calendar.YEAR, year);
		birth.set(Calendar.MONTH, monthOfYear);
		birth.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		txt_birth.setText(TimeHelper.toDateStr(birth));
	}
}
