package com.raltenia.kangbao.pressure;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.qinrgl.AuthorizeBloodPressDataActivity;
import com.pribefen.yby.R;
import com.view.Popupwindow.PopupWindow2;

/**
 * Blood pressure history (chart and list) of the current user and family member: the relative's
 * screen fed from the local BloodpressureSv instead of the server. selcet is the inherited
 * time-band filter that PopupWindow2 sets through button1 (1 to 5, -1 for all).
 */
public class BloodPressureDataActivity extends AuthorizeBloodPressDataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent screen reads whose data it shows from these extras.
		UserM user = MyApplication.instance.user;
		getIntent().putExtra("uid", user.getId());
		getIntent().putExtra("fId", user.getFamily().getfId());
		getIntent().putExtra("fName", user.getFamily().getfName() + "");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Local rows instead of the download. Posted, so the chart placeholder that onCreate builds
	 * after this call exists when the rows arrive.
	 */
	@Override
	public synchronized void loadData() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				loadTableDayData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			new PopupWindow2() {
				@Override
				public void callbackControl() {
					// Rebuilds the list and chart with the new selcet.
					loadTableDayData();
				}
			}.sugarPopup(this, (Button) v);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		// The filter is shared with the relative's screen, which has no way to reset it.
		selcet = -1;
		super.onDestroy();
	}
}
