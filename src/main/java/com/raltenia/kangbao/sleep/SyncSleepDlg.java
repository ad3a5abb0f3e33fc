/*
 * Modal dialog that pulls sleep data from the band one day at a time, from the last synced day up
 * to today, and saves each day to SleepSV. The constructor picks the start date and syncLength,
 * swaps in its own BLE listener and starts syncThread. syncThread requests the day at the current
 * offset from today. The reply comes back through listener.onDataBack, then handler message 1,
 * then setSleep. setSleep stores the day, advances date and calls syncThread.run for the next day,
 * until date passes today. dismiss puts the earlier listener back.
 */
package com.raltenia.kangbao.sleep;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.SleepPre;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.SleepDataUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SyncSleepDlg extends Dialog implements View.OnClickListener {
	String TAG = "SyncSleepDlg";
	Activity context;
	TextView txt_date;
	ProgressBar progressBar;
	Button btn_cancle;
	SleepSV sleepsv;

	List<String> sleepData;
	List<String> sleepData1;

	Calendar today;
	private Calendar date;// 当前同步日期
	/**
	 * Number of days this sync covers; it is the divisor for the progress bar.
	 */
	int syncLength = 1;
	MyApplication application;
	// the band's listener before the sync (MyBleServer's), given back on dismiss
	BlesListener back;

	public SyncSleepDlg(Activity context) {
		super(context);
		this.context = context;
		setContentView(R.layout.sync);
		this.setTitle(R.string.sync_title_ing);
		// Cannot be closed by back or outside touch, so the cancel button, completion or a connect
		// callback end it.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		setContentView(R.layout.sync);
		sleepData = new ArrayList<String>();
		sleepData1 = new ArrayList<String>();
		application = (MyApplication) context.getApplication();

		txt_date = (TextView) findViewById(R.id.sync_date);
		progressBar = (ProgressBar) findViewById(R.id.sync_pgb);
		btn_cancle = (Button) findViewById(R.id.sync_cancel);

		btn_cancle.setOnClickListener(this);

		// With no bound device the dialog shows a toast and closes, and the listener is never
		// swapped.
		if (BlesConfig.API_SPORTS.getDevice() == null) {
			Toast.makeText(context, "请先绑定设备！", 0).show();
			SyncSleepDlg.this.dismiss();
		} else {
			back = BlesConfig.API_SPORTS.getListener();
			BlesConfig.API_SPORTS.setListener(listener);
			sleepsv = new SleepSV(context);
			today = Calendar.getInstance();

			// 获取上次同步日期，
			date = sleepsv.getLastSyncDate(application.user.getId(),
					application.user.getFamily().getfId(), BlesConfig.API_SPORTS
							.getDevice().getDeviceAddress());

			// With no earlier sync, the dialog goes back getSaveDay() days. For example, 7 sets
			// date to today minus 7 and syncLength to 7.
			if (date == null) {
				syncLength = BlesConfig.API_SPORTS.getSaveDay();
				date = Calendar.getInstance();
				date.add(Calendar.DAY_OF_MONTH, syncLength * -1);
				syncThread.start();
			} else {
				// If the last sync is older than the band keeps, the start is clamped to the
				// band's limit. Otherwise syncLength counts from the last sync through today: a
				// last sync 3 days ago gives 4.
				if (TimeHelper.comparDate(today, date) > BlesConfig.API_SPORTS
						.getSaveDay()) {
					syncLength = BlesConfig.API_SPORTS.getSaveDay();
					date = Calendar.getInstance();
					date.add(Calendar.DAY_OF_MONTH, syncLength * -1);
				} else {
					syncLength = TimeHelper.comparDate(today, date) + 1;
				}

				syncThread.start();

			}
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DataAdapter dataAdapter = (DataAdapter) msg.obj;
				SleepPre result = (SleepPre) dataAdapter.propertys
						.get("PRO_SLEEP_DATA");
				setSleep(result);
				// A float offset keeps the division below from truncating. For example, syncLength
				// 7 and offset 4 give (3/7)*100 = 42.
				float day = TimeHelper.comparDate(today, date);
				int progress = (int) (((syncLength - day) / syncLength) * 100);
				progressBar.setProgress(progress);
				txt_date.setText(TimeHelper.toDateStr(date) + "号 已同步");

				if (TimeHelper.comparDate(today, date) < 0) {
					Toast.makeText(context, R.string.sync_finished, 0).show();
					SyncSleepDlg.this.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, R.string.sync_finished, 0).show();
				SyncSleepDlg.this.dismiss();
				break;
			default:
				break;

			}

		}
	};
	/**
	 * A Thread can be started only once. Later days call run() directly on the calling thread, and
	 * each run requests the day that is comparDate days before today (a subclass: a finished Thread
	 * drops a Runnable it was given).
	 */
	Thread syncThread = new Thread() {
		@Override
		public void run() {
			if (TimeHelper.comparDate(today, date) < 0) {
				handler.obtainMessage(2).sendToTarget();
			} else {
				// The day offset back from today that is passed to GetDaySleep.
				int day = TimeHelper.comparDate(today, date);
				Log.e("TTT","=="+day+"天前");
				BlesConfig.API_SPORTS.GetDaySleep(day);
			}
		}

	};

	/**
	 * 获取睡眠数据
	 */
	public void getSleep(List<String> sleepData, List<String> sleepData1) {

		Sleep sleep = new Sleep();
		UserM user = application.user;

		sleep = SleepDataUtils.getSleepData(sleepData, sleepData1);
		sleep.setDatetime(date);
		sleep.setDeviceAddress(BlesConfig.API_SPORTS
				.getDevice().getDeviceAddress());
		sleep.setUserId(user.getId());
		sleep.setfId(application.user.getFamily().getfId());
		String timeStr = TimeHelper.toDateStr(sleep.getDatetime());

		// Record key is "userId,familyId,date,deviceAddress", so a later sync of the same day
		// updates the same row through addOrUpdate.
		String id = MyApplication.instance.user.getId() + ","
				+ MyApplication.instance.user.getFamily().getfId() + ","
				+ timeStr + "," + sleep.getDeviceAddress();
		sleep.setId(id);
		sleepsv.addOrUpdate(sleep);

		// The second list becomes the first, so the next day starts from this day's later data.
		sleepData.clear();
		sleepData.addAll(sleepData1);
		sleepData1.clear();

		Log.e("TTT", date.get(Calendar.DATE) + "号已同步==");
		date.add(Calendar.DAY_OF_MONTH, 1);
		if (TimeHelper.comparDate(today, date) < 0) {
			Toast.makeText(context, R.string.sync_finished, 0).show();
			SyncSleepDlg.this.dismiss();
		} else {
			syncThread.run();
		}

	}

	public void setSleep(SleepPre result) {
		Sleep sleep = new Sleep();
		UserM user = application.user;
		sleep.setDatetime(date);
		sleep.setDeviceAddress(BlesConfig.API_SPORTS
				.getDevice().getDeviceAddress());
		sleep.setUserId(user.getId());
		sleep.setfId(application.user.getFamily().getfId());
		String timeStr = TimeHelper.toDateStr(sleep.getDatetime());

		String id = MyApplication.instance.user.getId() + ","
				+ MyApplication.instance.user.getFamily().getfId() + ","
				+ timeStr + "," + sleep.getDeviceAddress();
		sleep.setId(id);
		sleep.setMorData(result.getMorData().toString());
		sleep.setNightData(result.getNighrData().toString());
		// Steps date back one day to read the previous day's stored record, then restores it. That
		// record's night data is combined with this day's morning data before saving.
		date.add(Calendar.DAY_OF_MONTH, -1);
		Sleep sl = sleepsv.get(date, MyApplication.instance.user.getId(),
				MyApplication.instance.user.getFamily().getfId(),
				sleep.getDeviceAddress());
		date.add(Calendar.DAY_OF_MONTH, 1);
		String nString = sl == null ? null : sl.getNightData();
		sleep = sleepsv.combinationSleepData(sleep, nString,
				result.getMorData().toString());
		sleepsv.addOrUpdate(sleep);
		Log.e("TTT", date.get(Calendar.DATE) + "号睡眠已同步==");
		// Moves to the next day. Passing today ends the sync; otherwise the next request runs on
		// this same thread.
		date.add(Calendar.DAY_OF_MONTH, 1);
		if (TimeHelper.comparDate(today, date) < 0) {
			Toast.makeText(context, R.string.sync_finished, 0).show();
			SyncSleepDlg.this.dismiss();
		} else {
			syncThread.run();
		}

	}

	@Override
	public void dismiss() {
		// The earlier listener is restored only if one was saved, which means only after a device
		// was found in the constructor.
		if (back != null && BlesConfig.API_SPORTS != null)
			BlesConfig.API_SPORTS.setListener(back);
		super.dismiss();
	}

	BlesListener listener = new BlesListener() {

		@Override
		public void onDataBack(DataAdapter result) {
			// Null results are ignored, so that day gets no reply and the sync does not advance.
			if (result != null)
				handler.obtainMessage(1, result).sendToTarget();
		}

		@Override
		public void onError(int errorCode) {
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onConnectBack(MyBLEDevice myBLEDevice, boolean isSuccess) {
			// A successful connect callback that carries no device closes the dialog.
			if (isSuccess && myBLEDevice == null) {
				SyncSleepDlg.this.dismiss();
			}

		}

		@Override
		public void onFindBack(MyBLEDevice myBLEDevice) {
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sync_cancel:
			SyncSleepDlg.this.dismiss();
			break;
		default:
			break;
		}

	}

}
