/*
 * First step of password recovery. It checks the typed phone number and asks a lookup service
 * whether the number is registered. If it is, it starts a countdown on the code button and
 * requests an SMS code on a background thread, keeping the code the service returns. The Timer
 * thread posts one message per second to the handler, which updates the button text, so all button
 * changes stay on the UI thread. When the typed code equals the stored one, step two opens with
 * the phone number as the "phone" extra.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltenia.kangbao.utils.NetConnectUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.UserGetByPhoneSev;
import com.raltenia.kangbao.webservice.UserRegService;
import com.pribefen.yby.R;

import java.util.Timer;
import java.util.TimerTask;

public class UserFindPasswordStep1Activity extends Activity implements View.OnClickListener
{
	View btn_title_left;
	EditText phoneEditText;
	EditText checkNumeEditText;
	Button btn_next,btn_check;
	String check_Num;
	String phoneStr;
	/**
	 * Countdown start value in seconds; stopTimer resets it here so the next request counts from
	 * 30 again.
	 */
	int temp=30;//验证码发送时间的间隔
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// What 1 shows the remaining seconds; what 2 arrives once temp hits zero and ends the
			// countdown.
			switch(msg.what){
			case 1:
				btn_check.setText(getResources().getString(R.string.check_num_getting)+"("+msg.arg1+")");
				break;
			case 2:
				// Stopping here cancels the task before it can post 2 again on its next tick.
				stopTimer();
				btn_check.setText(getResources().getString(R.string.check_num_reget));
				btn_check.setEnabled(true);
				break;
			}
		}
	};
	Timer timer=new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			if(temp!=0){
				message.what = 1;
				// Posts the current value and then decrements it. Starting at 30 the button shows
				// 30, 29 … 1, and the tick after "1" sends message 2, about 31 seconds after the
				// start.
				message.arg1 = temp--;
				handler.sendMessage(message);
			}else{
				handler.sendEmptyMessage(2);
			}
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_findpassword_step1);
		btn_title_left=this.findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		phoneEditText=(EditText) this.findViewById(R.id.input_phone);
		checkNumeEditText=(EditText) this.findViewById(R.id.check_number);
		btn_next=(Button) this.findViewById(R.id.query);
		btn_next.setOnClickListener(this);
		btn_check=(Button) this.findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.bar_title_btn_left:
				this.finish();
				break;
			case R.id.btn_check:
				phoneStr=phoneEditText.getText().toString();
				// Numbers shorter than 11 characters are rejected; longer ones pass this check.
				if(StringUtils.strIsNull(phoneStr)||phoneStr.length()<11){
					show(R.string.login_phone);
					return;
				}
				if (!NetConnectUtil.isNetworkConnected(getApplicationContext())){
					show(R.string.neterror);
					return;
				}
				if (!NetConnectUtil.isMobileConnected(getApplicationContext())&&!NetConnectUtil.isWifiConnected(getApplicationContext())){
					show(R.string.neterror);
					return;
				}
				checkPhoneExist();
				break;
			case R.id.query:
				String inputNum = checkNumeEditText.getText().toString();
				if(StringUtils.strIsNull(inputNum)){
					show(R.string.check_num_isnull);
					return;
				}
				// check_Num stays null until the SMS request succeeds, so any input before that
				// shows the error.
				if(inputNum.equals(check_Num)){
					Intent intent = new Intent(this,
							UserFindPasswordStep2Activity.class);
					intent.putExtra("phone", phoneStr);
					startActivity(intent);
				}else{
					show(R.string.check_num_iserror);
				}

				break;
		}

	}
	
	void checkPhoneExist(){
		UserGetByPhoneSev sev=new UserGetByPhoneSev(phoneStr){
			@Override
			public void handleResponse(ResObj resObj) {
				// Code 0 means the number is not registered; code 1 starts the countdown and the
				// SMS request; other codes do nothing.
				if(resObj.getRET_CODE()==0){
					show(R.string.phone_notExist);
				}else if(resObj.getRET_CODE()==1){
					startTimer();
					doSms();
				}
			}
	};
		sev.excute();
	}
	
	void doSms(){
		// Disabled so repeated taps cannot send more SMS requests; only a failed request or the
		// end of the countdown enables it again.
		btn_check.setEnabled(false);
		new Thread(new Runnable(){
			@Override
			public void run() {
				UserRegService sev=new UserRegService(phoneStr,false){
					@Override
					public void handleResponse(com.raltenia.kangbao.webservice.UserRegService.ResObj resObj) {
						System.out.println(resObj.getRET_CODE()+"---");
						int code=resObj.getRET_CODE();
						if(code==0){
							show(R.string.check_num_fial2);
							btn_check.setEnabled(true);
							stopTimer();
						}else if(code==1){
							// Concatenating with "" stores the string form, so a null message
							// becomes the text "null".
							check_Num=resObj.getRET_MSG()+"";
						}else{
							show(R.string.servererror);
							btn_check.setEnabled(true);
							stopTimer();
						}
					}
				};
				sev.sendSms();
			}
			}).start();

	}
	
	public void show(int id){
		Toast.makeText(this, this.getResources().getString(id), Toast.LENGTH_SHORT).show();
	}
	
	private void stopTimer(){
		if (timer != null)
        {
            // A cancelled Timer cannot be scheduled again, so it is dropped here and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
        }
		if (task != null)
        {
            task.cancel();
            task = null;
        }
        temp=30;
	}
	
	private void startTimer(){
		if (timer == null)
        {
            timer = new Timer();
        }
		// A cancelled TimerTask cannot be rescheduled either, so a fresh task replaces the one
		// stopTimer cleared.
		if (task == null){
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					if(temp!=0){
						message.what = 1;
						message.arg1 = temp--;
						handler.sendMessage(message);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			};
		}
		if (timer != null && task != null)
        {
            // The first tick fires after one second, then every second.
            timer.schedule(task, 1000, 1000);
        }
	}
}
