package com.raltenia.kangbao.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.funintro.Funintro2Activity;
import com.raltenia.kangbao.httpPro.GetVersionNoReq;
import com.raltenia.kangbao.models.VersionM;
import com.raltenia.kangbao.update.UpdateDialog;
import com.raltenia.kangbao.update.UpdateManager;
import com.raltenia.kangbao.utils.CommonUtil;
import com.pribefen.yby.R;

public class AboutActivity extends Activity implements View.OnClickListener {
	
	/**
	 * These are static, so the handler works with the views, context and application of the most
	 * recently created AboutActivity. Its onDestroy swaps in the application context and drops the
	 * views, so a late reply opens no dialog and updates no label.
	 */
	static TextView ap_version,l_version;
    View update,introduce_js,btn_title_left,call;
    TextView about_name;
    static Context context;
	static MyApplication application;
	
	
	/**
	 * Message codes are as follows. -1 shows a checking toast, 1 shows no update, and 2 opens
	 * UpdateDialog with a GetVersionNoReq.ResponseOBJ in obj while the activity is not finishing. 3 shows a network error, 4 queries
	 * the server version, and 5 expects a String in obj.
	 */
	public static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -1:
				Toast.makeText(context, R.string.update_ing, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, R.string.noupdate, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if(!(context instanceof Activity) || ((Activity) context).isFinishing()){
					break;
				}
				GetVersionNoReq.ResponseOBJ response = (GetVersionNoReq.ResponseOBJ) msg.obj;
				UpdateDialog update = new UpdateDialog(context,response.getApkUrl(), response.getApkInfo());
				update.setTitle(R.string.updateVersion);
				update.show();
				break;
			case 3:
				Toast.makeText(context,R.string.neterror, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				UpdateManager updateM = new UpdateManager(context,application.user.getId(),handler);
				updateM.getServerVersion();
				break;
			case 5:
				String version = (String) msg.obj;
				// obj must be a non-null String; an empty string leaves the label unchanged.
				if(!version.equals("") && ap_version != null){
					ap_version.setText(ap_version.getText().toString() + "(有更新)");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.about);
		application = (MyApplication) getApplication();
		update = (View) findViewById(R.id.app_version); //版本更新
		update.setOnClickListener(this);
		about_name = (TextView) findViewById(R.id.about_name); //当前用户名
		l_version = (TextView) findViewById(R.id.l_version); //当前版本
		ap_version = (TextView) findViewById(R.id.a_version); //最新版本
		call= (View) findViewById(R.id.app_tel);
		
		introduce_js=findViewById(R.id.introduce_js);
		introduce_js.setOnClickListener(this);
		/**
		 * 去掉简介
		 */
		introduce_js.setVisibility(View.GONE);
		
		/**
		 * 显示当前版本并查询服务器版本
		 */
		UpdateManager updateM = new UpdateManager(this,application.user.getId(),handler);
		// This requires application.user to be non-null, as do the handler's code 4 and the
		// version click.
		VersionM version = updateM.getCurrentVersion();
		l_version.setText("V "+version.getVname());	
		// The query is posted rather than called directly, so it runs on the handler's thread
		// after onCreate returns.
		handler.sendEmptyMessage(4);
		btn_title_left=findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		//设置拨打电话事件拨打
		call.setOnClickListener(this);
		//设置客服电话
		((TextView) findViewById(R.id.about_tel)).setText("4000000000");
		//设置手机
		((TextView) findViewById(R.id.about_swhz)).setText("13000000000");
		//设置拨打企业手机号
		View V_swhz=findViewById(R.id.about_swhz_view);
		V_swhz.setOnClickListener(this);
		//设置网址监听事件
		View V_web=findViewById(R.id.app_net);
		V_web.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.app_version:
			// The toast is queued before the update check starts.
			handler.obtainMessage(-1).sendToTarget();
			UpdateManager updateM = new UpdateManager(this,application.user.getId(),handler);
			updateM.checkUpdateInfo();		
			break;
		case R.id.introduce_js:
			startActivity(new Intent(this, Funintro2Activity.class));
			break;
		case R.id.app_net:
			CommonUtil.openURL(this, "http://www.company.example");
			break;
		case R.id.app_tel:
			String num="4000000000";
			CommonUtil.docall2(num, this);
			break;
		case R.id.about_swhz_view:
			String num2 = "13000000000";
			CommonUtil.docall2(num2, this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if(context == this){
			context = getApplicationContext();
			ap_version = null;
			l_version = null;
		}
		super.onDestroy();
	}

}
