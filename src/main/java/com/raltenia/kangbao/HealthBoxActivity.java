/*
 * Shows five health-data fragment pages in a ViewPager, with a radio-button tab bar kept in step
 * with it in both directions, and shares a screenshot of the current page. Swiping calls
 * onPageSelected, which styles and clicks the matching tab; tapping a tab calls onCheckedChanged,
 * which moves the pager; both record the page in fragId and scroll the tab bar. The share button
 * reads fragId to pick a chart type code, saves a screenshot, uploads it through ShareSev and
 * opens WXEntryActivity with a ShareM. Intent extras choose the starting page and can open one
 * fragment's device dialog at launch.
 */
package com.raltenia.kangbao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.blood.BloodsugarFragment;
import com.raltenia.kangbao.heart.HeartFragment;
import com.raltenia.kangbao.httpPro.GetVersionNoReq;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.popup.PPselectFamily;
import com.raltenia.kangbao.pressure.BloodpressureFragment;
import com.raltenia.kangbao.sleep.SleepFragment;
import com.raltenia.kangbao.sports.SportsFrag;
import com.raltenia.kangbao.update.UpdateDialog;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.webservice.ShareSev;
import com.raltenia.kangbao.weight.WeightFragment;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the title buttons, the pager and the tab group, so every page, tab
 * and click event comes back into this activity.
 */
