/*
 * Shows a feedback screen with a text box whose trimmed content is sent as a FeedbackReq for the
 * current user, plus two entries that pass fixed numbers to CommonUtil.docall2. onClick routes
 * each tapped view by its id. doSend disables the send button while a request is pending, and the
 * response callback either re-enables the button or closes the screen.
 */
package com.raltenia.kangbao.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.FeedbackReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.utils.CommonUtil;
import com.pribefen.yby.R;

public class FeedBackActivity extends Activity implements View.OnClickListener {

	EditText content;
	Button send;
	View call, tousu;
	MyApplication application;
	View btn_title_left;
	TextView call_numb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		application = (MyApplication) getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		call_numb = (TextView) findViewById(R.id.call_numb);
		content = (EditText) findViewById(R.id.fb_content);
		send = (Button) findViewById(R.id.fb_send);
		call = findViewById(R.id.fb_call);
		tousu = findViewById(R.id.fb_tousu);

		send.setOnClickListener(this);
		call.setOnClickListener(this);
		tousu.setOnClickListener(this);
		// Shows the same number that docall dials, so the two must be changed together.
		call_numb.setText("4000000000");
	}

	@Override
	public void onClick(View v) {
		// Only the four views registered in onCreate use this listener, so any other id falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.fb_send:
			doSend();
			break;
		case R.id.fb_call:
			docall();
			break;
		case R.id.fb_tousu:
			CommonUtil.docall2("13800000000", this);
			break;
		}

	}

	/**
	 * Created when the activity is constructed, so it posts to that thread's looper, which for an
	 * activity is the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Blank or whitespace-only input shows a hint toast and sends nothing. Otherwise the button is
	 * relabelled and disabled, so a second tap cannot start another request while one is pending.
	 */
	void doSend() {
		String cc = content.getText().toString().trim();
		if (cc.length() == 0) {
			Toast.makeText(this, R.string.fb_nf, Toast.LENGTH_SHORT).show();
			return;
		} else {
			send.setText(R.string.post_ing);
			send.setEnabled(false);
		}
		// FeedbackReq is posted as a Runnable and overridden so that its response updates this
		// activity; it reads the user id from the application, so application.user must be set
		// before feedback is sent.
		handler.post(new FeedbackReq(this, application.user.getId(), cc, "") {

			@Override
			public void handleResponse(Request req, Object obj) {
				// The base handling runs first, and responseOBJ is only read after it.
				super.handleResponse(req, obj);
				// 2: timeout, 0: failure, 1: success
				if (responseOBJ.getCode() == 2) {
					Toast.makeText(FeedBackActivity.this.getApplicationContext(), R.string.post_fail,
							Toast.LENGTH_SHORT).show();
					FeedBackActivity.this.send.setText(R.string.fb_send);
					FeedBackActivity.this.send.setEnabled(true);
				} else if (responseOBJ.getCode() == 0) {
					Toast.makeText(FeedBackActivity.this.getApplicationContext(), R.string.post_fail,
							Toast.LENGTH_SHORT).show();
					FeedBackActivity.this.send.setText(R.string.fb_send);
					FeedBackActivity.this.send.setEnabled(true);
				} else if (responseOBJ.getCode() == 1) {
					Toast.makeText(FeedBackActivity.this.getApplicationContext(),
							R.string.post_success, Toast.LENGTH_SHORT).show();
					FeedBackActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Dials the fixed service number through the same helper that the complaint entry uses.
	 */
	void docall() {
		String num = "4000000000";
		CommonUtil.docall2(num, this);
	}
}
