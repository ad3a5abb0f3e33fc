/*
 * Shows the sender and text of a friend request, then sends Agree or Jujue for the pair (uid, fid)
 * and waits for handleResponse. Only done acts on the reply. On failure it shows a toast and
 * unlocks the buttons. On success it hides the conversation's request messages, broadcasts
 * ACTION_FRIENDS and closes the screen.
 */
package com.welmevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.friendsUtils.Agree;
import com.welmevia.friendsUtils.Jujue;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.pribefen.yby.R;

import java.util.ArrayList;

/**
 * Accept or refuse one friend request. Extras: "friends" (MSG), "uid", "fid" from the message
 * list, or "msg" (MSG) and "fromid" from the notification.
 */
public class ProcessRequest extends Activity implements View.OnClickListener {
	MyApplication application;
	TextView docname, msg_txt;
	EditText beizhu;
	View agree, jujue;
	int uid, fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_request_lay);
		application = MyApplication.instance;
		// The extra from the message list wins; the notification's "msg" extra is read only when
		// "friends" is absent.
		MSG msg = (MSG) getIntent().getSerializableExtra("friends");
		if (msg == null) {
			msg = (MSG) getIntent().getSerializableExtra("msg");
		}
		uid = getIntent().getIntExtra("uid", application.user.getId());
		// The fallbacks run in order: "fid", then "fromid", then the message's fromId, then 0. For
		// example, a notification intent with fromid 42 and no fid gives 42.
		fid = getIntent().getIntExtra("fid", getIntent().getIntExtra("fromid", msg == null ? 0 : msg.getFromId()));

		docname = (TextView) findViewById(R.id.docname);
		msg_txt = (TextView) findViewById(R.id.msg_txt);
		beizhu = (EditText) findViewById(R.id.beizhu);
		agree = findViewById(R.id.agree);
		jujue = findViewById(R.id.jujue);
		findViewById(R.id.btn_back).setOnClickListener(this);
		agree.setOnClickListener(this);
		jujue.setOnClickListener(this);

		// The name falls back from the cached user to the message's fromName, and then to the id
		// as text.
		UserM userM = application.userSV.get(fid);
		if (userM != null && userM.getuName() != null) {
			docname.setText(userM.getuName());
		} else if (msg != null && msg.getFromName() != null) {
			docname.setText(msg.getFromName());
		} else {
			docname.setText(fid + "");
		}
		if (msg != null && msg.getMsg() != null) {
			msg_txt.setText(msg.getMsg());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.agree:
			// Both buttons stay locked while the request runs, so it cannot be sent twice. done
			// unlocks them only on failure.
			setButtons(false);
			new Agree(uid, fid, beizhu.getText().toString().trim()) {
				@Override
				public void handleResponse(ResObj resObj) {
					done(resObj.getRET_CODE() == 1, "已添加好友", "操作失败，请重试");
				}
			}.excute();
			break;
		case R.id.jujue:
			setButtons(false);
			// Refusing always sends an empty remark, whatever has been typed into beizhu.
			new Jujue(uid, fid, "") {
				@Override
				public void handleResponse(ResObj resObj) {
					done(resObj.getRET_CODE() == 1, "已拒绝好友请求", "操作失败，请重试");
				}
			}.excute();
			break;
		}
	}

	void setButtons(boolean enabled) {
		agree.setEnabled(enabled);
		jujue.setEnabled(enabled);
	}

	/**
	 * On success the request leaves the message list and the friend lists are told to reload.
	 */
	void done(boolean ok, String okTxt, String failTxt) {
		if (!ok) {
			Toast.makeText(this, failTxt, Toast.LENGTH_SHORT).show();
			setButtons(true);
			return;
		}
		// Every message in the conversation with friendsRequest 1 is hidden and marked read, not
		// only the one shown, so repeated requests also leave the list.
		ArrayList<MSG> list = application.conversationSv.get(fid, uid);
		for (MSG m : list) {
			if (m.getFriendsRequest() == 1) {
				m.setDisplay(1);
				m.setRead(1);
				application.conversationSv.updata(m);
			}
		}
		MSG frimsg = new MSG();
		frimsg.setFromId(fid);
		Intent in = new Intent("ACTION_FRIENDS");
		in.setPackage(getPackageName());
		// Receivers get a MSG with only fromId set; every other field keeps its default.
		in.putExtra("broadcast", frimsg);
		// The broadcast is ordered and limited to this package, so only this app's receivers get
		// it, one at a time in priority order.
		sendOrderedBroadcast(in, null);
		Toast.makeText(this, okTxt, Toast.LENGTH_SHORT).show();
		finish();
	}
}
