package com.raltenia.kangbao.haisen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

public class MsgDetail2Activity extends Activity implements View.OnClickListener{
	
	static MsgDetail2Activity instance;
	
	MyApplication application;
	
	View btn_title_left;
	ImageButton btn_title_right;
	
	WebView webView;
	
	String id;
	Tuisong msgM;
	
	String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getApplication();
		
		setContentView(R.layout.msgdetail);
		try{
			if(instance!=null){
				instance.finish();
				instance=null;
			}
			instance=this;
			
		}catch (Exception e) {
			
		}
		btn_title_left=(View) findViewById(R.id.bar_title_btn_left);
		btn_title_right=(ImageButton) findViewById(R.id.bar_title_btn_right);
		
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		
		webView=(WebView) findViewById(R.id.msgdt_web);

		id=getIntent().getStringExtra("id");
		msgM=application.tuisongSV.get(id);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}

		});
		
		url="http://www.push-news.example/tuisong/"
				+"show_mobile.aspx?id="+msgM.getTuiSongId();
		webView.loadUrl(url);
		
		application.tuisongSV.setReadFlag(id, 2);
		NotifyUtil.clearNotify(MsgDetail2Activity.this,7, msgM.getId());
		
		try{
			application.setTuisongNotify(0);
			
		MainBoxActivity.instance.refreshNotify();
		JiankqFrag.instance.refreshNotify();
		}catch (Exception e) {			
		}
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bar_title_btn_left:
			Intent in=new Intent(MsgDetail2Activity.this,MainBoxActivity.class);
			in.putExtra("gotoPage", 22);
			startActivity(in);
			finish();
			break;
		case R.id.bar_title_btn_right:
			
			String url="http://www.push-news.example/tuisong/"
					+"show_mobile_share.aspx?id="+msgM.getTuiSongId();
			
			ShareM shareM=new ShareM();
			shareM.setTitle(msgM.getTitle());//使用名称作为分享标题
			shareM.setDescription(msgM.getContent());
			shareM.setUrl(url);
			
			Intent intent=new Intent(MsgDetail2Activity.this,WXEntryActivity.class);
			intent.putExtra("shareM", shareM);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		instance=null;
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {//表示按返回键时的操作
			Intent in=new Intent(MsgDetail2Activity.this,MainBoxActivity.class);
			in.putExtra("gotoPage", 22);
			startActivity(in);
			finish();
			return true;//返回true表示处理完返回键时间不再往下传
		} else{
			return super.onKeyDown(keyCode,event);//表示一般按键处理方法，完成一般性动作
		}
	}	
}
