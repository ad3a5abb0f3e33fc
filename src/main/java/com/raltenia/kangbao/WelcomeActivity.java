/*
 * Shows a full-screen splash, using the saved welcome image when its URL is non-empty, then routes
 * the user after 2000 ms. With a stored login it reloads the user by the saved phone number, opens
 * MainBoxActivity and starts AutoLoginServer; otherwise it opens LoginActivity. The splash
 * finishes itself after routing.
 */
package com.raltenia.kangbao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.models.WelcomeAD;
import com.raltenia.kangbao.user.AutoLoginServer;
import com.raltenia.kangbao.user.LoginActivity;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

public class WelcomeActivity extends Activity {

	ImageView bg;
	MyApplication application;
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		
		setContentView(R.layout.welcome);
		application=(MyApplication) getApplication();
		bg=(ImageView) findViewById(R.id.welcome_bg);
		try{
			WelcomeAD ad=application.welcomeADSP.get();
			if(!StringUtils.strIsNull(ad.getUrl())){
				bg.setImageURI(Uri.parse(ad.getUrl()));
			}
		}catch(Exception e){
			// Any failure reading or showing the ad leaves the default background; appending ""
			// keeps a null message printable.
			Log.e("WelcomeActivity:WelcomeAD", e.getMessage()+"");
		}
		
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				boolean isLogin=application.config.getBooleanPro("key_isLogin");
				Intent in;
				if(isLogin){
					String userTel=application.config.getStringPro("key_userTel");
					UserM user=application.userSV.get(userTel);
					application.user=user;
					in=new Intent(WelcomeActivity.this,MainBoxActivity.class);
					startService(new Intent(WelcomeActivity.this, AutoLoginServer.class));
				}else{
					in=new Intent(WelcomeActivity.this, LoginActivity.class);
				}
				
				startActivity(in);
				
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending routing task, so leaving the splash early starts no activity or
		// service.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
