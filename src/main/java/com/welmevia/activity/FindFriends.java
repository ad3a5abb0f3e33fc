/*
 * Lets the user look up another user by phone number and open AddFriends for the match. A click on
 * the submit button checks the typed number against two digit patterns, then runs a Chazhao
 * request with the current user's id and that number. Its callback posts a Message to the handler:
 * what 2 carries the found UserM, and what 1 means the number is not registered. The handler fills
 * in the name and avatar and stores the match in userM, which the result-area click reads to start
 * AddFriends.
 */
package com.welmevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.friendsUtils.Chazhao;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FindFriends.java
 * 增加好友的查寻
 */

public class FindFriends extends Activity implements View.OnClickListener {
	ImageButton btn_back;
	MyApplication myApplication;
	ImageLoader imageLoader;
	ImageView head_image;
	TextView tv_name;
	Button tijiao;
	EditText shuru;
	/**
	 * Stays as this blank instance until message 2 replaces it; the result click acts only when
	 * its id is nonzero.
	 */
	UserM userM = new UserM();

	View findresults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjia_haoyou_lay);

		myApplication = MyApplication.instance;
		imageLoader = new ImageLoader(FindFriends.this);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		head_image = (ImageView) findViewById(R.id.head_image);
		tv_name = (TextView) findViewById(R.id.tv_name);

		tijiao = (Button) findViewById(R.id.tijiao);
		shuru = (EditText) findViewById(R.id.shuru);

		findresults = findViewById(R.id.findresults);

		btn_back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		findresults.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tijiao:
			String str = shuru.getText().toString();
			boolean result = isPhoneNumberValid(str);
			if (result) {
				// The callback posts Messages instead of touching views, so all view updates
				// happen in handleMessage on the handler's thread.
				new Chazhao(myApplication.user.getId(), str) {
					@Override
					public void handleResponse(ResObj resObj) {
						// Code 1 caches the user in userSV before posting; any code other than 1
						// or 2 posts nothing, so the screen stays unchanged.
						if (resObj.getRET_CODE() == 1) {
							myApplication.userSV
									.addOrUpdate(resObj.getUserM());
							Message msg = new Message();
							msg.what = 2;
							msg.obj = resObj.getUserM();
							handler.sendMessage(msg);
						} else if (resObj.getRET_CODE() == 2) {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

				}.excute();
			} else {
				Toast.makeText(FindFriends.this, "格式不正确,请重新输入！",
						Toast.LENGTH_SHORT).show();
				// An input that fails both patterns is cleared so the user can type it again.
				shuru.setText("");
			}

			break;

		case R.id.findresults:
			if (userM.getId() != 0) {
				// The screen is closed before AddFriends starts, so going back from AddFriends
				// skips this search.
				this.finish();

				Intent intent = new Intent(FindFriends.this,
						AddFriends.class);
				intent.putExtra("uid", myApplication.user.getId());
				intent.putExtra("fid", userM.getId());
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				Toast.makeText(FindFriends.this, "您的朋友还未注册医帮一，我们现已短信通知他！", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				userM = (UserM) msg.obj;
				tv_name.setText(userM.getuName());
				// With no avatar URL, gender 1 shows the man icon and every other value shows the
				// woman icon.
				if (!StringUtils.strIsNull(userM.getAvatar()))
					imageLoader.DisplayImage(userM.getAvatar(), head_image,
							R.drawable.default_image_head);
				else {
					if (userM.getGender() == 1) {
						head_image.setImageResource(R.drawable.icon_man);
					} else {
						head_image.setImageResource(R.drawable.icon_woman);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 正则表达式验证手机号规则
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;

		// Matches 3-3-5 digits, e.g. "(123)456-78901", with optional parentheses and single dash
		// or space separators.
		String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";

		// Matches 3-4-4 digits, e.g. "138 1234 5678"; either pattern needs 11 digits in total.
		String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";

		CharSequence inputStr = phoneNumber;

		Pattern pattern = Pattern.compile(expression);

		Matcher matcher = pattern.matcher(inputStr);

		Pattern pattern2 = Pattern.compile(expression2);

		Matcher matcher2 = pattern2.matcher(inputStr);

		if (matcher.matches() || matcher2.matches()) {

			isValid = true;

		}

		return isValid;

	}

}
