/*
 * Runs as an Android service that keeps one sports wristband connected over Bluetooth and saves
 * its step, sleep, clock and heart-rate data. load() either reuses the already-connected
 * API_SPORTS device or connects to the user's first stored type-1 device. The error, connect and
 * data callbacks are turned into messages for the handler, which drives a fixed chain of steps.
 * The chain reads the device time, sets it if it is off by more than a minute, and sets the step
 * goal. Model 14 then also sets the motor and reads five clock slots. Finally a 30-minute timer
 * syncs history day by day and then switches to real-time data, while a disconnect rescans and
 * retries load() until the service is destroyed.
 */
package com.raltenia.kangbao.server;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.DataAdapter;
import com.obrolix.sports.IAPI;
import com.calnora.BluetoothHelper;
import com.calnora.HDevice;
import com.calnora.IBLEListener;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.models.ClockM;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.SleepPre;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动设备数据通信中间层
 */
public class MyBleServer extends Service {
	/**
	 * Set true once GetTime has been sent and back to false when its reply or a disconnect
	 * arrives, so load() and the connect message skip syncTime() while a time request is pending.
	 */
	boolean flag = false;
	int  numb = 0;
	boolean isConnect = false;
	IAPI iapi;
	/**
	 * Counts clock-slot replies for model 14; it is reset to 0 before slot 0 is requested and
	 * raised on every reply, and the chain stops after five.
	 */
	private int connt = 0;
	/**
	 * Cursor of the history sync: the day whose data is requested next. It is advanced on each
	 * reply and briefly moved back inside setSleepData.
	 */
	Calendar date;
	/**
	 * Captured once per sync pass, so every day index in the pass is measured against the same
	 * day.
	 */
	Calendar today;
	Context context;
	MyBLEDevice myBLEDevice;
	ConnectedCostRecevie costRecevie;
	List<String> sleepData;
	List<String> sleepData1;
	MyApplication application;
	SyncThread syncThread;
	BluetoothHelper bluetoothHelper;
	/**
	 * Number of days in the current pass; it is the denominator of the progress percentage.
	 */
	int syncLength=1;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("运动设备服务开启..............");
		application = (MyApplication) getApplication();
		context = application.getApplicationContext();
		costRecevie = new ConnectedCostRecevie();
		// The same action string is checked in ConnectedCostRecevie, whose onReceive calls load()
		// again; the receiver is unregistered in onDestroy.
		context.registerReceiver(costRecevie, new IntentFilter("com.raltenia.kangbao.server.MyBleServer.ACTION_SPORTS_TYPES"));
		sleepData = new ArrayList<String>();
		sleepData1 = new ArrayList<String>();
		sleepsv = new SleepSV(context);
		bluetoothHelper = BluetoothHelper.getInstance();
		
