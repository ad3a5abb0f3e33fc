/*
 * Lets the user pick male or female and save the choice to the server. onCreate copies the stored
 * gender into the gender field and highlights the matching icon. Taps on either option change only
 * that field and the icons. Saving sends the selected gender with the name, birthday, height and
 * weight taken from application.user. A successful response writes the gender into
 * application.user and its record in application.userSV before the screen closes.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

/**
 * Gender picker. A tap changes only the selection on this screen, and saving sends the whole base
 * info for that user with the selected gender.
 */
public class UserSetSexActivity extends Activity implements View.OnClickListener {
	MyApplication application;
	Button save;
	View btn_title_left;
	ImageView man, woman, iv_man, iv_woman;
	Handler handler = new Handler();
	/**
	 * Pending choice, 1 for male and 0 for female; it starts as the stored gender and is what
	 * doUpGender() sends.
	 */
	int gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setgender2);
		application = (MyApplication) getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		save = (Button) findViewById(R.id.setgender_ok);
		save.setOnClickListener(this);
		man = (ImageView) findViewById(R.id.setgender_man);
		woman = (ImageView) findViewById(R.id.setgender_woman);
		iv_man = (ImageView) findViewById(R.id.iv_man);
		iv_woman = (ImageView) findViewById(R.id.iv_woman);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		// Without a user the screen closes and the icons keep their layout images.
		if (application.user == null) {
			finish();
		} else {
			gender = application.user.getGender();
			// gender 1 = male, 0 = female
			if (application.user.getGender() == 1) {
				iv_man.setImageResource(R.drawable.btn_choosesex_focused);
				iv_woman.setImageResource(R.drawable.btn_choosesex_default);
			} else {
				iv_woman.setImageResource(R.drawable.btn_choosesex_focused);
				iv_man.setImageResource(R.drawable.btn_choosesex_default);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.setgender_man:
			// The new gender is kept on this screen and written to the shared user only after a
			// successful save.
			if (gender != 1) {
				gender = 1;
				iv_man.setImageResource(R.drawable.btn_choosesex_focused);
				iv_woman.setImageResource(R.drawable.btn_choosesex_default);
			}
			break;
		case R.id.setgender_woman:
			// Tapping the option that is already selected does nothing.
			if (gender != 0) {
				gender = 0;
				iv_woman.setImageResource(R.drawable.btn_choosesex_focused);
				iv_man.setImageResource(R.drawable.btn_choosesex_default);
			}
			break;
		case R.id.setgender_ok:
			doUpGender();
			break;

		}
	}

	void doUpGender() {
		// The save button stays disabled until the response handler re-enables it, so a second
		// save can't start meanwhile.
		save.setText(R.string.set_save_btn_ing);
		save.setEnabled(false);
		// The name sent is getDisplayName(), so only the gender differs from the stored base info.
		handler.post(new UserBaseInfoSetReq(this, application.user.getId(),
				application.user.getDisplayName(), gender,
				TimeHelper.toDateStr(application.user.getBirthday()),
				application.user.getHeight(), application.user.getWeight()) {

			@Override
			public void handleResponse(Request req, Object data) {
				super.handleResponse(req, data);
				// 2 = network error, 0 = failure, 1 = success
				if (responseOBJ.getCode() == 2) {
					Toast.makeText(UserSetSexActivity.this.getApplicationContext(),
							R.string.notify_connectserver_fail,
							Toast.LENGTH_SHORT).show();
				} else if (responseOBJ.getCode() == 0) {
					Toast.makeText(UserSetSexActivity.this.getApplicationContext(),
							R.string.set_save_btn_fail, Toast.LENGTH_SHORT)
							.show();
				} else if (responseOBJ.getCode() == 1) {
					String time = responseOBJ.getUpdateTime();
					application.user.setLastUpadteBaseinfo(time);
					// The shared user takes the new gender only here, after the server reported
					// success.
					application.user.setGender(UserSetSexActivity.this.gender);
					UserM old = application.userSV.get(application.user.getId());
					// With no stored record the in-memory user is recomputed and added. Otherwise
					// the stored record is updated from it, recomputed with HealthUtil, and
					// becomes application.user.
					if (old == null) {
						HealthUtil.compute(application.user);
						application.userSV.add(application.user);
					} else {
						old.setGender(application.user.getGender());
						old.setBirthday(application.user.getBirthday());
						old.setHeight(application.user.getHeight());
						old.setWeight(application.user.getWeight());
						old.setLastUpadteBaseinfo(time);
						HealthUtil.compute(old);
						application.userSV.update(old);
						application.user = old;
					}
					Toast.makeText(UserSetSexActivity.this.getApplicationContext(),
							R.string.set_save_btn_ok, Toast.LENGTH_SHORT).show();
					UserSetSexActivity.this.finish();
				}
				// Reached for every code, so the button is reset after a failure, a network error,
				// or a code the branches above don't handle.
				save.setText(R.string.set_save_btn);
				save.setEnabled(true);
			}
		});

	}
}
