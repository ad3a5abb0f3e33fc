/*
 * Sends a friend request from user uid to user fid, using a remark name and a verification message
 * typed into a form. On submit the button is disabled, and a Qinqiu request is built from the
 * trimmed fields and executed. Its response code becomes message 1 or 2 for the handler, which
 * shows a toast and re-enables the button. The activity finishes after either outcome.
 */
package com.welmevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welmevia.friendsUtils.Qinqiu;
import com.pribefen.yby.R;

public class AddFriends extends Activity implements View.OnClickListener {
	ImageButton btn_back;
	int uid;
	int fid;
	EditText beizhuming, yanzheng;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_lay);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		beizhuming = (EditText) findViewById(R.id.beizhuming);
		yanzheng = (EditText) findViewById(R.id.yanzheng);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// getExtras() returns null when the intent has no extras, and a missing key reads as 0.
		uid = getIntent().getExtras().getInt("uid");
		fid = getIntent().getExtras().getInt("fid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit:
			// Blocks repeated taps from sending duplicate requests until the handler re-enables
			// it.
			submit.setEnabled(false);
			Qinqiu qingqiu = new Qinqiu(uid, fid, beizhuming.getText()
					.toString().trim(), yanzheng.getText().toString().trim()) {

				@Override
				public void handleResponse(ResObj resObj) {
					//请求成功
					if(resObj.getRET_CODE()==1){
					handler.sendEmptyMessage(1);
					finish();
					}else{
						// Any return code other than 1 counts as failure.
						handler.sendEmptyMessage(2);
						finish();
					}
				}
			};
			qingqiu.excute();
			break;
		}
	}

	/**
	 * Created on the main thread, so the toast and the button change run there whichever thread
	 * calls handleResponse.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(AddFriends.this, "好友请求发送成功！",
						Toast.LENGTH_SHORT).show();
				submit.setEnabled(true);
				break;
			case 2:
				Toast.makeText(AddFriends.this, "好友请求发送失败！",
						Toast.LENGTH_LONG).show();
				submit.setEnabled(true);
				break;
			}
		}

	};

}
