/*
 * Shows the details of one service that arrives in the launching Intent under
 * "otherServicesModel". onCreate fills the text views straight from that model, joins its city
 * names into one inflated row and sets up the WebView. It then posts message 2 so that
 * handleMessage loads the service's image page for the model's id. At the same time a detail
 * request for the current user and that id runs, and its reply comes back through the same Handler
 * as message 0, which replaces the model, or message 1, which shows an error toast. The pay button
 * opens PayActivity with the id of whichever model is current when it is clicked.
 */
package com.raltenia.kangbao.healthservice.jktj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.healthservice.webserver.getOtherServiceDetail;
import com.raltenia.kangbao.pay.PayActivity;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HealthyCheckDetailActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	String strtel = "";
	LinearLayout cityItem;
	LinearLayout citysLinear;
	TextView city;
	WebView layout_webView;
	TextView sevTime;
	TextView sevPro;
	TextView sevPriceNow;
	OtherServicesModel otherServicesModel;
	TextView title_txtmiddle;
	long id;
	private View pay;
	/**
	 * Holds the joined city names that updateCityList builds and then shows in the inflated row.
	 */
	String citys = "";
	TextView price;
	TextView sevIntroduction;
	TextView sevOrgIntroduction;
	TextView servicename;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	String url_share;
	String titleName;
	Handler handler;
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_check_activity_layout);
		// The model is read without a null check, so every launch must put a serializable model
		// under this key.
		otherServicesModel = (OtherServicesModel) getIntent()
				.getSerializableExtra("otherServicesModel");
		handler = new Handler(this);
		initImageLoader();
		title_txtmiddle = (TextView) findViewById(R.id.title_txtmiddle);
		sevTime = (TextView) findViewById(R.id.sevTime);
		sevPro = (TextView) findViewById(R.id.sevPro);
		sevPriceNow = (TextView) findViewById(R.id.sevPriceNow);
		citysLinear = (LinearLayout) findViewById(R.id.citysLinear);
		TextView jiage = (TextView) findViewById(R.id.jiage);
		price = (TextView) findViewById(R.id.price);
		pay = findViewById(R.id.pay);
		pay.setOnClickListener(this);
		
		// Any price string containing "-1" hides the price view; otherwise the string is shown as
		// given, and a null price reaches setText unchanged.
		if(otherServicesModel.getSevPriceNow()!=null && otherServicesModel.getSevPriceNow().contains("-1")){
			price.setVisibility(View.GONE);
		}else{
			price.setText(otherServicesModel.getSevPriceNow());
		}
		
		
		sevIntroduction = (TextView) findViewById(R.id.sevIntroduction);
		servicename = (TextView) findViewById(R.id.servicename);
		title_txtmiddle.setText(otherServicesModel.getSevName());
		servicename.setText(otherServicesModel.getSevOrgName());
		sevOrgIntroduction = (TextView) findViewById(R.id.sevOrgIntroduction);
		sevOrgIntroduction.setText(otherServicesModel.getTopTxt());
		sevTime.setText(otherServicesModel.getSevTime());
		sevIntroduction.setText(otherServicesModel.getSevIntroduction());
		sevPro.setText(otherServicesModel.getSevProIntroduction());

		
		// The same "-1" test hides both the price value and its jiage label, so the label never
		// shows without a value.
		if( otherServicesModel.getSevPriceNow()!=null && otherServicesModel.getSevPriceNow().contains("-1")){
			sevPriceNow.setVisibility(View.GONE);
			jiage.setVisibility(View.GONE);
		}else{
			sevPriceNow.setText( otherServicesModel.getSevPriceNow());
		}
	
		
		sevTime.setText(otherServicesModel.getSevTime());
		updateCityList(otherServicesModel.getCitys());

		// upWebView must run before message 2 is handled because setWebView uses layout_webView.
		// Message 2 is queued before the detail request starts, so it loads the page for the model
		// from the Intent.
		upWebView();
		handler.sendEmptyMessage(2);
		 
		
		// The request needs a non-null MyApplication.instance.user, because the current user's id
		// is read here.
		new getOtherServiceDetail(
				this,
				MyApplication.instance.user.getId(),
				otherServicesModel.getId())
		{
			@Override
			public void handleResponse(ResObj resObj) {
				// A RET_CODE of 1 means success, and the reply's model is handed to the main
				// thread as message 0; any other code becomes message 1.
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(0,
							resObj.getOtherServicesModel()).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}

			}

		}.excute();
		
		
	}

	public void upWebView() {
		layout_webView = (WebView) findViewById(R.id.layout_webView);
		layout_webView.setVisibility(TextView.VISIBLE);
		layout_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = layout_webView.getSettings();
		// A wide viewport with overview mode makes the page fit the view's width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	public void updateCityList(String[] cityList) {

		// Each later name is put in front of the ones before it, so ["A","B","C"] becomes "A",
		// then "B、A", then "C、B、A". The array must not be null.
		for (int i = 0; i < cityList.length; i++) {

			if (i == 0) {
				citys = cityList[i];
			} else {
				citys = cityList[i] + "、" + citys;
			}
		}
		cityItem = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.textview_layout, null);
		city = (TextView) cityItem.findViewById(R.id.textview);
		city.setText(citys);
		citysLinear.addView(cityItem);
	}

	private void setWebView(int sevid) {
		// The service id is sent as the sevId query parameter.
		layout_webView
				.loadUrl("http://www.service.example/webPages/serviceImages.aspx?sevId="
						+ sevid);
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc, decoded as RGB_565, and faded in over 200 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(200, false, false, true))
				.build();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// Only the field is replaced, so views filled in onCreate keep their values while
			// later pay clicks use the server's copy.
			otherServicesModel = (OtherServicesModel) msg.obj;
			break;
		case 1:

			Toast.makeText(HealthyCheckDetailActivity.this, "网络异常，请稍后再试！",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			setWebView(otherServicesModel.getId());
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
	
			Intent intent=new Intent(this,PayActivity.class);
			intent.putExtra("id",otherServicesModel.getId());
			startActivity(intent);
		default:
			break;
		}
	}
}
