/*
 * A modal dialog that copies per-day step, distance and calorie records from the connected band
 * into the local store, one day per request. The constructor saves the band's listener, puts its
 * own in place and works out the first day and the number of days before starting syncThread;
 * dismiss gives the saved listener back. Each reply travels from the listener to the handler as
 * message 4, where the record is stored, `date` moves one day on and the next day is requested by
 * calling syncThread.run(), until `date` passes `today`. `date`, `today` and `syncLength` are
 * shared by the constructor, the handler and the thread body.
 */
package com.raltenia.kangbao.sports;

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
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.Calendar;

public class SyncDlg extends Dialog implements View.OnClickListener{

	Activity context;
	Button btn_cancle;
	MyApplication application;
	Calendar today;
	Calendar date;
	TextView txt_date;
	String TAG="SyncActivity";
	/**
	 * Days in this sync, the denominator of the progress bar.
	 */
	int syncLength=1;
	ProgressBar progressBar;
	// the band's listener before the sync (MyBleServer's), given back on dismiss
	BlesListener back;

	public SyncDlg(Activity context) {
		super(context);
		this.context=context;
		this.setContentView(R.layout.sync);
		setTitle(R.string.sync_title_ing);
		// Only the cancel button closes the dialog, so dismiss always gets the chance to restore
		// the listener.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		application=(MyApplication) context.getApplication();
		txt_date = (TextView) findViewById(R.id.sync_date);
		progressBar = (ProgressBar) findViewById(R.id.sync_pgb);
		btn_cancle = (Button) findViewById(R.id.sync_cancel);
		btn_cancle.setOnClickListener(this);

		// Without a connection nothing is swapped, `back` stays null and dismiss leaves the
		// listener alone.
		if(BlesConfig.API_SPORTS==null)
		{
			Toast.makeText(context, R.string.notify_noConnected, Toast.LENGTH_SHORT).show();
			dismiss();
			return ;
		}
		// Must be saved before setListener replaces it.
		back=BlesConfig.API_SPORTS.getListener();
		BlesConfig.API_SPORTS.setListener(listener);
		today = Calendar.getInstance();
		date =application.stepsSV.getLastSyncDate(application.user.getId(),  application.user.getFamily().getfId(), BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
		if(date==null)
		{
			// No earlier sync: take every day the band keeps, starting (n - 1) days ago, so a band
			// keeping 7 days starts 6 days back and includes today.
			syncLength=BlesConfig.API_SPORTS.getSaveDay();
			date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, (syncLength-1)*-1);
			syncThread.start();
		}
		else
		{
			// A last sync older than the band's span falls back to the full span.
			if(TimeHelper.comparDate(today, date)>(BlesConfig.API_SPORTS.getSaveDay()))
			{
				syncLength=BlesConfig.API_SPORTS.getSaveDay();
				date = Calendar.getInstance();
				date.add(Calendar.DAY_OF_MONTH, (syncLength-1)*-1);
			}
			else
			{
				// Otherwise start the day after the last sync. Example: last sync 3 days ago gives
				// a start 2 days ago, comparDate 2 and syncLength 3.
				date.add(Calendar.DATE, 1);
				syncLength=TimeHelper.comparDate(today, date)+1;
			}
			syncThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sync_cancel:
			//取消同步
			dismiss();
			break;

		default:
			break;
		}
	}


	/**
	 * Called with 1 once the sync finishes; empty here, so a subclass can override it to react.
	 */
	public void callBack(int what)
	{
	}

