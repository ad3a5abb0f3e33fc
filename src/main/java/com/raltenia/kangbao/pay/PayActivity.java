/*
 * Shows one order's payment summary and pays for it. Each onResume asks PayInfoServer for the
 * summary of the current user and the intent's "id". The confirm button sends a PayServer request
 * with a payType chosen from the yue flag, which the balance icon toggles. Both server callbacks
 * turn their result into message codes 1 to 4 for handler, and handleMessage does all the view
 * updates: 1 and 2 for the summary, 3 and 4 for the payment.
 */
package com.raltenia.kangbao.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.webservice.PayInfoServer;
import com.raltenia.kangbao.webservice.PayServer;
import com.pribefen.yby.R;

public class PayActivity extends Activity implements View.OnClickListener {

	private View bar_title_btn_left;
	private TextView fu_name;
	private TextView fu_zje;
	private TextView fu_yh;
	private TextView fu_yf;
	private ImageView image_s; // 是否 可以 使用 账户余额
	private boolean yue; // 是否 可以 使用 账户余额
	private Button btn_zf;
	/**
	 * Only payType_moneyAccount or 0 is ever assigned to payType in this class.
	 */
	private int payType_weixin = 1, payType_yby = 2, payType_moneyAccount = 3,  payType_ali_tv=4;

	private int payType = 0;
	private View par;
	private ScrollView srcoll;

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
		bar_title_btn_left.setOnClickListener(this);
		fu_name = (TextView) findViewById(R.id.fu_name);
		fu_zje = (TextView) findViewById(R.id.fu_zje);
		fu_yh = (TextView) findViewById(R.id.fu_yh);
		fu_yf = (TextView) findViewById(R.id.fu_yf);
		image_s = (ImageView) findViewById(R.id.image_s);
		btn_zf = (Button) findViewById(R.id.btn_zf);
		image_s.setOnClickListener(this);
		btn_zf.setOnClickListener(this);

		par = findViewById(R.id.par);
		srcoll = (ScrollView) findViewById(R.id.srcoll);

		// Falls back to 0 when the intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 0);
		// The balance option starts selected, and SelectImage makes the icon match before any tap.
		yue = true;
		SelectImage();
		payType = payType_moneyAccount;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen refetches the totals.
		load();
	}

	private void load() {
		new PayInfoServer(MyApplication.instance.user.getId(), id) {
			@Override
			public void handleResponse(ResObj resObj) {
				// RET_CODE 1 counts as success; any other code is routed to the error message.
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(1, resObj).sendToTarget();
				} else {
					handler.obtainMessage(2, resObj).sendToTarget();
				}
			}
		}.excute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;

		case R.id.image_s:
			if (yue) {
				yue = false;
			} else {
				yue = true;
			}
			SelectImage();
			break;

		case R.id.btn_zf:
			// The button is greyed and made unclickable before the request so repeat taps cannot
			// send a second payment. Only a failure reply (message 4) turns it back on.
			btn_zf.setClickable(false);
			btn_zf.setTextColor(getResources().getColor(R.color.gray));
			// With the balance option on, the account type 3 is sent. Otherwise 0 is sent.
			if (yue) {
				payType = payType_moneyAccount;
			} else {
				payType = 0;
			}
			loadPay(payType);
			break;
		default:
			break;
		}
	}

	void loadPay(int payType) {
		new PayServer(MyApplication.instance.user.getId(), id, payType) {

			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(3, resObj).sendToTarget();
				} else {
					handler.obtainMessage(4, resObj).sendToTarget();
				}
			}
		}.excute();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Success hides par and reveals the scroll view that holds the filled-in amounts.
				par.setVisibility(View.GONE);
				srcoll.setVisibility(View.VISIBLE);
				PayInfoServer.ResObj resObj = (PayInfoServer.ResObj) msg.obj;
				fu_name.setText(resObj.getName());
				// Concatenating with "" turns each amount into a String, so setText receives text
				// whatever numeric type the getter returns.
				fu_zje.setText(resObj.getTotlePrice() + "");
				fu_yh.setText(resObj.getMoneyGrand() + "");
				fu_yf.setText(resObj.getPricePay() + "");

			}
				break;
			case 2: {
				PayInfoServer.ResObj resObj = (PayInfoServer.ResObj) msg.obj;
				// On failure par stays shown instead of the scroll view, and the server's error
				// text is toasted.
				par.setVisibility(View.VISIBLE);
				srcoll.setVisibility(View.GONE);
				resObj.getError();
				Toast.makeText(PayActivity.this, resObj.getError(),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 3: {
				// After a successful payment both the pay button and the balance toggle stay
				// locked, and the label changes to the paid text.
				btn_zf.setClickable(false);
				btn_zf.setTextColor(getResources().getColor(R.color.gray));
				btn_zf.setText("已支付");
				image_s.setClickable(false);
				PayServer.ResObj obj = (PayServer.ResObj) msg.obj;
				Toast.makeText(PayActivity.this, obj.getTxtInfo(),
						Toast.LENGTH_LONG).show();
			}
				break;
			case 4: {
				// A failed payment restores the button's colour, label and clickability so the
				// user can retry.
				btn_zf.setClickable(true);
				btn_zf.setTextColor(getResources().getColor(R.color.white));
				btn_zf.setText("确认支付");
				PayServer.ResObj obj = (PayServer.ResObj) msg.obj;
				Toast.makeText(PayActivity.this, obj.getError(),
						Toast.LENGTH_LONG).show();
			}
				break;
			}
		}
	};

	/**
	 * The icon shows the after-selection image when yue is true, and the before-selection image
	 * otherwise.
	 */
	private void SelectImage() {
		if (yue) {
			image_s.setImageResource(R.drawable.gxxz_after);
		} else {
			image_s.setImageResource(R.drawable.gxxz_befor);
		}
	}

}
