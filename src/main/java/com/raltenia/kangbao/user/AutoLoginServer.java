/*
 * Started service that logs in again in the background with the phone number and password saved in
 * the application config. doLogin clears isLogin, looks up the cached local user to get its last
 * base-info update time, and calls UserSev.login. The response handler writes the shared
 * MyApplication state: the key_loginInfo config entry, user and isLogin. The service stops itself
 * after any result code except -1, which returns early.
 */
package com.raltenia.kangbao.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.webservice.UserSev;
import com.pribefen.yby.R;

public class AutoLoginServer extends Service{
	String TAG = "UserInfoCheckServer";
	String userTel,userPwd;
	
	MyApplication application;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication)getApplication();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command sends a new login request, so repeated starts mean repeated
		// requests.
		doLogin();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	void doLogin() {
		// Reset first so the app treats the user as logged out until a response sets it back to
		// true.
		application.isLogin = false;
		userTel = application.config.getStringPro("key_userTel");
		userPwd = application.config.getStringPro("key_userPwd");
		UserM user = application.userSV.get(userTel);
		// "0" is sent when no local user exists for the saved phone number; otherwise the stored
		// base-info time lets the server decide whether to return a fresh user.
		String lastUpdateTime="0";
		if(user!=null){
			lastUpdateTime = user.getLastUpadteBaseinfo()+"";
		}
		
		//执行登录
		new UserSev(){

			@Override
			public void handleResponse(ResObj resObj) {
				if(resObj.getRET_CODE()==0){
					Toast.makeText(getApplicationContext(), R.string.login_fail_2, Toast.LENGTH_SHORT).show();
				}else if(resObj.getRET_CODE()==-1){
					//服务端未设置信息
					Log.i(AutoLoginServer.this.TAG, "检查个人信息——未设置");
					// On -1 only a bare UserM holding the id is put in application.user; userSV is
					// not touched, and the return skips stopSelf.
					int uid = (Integer)resObj.getData().get("k_uid");
					String loginInfo = resObj.getData().get("k_loginInfo")+"";
					application.config.setPro("key_loginInfo", loginInfo);
					
					UserM userM  = new UserM();
					userM.setId(uid);
					application.user = userM;
					
					application.isLogin = true;
					return;
				}else if(resObj.getRET_CODE()==1) {
					
					Log.i(AutoLoginServer.this.TAG, "登录成功");
					String loginInfo = resObj.getData().get("k_loginInfo")+"";
					// k_user may be null; only a non-null user is written to userSV, and
					// application.user is then reloaded from userSV by phone number either way.
					final UserM user = (UserM)resObj.getData().get("k_user");
					application.config.setPro("key_loginInfo", loginInfo);
					
					application.isLogin = true;
					
					if(user!=null) {
						Log.i(AutoLoginServer.this.TAG, "个人信息有更新");
						application.userSV.addOrUpdate(user);
					}
					
					UserM userM = application.userSV.get(userTel);
					application.user = userM;
				}
				stopSelf();
			}
		}.login(userTel, userPwd, 4, lastUpdateTime);
	}
	
	
}
