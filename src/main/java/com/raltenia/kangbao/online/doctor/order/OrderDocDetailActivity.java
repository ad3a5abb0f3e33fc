/*
 * Shows one clinic appointment request by its id and lets the user accept or decline the doctor's
 * reply. onCreate binds the views, registers a broadcast receiver and calls load, which reads the
 * record from the application's orderDocSV store and fills the form and the three-step progress
 * bar from its flag. The receiver and the agree/disagree web calls both call load again, so the
 * screen always reflects the stored record. The orderDocM field is set by load, and the receiver
 * and click handlers depend on it.
 */
package com.raltenia.kangbao.online.doctor.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.OrderDocAgreeSev;
import com.raltenia.kangbao.webservice.OrderDocDisAgreeSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderDocDetailActivity extends Activity implements
		View.OnClickListener {
	MyApplication application;
	ImageButton btn_title_left, btn_title_right;
	EditText content;
	EditText ed_gender;
	ImageView img_order_pic;
	EditText date_time;
	EditText user_tel;

	Button btn_agree, btn_disagree;
	View view_btn;
	TextView txt_info;
	/**
	 * Set by each load call, and reused by the receiver and the agree/disagree handlers to get the
	 * current id.
	 */
	OrderDocM orderDocM;
	TextView huif_infoo;
	RadioGroup rg;
	RadioButton rMale, rFemale;
	private OrderDocDetailActivity instance;
	ImageView iv_step_2, iv_step_3;
	TextView tv_step_1, tv_step_2, tv_step_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdocdetail);
		btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);
		btn_title_left.setOnClickListener(this);
		// Only the left title button is used, as a back button. The right one is hidden.
		btn_title_right.setVisibility(View.GONE);
		application = (MyApplication) getApplication();
		rMale = (RadioButton) findViewById(R.id.rMale);
		rFemale = (RadioButton) findViewById(R.id.rFemale);
		rg = (RadioGroup) findViewById(R.id.rGroup);
		iv_step_2 = (ImageView) findViewById(R.id.iv_step_2);
		iv_step_3 = (ImageView) findViewById(R.id.iv_step_3);
		tv_step_3 = (TextView) findViewById(R.id.tv_step_3);
		tv_step_2 = (TextView) findViewById(R.id.tv_step_2);
		tv_step_1 = (TextView) findViewById(R.id.tv_step_1);
		tv_step_1.setTextColor(getResources().getColor(R.color.lianse));
		content = (EditText) findViewById(R.id.order_detial_content);
		ed_gender = (EditText) findViewById(R.id.order_d_gender);
		img_order_pic = (ImageView) findViewById(R.id.order_d_pic);
		date_time = (EditText) findViewById(R.id.order_date);
		user_tel = (EditText) findViewById(R.id.order_tel);
		view_btn = findViewById(R.id.orderdoc_d_view_btn);
		btn_agree = (Button) findViewById(R.id.orderdoc_d_btn_agree);
		btn_disagree = (Button) findViewById(R.id.orderdoc_d_btn_disagree);
		txt_info = (TextView) findViewById(R.id.orderdoc_d_info);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		img_order_pic.setOnClickListener(this);
		huif_infoo = (TextView) findViewById(R.id.huif_infoo);
		// Both the agree/disagree row and the status text start hidden, and load decides which one
		// to show.
		view_btn.setVisibility(View.GONE);
		txt_info.setVisibility(View.GONE);
		// Highest priority lets this receiver run before other receivers of the same ordered
		// broadcast, so it can abort the broadcast for the order on screen.
		IntentFilter intent = new IntentFilter();
		intent.addAction("ACTION_ONRECEIVED_CHATMES_DOC");
		intent.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, intent);
		// 注册广播接收器

		long id = getIntent().getLongExtra("id", 0);
		// An id of 0 means the "id" extra was absent, because 0 is the default passed to
		// getLongExtra, so there is nothing to show.
		if (id == 0)
			finish();
		else {
			load(id);
			if (instance != null) {
				instance.finish();
			}
			instance = this;
			// The order id is passed as a string key for notification category 3.
			NotifyUtil.clearNotify(this, 3, id + "");
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, which always runs, so unregistering
		// here always has a match.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Expects the "data" extra to be a serializable list of mixed objects. Only OrderDocM entries
	 * whose id matches the shown order trigger a reload.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> data = (ArrayList<Object>) intent
					.getSerializableExtra("data");
			// Becomes true once any entry matches. The broadcast is then aborted so lower-priority
			// receivers, such as a notifier, do not handle a message already shown here.
			boolean current = false;
			for (Object obj : data) {
				if (obj instanceof OrderDocM) {
					if (((OrderDocM) obj).getId() == orderDocM.getId()) {
						current = true;
						load(orderDocM.getId());
					}
				}
			}
			// 拦截广播
			if (current)
				abortBroadcast();
		}
	};

	/**
	 * Reads the record from the store, marks it read, and rebuilds every field. The view states
	 * set at the end depend only on the flag.
	 */
	void load(long id) {
		orderDocM = application.orderDocSV.get(id);
		application.orderDocSV.setReaded(orderDocM.getId(), 0);
		// 设置titile栏
		((TextView) findViewById(R.id.bar_title_txtmiddle))
				.setText(orderDocM.getdName() + "医生门诊预约");
		// 内容
		content.setText(orderDocM.getuWords() + "");
		// 性别年龄
		rg.check(application.user.getGender() == 1 ? R.id.rMale
				: R.id.rFemale);
		// The edit box named for gender shows the age. Gender goes to the radio group above, and
		// comes from the logged-in user, not the order.
		ed_gender.setText(orderDocM.getUage() + "");
		// 图片
		if (!StringUtils.strIsNull(orderDocM.getLocalPic())) {
			// The local URI is also stored as the view's tag, which onClick reads to open an image
			// viewer.
			img_order_pic.setImageURI(Uri.parse(orderDocM.getLocalPic()));
			img_order_pic.setTag(Uri.parse(orderDocM.getLocalPic()));
		} else {
			// A remote picture is loaded by appending the trimmed file name to the fixed host. No
			// tag is set in this branch.
			if (!StringUtils.strIsNull(orderDocM.getuPic())) {
				new AsyncImageTask(img_order_pic, "http://www.image-host.example/"
						+ orderDocM.getuPic().trim());
			}
		}
		// 预约时间
		date_time.setText(TimeHelper.toDateStr(orderDocM.getuDate()) + " 以后");
		// 联系方式
		user_tel.setText(orderDocM.getuTel() + "");
		// 按钮与提示语
		view_btn.setVisibility(View.GONE);
		// Default state: the status text is visible and the buttons are hidden. Only flag 23
		// reverses this.
		txt_info.setVisibility(View.VISIBLE);
		// Flags 11, 21 and 12 all light step 2 and leave step 3 gray, and differ only in the
		// status string.
		if (orderDocM.getFlag() == 11) {
			txt_info.setText(R.string.orderdoc_user_wait);
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step02);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.gray));
		} else if (orderDocM.getFlag() == 22) {
			// Flags 22 and 13 are the only ones that light all three steps and color the status
			// text.
			txt_info.setText(R.string.orderdoc_doc_agree);
			txt_info.setTextColor(getResources().getColor(R.color.lianse));
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step01);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.lianse));
		} else if (orderDocM.getFlag() == 21) {
			txt_info.setText(R.string.orderdoc_doc_disagree);
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step02);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.gray));
		} else if (orderDocM.getFlag() == 23) {// 医生答复
			// The only flag that shows the agree/disagree buttons. The "@" in the reply string is
			// replaced by the doctor's date, so a template "see you @" becomes "see you " followed
			// by the formatted date.
			String info = getResources()
					.getString(R.string.orderdoc_doc_replay);
			info = info.replace("@",
					TimeHelper.toDateStr(orderDocM.getdDate()));
			huif_infoo.setText(info);
			txt_info.setVisibility(View.GONE);
			view_btn.setVisibility(View.VISIBLE);
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step02);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.gray));
		} else if (orderDocM.getFlag() == 13) {
			// This is the state that a successful agree call writes. The "@" is replaced by the
			// doctor's date, as for flag 23.
			String info = getResources().getString(
					R.string.orderdoc_user_agree);
			info = info.replace("@",
					TimeHelper.toDateStr(orderDocM.getdDate()));
			txt_info.setText(info);
			txt_info.setTextColor(getResources().getColor(R.color.lianse));
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step01);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.lianse));
		} else if (orderDocM.getFlag() == 12) {
			// This is the state that a successful disagree call writes.
			txt_info.setText(R.string.orderdoc_user_disagree);
			iv_step_2.setImageResource(R.drawable.icon_step01);
			iv_step_3.setImageResource(R.drawable.icon_step02);
			tv_step_2.setTextColor(getResources().getColor(R.color.lianse));
			tv_step_3.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Only the back button, the picture and the two reply buttons are
		// registered in onCreate.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.order_d_pic:
			// Any failure here is ignored, such as no app able to view the image, or a tag that is
			// not a Uri.
			try {
				Uri uri = (Uri) v.getTag();
				if (uri != null) {
					Intent intenta = new Intent();
					intenta.setAction(android.content.Intent.ACTION_VIEW);
					intenta.setDataAndType(uri, "image/*");
					startActivity(intenta);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.orderdoc_d_btn_disagree:
			// Swaps the reply line for the status text before the request returns. load then sets
			// the final state.
			txt_info.setVisibility(View.VISIBLE);
			huif_infoo.setVisibility(View.GONE);
			new OrderDocDisAgreeSev(orderDocM.getId()) {
				@Override
				public void handleResponse(ResObj resObj) {
					// RET_CODE 1 saves flag 12 locally with a fresh update time, and RET_CODE 0
					// shows a failure toast. Any other code is ignored.
					if (resObj.RET_CODE == 1) {
						orderDocM.setFlag(12);
						orderDocM.setLastUpdateTime(Calendar.getInstance());
						application.orderDocSV.addOrUpdate(orderDocM);
						show(R.string.post_success);
						// Reloads using the id from the response, which re-reads the record just
						// saved to the store.
						load(resObj.id);
					} else if (resObj.RET_CODE == 0) {
						show(R.string.post_fail);
					}
				}
			}.excute();
			break;
		case R.id.orderdoc_d_btn_agree:
			txt_info.setVisibility(View.VISIBLE);
			huif_infoo.setVisibility(View.GONE);
			// Same flow as disagree, but a success stores flag 13.
			new OrderDocAgreeSev(orderDocM.getId()) {
				@Override
				public void handleResponse(ResObj resObj) {
					if (resObj.RET_CODE == 1) {
						orderDocM.setFlag(13);
						orderDocM.setLastUpdateTime(Calendar.getInstance());
						application.orderDocSV.addOrUpdate(orderDocM);
						show(R.string.post_success);
						load(resObj.id);
					} else if (resObj.RET_CODE == 0) {
						show(R.string.post_fail);
					}
				}
			}.excute();
			break;
		}
	}

	/**
	 * Short toast with literal text.
	 */
	public void show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Short toast with a string resource, used for the post success and failure messages.
	 */
	public void show(int ResourseID) {
		Toast.makeText(this, ResourseID, Toast.LENGTH_SHORT).show();
	}
}
