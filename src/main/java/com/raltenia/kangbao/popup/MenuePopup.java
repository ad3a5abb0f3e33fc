/*
 * Navigation popup whose rows open the user, device, introduction, about and feedback screens or a
 * share chooser, and which closes after any row is handled. Opening the user screen requires a
 * logged-in user; otherwise the login prompt is shown and the menu stays open. getServerVer runs a
 * version request and routes its result code into the handler. There only message 2 acts, building
 * a share text from the returned path.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.about.AboutActivity;
import com.raltenia.kangbao.device.MyDeviceActivity;
import com.raltenia.kangbao.feedback.FeedBackActivity;
import com.raltenia.kangbao.funintro.Funintro2Activity;
import com.raltenia.kangbao.httpPro.GetVersionNoReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.user.UserInfoActivity;
import com.pribefen.yby.R;

/**
 * 导航菜单
 */
public class MenuePopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Created during field initialisation, so it uses the looper of the thread that builds the
	 * popup; messages 1 and 3 from getServerVer fall to default and do nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// msg.obj is the value from getApkUrl, appended to the fixed host.
				String url = "http://www.appserver.example/" + msg.obj;

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain"); // 纯文本
				// 添加主题
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
				// 添加正文
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						context.getResources().getString(R.string.sharetext) + url);
				// 分类
				intent.setType("text/plain");
				context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share)));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Used to start every activity and to read the share strings.
	 */
	Activity context;

	public MenuePopup(Activity context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popupmenue, null);
		setContentView(view);
		// WRAP_CONTENT in both directions lets the window take the size of the inflated menu.
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		init(view);
	}

	void init(View view) {
		View bt_user = view.findViewById(R.id.pm_user);
		View bt_device = view.findViewById(R.id.pm_device);
		// pm_msg gets a listener but has no case in onClick, so tapping it only dismisses the
		// menu.
		View bt_msg = view.findViewById(R.id.pm_msg);
		View bt_share = view.findViewById(R.id.pm_share);
		View bt_introduce = view.findViewById(R.id.pm_introduce);
		View bt_about = view.findViewById(R.id.pm_about);
		View bt_feedback = view.findViewById(R.id.pm_feedback);
		bt_user.setOnClickListener(this);
		bt_device.setOnClickListener(this);
		bt_msg.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		bt_introduce.setOnClickListener(this);
		bt_about.setOnClickListener(this);
		bt_feedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pm_user:
			// An id of -1 means no user is logged in; the return skips dismiss, so the menu stays
			// open behind the login prompt.
			if (MyApplication.instance.user.getId() == -1) {
				MyApplication.instance.showLogin(context);
				return;
			}
			context.startActivity(new Intent(context, UserInfoActivity.class));
			break;
		case R.id.pm_device:
			context.startActivity(new Intent(context, MyDeviceActivity.class));
			break;
		case R.id.pm_share:
			share();
			break;
		case R.id.pm_introduce:
			context.startActivity(new Intent(context, Funintro2Activity.class));
			break;
		case R.id.pm_about:
			context.startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.pm_feedback:
			context.startActivity(new Intent(context, FeedBackActivity.class));
			break;
		default:
			break;
		}
		dismiss();
	}

	void share() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		// 添加主题
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
		// 添加正文
		String appName = context.getResources().getString(R.string.sharetext);
		// A fixed download address is appended directly after the share text from resources, with
		// no separator added.
		appName += "http://a.app.qq.com/o/simple.jsp?pkgname=com.pribefen.yby&g_f=991653";
		intent.putExtra(android.content.Intent.EXTRA_TEXT, appName);
		// 分类
		intent.setType("text/plain");
		context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share)));
	}

	public void getServerVer() {
		// The anonymous request maps response code 0 to message 1, code 1 to message 2 carrying
		// the apk path, and any other code to message 3.
		new GetVersionNoReq(context, 0, 0) {

			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				System.out.println("update response");
				if (responseOBJ.getCode() == 0) {
					handler.sendEmptyMessage(1);
				} else if (responseOBJ.getCode() == 1) {
					Message message = new Message();
					message.what = 2;
					message.obj = responseOBJ.getApkUrl();
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(3);
				}
			}

		}.run();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
