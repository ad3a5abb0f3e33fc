/*
 * Handles the login screen: it prefills the phone number and password saved in
 * `application.config`, shows the matching local user's avatar, and sends the login request
 * through `UserSev`. The server's return code decides the next step. Code 1 saves the profile and
 * credentials and opens `MainBoxActivity`. Code -1 creates a minimal user and opens the first-time
 * gender setup. Code 0 shows a failure toast. Other buttons clear stored credentials, start a
 * trial user, or open registration and password recovery.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

public class Login2Activity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	public static final String TAG = "LoginActivity";
	EditText et_name,et_pwd;
	Button btn_login,btn_regist,btn_findPwd;
	ImageButton btn_del_name,btn_del_pwd;
	View login_shiyong;
	
	ImageView avatar;
	ImageLoader imageLoader;
	
	Handler handler = new Handler();
	MyApplication application;
	/**
	 * Set by `checkLogn` and used by `doLogin` and its callback, which also saves them to config
	 * after a successful login.
	 */
	String userTel,userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		application = (MyApplication) getApplication();
		imageLoader = new ImageLoader(this);
		avatar = (ImageView)findViewById(R.id.login_avatar);
		et_name = (EditText) findViewById(R.id.login_et_name);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		btn_del_name = (ImageButton) findViewById(R.id.login_btn_name_del);
		btn_del_pwd = (ImageButton) findViewById(R.id.login_btn_pwd_del);
		btn_login = (Button) findViewById(R.id.login_submit);
		login_shiyong = findViewById(R.id.login_shiyong);
		login_shiyong.setOnClickListener(this);
		btn_regist = (Button) findViewById(R.id.login_btn_regist);
		btn_findPwd = (Button) findViewById(R.id.login_btn_findpwd);
		btn_del_name.setOnClickListener(this);
		btn_del_pwd.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_findPwd.setOnClickListener(this);
		et_name.setOnFocusChangeListener(this);
		et_pwd.setOnFocusChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Reloading on every resume picks up credentials saved or cleared while another screen was
        // in front.
        loadUser();
	}
	
	void loadUser(){
		// This local `userTel` shadows the field, so prefilling does not set the value `doLogin`
		// uses; that comes only from `checkLogn`.
		String userTel = application.config.getStringPro("key_userTel");
		String pwd = application.config.getStringPro("key_userPwd");
		if (userTel!=null&&userTel.length()>0) {
			et_name.setText(userTel);
		}
		if (pwd!=null&&pwd.length()>0) {
			et_pwd.setText(pwd);
		}
		UserM user = application.userSV.get(userTel);
		// The default icon is set first so an image from an earlier resume is replaced even when
		// no user matches.
		avatar.setImageResource(R.drawable.icon_user);
		if (user!=null&&!StringUtils.strIsNull(user.getAvatar())) {
			imageLoader.DisplayImage(user.getAvatar(), avatar, R.drawable.icon_user);
		}else if (user!=null) {
			// With no avatar URL, gender 0 shows the woman icon, 1 shows the man icon, and any
			// other value keeps the default.
			if(user.getGender()==0){
				avatar.setImageResource(R.drawable.icon_woman);
			}else if(user.getGender()==1){
				avatar.setImageResource(R.drawable.icon_man);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_name_del:
			et_name.setText("");
			// Clearing the name also drops the saved password, since the password belongs to that
			// account.
			application.config.deletePro("key_userTel");
			application.config.deletePro("key_userPwd");
			break;
		case R.id.login_btn_pwd_del:
			et_pwd.setText("");
			application.config.deletePro("key_userPwd");
			break;
		case R.id.login_shiyong://试用
			UserM user = application.userSV.getTryUser();
			// The trial user becomes the current user, but `isLogin` and the saved credentials are
			// left unchanged.
			if (user!=null) {
				application.user = user;
				finish();
			}else{
				Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_btn_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.login_btn_findpwd:
			startActivity(new Intent(this, UserFindPasswordStep1Activity.class));
			break;
		case R.id.login_submit:
			if (checkLogn()) {
				doLogin();
			}
			break;

		default:
			break;
		}
	}

	UserM userM;
	/********************登陆*************************/
	void doLogin(){
		btn_login.setText(R.string.login_ing);
		btn_login.setEnabled(false);
		UserM user = application.userSV.get(userTel);
		// The last profile-update time is sent with the request; a phone number with no local user
		// sends "0".
		String lastUpdate = "0";
		if (user!=null) {
			lastUpdate = user.getLastUpadteBaseinfo()+"";
		}
		new UserSev(){
			public void  handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE()==0) {//失败
					Toast.makeText(Login2Activity.this.getApplicationContext(), R.string.login_fail_2, Toast.LENGTH_SHORT).show();
				} else if(resObj.getRET_CODE()==-1){//个人信息未设置
					Log.i(TAG, "检查个人信息——未设置");
					// Code -1 means the account exists but has no profile, so only the id and
					// phone number are known locally.
					int uid = (Integer)resObj.getData().get("k_uid");
					String loginInfo = ""+resObj.getData().get("k_loginInfo");//登陆信息
					application.config.setPro("key_loginInfo", loginInfo);
					userM = new UserM();
					userM.setId(uid);
					userM.setTel(userTel);
					application.user = userM;
					application.isLogin = true;
					//设置该用户的性别
					startActivity(new Intent(Login2Activity.this, UserSetFirstSexActivity.class));
					btn_login.setText(R.string.login_okbtn);
					btn_login.setEnabled(true);
					//存入帐号密码
					application.config.setPro("key_userTel", userTel);
					application.config.setPro("key_userPwd", userPwd);
					application.config.setPro("key_isLogin", Boolean.valueOf(true));
					// Returning skips the shared button reset below, which is why the button is
					// reset just above; this screen stays open under the gender setup.
					return;
				}else if(resObj.getRET_CODE()==1){//登陆成功
					Log.i(TAG, "登录成功");
					String loginInfo = ""+resObj.getData().get("k_loginInfo");//登陆信息
					// `k_user` is present only when the server has a newer profile; otherwise the
					// local record is read back by phone number.
					UserM obj = (UserM)resObj.getData().get("k_user");
					application.config.setPro("key_loginInfo", loginInfo);
					application.isLogin = true;
					if (obj!=null) {
						Log.i(TAG, "个人信息有更新");
						application.userSV.addOrUpdate(obj);
					}
					userM = application.userSV.get(userTel);
					application.user = userM;
					//存入帐号密码
					application.config.setPro("key_userTel", userTel);
					application.config.setPro("key_userPwd", userPwd);
					application.config.setPro("key_isLogin", Boolean.valueOf(true));
					startActivity(new Intent(Login2Activity.this, MainBoxActivity.class));
					finish();
				}
				// Reached after a failure or an unknown code, and also after success even though
				// the activity is already finishing.
				btn_login.setText(R.string.login_okbtn);
				btn_login.setEnabled(true);
			}
		}.login(userTel, userPwd,4, lastUpdate);
	}
	/**
	 * Trims both inputs and rejects an empty phone number before an empty password, so one toast
	 * names the first missing field.
	 */
	boolean checkLogn() {
		boolean b = false;
		userTel = et_name.getText().toString().trim();
		userPwd = et_pwd.getText().toString().trim();
		if (userTel.length() == 0) {
			Toast.makeText(this, R.string.login_notify_noname,
					Toast.LENGTH_SHORT).show();
		} else if (userPwd.length() == 0) {
			Toast.makeText(this, R.string.login_notify_nopwd,
					Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}
		return b;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each clear button is visible only while its own field has focus.
		switch (v.getId()) {
		case R.id.login_et_name:
			if (hasFocus) {
				btn_del_name.setVisibility(View.VISIBLE);
			} else {
				btn_del_name.setVisibility(View.GONE);
			}
			break;
		case R.id.login_et_pwd:
			if (hasFocus) {
				btn_del_pwd.setVisibility(View.VISIBLE);
			} else {
				btn_del_pwd.setVisibility(View.GONE);

			}
			break;
		default:
			break;
		}
	}

}