	@Override
	public void dismiss() {
		// Only a listener saved by the constructor is put back.
		if(back!=null&&BlesConfig.API_SPORTS!=null)BlesConfig.API_SPORTS.setListener(back);
		super.dismiss();
	}
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://同步完成
				Toast.makeText(context, R.string.sync_finished, Toast.LENGTH_SHORT).show();
				dismiss();
				callBack(1);
				break;
			case 4://同步数据返回
				DataAdapter data=(DataAdapter) msg.obj;
				// Only replies with what == 3 are treated as day data; any other reply is dropped.
				if(data!=null&&data.what==3)
				{
					if(data.isSuccess)
					{
						Calendar calendar =(Calendar) data.propertys.get("PRO_DATE");
						if(calendar==null)// a day without records: on to the next
						{
							date.add(Calendar.DATE, 1);
							// After moving on, finish if the new day is past today, otherwise
							// request it straight away.
							if(TimeHelper.comparDate(today, date)<0)handler.obtainMessage(1).sendToTarget();else syncThread.run();
						}
						if(calendar!=null)
						{
							int a=TimeHelper.comparDate(calendar, today);
							if(a==0)
							{
								System.out.println();
							}
							StepsM stepsM=new StepsM();
							try 
							{
								// A missing detail array becomes {-1}; a failed cast is swallowed
								// and leaves that field of the record unset.
								long[] breakdata=(long[]) data.propertys.get("PRO_STEPS_DETAIL");
								if(breakdata==null)breakdata=new long[]{-1};
								stepsM.setSteps(breakdata);
								stepsM.setDatetime(calendar);
							} catch (Exception e) {
							}
							try 
							{
								long[] breakdata=(long[]) data.propertys.get("PRO_STEPSRUN_DETAIL");
								if(breakdata==null)breakdata=new long[]{-1};
								stepsM.setDatetime(calendar);
							} catch (Exception e) {
							}
							try 
							{
								long[] breakdata=(long[]) data.propertys.get("PRO_DISTANCE_DETAIL");
								if(breakdata==null)breakdata=new long[]{-1};
								stepsM.setDistance(breakdata);
							} catch (Exception e) {
							}
							try 
							{
								long[] breakdata=(long[]) data.propertys.get("PRO_CALORIE_DETAIL");
								if(breakdata==null)breakdata=new long[]{-1};
								stepsM.setCalorie(breakdata);
							} catch (Exception e) {
							}

							String steps="";
							String distance="";
							String celorie="";
							// A failed cast keeps the empty string.
							try {
								steps=(String) data.propertys.get("ALWAYS_STEPS");
							} catch (Exception e) {
							}

							try {
								distance=(String) data.propertys.get("ALWAYS_DISTANCE");
							} catch (Exception e) {
							}
							try {
								celorie=(String) data.propertys.get("ALWAYS_CALORIE");
							} catch (Exception e) {
							}
							UserM userM=application.user;
							// The date is set in either of the first two blocks, so a record is
							// stored even if setSteps threw.
							if(stepsM.getDatetime()!=null)
							{
								stepsM.setUserId(userM.getId());
								stepsM.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
								stepsM.setfId(userM.getFamily().getfId());
								stepsM.setFlag(1);
								// This local String hides the Calendar field `date` only inside
								// this block; the lines after it use the field again.
								String date=TimeHelper.toDateStr(stepsM.getDatetime());
								// User id, family id, day and device address joined by commas, so
								// the same day from the same band for the same user always gets
								// the same id.
								String id_temp=MyApplication.instance.user.getId()+","
										+MyApplication.instance.user.getFamily().getfId()+","
										+date+","+stepsM.getDeviceAddress();
								stepsM.setId(id_temp);
								stepsM.setAlwaysSteps(steps);
								stepsM.setAlwaysDistance(distance);
								stepsM.setAlwaysCalorie(celorie);
								application.stepsSV.allTimeAddOrUpdate(stepsM);
							}
							txt_date.setText(TimeHelper.toDateStr(date)+"号 已同步");
							Log.e("TTT", date.get(Calendar.DAY_OF_MONTH)+"号已同步==");
							// Move on one day, then either finish or request the next day.
							date.add(Calendar.DATE, 1);
							if(TimeHelper.comparDate(today, date)<0)
							{
								Toast.makeText(context, R.string.sync_finished, Toast.LENGTH_SHORT).show();
								dismiss();
								callBack(1);
							}else syncThread.run();
							// Share of days done, computed after the next request. Example:
							// syncLength 3 with one day left gives (3 - 1) / 3 = 66%.
							float temp= (TimeHelper.comparDate(today, date));
							int progress=(int) ((((float)syncLength-temp)/(float)syncLength)*100);
							progressBar.setProgress(progress);
						}
					}
					else 
					{
						// `date` is not advanced, so the same day is requested again.
						Log.e(TAG,"有一条记录同步失败");
						syncThread.run();
					}
				}
				break;
			// Errors from onError arrive here and nothing is done with them.
			case 3://同步失败
				break;

			default:
				break;
			}

		};
	};
	/**
	 * This Thread object can be started only once. Every later day is requested by calling run()
	 * directly, which runs its body on the caller's thread, here the handler's (a subclass: a
	 * finished Thread drops a Runnable it was given).
	 */
	Thread syncThread=new Thread() {

		@Override
		public void run() {
			// Days back from today for the request; below 0 the sync has passed today and message
			// 1 is posted, while the request below is still sent.
			int day= TimeHelper.comparDate(today, date);
			if(day<0)
			{
				handler.obtainMessage(1).sendToTarget();
			}
			Log.e("TTT", "=="+day+"天前");
			BlesConfig.API_SPORTS.GetDayData(day);
		}
	};
	/**
	 * Installed on the band for the life of the dialog; it forwards replies and errors to the
	 * handler's thread.
	 */
	BlesListener listener=new BlesListener() {

		@Override
		public void onFindBack(MyBLEDevice device) {

		}

		@Override
		public void onError(int errorCode) {
			handler.sendEmptyMessage(3);
		}
		@Override
		public void onDataBack(DataAdapter data) {
			// Null replies are dropped; others go on as message 4.
			if(data==null)return ;
			handler.obtainMessage(4, data).sendToTarget();
		}

		@Override
		public void onConnectBack(MyBLEDevice device, boolean isSuccess) {
		}
	};
}
