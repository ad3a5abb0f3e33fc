/*
 * Reuses the relative's blood pressure screen for the signed-in user. It puts the current user and
 * family ids into the intent before the parent's onCreate, loads local rows through
 * loadTableDayData instead of the parent's loading, and adds filtering and deleting on top. Filter
 * changes and deletions both end in loadTableDayData, which rebuilds the list and chart. Leaving
 * the screen resets the shared selcet filter.
 */
package com.raltenia.kangbao.pressure;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.DlgConfirm;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.popup.PPHealthDataMenue;
import com.raltenia.kangbao.qinrgl.AuthorizeBloodPressDataActivity;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;
import com.view.Popupwindow.PopupWindow2;

import java.util.Calendar;

/**
 * Blood pressure history (chart and list) of the current user and family member: the relative's
 * screen fed from the local BloodpressureSv instead of the server. selcet is the inherited
 * time-band filter that PopupWindow2 sets through button1 (1 to 5, -1 for all). A long press on a
 * row deletes that reading.
 */
public class BloodPressureDataActivity extends AuthorizeBloodPressDataActivity implements
		AdapterView.OnItemLongClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent screen reads whose data it shows from these extras.
		UserM user = MyApplication.instance.user;
		getIntent().putExtra("uid", user.getId());
		getIntent().putExtra("fId", user.getFamily().getfId());
		// Concatenating with "" turns a null name into the text "null" rather than a null extra.
		getIntent().putExtra("fName", user.getFamily().getfName() + "");
		// The extras are set before this call, so they are already in the intent when the parent
		// screen is created.
		super.onCreate(savedInstanceState);
		((ListView) findViewById(R.id.xListView)).setOnItemLongClickListener(this);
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
	public boolean onItemLongClick(AdapterView<?> adap, View v, int position, long arg3) {
		Object item = adap.getItemAtPosition(position);
		// Other row types get no menu, and the press is not consumed.
		if (!(item instanceof BloodItemData)) {
			return false;
		}
		final Calendar time = ((BloodItemData) item).getDatetime();
		new PPHealthDataMenue(this) {
			public void onBack(int p) {
				// Only menu choice 1 leads to deletion; any other choice does nothing.
				if (p == 1) {
					new DlgConfirm(BloodPressureDataActivity.this, R.string.notify,
							R.string.healthdata_delete_confirm) {
						public void back(boolean bln) {
							if (bln) {
								// time is final so these nested callbacks can still use it after
								// onItemLongClick has returned.
								delete(time);
							}
						}
					}.show();
				}
			}
		}.showAsDropDown(v);
		// Consumes the long press, so no normal click follows it.
		return true;
	}

	/**
	 * The row holds only the reading's time: the stored readings of that moment are removed here
	 * and on the server, then the list is reloaded.
	 */
	void delete(Calendar time) {
		MyApplication app = MyApplication.instance;
		String t = TimeHelper.toDateTimeStr(time);
		// The local query for this time and family member can return several readings. Only those
		// whose date-time text equals the row's are removed.
		for (BloodPressure p : app.bloodpressureSv.get(time, app.user.getId(), app.user.getFamily().getfId())) {
			if (t.equals(TimeHelper.toDateTimeStr(p.getDatetime()))) {
				// Removed locally first, then a server delete with the same id is sent. Its
				// response is ignored, so the local row stays deleted whatever the server answers.
				app.bloodpressureSv.delete(p.getId());
				new HealthDataSev() {
					@Override
					public void handleResponse(ResObj resObj) {
					}
				}.userDelete(p.getId());
			}
		}
		// Reloads at once so the removed readings vanish from the list and chart.
		loadTableDayData();
		Toast.makeText(this, R.string.healthdata_delete_ok, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// The filter is shared with the relative's screen, which has no way to reset it.
		selcet = -1;
		super.onDestroy();
	}
}
