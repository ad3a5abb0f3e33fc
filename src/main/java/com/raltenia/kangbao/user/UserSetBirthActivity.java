/*
 * Edits the user's birthday. It shows the current date, opens a date picker on tap, and on save
 * sends the full base profile with only the birthday changed. On success it updates the in-memory
 * user and the userSV store, then closes. The date field holds the picker's choice until the
 * server confirms it.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class UserSetBirthActivity extends Activity implements
		View.OnClickListener {
	View btn_title_left;
	TextView txt_value;
	Calendar date;
	Button save;
	MyApplication application;
	Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setbirth2);
		application=(MyApplication)getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		save = (Button) findViewById(R.id.setbirth_save);
		txt_value=(TextView) findViewById(R.id.setbirth_value);
		save.setOnClickListener( this);
		txt_value.setOnClickListener(this);

		// This Calendar is the one held by application.user; the tap handler clones it before any
		// change.
		date = application.user.getBirthday();
		if(date==null){
			txt_value.setText("点击设置");
		}else {
			txt_value.setText(TimeHelper.toDateStr(date));
		}
		
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.setbirth_value:
			// With no birthday, the picker starts from today. Otherwise it works on a clone, so
			// picking a date leaves application.user unchanged until a save succeeds.
			if(date==null){
				date=Calendar.getInstance();
			}else {
				date=(Calendar) date.clone();
			}
			new MyDatePicker(this){
				@Override
				public void onSelect(Calendar calendar){
					date=calendar;
					txt_value.setText(TimeHelper.toDateStr(date));
				}
			}.showDate(date);
			break;
		case R.id.setbirth_save:
			doUp();
			break;
		}
	}
	
	void doUp(){
		save.setText(R.string.set_save_btn_ing);
		save.setEnabled(false);
		// handler.post runs the request as a Runnable on this screen's main looper. Name, gender,
		// height and weight are resent unchanged.
		handler.post(new UserBaseInfoSetReq(this,application.user.getId(),application.user.getDisplayName(),
				application.user.getGender(),TimeHelper.toDateStr(date),application.user.getHeight(),application.user.getWeight()){
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				// Code 2 is a connection failure, 0 a rejected save, 1 success.
				if(responseOBJ.getCode()==2){//网络连接失败
					Toast.makeText(getApplicationContext(), R.string.notify_connectserver_fail, Toast.LENGTH_SHORT).show();
				}else if(responseOBJ.getCode()==0){
					Toast.makeText(getApplicationContext(), R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();
				}else if(responseOBJ.getCode()==1){//成功
					String time=responseOBJ.getUpdateTime();
					// Update time and birthday are applied to the in-memory user only after the
					// server accepts the change.
					application.user.setLastUpadteBaseinfo(time);
					application.user.setBirthday(date);
					UserM userM=application.userSV.get(application.user.getId());
					// A user missing from the store gets health values computed and is added.
					// Otherwise the stored record takes the base fields, is recomputed and
					// updated, and becomes application.user.
					if(userM==null){
						HealthUtil.compute(application.user);
						application.userSV.add(application.user);
					}else {
						userM.setGender(application.user.getGender());
						userM.setBirthday(application.user.getBirthday());
						userM.setHeight(application.user.getHeight());
						userM.setWeight(application.user.getWeight());
						userM.setLastUpadteBaseinfo(time);
						HealthUtil.compute(userM);
						application.userSV.update(userM);
						application.user=userM;
					}
					Toast.makeText(getApplicationContext(), R.string.set_save_btn_ok, Toast.LENGTH_SHORT).show();
					finish();
				}
				// Runs for every response code, including after finish on success, so the button
				// never stays in its saving state.
				save.setText(R.string.set_save_btn);
				save.setEnabled(true);
			}
		});
		
	}
	


}
