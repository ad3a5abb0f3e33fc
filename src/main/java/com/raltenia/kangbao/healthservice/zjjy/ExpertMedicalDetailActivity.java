/*
 * Shows one expert consultation service from the OtherServicesModel passed in the starting Intent,
 * filling the views at once and then requesting a fresh copy through GetHaiWaiServiceDetail. That
 * request's outcome reaches handleMessage through this activity's handler: message 3 carries the
 * new model and message 4 signals failure. The pay row opens PayActivity with the current model's
 * id.
 */
package com.raltenia.kangbao.healthservice.zjjy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.healthservice.webserver.GetHaiWaiServiceDetail;
import com.raltenia.kangbao.pay.PayActivity;
import com.pribefen.yby.R;

/**
 * 专家问诊详情页
 */
public class ExpertMedicalDetailActivity extends Activity implements
		Handler.Callback, View.OnClickListener {
	TextView servicename;
	String titleName, text, url_share;
	OtherServicesModel otherServicesModel;
	Handler handler;
	String citys = "";
	TextView sevOrgIntroduction, sevTime, sevIntroduction, sevPro, sevPriceNow;
	LinearLayout citysLinear;
	LinearLayout cityItem;
	TextView city;
	long id;
	RelativeLayout pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_medical_activity_layout);
		handler = new Handler(this);
		// The Intent must carry this extra; the lines below dereference it without a null check.
		otherServicesModel = (OtherServicesModel) getIntent()
				.getSerializableExtra("otherServicesModel");
		servicename = (TextView) findViewById(R.id.title_txtmiddle);
		sevOrgIntroduction = (TextView) findViewById(R.id.sevOrgIntroduction);
		sevTime = (TextView) findViewById(R.id.sevTime);
		sevPro = (TextView) findViewById(R.id.sevPro);
		sevPriceNow = (TextView) findViewById(R.id.sevPriceNow);
		citysLinear = (LinearLayout) findViewById(R.id.citysLinear);
		pay = (RelativeLayout) findViewById(R.id.pay);
		pay.setOnClickListener(this);
		sevIntroduction = (TextView) findViewById(R.id.sevIntroduction);
		servicename.setText(otherServicesModel.getSevName());
		sevOrgIntroduction.setText(otherServicesModel.getTopTxt());
		sevTime.setText(otherServicesModel.getSevTime());
		sevIntroduction.setText(otherServicesModel.getSevIntroduction());
		sevPro.setText(otherServicesModel.getSevProIntroduction());
		// Any price text containing "-1", such as "￥-1元", hides the price view instead of showing
		// it.
		if (otherServicesModel.getSevPriceNow() != null
				&& otherServicesModel.getSevPriceNow().contains("-1")) {
			sevPriceNow.setVisibility(View.GONE);
		} else {
			sevPriceNow.setText(otherServicesModel.getSevPriceNow());
		}
		sevTime.setText(otherServicesModel.getSevTime());
		updateCityList(otherServicesModel.getCitys());

		// Requires MyApplication.instance.user to be set, because its id is sent along with the
		// service id.
		new GetHaiWaiServiceDetail(this, MyApplication.instance.user.getId(),
				otherServicesModel.getId()) {

			@Override
			public void handleResponse(
					GetHaiWaiServiceDetail.ResObj resObj) {
				// Only code 1 counts as success. Results are posted to the handler rather than
				// changing fields here.
				if (resObj.getRET_CODE() == 1) {
					ExpertMedicalDetailActivity.this.handler.obtainMessage(3, resObj.getOtherServicesModel())
							.sendToTarget();
				} else {
					ExpertMedicalDetailActivity.this.handler.sendEmptyMessage(4);
				}
			}
		}.excute();

	}

	/**
	 * Each later city is put in front, so ["A","B","C"] gives "C、B、A". Index 0 resets the text,
	 * and the result goes into one new row appended to citysLinear. An empty array still adds a
	 * row, holding the old citys text, which is "" at first.
	 */
	public void updateCityList(String[] cityList) {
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

	public void goBack(View v) {
		finish();
	}

	public void pay(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 3 only swaps the stored model. The shown views keep the Intent's values, and the
		// new id matters only for the pay click. Returning false lets the Handler's own
		// handleMessage run too.
		switch (msg.what) {
		case 3:
			otherServicesModel = (OtherServicesModel) msg.obj;
			break;
		case 4:
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			Intent intent = new Intent(ExpertMedicalDetailActivity.this,
					PayActivity.class);
			intent.putExtra("id", otherServicesModel.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
