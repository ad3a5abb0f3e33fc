/*
 * Asks the server whether a newer build exists and reports the answer to the Handler given to the
 * constructor as Message codes. Both request methods read the installed versionCode through
 * getCurrentVersion and send it with the uid in a GetVersionNoReq. They then map the response code
 * to messages: getServerVer sends what 1, 2 or 3, and getServerVersion always sends what 5 with
 * the answer carried in obj. checkUpdateInfo just runs getServerVer.
 */
package com.raltenia.kangbao.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.GetVersionNoReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.VersionM;

/**
 * 自动更新检查和更新
 */
public class UpdateManager {
	private Context mContext;
	public static String apkUrl = "";//升级apk地址
	public static String apkInfo = "";//版本描述
	public static String newVersion = "";//版本比较新
	MyApplication myapplication;//MyApplication的对象
	public int uid;
	
	Handler handler;
	
	public UpdateManager(Context context, int uid, Handler handler) {
		this.mContext = context;
		myapplication = new MyApplication();
		this.uid = uid;
		this.handler = handler;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdateInfo() {
		getServerVer();
	}
	
	/**
	 * Wraps versionCode and versionName from the package manager in a VersionM; if the package is
	 * not found it prints the stack trace and returns null.
	 */
	public VersionM getCurrentVersion() {
		String curVersionName = "";
		int curVersionCode = 0;
		VersionM curVersion = null;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			curVersionName = pi.versionName;
			curVersionCode = pi.versionCode;
			curVersion = new VersionM();
			curVersion.setVid(curVersionCode);
			curVersion.setVname(curVersionName);
			Log.i("updatemanager", "getCurrentVersion  curVersionName:"+curVersionName+", curVersionCode:"+curVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		return curVersion;
	}

	/***
	 * 获取服务器信息
	 */
	public void getServerVer() {
		// Only the numeric versionCode goes to the server; the version name is only logged.
		int curversion = getCurrentVersion().getVid();
		System.out.println("curversion:"+curversion);
		
		GetVersionNoReq req = new GetVersionNoReq(mContext, curversion, uid) {
			
			@Override
			public void handleResponse(Request request, Object data) {
				// The base handling runs before responseOBJ is read.
				super.handleResponse(request, data);
				System.out.println("update response");
				// Mapping: code 0 sends what 1, code 1 sends what 2 with the whole responseOBJ as
				// obj, and any other code sends what 3.
				if (responseOBJ.getCode() == 0) {
					UpdateManager.this.handler.sendEmptyMessage(1);//已经是最新版本
				}else if(responseOBJ.getCode() == 1) {
					//有新版本
					Message msg = new Message();
					msg.what = 2;
					msg.obj = responseOBJ;
					UpdateManager.this.handler.sendMessage(msg);
				}else {
					UpdateManager.this.handler.sendEmptyMessage(3);
				}
			}
		};
		req.run();
	}
	
	/**
	 * Same request as getServerVer, but every outcome arrives as what 5, so the receiver can tell
	 * them apart only by obj: the APK version when the code is 1, otherwise an empty string.
	 */
	public void getServerVersion() {
		int curversion = getCurrentVersion().getVid();
		GetVersionNoReq req = new GetVersionNoReq(mContext, curversion, uid) {
			
			@Override
			public void handleResponse(Request request, Object data) {
				super.handleResponse(request, data);
				System.out.println("update response");
				if (responseOBJ.getCode() == 0) {
					Message message = new Message();
					message.obj = "";
					message.what = 5;
					UpdateManager.this.handler.sendMessage(message);//已经是最新版本
				}else if(responseOBJ.getCode() == 1) {
					//有新版本
					Message message2 = new Message();
					message2.obj = responseOBJ.getApkVersion();
					message2.what = 5;
					UpdateManager.this.handler.sendMessage(message2);
				}else {
					Message message = new Message();
					message.obj = "";
					message.what = 5;
					UpdateManager.this.handler.sendMessage(message);
				}
			}
		};
		req.run();
	}

}
