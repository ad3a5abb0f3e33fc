/*
 * Sets up the process-wide state that activities reach through MyApplication.instance: one store
 * object per data kind built on the application context, the current user, the saved locale and
 * the image loader. Because instance is assigned only after the stores and user exist, code must
 * not read it before onCreate finishes. Activities held in acticitys are finished together by
 * distory, or all but LoginActivity by distoryNoLogin. AutoReLogin, ReLogin and setLanguage use
 * these to restart the app flow. The user's id keys per-user settings such as the unread push
 * count.
 */
package com.raltenia.kangbao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.raltenia.kangbao.config.CommonConfig;
import com.raltenia.kangbao.config.WelcomeADSP;
import com.raltenia.kangbao.db.BLEDeviceSV;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.db.ChatMesSV;
import com.raltenia.kangbao.db.ChatSV;
import com.raltenia.kangbao.db.ClockSv;
import com.raltenia.kangbao.db.ConversationSv;
import com.raltenia.kangbao.db.DoctorSV;
import com.raltenia.kangbao.db.FriendsSV;
import com.raltenia.kangbao.db.HealthdataDownloadSV;
import com.raltenia.kangbao.db.HealthdataRefreshSV;
import com.raltenia.kangbao.db.MsgSV;
import com.raltenia.kangbao.db.OrderDocSV;
import com.raltenia.kangbao.db.QinrQSV;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.db.StepsSV;
import com.raltenia.kangbao.db.TuisongSV;
import com.raltenia.kangbao.db.UserFamilySV;
import com.raltenia.kangbao.db.UserMesSV;
import com.raltenia.kangbao.db.UserSV;
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.db.WeixinBindSV;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.server.MyBleServer;
import com.raltenia.kangbao.server.MyHTTPServer;
import com.raltenia.kangbao.user.Login2Activity;
import com.raltenia.kangbao.user.LoginActivity;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上下文总控制类
 */
public class MyApplication extends Application {

	CrashHandler exceptionHandler;
	public static MyApplication instance;
	public CommonConfig config;
	public WelcomeADSP welcomeADSP;

	public StepsSV stepsSV;

	public SleepSV sleepSV;

	public UserSV userSV;
	public MsgSV msgSV;
	public OrderDocSV orderDocSV;
	/**
	 * Activities to finish on restart or logout; distory only reads it, while distoryNoLogin also
	 * removes the entries it finishes.
	 */
	public List<Activity> acticitys;
	public UserMesSV userMesSV;
	public FriendsSV friendsSV;
	public ChatSV chatSV;
	public ChatMesSV chatMesSV;
	public BLEDeviceSV bleDeviceSV;
	public BloodpressureSv bloodpressureSv;
	public BloodsugarSv bloodsugarSv;
	public UserFamilySV userFamilySV;
	public HealthdataDownloadSV healthdataDownloadSV;// 健康数据全量下载时间
	public HealthdataRefreshSV healthdataRefreshSV;// 健康数据增量刷新时间
	public ConversationSv conversationSv;
	public DoctorSV doctorSV;
	public WeixinBindSV weixinBindSV;
	public TuisongSV tuisongSV;
	public QinrQSV qinrQSV;
	public WeightSv weightSv;
	public ClockSv clockSv;
	public UserM user;
	/**
	 * Not restored from config in onCreate; AutoReLogin and ReLogin set it back to false.
	 */
	public boolean isLogin = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("MyApplication", "onCreate()");

		config = new CommonConfig(getApplicationContext());
		welcomeADSP = new WelcomeADSP(getApplicationContext());
		stepsSV = new StepsSV(getApplicationContext());
		sleepSV = new SleepSV(getApplicationContext());
		userSV = new UserSV(getApplicationContext());
		msgSV = new MsgSV(getApplicationContext());
		orderDocSV = new OrderDocSV(getApplicationContext());
		userMesSV = new UserMesSV(getApplicationContext());
		chatSV = new ChatSV(getApplicationContext());
		chatMesSV = new ChatMesSV(getApplicationContext());
		bleDeviceSV = new BLEDeviceSV(getApplicationContext());
		bloodpressureSv = new BloodpressureSv(getApplicationContext());
		bloodsugarSv = new BloodsugarSv(getApplicationContext());
		userFamilySV = new UserFamilySV(getApplicationContext());
		healthdataDownloadSV = new HealthdataDownloadSV(getApplicationContext());
		healthdataRefreshSV = new HealthdataRefreshSV(getApplicationContext());
		conversationSv = new ConversationSv(getApplicationContext());
		friendsSV = new FriendsSV(getApplicationContext());
		doctorSV = new DoctorSV(getApplicationContext());
		weixinBindSV = new WeixinBindSV(getApplicationContext());
		tuisongSV = new TuisongSV(getApplicationContext());
		qinrQSV = new QinrQSV(getApplicationContext());
		weightSv = new WeightSv(getApplicationContext());
		clockSv = new ClockSv(getApplicationContext());
		acticitys = new ArrayList<Activity>();

		// This local shadows the field and only chooses which user to load, so the field isLogin
		// keeps its value.
		boolean isLogin = config.getBooleanPro("key_isLogin");
		if (isLogin) {
			// A stored login is restored by looking up the saved telephone number; otherwise the
			// trial user from getTryUser is used.
			String userTel = config.getStringPro("key_userTel");
			UserM user = userSV.get(userTel);
			this.user = user;
		} else {
			this.user = userSV.getTryUser();
		}

		// Assigned after every store and the user are built, so code reading instance sees them
		// populated.
		instance = this;

