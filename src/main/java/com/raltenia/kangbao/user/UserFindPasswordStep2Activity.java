/*
 * Second step of password recovery. The user types the new password twice, and both entries must
 * be non-empty and equal. The password and the phone number passed from step one then go to the
 * modify-password service on a background thread. Success opens the login screen.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.UserRegService;
import com.pribefen.yby.R;

public class UserFindPasswordStep2Activity extends Activity implements View.OnClickListener{
	View btn_title_left;
	Button submit;
	EditText password1,password2;
	String password;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_findpassword_step2);
		btn_title_left=this.findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		submit=(Button) this.findViewById(R.id.modify_ok);
		submit.setOnClickListener(this);
		password1=(EditText) this.findViewById(R.id.modify_1_pwd1);
		password2=(EditText) this.findViewById(R.id.modify_1_pwd2);
		// Supplied by step one through its "phone" extra.
		phone=this.getIntent().getStringExtra("phone");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_title_btn_left:
			this.finish();
			break;
		case R.id.modify_ok:
			String pwd1=password1.getText().toString();
			if(StringUtils.strIsNull(pwd1)){
				show(R.string.input_password1);
				return;
			}
			String pwd2=password2.getText().toString();
			if(StringUtils.strIsNull(pwd2)){
				show(R.string.input_password2);
				return;
			}
			// The reference comparison only matches when both are the same object, so equals
			// decides whether the two texts differ.
			if(pwd1!=pwd2&&!pwd1.equals(pwd2))
			{
				show(R.string.regist_notify_pwdnot);
				return;
			}
			password=pwd1;
			sendMsg();
			break;
		}
	}
	
	public void show(int id) {
		Toast.makeText(this, this.getResources().getString(id), Toast.LENGTH_SHORT).show();
	}
	
	public void sendMsg() {
		// Disabled to block duplicate submits; only a response code other than 0 and 1 enables it
		// again.
		submit.setEnabled(false);
		new Thread(new Runnable(){
			@Override
			public void run() {
				UserRegService sev=new UserRegService(phone,password){

					@Override
					public void handleResponse(com.raltenia.kangbao.webservice.UserRegService.ResObj resObj){
						System.out.println(resObj.getRET_CODE()+"---");
						int code=resObj.getRET_CODE();
						// Code 1 means success and opens login; code 0 and any other code show a
						// server error.
						if(code==0){
							show(R.string.servererror);
						}else if(code==1){
							show(R.string.password_modify_success);
							Intent intent=new Intent(UserFindPasswordStep2Activity.this,LoginActivity.class);
							startActivity(intent);
						}else{
							submit.setEnabled(true);
							show(R.string.servererror);
						}
					}
				};
				sev.modifyPassword();
			}
			}).start();
	}
}
