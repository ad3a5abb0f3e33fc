/*
 * Screen for adding a relative by mobile number, with a button that shares an invitation page
 * through WeChat. Tapping add checks that the trimmed input has 11 characters and sends a request
 * through QinrQSev.qinqiu with the signed-in user's id. The anonymous handleResponse turns the
 * returned RET_CODE into a toast. The share button creates and registers the IWXAPI, passes the
 * current intent to it with this activity as event handler, and sends a webpage message. SDK
 * replies arrive in onResp, which shows a toast for the error code.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.webservice.QinrQSev;
import com.pribefen.yby.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 添加亲人
 *
 */
public class QinrAddActivity extends Activity implements View.OnClickListener,
		IWXAPIEventHandler {
	private View bar_title_btn_left;

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Null until the share button is first tapped. wechatShare relies on the qinr_weix branch
	 * creating it first.
	 */
	IWXAPI wxApi;

	EditText phone;

	Button add;

	Button goWeixin;

	MyApplication application;

	/**
	 * Page opened by the shared message.
	 */
	private static String url = "http://mp.weixin.qq.com/s?__biz=MzAwMzEzNjgzMw==&mid=204291693&idx=1&sn=3ed6a9f0b63df344c976971d73e1fe6b#rd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinradd);
		application = (MyApplication) getApplication();
		bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
		bar_title_btn_left.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.qinr_phone);
		add = (Button) findViewById(R.id.qinr_add);
		goWeixin = (Button) findViewById(R.id.qinr_weix);
		add.setOnClickListener(this);
		goWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.qinr_weix: {
			// The API is built and registered on every tap before sending, so wechatShare always
			// has a live instance.
			wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
			wxApi.registerApp(APP_ID);
			wxApi.handleIntent(getIntent(), this);
			wechatShare(0);
		}
			break;
		case R.id.qinr_add: {
			String phoneStr = phone.getText().toString().trim();
			// Only the length is checked, not whether the characters are digits. For example, "138
			// 0000 0000" trims to 13 characters and is rejected.
			if (phoneStr.length() != 11) {
				Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			QinrQSev qt = new QinrQSev() {

				@Override
				public void handleResponse(ResObj resObj) {
					// Codes 1 and 2 clear the input for the next entry. Codes 3, 4, 5 and 0 keep
					// it so the user can correct it. Any other code shows nothing.
					if(resObj.getRET_CODE() == 1) {
						Toast.makeText(QinrAddActivity.this,
								R.string.qinr_add_send_success,
								Toast.LENGTH_LONG).show();
						phone.setText("");
					}else if(resObj.getRET_CODE() == 2) {
						Toast.makeText(QinrAddActivity.this,
								R.string.qinr_add_send_sms_success,
								Toast.LENGTH_LONG).show();
						phone.setText("");
					}else if(resObj.getRET_CODE() == 3) {
						Toast.makeText(QinrAddActivity.this,
								R.string.qinr_add_send_ok,
								Toast.LENGTH_LONG).show();
					}else if(resObj.getRET_CODE() == 4) {
						Toast.makeText(QinrAddActivity.this,
								R.string.qinr_add_send_my,
								Toast.LENGTH_LONG).show();
					}else if(resObj.getRET_CODE() == 5) {
						Toast.makeText(QinrAddActivity.this,
								R.string.sms_4081,
								Toast.LENGTH_LONG).show();
					}else if(resObj.getRET_CODE() == 0) {
						Toast.makeText(QinrAddActivity.this,
								R.string.qinr_add_send_fail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			};
			// Passes the current user's id, the checked number and an empty string as the third
			// argument.
			qt.qinqiu(application.user.getId(), phoneStr, "");
			break;
		}
		default:
			break;
		}
	}

	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getResources().getString(R.string.msg_title);
		msg.description = getResources().getString(R.string.msg_description);
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.yby_logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as a per-request transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 targets a chat session and any other value the timeline. This class only calls it
		// with 0.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result;

		// Maps the SDK result to a message. Codes not listed fall back to the unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

	}

}