public class HealthBoxActivity extends FragmentActivity  implements View.OnClickListener, ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	public static final String TAG="HealthBoxActivity";
	/**
	 * Holds the most recently created activity; onCreate finishes whatever instance was stored
	 * here before replacing it.
	 */
	static HealthBoxActivity instance;
	private ViewPager mPager;// 页卡内容
	/**
	 * Page count returned by MyAdapter.getCount; it has to stay equal to the five cases in getItem
	 * and the five tab buttons.
	 */
	static int pages;
	MyApplication application;
	TextView f_data;
	/**
	 * 页面切换的radioGroup
	 */
	private RadioGroup mRadioGroup;
	/**
	 * 血糖,血压,运动,睡眠,体重
	 */
	private RadioButton mRadioButton1,mRadioButton2,mRadioButton3,mRadioButton4,mRadioButton5
	;
	BloodsugarFragment bloodsugarFragment;
	BloodpressureFragment bloodpressureFragment;
	HeartFragment heartFragment;
	SportsFrag sportsFrag;
	SleepFragment sleepFragment;
	WeightFragment weightFragment;
	private MyAdapter mAdapter;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Left offset, from a dimension resource, of the checked tab; used to work out how far to
	 * scroll the tab bar.
	 */
	private float mCurrentCheckedRadioLeft;
	public static long lastSyncTime=0;
	PPselectFamily ppselectFamily;
	View btn_title_left,bar_title_data,heal_title;
	ImageButton btn_title_right;
	ImageView tv_drop;
	private Toast toast;
	/**
	 * A new Timer is made for each share, and every exit of the share flow cancels it.
	 */
	Timer timer;
	Screenshotstoshare screenshot;
	 static {
	       
	        pages = 5;
	
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication)getApplication();
		// Registered in the application's activity list; onDestroy removes it again.
		application.acticitys.add(this);
		if(instance!=null){
			// Any exception from finishing the old instance is swallowed so startup carries on.
			try { instance.finish(); } catch (Exception e) { }	
		}
		instance=this;
		setContentView(R.layout.mainbox);
		  tv_drop=(ImageView) findViewById(R.id.tv_drop);
		  tv_drop.setImageResource(R.drawable.icon_dropdown);
		  btn_title_left=findViewById(R.id.bar_title_btn_left);
		  btn_title_right=(ImageButton) findViewById(R.id.bar_title_btn_right);
		  bar_title_data=findViewById(R.id.bar_title_data);
		  bar_title_data.setOnClickListener(this);
		  f_data=(TextView) findViewById(R.id.f_data);
		  heal_title=findViewById(R.id.heal_title);
		  btn_title_left.setOnClickListener(this);
		  btn_title_right.setOnClickListener(this);

		
		bloodsugarFragment = new BloodsugarFragment();
		bloodpressureFragment=new BloodpressureFragment();
		heartFragment=new HeartFragment();
		sportsFrag = new SportsFrag();
		sleepFragment =new SleepFragment();
		weightFragment=new WeightFragment();
		// The adapter hands out the fragment instances built just above rather than creating new
		// ones.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.mypagers_pager);
		//初始化选择栏控制器
		iniController();
		screenshot=new Screenshotstoshare(this);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);            //页面变化时的监听器
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check goes through onCheckedChanged, which sets
		// fragId to 0 and scrolls the tab bar.
		mRadioButton1.setChecked(true);
		// The first tab is styled directly here; later changes are styled by onPageSelected.
		mRadioButton1.setBackgroundResource(R.drawable.btn_tabtwo_enter);
		mRadioButton1.setTextColor(getResources().getColor(R.color.tab_txt_select));
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		
		ppselectFamily=new PPselectFamily(this);
		ppselectFamily.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				tv_drop.setImageResource(R.drawable.icon_dropdown);
			}
		});
		
		// The "page" extra picks the starting page (0 if absent); "isBoolean" together with "type"
		// decides whether a device dialog opens.
		int page=getIntent().getIntExtra("page", 0);
		is=getIntent().getBooleanExtra("isBoolean", false);
		type=getIntent().getIntExtra("type", 0);
		// Moving to a page other than the current one fires onPageSelected, which restyles the
		// tabs and updates fragId.
		mPager.setCurrentItem(page);
		// A dialog opens only when isBoolean is true: type 3 uses the blood pressure fragment, 2
		// the blood sugar fragment and 4 the weight fragment; any other type opens none.
		if(is&&type==3){
			bloodpressureFragment.shwoDeviceDlgs(this);
		}else if(is&&type==2){
			bloodsugarFragment.showDeviceDlgs(this);
		}else if(is&&type==4){
			weightFragment.showDeviceDlgs(this);
		}
	}
	boolean is;
	int type=0;//2血糖 3血压 4体重

	/**
	 * 当前tab选中时的左坐标
	 */
	private float getCurrentCheckedRadioLeft() {
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			return getResources().getDimension(R.dimen.rdo4);
		} else if (mRadioButton5.isChecked()) {
			return getResources().getDimension(R.dimen.rdo5);
		}
		return 0.0f;
	}
	/** 
	 * 初始化选择栏控制器
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) findViewById(R.id.btn5);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume; this needs application.user and its family to be non-null.
		f_data.setText(application.user.getFamily().getfName()+"的数据");

	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			// Disabled so a second share cannot start while one is pending. Both branches of
			// handleResponse, and the two early exits (no image saved, no Base64 image), turn it
			// back on.
			btn_title_right.setEnabled(false);
			// Shown straight away, and then again by the timer that execToast starts.
			toast = Toast.makeText(this, getResources().getString(R.string.share_data_text), Toast.LENGTH_SHORT);
			execToast(toast);
			// If no image could be saved, the share stops here: the timer is cancelled and the
			// button is enabled again.
			boolean is=screenshot.GetandSaveCurrentImage();
			if(!is){
				Toast.makeText(this,  getResources().getString(R.string.share_data_dis), Toast.LENGTH_SHORT).show();
				timer.cancel();
				btn_title_right.setEnabled(true);
				break;
			}
			// Maps the current page to the chart type sent to the server: 0→4, 1→8, 2→1, 3→2,
			// 4→16. For example, sharing from page 1 sends type 8.
			if(fragId==0){
				loadLongId(4);
			}else if(fragId==1){
				loadLongId(8);
			}else if(fragId==2){
				loadLongId(1);
			}else if(fragId==3){
				loadLongId(2);
			}else if(fragId==4){
				loadLongId(16);
			}
			break;
		case R.id.bar_title_data:
			// The arrow points up while the popup is open; the dismiss listener set in onCreate
			// turns it back down.
			tv_drop.setImageResource(R.drawable.icon_dropup);
			ppselectFamily.showAsDropDown(heal_title);
			break;

		default:
			break;
		}
	}


	/**
	 * Shows the toast again every 1000 ms, starting after 1000 ms, so the message stays up until
	 * handleResponse, or an early exit in onClick or loadLongId, cancels the timer.
	 */
	private void execToast(final Toast toast) {
		timer = new Timer();//实例化Timer类
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
			}
		}, 1000, 1000);
	}


	/**
	 * Needs the Base64 image that the screenshot step produced; it sends the user id, the chart
	 * type and that image to ShareSev, and the response arrives in handleResponse.
	 */
	private void loadLongId(int type_chart){
		if(screenshot.getBase64_avatar()==null||"".equals(screenshot.getBase64_avatar())){
			timer.cancel();
			btn_title_right.setEnabled(true);
			return;
		}
		new ShareSev(application.user.getId(),type_chart, screenshot.getBase64_avatar()) {
			@Override
			public void handleResponse(ShareSev.ResObj resObj) {
				// Cancelled first, whatever the result, so the repeating toast stops.
				timer.cancel();
				// RET_CODE 1 means success: the returned title becomes the description, and the
				// returned id is added to the share URL handed to WXEntryActivity.
				if(resObj.getRET_CODE()==1){
					btn_title_right.setEnabled(true);
					ShareM shareM=new ShareM();
					shareM.setTitle("数据分享");
					shareM.setDescription(resObj.getTitle());
					shareM.setUrl("http://www.share.example/hshare/hshare_pc.aspx?id="+resObj.getId());
					Intent it= new Intent(HealthBoxActivity.this,WXEntryActivity.class);
					it.putExtra("shareM", shareM);
					it.putExtra("his_data", 1);
					startActivity(it);
				}else{
					btn_title_right.setEnabled(true);
				}
			}
		}.excute();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int page) {
		mRadioButton1.setBackgroundResource(R.drawable.btn_tabtwo_default);
		mRadioButton2.setBackgroundResource(R.drawable.btn_tabtwo_default);
		mRadioButton3.setBackgroundResource(R.drawable.btn_tabtwo_default);
		mRadioButton4.setBackgroundResource(R.drawable.btn_tabtwo_default);
		mRadioButton5.setBackgroundResource(R.drawable.btn_tabtwo_default);
		mRadioButton1.setTextColor(getResources().getColor(R.color.tab_txt));
		mRadioButton2.setTextColor(getResources().getColor(R.color.tab_txt));
		mRadioButton3.setTextColor(getResources().getColor(R.color.tab_txt));
		mRadioButton4.setTextColor(getResources().getColor(R.color.tab_txt));
		mRadioButton5.setTextColor(getResources().getColor(R.color.tab_txt));
		if (page == 0) {
			mRadioButton1.performClick();
			mRadioButton1.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			mRadioButton1.setTextColor(getResources().getColor(R.color.tab_txt_select));
			fragId = 0;
		} else if (page == 1) {
			mRadioButton2.performClick();
			mRadioButton2.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			mRadioButton2.setTextColor(getResources().getColor(R.color.tab_txt_select));
			fragId = 1;
		} else if (page == 2) {
			mRadioButton3.performClick();
			mRadioButton3.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			mRadioButton3.setTextColor(getResources().getColor(R.color.tab_txt_select));
			fragId = 2;
		} else if (page == 3) {
			mRadioButton4.performClick();
			mRadioButton4.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			mRadioButton4.setTextColor(getResources().getColor(R.color.tab_txt_select));
			fragId = 3;
		} else if (page == 4) {
			mRadioButton5.performClick();
			mRadioButton5.setBackgroundResource(R.drawable.btn_tabtwo_enter);
			mRadioButton5.setTextColor(getResources().getColor(R.color.tab_txt_select));
			fragId = 4;
		} 
		// Runs 50 ms later through the handler, so the offset is read after the check state has
		// changed, and then the tab bar is scrolled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
			}
		}, 50);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		try {
			// Any exception from the removal is ignored so destruction finishes.
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		Log.i(TAG, "onDestroy");
	}

	/**
	 * Serves the five fragments held by the activity, by position.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter { 
		public MyAdapter(FragmentManager fm) { 
			super(fm);     
		} 
		@Override 
		public int getCount() {
			return pages; 
		} 
		@Override 
		public Fragment getItem(int position) { 
			Fragment frag;
			switch (position) {
			case 0:
				frag=bloodsugarFragment;//血糖
				break;
			case 1:
				frag=bloodpressureFragment;//血压
				break;
			case 2:
				frag=sportsFrag;//运动
				break;
			case 3:
				frag=sleepFragment;//睡眠
				break;
			case 4:
				frag=weightFragment;//体重
				break;

			default:
				frag=bloodsugarFragment;
				break;
			}
			return frag;
		}
		@Override 
		public Object instantiateItem(ViewGroup arg0, int arg1) { 
			return super.instantiateItem(arg0, arg1); 
		} 
		@Override 
		public void destroyItem(ViewGroup container, int position, Object object) { 
			System.out.println("position Destory" + position); 
			super.destroyItem(container, position, object); 
		} 
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.i("zj", "checkedid="+checkedId);
		if (checkedId == R.id.btn1) {
			fragId=0;
			mPager.setCurrentItem(0, true);
		} else if (checkedId == R.id.btn2) {
			fragId=1;
			mPager.setCurrentItem(1, true);
		} else if (checkedId == R.id.btn3) {
			fragId=2;
			mPager.setCurrentItem(2, true);
		} else if (checkedId == R.id.btn4) {
			fragId=3;
			mPager.setCurrentItem(3, true);
		}else if (checkedId == R.id.btn5) {
			fragId=4;
			mPager.setCurrentItem(4, true);
		} 
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// Scrolls so that the checked tab ends up at the second tab's offset. For example, if rdo3
		// were 300 px and rdo2 100 px, the bar would scroll to x = 200.
		mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
	}
	/**
	 * Index 0–4 of the current page, written by onPageSelected and onCheckedChanged and read by
	 * the share button.
	 */
	private int fragId;
	/**
	 * Runs the delayed tab-bar scroll, and for messages with what 2 shows an UpdateDialog built
	 * from the GetVersionNoReq.ResponseOBJ in msg.obj; other messages are ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				GetVersionNoReq.ResponseOBJ response=(GetVersionNoReq.ResponseOBJ) msg.obj;
				UpdateDialog update=new UpdateDialog(HealthBoxActivity.this, response.getApkUrl(),response.getApkInfo());
				update.setTitle(R.string.updateVersion);
				update.show();
				break;

			default:
				break;
			}
		};
	};

}