		// false applies the saved locale without restarting any activity.
		setLanguage(false);
		imageLoaderConfiguration();
	}

	/**
	 * 初始化图片加载配置参数
	 */
	private void imageLoaderConfiguration() {
		// Cached images go under the app's own cache directory in imageloader/Cache, with
		// MD5-hashed file names.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "imageloader/Cache");
		// One low-priority download thread with LIFO order loads the most recently requested image
		// first. The weak memory cache lets the garbage collector reclaim bitmaps. The downloader
		// allows 5000 ms to connect and 30000 ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(1)
				.threadPriority(1)
				.memoryCache(new WeakMemoryCache())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(50)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5000,
								30000)).build();
		ImageLoader.getInstance().init(config);
	}

	public void setLanguage(boolean isRestart) {
		// Codes map as follows: -1 is the device default, 1 Chinese, 2 Taiwan and 3 English. Any
		// other value, 0 included, falls back to Chinese; for example, a stored 3 yields
		// Locale.ENGLISH.
		int language = this.config.getLanguage();
		Locale locale;
		switch (language) {
		case -1:
			locale = Locale.getDefault();
			break;
		case 1:
			locale = Locale.CHINESE;
			break;
		case 2:
			locale = Locale.TAIWAN;
			break;
		case 3:
			locale = Locale.ENGLISH;
			break;
		default:
			locale = Locale.CHINESE;
			break;
		}
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// 应用用户选择语言
		config.locale = locale;
		// Changes the application's Resources, so strings loaded afterwards use the new locale;
		// isRestart rebuilds the activities so their screens pick it up.
		resources.updateConfiguration(config, dm);

		if (isRestart) {
			this.distory();
			Intent intent = new Intent(getApplicationContext(),
					MainBoxActivity.class);
			// Required because the activity is started from the application context rather than
			// from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Returns 0 when a user is set. When user is null it shows the login notice and returns 1, so
	 * callers can stop on any non-zero result.
	 */
	public int check() {
		int t = 0;
		if (user == null) {
			t = 1;
			Toast.makeText(getApplicationContext(), R.string.notify_login, 0)
					.show();
		}
		return t;
	}

	/**
	 * 强杀程序
	 */
	public void distory() {

		// Each finish is guarded so one failure does not stop the rest; the list itself is left
		// unchanged.
		for (Activity act : acticitys) {
			try {
				Log.i("distory", act.getClass().getName());
				act.finish();
			} catch (Exception e) {
			}
		}
	}

	public void distoryNoLogin() {
		// A finished entry is removed and i is stepped back, so the element that shifts into slot
		// i is not skipped. Example: [Main, Login, Settings] finishes Main, keeps Login at index
		// 0, then finishes Settings, leaving [Login]. An entry whose finish throws stays in the
		// list.
		for (int i = 0; i < acticitys.size(); i++) {
			if (!acticitys.get(i).getClass().getName()
					.equals("com.raltenia.kangbao.user.LoginActivity")) {

				try {
					acticitys.get(i).finish();
					acticitys.remove(acticitys.get(i));
					i--;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 断线重新登录
	 * 
	 * @param context
	 */
	public void AutoReLogin(final Activity context) {
		Log.e("AutoReLogin", "=================AutoReLogin=================");
		// Unlike ReLogin, key_isLogin stays stored, so WelcomeActivity reloads the user from the
		// saved number and goes to MainBoxActivity.
		isLogin = false;
		user = null;
		stopService(new Intent(MyApplication.this, MyHTTPServer.class));
		stopService(new Intent(MyApplication.this, MyBleServer.class));
		distory();
		Intent intent = new Intent(getApplicationContext(),
				WelcomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 重新用账号密码登录
	 * 
	 * @param context
	 */
	public void ReLogin(Activity context) {
		isLogin = false;
		stopService(new Intent(MyApplication.this, MyHTTPServer.class));
		stopService(new Intent(MyApplication.this, MyBleServer.class));

		// Once key_isLogin is deleted, the next WelcomeActivity routes to LoginActivity and the
		// next onCreate loads the trial user.
		config.deletePro("key_isLogin");
		user = null;
		// LoginActivity instances survive; the calling activity is finished separately after the
		// new LoginActivity starts.
		distoryNoLogin();

		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		context.startActivity(intent);
		try {
			context.finish();
		} catch (Exception e) {
		}
	}

	public void showLogin(Context context) {
		Intent intent = new Intent(getApplicationContext(),
				 Login2Activity.class);
		context.startActivity(intent);
	}

	public MyBLEDevice getSportsDevice() {
		MyBLEDevice device;
		// Takes the first type-1 device stored for the current user, so user must be non-null
		// here. If there is none, it falls back to the last device recorded by stepsSV.
		List<MyBLEDevice> list = instance.bleDeviceSV.getByType(
				instance.user.getId(), 1);
		/**
		 * 取第一个运动设备，没有则取计步记录中的最后一个设备
		 */
		if (list.size() != 0) {
			device = list.get(0);
		} else {
			device = stepsSV.getLastDevice();
		}
		return device;
	}
	

	/**
	 *将用户未读推送数量保存到sp
	 * @param NotifyCount
	 */
	public void setTuisongNotify(int NotifyCount) {
		// The key is per user; for example, user id 42 writes key_tuisongNotify42.
		config.setPro("key_tuisongNotify" + user.getId(), NotifyCount);
	}
	
	public int getTuisongNotify() {
		int NotifyCount = 0;
		if (user.getId() == -1) {// 用户id为-1时不读取，返回0
			return NotifyCount;
		} else {
			// Reads the same per-user key that setTuisongNotify writes.
			NotifyCount = config.getIntPro("key_tuisongNotify" + user.getId());
		}
		return NotifyCount;
	}
}