		load();
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(costRecevie);
		// the 30-minute sync stops with the service
		if (timer != null) timer.cancel();
		// Set before queued messages are dropped and iapi is disconnected, so a later disconnect
		// message and any pending ConnectedTask both stop instead of reconnecting.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		if (iapi != null) {
			iapi.disConnect();
		}
		super.onDestroy();
	}
	Timer timer;
	private volatile boolean destroyed = false;
	/**
	 * Has two paths: with an API already in BlesConfig it only re-attaches the listener and starts
	 * the time sync; otherwise it connects a stored device, and the connect callback then starts
	 * the same chain.
	 */
	public void load() {
		if (BlesConfig.API_SPORTS != null) {
			// 查询当前连接设备
			myBLEDevice = BlesConfig.API_SPORTS.getDevice();
			BlesConfig.API_SPORTS.setListener(Blelistener);
			if (!flag) {// 同步设备时间
				syncTime();
			}
		} else {
			// With an empty list nothing happens and no retry is scheduled; only the first
			// matching device is ever used.
			List<MyBLEDevice> devices = MyApplication.instance.bleDeviceSV.getByType(MyApplication.instance.user.getId(), 1);
			if (devices.size() != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A fresh BLE scan is started before connecting.
						Csech();
						myBLEDevice = devices.get(0);
						BLEModel bleModel = BlesConfig.get(myBLEDevice.getModelId());
						// The API class for the stored model id is created by reflection; any
						// exception here is only logged, leaving the service unconnected until the
						// next ACTION_SPORTS_TYPES broadcast.
						try {
							// 运动设备API
							iapi = (IAPI) bleModel.getAPI().newInstance();
							// 连接设备
							BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devices.get(0).getDeviceAddress());
							iapi.connect(bluetoothDevice, context, Blelistener);
						} catch (Exception e) {
							Log.e("MyBleServer:load", "e.getMessage() + ");
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Created on the service's main thread, so every state change runs there while the background
	 * tasks only send commands. Code 1 means disconnected, 2 connected, 3 a data reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 发送断开连接
				Intent intents = new Intent("action_sport_ble_diconnexted");
				context.sendBroadcast(intents);
				flag = false;
				isConnect = false;
				if (iapi != null) {
					iapi.disConnect();
				}
				// Stops the periodic history sync for the lost link; a new timer is made only
				// after the goal or clock step of the next connection.
				if(timer!=null){
					timer.cancel();
					timer=null;
				}
				// after onDestroy (e.g. the disconnect callback of iapi.disConnect) no rescan and no reconnect
				if (destroyed) break;
				// Rescans and reloads after two seconds, so reconnect attempts keep looping while
				// the device stays away.
				Csech();
				//开启定时连接
				new Thread(new ConnectedTask()).start();
			break;
			case 2:
				// 连接上设备
				// 发送连接状态
				Intent in = new Intent("action_sport_ble_connexted");
				context.sendBroadcast(in);
				isConnect = true;
				if (!flag) {// 同步设备时间
					syncTime();
				}
			break;
			case 3:
				try {
					// Each reply is dispatched on its what code, and most replies start the next
					// command on a new thread, so the setup chain advances exactly one step per
					// reply.
					DataAdapter dataAdapter = (DataAdapter) msg.obj;
				// Reply to GetTime.
				if (dataAdapter.what == 2) {
					flag = false;
					if (dataAdapter.isSuccess) {
						long bleT = ((Calendar) dataAdapter.propertys.get("PRO_DATE")).getTimeInMillis();
						long nowT = Calendar.getInstance().getTimeInMillis();
						// Example: device 90 s behind gives 90000 > 60000, so the time is set; 30
						// s behind goes straight to the goal.
						if (Math.abs(nowT - bleT) > 60000) {
							Log.e("======", "开始设置设备时间==="+Math.abs(nowT - bleT));
							new Thread(new setTimeTask()).start();
						} else {
							Log.e("======", "时间一致......");
							new Thread(new SetGoalTask()).start();
						}
					} else {
						Log.e("======", "获取时间失败..开始设置设备时间");
						new Thread(new setTimeTask()).start();
					}
				} else if (dataAdapter.what == 1) {
					if (dataAdapter.isSuccess) {
						Log.e("======", "设置时间成功");
					} else {
						Log.e("======", "设置时间失败");
					}
					new Thread(new SetGoalTask()).start();
				} else if (dataAdapter.what == 9) {
					if (dataAdapter.isSuccess) {
						Log.e("======", "设置目标成功");
					} else {
						Log.e("======", "设置目标失败");
					}
					// Model 14 inserts the motor and clock steps before the data sync; every other
					// model starts syncing here.
					if (BlesConfig.API_SPORTS != null && BlesConfig.API_SPORTS.getDevice().getModelId() == 14) {
						new Thread(new SetMotoTime()).start();
					} else {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						// The first run is immediate and the rest follow every 30 minutes; the old
						// timer is cancelled first so only one schedule runs.
						timer = new Timer();
						timer.schedule(new SportsDataTask(), 0, 30 * 60 * 1000);
						// istart true tells listeners a sync has begun.
						if (myBLEDevice != null) {
							Intent intent = new Intent("ACTION_SPORTS_DAY_DATA");
							intent.putExtra("progress", 0);
							intent.putExtra("iShow", false);
							intent.putExtra("istart", true);
							context.sendBroadcast(intent);
						}
						System.out.println("开始同步数据");
					}
				} else if (dataAdapter.what == 11) {
					if (dataAdapter.isSuccess) {
						System.out.println("设置马达成功");
					} else {
						System.out.println("设置马达失败");
					}
					// Resets the counter so clock reads begin at slot 0.
					connt = 0;
					new Thread(new GetClockTask(connt)).start();
				} else if (dataAdapter.what == 10) {
					connt++;
					if (dataAdapter.isSuccess) {
						ClockM clockM = (ClockM) dataAdapter.propertys.get("PRO_CLOCK");
						if (clockM != null) {
							clockM.setUid(application.user.getId());
							clockM.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
							application.clockSv.addClockM(clockM);
						}
					}
					if (connt < 5) {
						new Thread(new GetClockTask(connt)).start();
					} else {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						timer = new Timer();
						timer.schedule(new SportsDataTask(), 0, 30 * 60 * 1000);
						if (myBLEDevice != null) {
							Intent intent = new Intent("ACTION_SPORTS_DAY_DATA");
							intent.putExtra("progress", 0);
							intent.putExtra("iShow", false);
							intent.putExtra("istart", true);
							context.sendBroadcast(intent);
						}
						System.out.println("开始同步数据");
					}
					System.out.println("connt===" + connt);
				} else if(dataAdapter.what == 12){
					if(dataAdapter.isSuccess){
						if(dataAdapter.getJtype()==1){
							Intent intent = new Intent("ACTION_SPORT_SET_BLE_CLOCK_TRUE");
							context.sendBroadcast(intent);
						}else{
							Intent intento = new Intent("ACTION_SPORT_SET_BLE_CLOCK_TRUEopen");
							context.sendBroadcast(intento);
						}
					}else{
						if(dataAdapter.getJtype()==1){
							Intent intent = new Intent("ACTION_SPORT_SET_BLE_CLOCK_FALSE");
							context.sendBroadcast(intent);
						}else{
							Intent intentc = new Intent("ACTION_SPORT_SET_BLE_CLOCK_FALSEclose");
							context.sendBroadcast(intentc);
						}
					}
				} 
				/** 实时记录 */
				else if (dataAdapter.what == 5 && dataAdapter.getComType() == 2 ) {
					if (dataAdapter.isSuccess) {
						System.out.println("实时运动开启成功");
						long steps_total = 0l;
						// A missing or non-Long total stays 0 because the failed cast is
						// swallowed.
						try {
							steps_total = (Long) dataAdapter.propertys.get("PRO_STEPS");
						} catch (Exception e) {
						}
						long distance_total = 0l;
						try {
							distance_total = (Long) dataAdapter.propertys.get("PRO_DISTANCE");
						} catch (Exception e) {
						}
						long calorie_total = 0l;
						try {
							calorie_total = (Long) dataAdapter.propertys.get("PRO_CALORIE");
						} catch (Exception e) {
						}
						// When all three totals are zero nothing is stored or broadcast.
						if (steps_total == 0l && distance_total == 0l && calorie_total == 0l) {
						} else {
							StepsM stepsM = new StepsM();
							application.user.getFamily().getfId();
							UserM user = application.user;
							stepsM.setCalorie_total(calorie_total);
							stepsM.setDistance_total(distance_total);
							stepsM.setSteps_total(steps_total);
							stepsM.setUserId(user.getId());
							stepsM.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
							stepsM.setfId(user.getFamily().getfId());
							stepsM.setFlag(1);
							stepsM.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
							String timeStr = TimeHelper.toDateStr(Calendar.getInstance());
							// Same id pattern as the history branch: user id, family id, date
							// string and device address.
							String id = MyApplication.instance.user.getId() + "," + MyApplication.instance.user.getFamily().getfId() + "," + timeStr + "," + stepsM.getDeviceAddress();
							stepsM.setId(id);
							stepsM.setDatetime(Calendar.getInstance());
							application.stepsSV.alwaysStepsaddOrUpdate(stepsM);
							// Order in the broadcast array is steps, distance, calorie.
							long[] step = { steps_total, distance_total, calorie_total };
							Intent ints = new Intent("action_time_spotrs_data");
							ints.putExtra("steps", step);
							context.sendBroadcast(ints);
						}
					} else {
						System.out.println("实时运动开启失败");
					}
				} else if (dataAdapter.what == 5 && dataAdapter.getComType() == 1) { // 实时心率数据
					if (dataAdapter.isSuccess) {
						try {
							long heartT = (Long) dataAdapter.propertys.get("PRO_HEART_RATE");
							Intent inth = new Intent("action_time_heart_data");
							inth.putExtra("heartT", heartT);
							context.sendBroadcast(inth);
							System.out.println("heartT===" + heartT);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (dataAdapter != null && dataAdapter.what == 3 && dataId == 1) { // 睡眠数据
					System.out.println("处理睡眠数据");
				} else if (dataAdapter != null && dataAdapter.what == 3 && dataId == 2) { // 处理运动数据
					Log.e("wqs3", "=====历史运动数据====");
					if (dataAdapter.isSuccess) { // 一天的运动数据
						Calendar datetime = (Calendar) dataAdapter.propertys.get("PRO_DATE");
						// A null date means the device had no record for that day; the cursor
						// advances without storing anything.
						if (datetime == null) {
							Log.e("TTT", date.get(Calendar.DAY_OF_MONTH) + "号运动同步完成==");
							date.add(Calendar.DAY_OF_MONTH, 1);
							if (TimeHelper.comparDate(today, date) < 0) {
								System.out.println("同步完成....开启时时运动数据.");
								new Thread(new GetTimeSpotrsData()).start();
								Intent inttl = new Intent("ACTION_SPORTS_DAY_DATA");
								inttl.putExtra("progress", 0);
								inttl.putExtra("iShow", true);
								inttl.putExtra("istart", false);
								context.sendBroadcast(inttl);
							} else {
								// Calls the body directly on this handler thread to request the
								// next day; the thread object was already started once and a Java
								// Thread cannot be started again.
								syncThread.run();
							}
							break;
						}else if(TimeHelper.comparDate(datetime, today) == 0){
							System.out.println("");
						}
						StepsM stepsM = new StepsM();
						try {
							long[] steps = (long[]) dataAdapter.propertys.get("PRO_STEPS_DETAIL");
							// A missing detail array becomes a one-element zero array.
							if (steps == null) {
								steps = new long[1];
							}
							stepsM.setSteps(steps);
							stepsM.setDatetime(datetime);
						} catch (Exception e) {
						}
						try {
							long[] stepsRun = (long[]) dataAdapter.propertys.get("PRO_STEPSRUN_DETAIL");
							if (stepsRun == null) {
								
							}
							stepsM.setDatetime(datetime);
						} catch (Exception e) {
						}
						try {
							long[] distance = (long[]) dataAdapter.propertys.get("PRO_DISTANCE_DETAIL");
							if (distance == null) {
								distance = new long[1];
							}
							stepsM.setDistance(distance);
						} catch (Exception e) {
						}
						try {
							long[] calorie = (long[]) dataAdapter.propertys.get("PRO_CALORIE_DETAIL");
							if (calorie == null) {
								calorie = new long[1];
							}
							stepsM.setCalorie(calorie);
						} catch (Exception e) {
						}
						String alwaysSteps = "", alwaysDistance = "", alwaysCalorie = "";
						try {
							alwaysSteps = (String) dataAdapter.propertys.get("ALWAYS_STEPS");
						} catch (Exception e) {
						}
						try {
							alwaysDistance = (String) dataAdapter.propertys.get("ALWAYS_DISTANCE");
						} catch (Exception e) {
						}
						try {
							alwaysCalorie = (String) dataAdapter.propertys.get("ALWAYS_CALORIE");
						} catch (Exception e) {
						}
						UserM user = application.user;
						// Only stored when the steps block reached setDatetime.
						if (stepsM.getDatetime() != null) {
							stepsM.setUserId(user.getId());
							stepsM.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
							stepsM.setfId(user.getFamily().getfId());
							stepsM.setFlag(1);
							stepsM.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
							String timeStr = TimeHelper.toDateStr(stepsM.getDatetime());
							String id = MyApplication.instance.user.getId() + "," + MyApplication.instance.user.getFamily().getfId() + "," + timeStr + "," + stepsM.getDeviceAddress();
							stepsM.setId(id);
							stepsM.setAlwaysSteps(alwaysSteps);
							stepsM.setAlwaysDistance(alwaysDistance);
							stepsM.setAlwaysCalorie(alwaysCalorie);
							stepsM.setFlag(1);
							application.stepsSV.allTimeAddOrUpdate(stepsM);
							// setSleepData runs before the cursor is advanced, so the sleep record
							// gets this reply's day.
							SleepPre result = (SleepPre) dataAdapter.propertys.get("PRO_SLEEP_DATA");
							if (result.getMorData().size() > 0 || result.getNighrData().size() > 0) {
								setSleepData(result);
							}
						}
						date.add(Calendar.DAY_OF_MONTH, 1);
						Log.e("TTT", date.get(Calendar.DAY_OF_MONTH) + "号运动数据正在同步==" + TimeHelper.comparDate(today, date));
						if (TimeHelper.comparDate(today, date) < 0) {
							Intent inttl = new Intent("ACTION_SPORTS_DAY_DATA");
							inttl.putExtra("iShow", true);
							inttl.putExtra("progress", 0);
							inttl.putExtra("istart", false);
							context.sendBroadcast(inttl);
							System.out.println("同步完成....开启时时运动数据.");
							new Thread(new GetTimeSpotrsData()).start();
						} else {
							// Example: syncLength 7 and the pass began six days back; after the
							// first reply date is five days back, day 5, so (7-5)/7*100 gives 28.
							// The float keeps the division fractional.
							float day = TimeHelper.comparDate(today, date);
							int progress = (int) (((syncLength - day) / syncLength) * 100);
							Intent inttl = new Intent("ACTION_SPORTS_DAY_DATA");
							inttl.putExtra("progress", progress);
							inttl.putExtra("iShow", false);
							inttl.putExtra("istart", false);
							context.sendBroadcast(inttl);
							syncThread.run();
						}
					} else {// 有一条记录同步失败
						Log.e("MyBleServer", "有一条记录同步失败");
						Log.e("TTT", date.get(Calendar.DAY_OF_MONTH) + "号运动同步失败==");
						syncThread.run();
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			default:
			break;
			}
		};
	};

	/**
	 * Marks the time request as pending once it is sent; the reply arrives as what 2.
	 */
	private class getTimeTask implements Runnable {
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					BlesConfig.API_SPORTS.GetTime();
					flag = true;
				}
			} catch (Exception e) {
				Log.e("getTimeTask", "Exception e");
			}
		}
	}
	
	

	/**
	 * Sends the phone's current time; the reply arrives as what 1.
	 */
	private class setTimeTask implements Runnable {
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					Calendar calendar = Calendar.getInstance();
					BlesConfig.API_SPORTS.SetTime(calendar);
				}
			} catch (Exception e) {
				Log.e("setTimeTask", "Exception e");
			}
		}
	}

	/**
	 * Uses 5000 unless the user has a nonzero goal; the reply arrives as what 9.
	 */
	private class SetGoalTask implements Runnable {
		@Override
		public void run() {
			try {
				Log.e("====", "BlesConfig.API_SPORTS==" + BlesConfig.API_SPORTS);
				if (BlesConfig.API_SPORTS != null) {
					long goal = 5000;
					if (application.user != null) {
						if (application.user.getGoalSteps() != 0l) {
							goal = application.user.getGoalSteps();
						}
					}
					BlesConfig.API_SPORTS.SetGoalStep(goal);
				}
			} catch (Exception e) {
				Log.e("SetGoalTask", "Exception e");
			}
		}
	}

	/**
	 * Reply arrives as what 11, which starts the clock reads.
	 */
	private class SetMotoTime implements Runnable {
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					BlesConfig.API_SPORTS.SetMotortime(10);
				}
			} catch (Exception e) {
				Log.e("SetMotoTime", "Exception e");
			}
		}
	}

	/**
	 * Requests one clock slot by index; the reply arrives as what 10.
	 */
	private class GetClockTask implements Runnable {
		private int numb;
		public GetClockTask(int i) {
			this.numb = i;
		}
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					BlesConfig.API_SPORTS.GetClockDate(numb);
				}
			} catch (Exception e) {
				Log.e("GetClockTask", "Exception e");
			}
		}
	}

	/**
	 * Starts the real-time stream; its replies arrive as what 5 with comType 2 for steps and 1 for
	 * heart rate.
	 */
	private class GetTimeSpotrsData implements Runnable {
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					BlesConfig.API_SPORTS.GetRealTimeSports();
					System.out.println("开始获取实时运动  心率数据...........");
				}
			} catch (Exception e) {
				Log.e("GetTimeSpotrsData", "Exception e");
			}
		}
	}

	/**
	 * Stops the real-time stream before a history pass.
	 */
	private class DisTimeSportsData implements Runnable {
		@Override
		public void run() {
			try {
				if (BlesConfig.API_SPORTS != null) {
					Log.e("=====", "关闭实时数据");
					BlesConfig.API_SPORTS.DisRealTimeSports();
				}
			} catch (Exception e) {
				Log.e("DisTimeSportsData", "Exception e");
			}
		}
	}

	/**
	 * Each tick stops real-time data, waits one second, then starts a history pass from the timer
	 * thread.
	 */
	private class SportsDataTask extends TimerTask {
		@Override
		public void run() {
			try {
				Log.e("=====", "获取运动数据");
				new Thread(new DisTimeSportsData()).start();
				Thread.sleep(1000);
				getSpotrsDayData();
			} catch (Exception e) {
				Log.e("sportsDataTask", "Exception e");
			}
		}
	}

	private void syncTime() {
		new Thread(new getTimeTask()).start();
	}

	/**
	 * Selects which what-3 branch handles history replies.
	 */
	private int dataId;
	/**
	 * Sets up date, today and syncLength for a pass and sends the first day request.
	 */
	private void getSpotrsDayData() {
		dataId = 2;
		if (BlesConfig.API_SPORTS != null) {
			if (syncThread != null) {
				syncThread = null;
			}
			syncThread = new SyncThread();
			if (date != null) {
				date = null;
			}
			today = Calendar.getInstance();
			date = application.stepsSV.getLastSyncDate(application.user.getId(), application.user.getFamily().getfId(), BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
			// With no previous sync the whole device store is read: saveDay 7 puts date at today
			// minus 6, so seven days including today.
			if (date == null) {
				syncLength=BlesConfig.API_SPORTS.getSaveDay();
				date = Calendar.getInstance();
				date.add(Calendar.DAY_OF_MONTH, (syncLength - 1) * -1);
				syncThread.start();
			} else {
				Log.e("=====", "" + TimeHelper.comparDate(today, date)+"=="+"getSpotrsDayData");
				// A gap larger than the device keeps is reset the same way as a first sync.
				if(TimeHelper.comparDate(today, date) > BlesConfig.API_SPORTS.getSaveDay()){
					syncLength = BlesConfig.API_SPORTS.getSaveDay();
					date = Calendar.getInstance();
					date.add(Calendar.DAY_OF_MONTH, (syncLength- 1) * -1);
				}else{
					// Resumes the day after the last sync: last synced three days ago gives date
					// two days back and syncLength 3; last synced today gives tomorrow, so the
					// pass ends at once.
					date.add(Calendar.DAY_OF_MONTH, 1);
					syncLength =  TimeHelper.comparDate(today, date) +1;
				}
				syncThread.start();
			}
		}
	}
	
	/**
	 * Each run sends one request, or finishes the pass; replies drive the next run from the
	 * handler.
	 */
	class SyncThread extends Thread {
		@Override
		public void run() {
			try {
				// 循环同步多天数据
				int day = TimeHelper.comparDate(today, date);
				Log.e("=====", "获取第" + day + "天数据");
				// Negative means the cursor is past today, so the pass ends and real-time data
				// starts.
				if (day < 0) {
					System.out.println("同步完成....开启时时运动数据.");
					new Thread(new GetTimeSpotrsData()).start();
					Intent inttl = new Intent("ACTION_SPORTS_DAY_DATA");
					inttl.putExtra("progress", 0);
					inttl.putExtra("iShow", true);
					inttl.putExtra("istart", false);
					context.sendBroadcast(inttl);
					System.out.println("天数比今天要大");
				} else {
					// The day count is passed as the index of the day to read.
					BlesConfig.API_SPORTS.GetDayData(day);
				}
			} catch (Exception e) {
				Log.e("syncThread", "Exception e");
			}
		}
	};

	SleepSV sleepsv;
	/**
	 * Builds the sleep record for the cursor day and merges it with the previous day's night data
	 * before saving.
	 */
	public synchronized void  setSleepData(SleepPre result) {
		Sleep sleep = new Sleep();
		UserM user = application.user;
		sleep.setDatetime(date);
		sleep.setDeviceAddress(BlesConfig.API_SPORTS.getDevice().getDeviceAddress());
		sleep.setUserId(user.getId());
		sleep.setfId(application.user.getFamily().getfId());
		String timeStr = TimeHelper.toDateStr(sleep.getDatetime());
		String id = MyApplication.instance.user.getId() + "," + MyApplication.instance.user.getFamily().getfId() + "," + timeStr + "," + sleep.getDeviceAddress();
		sleep.setId(id);
		sleep.setMorData(result.getMorData().toString());
		sleep.setNightData(result.getNighrData().toString());
		// The cursor moves back a day only for the lookup and is restored right after, so the sync
		// position is unchanged.
		date.add(Calendar.DAY_OF_MONTH, -1);
		Sleep sl = sleepsv.get(date, MyApplication.instance.user.getId(), MyApplication.instance.user.getFamily().getfId(), sleep.getDeviceAddress());
		date.add(Calendar.DAY_OF_MONTH, 1);
		String nString = null;
		if (sl != null) {
			nString = sl.getNightData();
		}
		// Combines this record with the previous day's night data and this day's morning data.
		sleep = sleepsv.combinationSleepData(sleep, nString, result.getMorData().toString());
		sleep.setFlag(1);
		// Saved only when a device address was set.
		if (sleep.getDeviceAddress() != null) {
			sleepsv.addOrUpdate(sleep);
		}
	}

	/**
	 * The listener callbacks are empty; the helper is used only to restart scanning.
	 */
	void Csech() {
		   bluetoothHelper.init(context, new IBLEListener() {
				
				@Override
				public void onDataReceived(com.calnora.DataAdapter dataAdapter) {
				}
				
				@Override
				public void onBLEDeviceFound(BluetoothDevice device) {
				}
				
				@Override
				public void onBLEConnectChanged(HDevice hDevice, boolean isConnected) {
				}
			});
 	   if(bluetoothHelper.isEnable()){
 		   // A running scan is stopped first so startSearch begins a new one.
 		   if(bluetoothHelper.is_scaning) {
 			   bluetoothHelper.stopSearch();
 		   }
 		  bluetoothHelper.startSearch();
 	   }
	}

	// 广播
	private class ConnectedCostRecevie extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.raltenia.kangbao.server.MyBleServer.ACTION_SPORTS_TYPES".equals(action)) {
				isConnect = true;
				Intent in = new Intent("action_sport_ble_connexted");
				// serverC marks the connected broadcast as coming from this receiver, and load()
				// then reconnects or re-attaches.
				in.putExtra("serverC", true);
				context.sendBroadcast(in);
				load();
			}
		}

	}
	/**
	 * Waits two seconds before load(), and skips it if the service was destroyed meanwhile.
	 */
	private class  ConnectedTask implements Runnable{
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
				if (!destroyed) {
					load();
				}
			} catch (Exception e) {
				Log.e("ConnectedTask","Exception e");
			}
		}
	}
	
	/**
	 * Turns API callbacks into handler messages so all processing happens on the handler thread.
	 */
	BlesListener Blelistener = new BlesListener() {
		
		@Override
		public void onFindBack(MyBLEDevice device) {
		}
		
		@Override
		public void onError(int code) {
			handler.sendEmptyMessage(1);
		}
		
		@Override
		public void onDataBack(DataAdapter dataAdapter) {
			if (dataAdapter != null) {
				handler.obtainMessage(3, dataAdapter).sendToTarget();
			}
		}
		
		@Override
		public void onConnectBack(MyBLEDevice device, boolean isConnect) {
			if (isConnect) {
				// A connected callback without a device counts as a disconnect.
				if (device != null) {
					//设置设备信息Id
					handler.obtainMessage(2).sendToTarget();
					// Fills the device's id as address plus user id, its user, type 1 and flag.
					String id = device.getDeviceAddress() + "," + MyApplication.instance.user.getId();
					device.setId(id);
					device.setUserId(MyApplication.instance.user.getId());
					device.setTypeId(1);
					device.setFlag(1);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	};
}
