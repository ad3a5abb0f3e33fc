/*
 * Edits one stored family-member record for a user: `load` fills the shared form (`familyadd`
 * layout) from the local store, and the save button validates the input and sends it to the server
 * through `UserSev`. `checkSubmit` copies the validated values into the `f*` fields, and the
 * response callback reads them from there. Only after the server answers with code 1 does the
 * callback write the record to `userFamilySV`, refresh the user's update time and reload
 * `application.user`. A date picker fills the birth field, so the birth text is always written by
 * `TimeHelper` rather than typed.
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

public class FamilyUpdateActivity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{
	MyApplication application;
	ImageButton btn_title_left,btn_title_right;
	TextView bar_title_rigthtxt;
	TextView txt_name,txt_birth,txt_height,txt_weight;
	RadioGroup gender;
	Button save;
	Calendar birth;
	
	
	/**
	 * Written by `checkSubmit` and read later by the `UserSev` callback, so they must hold the
	 * last validated input when the response arrives.
	 */
	String fName,fBirth;
	int fGender;
	float fHeight,fWeight;
	int uid;
	/**
	 * Together with `uid`, this comes from the intent extras in `load`; a missing extra gives 0.
	 */
	long fId;//要修改的表单
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication)getApplication();
		setContentView(R.layout.familyadd);
		TextView title = (TextView)findViewById(R.id.bar_title_txtmiddle);
		title.setText(R.string.family);
		btn_title_left = (ImageButton)findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton)findViewById(R.id.bar_title_btn_right);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_left.setOnClickListener(this);
		btn_title_right.setVisibility(View.GONE);
		txt_name = (TextView)findViewById(R.id.family_name);
		txt_birth = (TextView)findViewById(R.id.family_birth);
		txt_height = (TextView)findViewById(R.id.family_height);
		txt_weight = (TextView)findViewById(R.id.family_weight);
		gender =(RadioGroup)findViewById(R.id.family_gender);
		save = (Button)findViewById(R.id.family_save);
		txt_birth.setOnClickListener(this);
		save.setOnClickListener(this);
		load();
	}
	void load(){
		uid = getIntent().getIntExtra("uid", 0);
		fId = getIntent().getLongExtra("fId", 0);
		// The lookup needs both the user id and the record id; a null result means there is
		// nothing to edit.
		UserFamily family = application.userFamilySV.get(uid, fId);
		// `onCreate` has nothing left to run after `load`, so finishing here simply closes the
		// screen before it shows.
		if(family == null){
			finish();
		}else{
			// Concatenating with "" turns each value into text, so a height of 170.5 shows as
			// "170.5".
			txt_name.setText(family.getfName()+"");
			txt_birth.setText(family.getfBirth()+"");
			txt_height.setText(family.getfHeight()+"");
			txt_weight.setText(family.getfWeight()+"");
			// Only gender 1 selects the boy button; every other stored value selects the girl
			// button.
			if(family.getfGender() == 1){//男
				gender.check(R.id.family_boy);
			}else{//女
				gender.check(R.id.family_girl);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.family_birth://选择生日
			showSelectDate();
			break;
		case R.id.family_save://保存
			if(checkSubmit()){
				save.setText(R.string.post_ing);
				// Disabling the button blocks a second request while one is pending;
				// `handleResponse` re-enables it in every case.
				save.setEnabled(false);
				new UserSev(){
					public void  handleResponse(final ResObj resObj) {
						if (resObj.getRET_CODE()==1) {
							// On success the server returns the record id and a new last-update
							// time; the local record is then rebuilt from the submitted fields
							// rather than read back from the server.
							long fId = (Long)resObj.getData().get("k_fId");
							String lastUpdateTime = (String)resObj.getData().get("k_lastUpdateTime");
							UserFamily obj = new UserFamily();
							obj.setfId(fId);
							obj.setfBirth(fBirth);
							obj.setfGender(fGender);
							obj.setfHeight(fHeight);
							obj.setfName(fName);
							obj.setfWeight(fWeight);
							// The owner id is taken from the logged-in user, not from the `uid`
							// extra.
							obj.setUid(application.user.getId());
							application.userFamilySV.update(obj);
							// The stored user row gets the server's update time, then
							// `application.user` is reloaded by phone number so the in-memory user
							// matches the store.
							application.userSV.setUpdateTime(application.user.getId(), lastUpdateTime);
							UserM userM = application.userSV.get(application.user.getTel());
							application.user = userM;//数据更新
							Toast.makeText(FamilyUpdateActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
							finish();
						} else if (resObj.getRET_CODE()==0) {//失败
							Toast.makeText(FamilyUpdateActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();
						}
						// Runs for every code, including codes other than 0 and 1, which show no
						// message.
						save.setText(R.string.set_save_btn);
						save.setEnabled(true);
					}
				}.updateFamily(fId,uid, fName, fGender, fBirth, fHeight, fWeight);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Checks name, birth, height and weight in that order and stops at the first empty or
	 * unparsable one with its own toast. Fields checked before the failure keep their new values;
	 * for example a height of "abc" throws NumberFormatException and returns false with `fName`,
	 * `fGender` and `fBirth` already set.
	 */
	boolean checkSubmit(){
		boolean b = false;
		fName = txt_name.getText().toString().trim();
		if(StringUtils.strIsNull(fName)){
			Toast.makeText(this, R.string.family_notify_name, Toast.LENGTH_SHORT).show();
		}else{
			// Anything other than the boy button, including no selection (-1), is stored as 0.
			if(gender.getCheckedRadioButtonId() == R.id.family_boy){
				fGender = 1;
			}else{
				fGender = 0;
			}
			fBirth = txt_birth.getText().toString().trim();
			if(StringUtils.strIsNull(fBirth)){
				Toast.makeText(this, R.string.family_notify_birth, Toast.LENGTH_SHORT).show();
			}else{
				String sHeight = txt_height.getText().toString().trim();
				if(StringUtils.strIsNull(sHeight)){
					Toast.makeText(this, R.string.family_notify_height, Toast.LENGTH_SHORT).show();
				}else{
					try {
						fHeight = Float.parseFloat(sHeight);
					} catch (NumberFormatException e) {
						Toast.makeText(this, R.string.family_notify_height, Toast.LENGTH_SHORT).show();
						return false;
					}
					String sWeight = txt_weight.getText().toString().trim();
					if(StringUtils.strIsNull(sWeight)){
						Toast.makeText(this, R.string.family_notify_weight, Toast.LENGTH_SHORT).show();
					}else{
						try {
							fWeight = Float.parseFloat(sWeight);
						} catch (NumberFormatException e) {
							Toast.makeText(this, R.string.family_notify_weight, Toast.LENGTH_SHORT).show();
							return false;
						}
						b = true;
					}
				}
			}
		}
		return b;
	}
	/****************选择生日日期***************/
	
    void showSelectDate() {
        // Setting a date only fills `txt_birth`; the value sent is read back from that text in
        // `checkSubmit`.
        MyDatePickerDialog localDatePickerDialog = new MyDatePickerDialog(FamilyUpdateActivity.this, this, 1980, 1, 1);
        localDatePickerDialog.show();
    }
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		birth = Calendar.getInstance();
		birth.set(Calendar.YEAR, year);
		// `DatePicker` months and `Calendar.MONTH` both count from 0, so March arrives as 2 and
		// passes through unchanged.
		birth.set(Calendar.MONTH, monthOfYear);
		birth.set(Calendar.DATE, dayOfMonth);
		txt_birth.setText(TimeHelper.toDateStr(birth));				
	}
}
