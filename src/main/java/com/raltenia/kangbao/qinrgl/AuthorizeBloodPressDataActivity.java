/*
 * Shows one family member's blood-pressure history as a horizontally scrolling line chart
 * (BloodXView inside XHorizontalScrollView) above a list of readings, and keeps the two in step.
 * loadData fetches records into dataD and posts message 4. The handler then runs geneItems, which
 * builds the list rows (plist) and the two chart series (items1, items2), and posts message 3 to
 * rebuild the chart and scroll it to its right end. Chart taps, list clicks and date-picker picks
 * all set selectitem (a plist index, newest first) and xview.selcet (a series index, oldest
 * first), and the two are related through realCount. The lockscroll and ab flags decide when, and
 * in which direction, one view's scrolling drives the other. The right title button screenshots
 * the screen, uploads it with ShareSev and opens WXEntryActivity with a share link.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.reflectionutils.ReflectionUtils;
import com.view.BloodXView;
import com.view.SugarXView;
import com.view.listview.YListView;
import com.view.scrollview.OnHorizontalScrollViewListener;
import com.view.scrollview.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AuthorizeBloodPressDataActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, YListView.IXListViewListener {
	private ImageButton title_btn_left;//左键
	private ImageButton bar_title_btn_right;//右键
	private TextView title_txtmiddle;//中间标题
	FrameLayout image_layout;
	Button button1;
	/**
	 * Static, so it outlives this activity instance; it is also read from the scroll listeners and
	 * the handler.
	 */
	private static YListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Replaced whenever the chart is rebuilt; touch handling and scroll math always read the
	 * current instance, including its width, selcet and packetpoint.
	 */
	static BloodXView xview;
	XHorizontalScrollView horizontalScrollView;
	int lastFirstItem = -1;
	int x;//X轴坐标
	int y;//Y轴坐标
	TextView tishi;
	int height;
	int width;
	LinearLayout buttom_column;
	TextView buttom_text;
	AbsListView.LayoutParams param;
	/**
	 * When false, onScroll stops moving the chart from the list. Selection code clears it and a
	 * delayed runnable sets it back, so the programmatic list scroll a selection causes does not
	 * drag the chart away.
	 */
	boolean lockscroll = true;
	/**
	 * True when the last touch landed on the chart. It then lets the horizontal listener scroll
	 * the list; when false, onScroll lets the list scroll the chart instead.
	 */
	boolean ab = true;
	/**
	 * Set on a list drag; onScroll also requires it before it moves the chart.
	 */
	boolean range = true;
	boolean load = true;
	int selectitem = 0;// 条目高亮
	int markItem = -1;
	boolean bool = true;
	/**
	 * True shows the label in toDateStr1 form and lets message 2 refresh it; a date-picker choice
	 * sets it false until the next list click.
	 */
	Boolean longtim=true;
	/**
	 * Static gate for showing the bottom bar on touch-up; onLoad sets it true.
	 */
	public static boolean clock1 = true;
	/**
	 * Each load asks for page 1 with pagecount*pagesize records, so load-more refetches everything
	 * so far in one larger request, e.g. 2000 records on the second load.
	 */
	int pagecount = 1;
	int pagesize = 1000;
	/**
	 * Blocks overlapping load-more requests: onLoadMore clears it and only the loadData response
	 * sets it back.
	 */
	boolean lock = true;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 1 rebuilds the chart without scrolling, case 3 also scrolls to the newest
			// point, case 4 regenerates rows and series from dataD, and cases 5 and 2 only refresh
			// the date label (case 2 only while longtim is true).
			switch (msg.what) {
			 // items1 and items2 are wrapped as a fresh packet because geneItems replaces both
			 // lists. Without data, a chart with no series is shown and the placeholder text
			 // replaces the list.
			 case 1:
				initDayDate();
				packet= new ArrayList<ArrayList<Integer>>();
				packet.add(items1);
				packet.add(items2);					
					if (packet.get(0).size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						tishi.setVisibility(View.GONE);
				xview = new BloodXView(AuthorizeBloodPressDataActivity.this, 13,
						packet, width, lineChartheight);
                 xview.setOnTouchListener(AuthorizeBloodPressDataActivity.this);
				horizontalScrollView.removeAllViews();
				horizontalScrollView.addView(xview);
				}else {
					tishi.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					xview = new BloodXView(AuthorizeBloodPressDataActivity.this, 13,
							width);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}
				
				load = true;
					break;
			   case 3:
				   initDayDate();
					packet= new ArrayList<ArrayList<Integer>>();
					packet.add(items1);
					packet.add(items2);					
						if (packet.get(0).size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							tishi.setVisibility(View.GONE);
					xview = new BloodXView(AuthorizeBloodPressDataActivity.this, 13,
							packet, width, lineChartheight);
                     xview.setOnTouchListener(AuthorizeBloodPressDataActivity.this);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
					}else {
						tishi.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						xview = new BloodXView(AuthorizeBloodPressDataActivity.this, 13,
								width);
						horizontalScrollView.removeAllViews();
						horizontalScrollView.addView(xview);
					}
					
					load = true;
					// Delayed so the new chart has a width. Scrolling to width minus screen width
					// puts the newest point at the right edge, and the list jumps to selectitem.
					horizontalScrollView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(xview!=null){
								horizontalScrollView.scrollTo(xview.getWidth()-width, 200);
								mListView.setSelection(selectitem);
							}
						}
					}, 100);
				break;
			case 5:
				initDayDate();
				break;
			case 4:
				geneItems(dataD);
				initDayDate();
				break;
				
			case 2:
				if(longtim){
				initDayDate();
				}
				break;
			default:
				break;
			}
		};
	};
	FrameLayout frameLayout;
	LinearLayout up_title;
	int y1;
	int chae;
	int aid;
	long fid;
	String fName;

	int lineChartheight ;//曲线的高度
	int itemHeight;
	Button share_pressure;
	Screenshotstoshare screenshots;
	MyApplication application;
	/**
	 * Lays out the chart and the bottom bar from the screen size, starts the first load, and wires
	 * the two-way scroll coupling between list and chart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_bloodpress_data);
		//初始化获取自定义标题上的左键
		title_btn_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		title_btn_left.setBackgroundResource(R.drawable.btnstyle_back);
		//初始化获取自定义标题上的中间标题
		title_txtmiddle = (TextView) findViewById(R.id.bar_title_txtmiddle);
		title_txtmiddle.setText(R.string.blood_pressure_history);
		//初始化获取自定义标题上的右键
		bar_title_btn_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		image_layout = (FrameLayout) findViewById(R.id.image_layout);
		tishi = (TextView) findViewById(R.id.tishi);

		buttom_column = (LinearLayout) findViewById(R.id.buttom_column);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		mListView = (YListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.removeHeader();
		mListView.setVisibility(View.GONE);
		up_title = (LinearLayout) findViewById(R.id.up_title);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		share_pressure=(Button) findViewById(R.id.share_pressure);
		share_pressure.setOnClickListener(this);
		screenshots=new Screenshotstoshare(this);
		application=(MyApplication) getApplication();
		// The owner id, the family id and the display name come from the launching intent. The
		// name replaces @name in the title text.
		aid = getIntent().getIntExtra("uid", -1);
		fid = getIntent().getLongExtra("fId", -1);
		fName = getIntent().getStringExtra("fName");
		String title=getResources().getString(R.string.title_pressure_h_t);
		title=title.replace("@name", fName.trim()+"");
		title_txtmiddle.setText(title);
		title_btn_left.setOnClickListener(this);
		bar_title_btn_right.setOnClickListener(this);

		bloodpressureSv = new BloodpressureSv(this);
		mAdapter = new MyAdapter(plist);
		mListView.setAdapter(mAdapter);
		horizontalScrollView = (XHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		effective = width / 14;//屏幕宽度的14分之一
		
		// Example: on a 720x1280 screen with a title height of 0, the chart gets 1280-0-822 = 458
		// px and each row (224) gets 822*13/112 = 95 px. A selected row is twice that.
		lineChartheight = height-up_title.getHeight()- width*8/7;//曲线的高度
		itemHeight = (height-lineChartheight-up_title.getHeight())*13/112;
		LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, lineChartheight);
		image_layout.setLayoutParams(param1);
		FrameLayout.LayoutParams param4=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, itemHeight);
		param4.gravity=Gravity.BOTTOM;
		buttom_column.setLayoutParams(param4);
		buttom_column.setAnimation(AnimationUtils.loadAnimation(
				AuthorizeBloodPressDataActivity.this, R.anim.menu_popup_enter));
		// The request is asynchronous. The delayed scroll below has effect only once a chart with
		// width exists, and the placeholder chart is added at the end of onCreate.
		loadData();
		 //x坐标重置到最后面
		horizontalScrollView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(xview!=null){
					horizontalScrollView.scrollTo(xview.getWidth()-width, 200);
				}
			}
		}, 100);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				// Runs with lockscroll off; the runnable at the end turns it back on after 120 ms.
				lockscroll = false;
				// List positions run one ahead of plist indexes, the same offset onTouch assumes
				// with getItemAtPosition(selectitem+1).
				final int position = position1-1;
				if (position < plist.size()) {
					longtim=true;
					// Clicking the already selected row clears the selection (-1). Otherwise the
					// list index maps to the series index, e.g. realCount 10 and position 2 give
					// selcet 7, because plist is the series reversed.
					if (selectitem != position) {

						selectitem = position;
						xview.selcet = (int) realCount - position - 1;
					} else {
						selectitem = -1;
						xview.selcet = -1;
					}
					date=plist.get(position).getDatetime();
					mAdapter.notifyDataSetChanged();
					xview =new BloodXView(AuthorizeBloodPressDataActivity.this, 13, packet, width, lineChartheight);
					mHandler.sendEmptyMessage(1);
					// For the last row, the list is nudged after 100 ms by three heights of the
					// first visible child: negative in this block, positive in the next, which
					// also resets the chart to its left end.
					if (selectitem == mListView.getCount() - 1) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView, AuthorizeBloodPressDataActivity.this,
										mListView.getChildAt(0).getHeight()*-3);
							}
						}, 100);
					}
					
					//将item的最后一个条目滚动到中间
					if (position == mListView.getCount()-1) {
						mHandler.postDelayed(new Runnable() {	
							
							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView, AuthorizeBloodPressDataActivity.this,
										mListView.getChildAt(0).getHeight()*3);
								horizontalScrollView.scrollTo(0, 200);
							}
						}, 100);
					}
				}
				//延时解锁滚动联动
				mHandler.postDelayed(new Runnable() {	
					
					@Override
					public void run() {
						lockscroll = true;
					}
				}, 120);
			}
		});
		mListView.setOnTouchListener(this);
		// Only logs and, under the conditions below, moves the chart when the user drags the list.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				Log.e("wqs", firstVisibleItem+"==="+visibleItemCount+"==="+totalItemCount);
			
				// Requires the touch to have come from the list (ab false). The first visible
				// row's date feeds the label through message 2.
				if (!ab&&range&&firstVisibleItem>0&&lockscroll) {
					try {
						date=((AuthorizeBloodPressDataActivity.BloodItemData) mListView.getItemAtPosition(firstVisibleItem)).getDatetime();
					    mHandler.sendEmptyMessage(2);
						
						// Maps the list offset to a chart position counted back from the right
						// end. Example: chart 2000 px, screen 720, 29 rows of 95 px, scrollY 950
						// gives 1280 - 1280*950/1900 = 640. Any exception, such as a zero divisor
						// when the list holds exactly 9 items, is only logged.
						horizontalScrollView.scrollTo(xview.width-width-(xview.width-width)*getScrollY()/((mListView.getCount()-9)*itemHeight), 200);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		horizontalScrollView.setmHandler(mHandler);
		// Runs only after a chart touch (ab). It scrolls the list in proportion to the chart's x
		// change, with y1 holding the previous x. Example: x falls by 100, 27 rows of 95 px and a
		// 1280 px overhang give 100*1900/1280 = 148.
		horizontalScrollView
				.setOnScrollViewListener(new OnHorizontalScrollViewListener() {

					@Override
					public void onScrollChanged(
							HorizontalScrollView scrollView, int x, int y,
							int oldx, int oldy) {
						if (ab) {
							if (y1 != x) {
								try {
									ReflectionUtils.scrollVertical(mListView, AuthorizeBloodPressDataActivity.this,
											(y1 - x)*((mListView.getCount()-7)*itemHeight)/(xview.width-width));
								} catch (Exception e) {
									e.printStackTrace();
								}
								y1 = x;
							}
						}
					}
				});
		// Empty placeholder chart, shown until the handler builds one from data.
		xview = new BloodXView(AuthorizeBloodPressDataActivity.this, 13, width);
		horizontalScrollView.removeAllViews();
		horizontalScrollView.addView(xview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		// The bottom bar is hidden and the button disabled while the screenshot is taken and
		// uploaded. loadLongId shows the bar and enables the button again on every path, including
		// failure.
		case R.id.bar_title_btn_right:
			//隐藏底部弹框
			buttom_column.setVisibility(View.INVISIBLE);
			bar_title_btn_right.setEnabled(false);
			Toast.makeText(this, getResources().getString(R.string.share_data_text), Toast.LENGTH_SHORT).show();
			boolean is=screenshots.GetandSaveCurrentImage();
			if(!is){
				Toast.makeText(this, getResources().getString(R.string.share_data_dis), Toast.LENGTH_SHORT).show();
				bar_title_btn_right.setEnabled(true);
				return;
			}
			loadLongId();
			break;
		case R.id.button1:
			Toast.makeText(this, getResources().getString(R.string.please_eagerly), Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_pressure:
			showSelectDate();
			break;
		default:
			break;
		}
	}



	/**
	 * Uploads the captured image as base64 with the user id and type 8. Without image data it
	 * returns early after re-enabling the button.
	 */
	private void loadLongId() {
		if(screenshots.getBase64_avatar()==null||screenshots.getBase64_avatar()==""){
			bar_title_btn_right.setEnabled(true);
			return;
		}
		new ShareSev(application.user.getId(),8,screenshots.getBase64_avatar()){

			@Override
			public void handleResponse(ShareSev.ResObj res) {
				// RET_CODE 1 is success. The share object gets a fixed title, the server-supplied
				// description and a link built from the returned id, and his_data 1 goes along to
				// the share activity.
				if(res.getRET_CODE()==1){
					buttom_column.setVisibility(View.VISIBLE);
					bar_title_btn_right.setEnabled(true);
				ShareM shareM=new ShareM();
				shareM.setTitle("数据分享");
				shareM.setDescription(res.getTitle());
				shareM.setUrl("http://www.share-host.example/hshare/hshare_pc.aspx?id="+res.getId());
				Intent intent=new Intent(AuthorizeBloodPressDataActivity.this,WXEntryActivity.class);
				intent.putExtra("shareM", shareM);
				intent.putExtra("his_data", 1);
				AuthorizeBloodPressDataActivity.this.startActivity(intent);
				}else {
					buttom_column.setVisibility(View.VISIBLE);
					bar_title_btn_right.setEnabled(true);
				}
			}
		}.excute();
	}
	/**
	 * Estimates how far the list has scrolled, in units of itemHeight. Example: first visible 5,
	 * top -40, second child 190 px tall gives 4*95 + 40*95/190 = 400. It returns 0 when the list
	 * has no children and needs at least two visible children.
	 */
	public int getScrollY() {
		int i=0;View c = mListView.getChildAt(0); 
		if(c != null) { int firstVisiblePosition = mListView.getFirstVisiblePosition(); 
		int top = c.getTop(); 
		i = (firstVisiblePosition -1) * itemHeight-top*itemHeight/mListView.getChildAt(1).getHeight();}
		return i; 
		}
	/**
	 * The day the label shows; selection paths overwrite it with the chosen record's Calendar.
	 */
	Calendar date=Calendar.getInstance();
	/**
	 * Opens the picker at the current date. On a pick it selects the first row on that day,
	 * comparing toDateStr2 strings so the time of day is ignored.
	 */
	private void showSelectDate() {
		new MyDatePicker(this){

			@Override
			public void onSelect(Calendar calendar) {
				// Switches the label to the toDateStr2 format and stops list scrolling from
				// rewriting it until the next list click.
				longtim=false;
				lockscroll = false;
				// A match assigns the picked object itself to date, so date.equals(calendar)
				// afterwards tells whether a row was found.
				for (int i = 0; i < plist.size(); i++) {

					if(TimeHelper.toDateStr2(calendar).equals(TimeHelper.toDateStr2(plist.get(i).getDatetime()))){

						date=calendar;
						initDayDate();
						xview.selcet = (int) realCount-1-i;
						selectitem = i;
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(selectitem);
						break;
					}
				}
				if(!date.equals(calendar)){
					Toast.makeText(AuthorizeBloodPressDataActivity.this, "当天没有数据", Toast.LENGTH_SHORT).show();
				}
				// Without a match it walks forward a day at a time, at most 60 times and only
				// while comparDate(now, calendar) is positive, and stops at the first day with
				// rows. The picker's Calendar is changed in place.
				if(!date.equals(calendar)){
					//有数据跳转,没数据往前走一天跳转过去
					for (int j = 0; j < 60; j++) {
						if(TimeHelper.comparDate(Calendar.getInstance(),calendar)>0){
							calendar.add(Calendar.DATE, 1);
							//忽略时分秒的比较
							for (int i = 0; i < plist.size(); i++) {

								if(TimeHelper.toDateStr2(calendar).equals(TimeHelper.toDateStr2(plist.get(i).getDatetime()))){
									date=calendar;
									initDayDate();
									xview.selcet = (int) realCount-1-i;
									selectitem = i;
									mAdapter.notifyDataSetChanged();
									mListView.setSelection(selectitem);
									break;
								}
							}
						}
						if(date.equals(calendar)&&plist.size()>0){
							Toast.makeText(AuthorizeBloodPressDataActivity.this, "已经跳转到最近的日期", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				// Scrolls the chart to the selected row's share of its overhang, e.g. realCount
				// 10, selectitem 2, overhang 1280 gives 1024. If nothing matched, the previous
				// selectitem is used.
				if (realCount > 0) {
					horizontalScrollView.scrollTo(
							(xview.width - width) * (realCount - selectitem)
									/ realCount, 200);
				}
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						lockscroll = true;

					}
				}, 50);
			}
			
		}.showDate(date);
	}

	/**
	 * Records which view was touched, hit-tests chart points on press, and shows or hides the
	 * bottom bar. It returns false so the touched view still scrolls and clicks normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof BloodXView) {
			ab = true;
		} else
			ab = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			Log.e("wqs", "=====ACTION_DOWN========");     
			x = (int) event.getX();
			y = (int) event.getY();
			if (v instanceof BloodXView) {
				// A point is hit when the touch lies within effective px of it on both axes. The
				// loop checks every point, so a later hit overrides an earlier one.
				for (int i = 0; i < xview.packetpoint.size(); i++) {
					if ((xview.packetpoint.get(i).getCx() - effective) < event.getX()
							&& (int) xview.packetpoint.get(i).getCx()
									+ effective > event.getX()
							&& (xview.packetpoint.get(i).getCy() - effective) < event.getY()
							&& (int) xview.packetpoint.get(i).getCy()
									+ effective > event.getY()) {
						lockscroll =false;
                        // packetpoint holds points of both series, so i % realCount gives the
                        // record index. Example: realCount 10 and i 13 give selcet 3 and list row
                        // 6.
                        xview.selcet = (int) i%realCount;
						selectitem = (int) realCount-1-i%realCount;
						
						mAdapter.notifyDataSetChanged();
						// The list scrolls to the row before the selection, or to the top when
						// selectitem is 1 or less.
						if (selectitem-1>0) {
							mListView.setSelection(selectitem-1);
						}else {
							mListView.setSelection(0);

						}
						
						Log.e("wqs",selectitem+"");
						date =((AuthorizeBloodPressDataActivity.BloodItemData) mListView.getItemAtPosition(selectitem+1)).getDatetime();
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								lockscroll = true;
							}
						}, 120);
					}
				}

			} else {
				// A press anywhere other than the chart hides the bar while bool is true.
				if (bool) {
				try {
					buttom_column.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("wqs", "======ACTION_MOVE=======");
			if (v instanceof YListView) {
				range = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("wqs", "=====ACTION_UP========");

			try {
				// The bar returns on release only while clock1 is true, with the popup animation
				// when bool is true.
				if (clock1) {
					if (bool) {
					buttom_column.setAnimation(AnimationUtils.loadAnimation(
							AuthorizeBloodPressDataActivity.this, R.anim.menu_popup_enter));
					buttom_column.setVisibility(View.VISIBLE);
					}
					else{
						buttom_column.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * One list row. The comments on the fields name the readings; pic1 is the small icon for
	 * unselected rows and pic2 the large one for the selected row.
	 */
	public class BloodItemData {
		String text1;//等级
		int text2;//高压
		int text3;//低压
		int text4;//心跳
		String text5;//日期
		String text6;//时间
		int pic1;
		int pic2;
		Calendar datetime;
		
		public BloodItemData(String text1, int text2, int text3, int text4,
				String text5, String text6, int pic1, int pic2, Calendar datetime) {
			super();
			this.text1 = text1;
			this.text2 = text2;
			this.text3 = text3;
			this.text4 = text4;
			this.text5 = text5;
			this.text6 = text6;
			this.pic1 = pic1;
			this.pic2 = pic2;
			this.datetime = datetime;
		}

		public String getText1() {
			return text1;
		}

		public void setText1(String text1) {
			this.text1 = text1;
		}

		public int getText2() {
			return text2;
		}

		public void setText2(int text2) {
			this.text2 = text2;
		}

		public int getText3() {
			return text3;
		}

		public void setText3(int text3) {
			this.text3 = text3;
		}

		public int getText4() {
			return text4;
		}

		public void setText4(int text4) {
			this.text4 = text4;
		}

		public String getText5() {
			return text5;
		}

		public void setText5(String text5) {
			this.text5 = text5;
		}

		public String getText6() {
			return text6;
		}

		public void setText6(String text6) {
			this.text6 = text6;
		}

		public int getPic2() {
			return pic2;
		}

		public void setPic2(int pic2) {
			this.pic2 = pic2;
		}

		public int getPic1() {
			return pic1;
		}

		public void setPic1(int pic1) {
			this.pic1 = pic1;
		}

		public Calendar getDatetime() {
			return datetime;
		}

		public void setDatetime(Calendar datetime) {
			this.datetime = datetime;
		}
	
	}

	/**
	 * Rows in newest-first order, shared with the adapter. geneItems clears it only when it gets
	 * at least one record.
	 */
	static ArrayList<BloodItemData> plist = new ArrayList<BloodItemData>();

	/**
	 * Renders plist rows. The selected row is twice as tall, with bold black values, larger date
	 * and time text, the six visibility views shown and the large icon.
	 */
	class MyAdapter extends BaseAdapter {
		List<BloodItemData> list;

		public MyAdapter(List<BloodItemData> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled views keep the previous row's styling, so both branches below set every
			// styled property again.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						AuthorizeBloodPressDataActivity.this).inflate(R.layout.bloodp_list_item, null);
			}
			convertView.setVisibility(View.VISIBLE);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			TextView text3 = (TextView) convertView.findViewById(R.id.text3);
			TextView text4 = (TextView) convertView.findViewById(R.id.text4);
			TextView text5 = (TextView) convertView.findViewById(R.id.text5);
			TextView text6 = (TextView) convertView.findViewById(R.id.text6);
			if (position<list.size()) {

				text1.setText(list.get(position).getText1());
				text2.setText(list.get(position).getText2()+"");
				text3.setText(list.get(position).getText3()+"");
				text4.setText(list.get(position).getText4()+"");
				text5.setText(list.get(position).getText5());
				text6.setText(list.get(position).getText6());
				if (selectitem == position&&selectitem!=-1) {
					param = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, itemHeight*2);
					text2.getPaint().setFakeBoldText(true);
					text3.getPaint().setFakeBoldText(true);
					text4.getPaint().setFakeBoldText(true);
					text2.setTextColor(0xff000000);
					text3.setTextColor(0xff000000);
					text4.setTextColor(0xff000000);
					text5.setTextSize(14);
					text6.setTextSize(14);
                    convertView.findViewById(R.id.visibility4).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.visibility3).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.visibility2).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.visibility1).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.visibility5).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.visibility6).setVisibility(View.VISIBLE);
					((ImageView) convertView.findViewById(R.id.image))
					.setImageResource(list.get(position).getPic1());
					((ImageView) convertView.findViewById(R.id.image1))
							.setImageResource(list.get(position).getPic2());
					convertView.findViewById(R.id.image).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.image1).setVisibility(
							View.VISIBLE);
				} else {
					param = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, itemHeight);
					text2.getPaint().setFakeBoldText(false);
					text3.getPaint().setFakeBoldText(false);
					text4.getPaint().setFakeBoldText(false);
                    convertView.findViewById(R.id.visibility4).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.visibility3).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.visibility2).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.visibility1).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.visibility5).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.visibility6).setVisibility(View.INVISIBLE);
				((ImageView) convertView.findViewById(R.id.image))
						.setImageResource(list.get(position).getPic1());
					((ImageView) convertView.findViewById(R.id.image1))
							.setImageResource(list.get(position).getPic2());
					convertView.findViewById(R.id.image).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.image1).setVisibility(
							View.GONE);
					text2.setTextColor(0xff555555);
					text3.setTextColor(0xff555555);
					text4.setTextColor(0xff555555);
					text5.setTextSize(10);
					text6.setTextSize(10);
				}
			}
			// Layout params are reset on every call because recycled views keep old ones. For a
			// position past the list, the param from the last call is used.
			convertView.setLayoutParams(param);
			return convertView;
		}

	}
	/**
	 * The raw records from the last load, oldest first, since geneItems treats the last entry as
	 * newest.
	 */
	static List<BloodPressure> dataD = new ArrayList<BloodPressure>();
	BloodpressureSv bloodpressureSv;
	/**
	 * Reads up to count local records for the logged-in user and family on a background thread,
	 * then posts message 4 so geneItems runs on the handler's thread.
	 */
	public synchronized void loadTableDayData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				date = Calendar.getInstance();
				dataD = bloodpressureSv.get1(date,
								MyApplication.instance.user.getId(),
								MyApplication.instance.user.getFamily().getfId(), count);
				if (dataD.size() != 0) {

					xview.selcet = dataD.size() - 1;
				}
				mHandler.sendEmptyMessage(4);
			}
		}).start();
	}
	int count = 2000;
	/**
	 * Fetches records for aid and fid with type 8. An empty or missing response changes nothing
	 * and posts no message, but still frees lock.
	 */
	public synchronized void loadData() {
		new DownloadHealthData(aid, fid, 8, 1, (pagecount) * pagesize) {

			@Override
			public void handleResponse(DownloadHealthData.ResObj res) {
				List<BloodPressure> data = (ArrayList<BloodPressure>) res
						.getData().get(
								"data");
				lock = true;
				List<BloodPressure> dataTD = new ArrayList<BloodPressure>();
				if (data != null && data.size() != 0) {
					// Records are copied only when the first element is a BloodPressure. Otherwise
					// dataD becomes an empty list.
					if (data.size() > 0 && data.get(0) instanceof BloodPressure) {
						for (BloodPressure pressuredata : data) {
							dataTD.add(pressuredata);
						}
						
						}
					
					// A non-empty result resets the selection to the newest row before message 4
					// rebuilds everything.
					dataD = dataTD;
					date = Calendar.getInstance();
					if (dataD.size() != 0) {
					
						selectitem=0;
						xview.selcet = dataD.size() - 1;
					}
					mHandler.sendEmptyMessage(4);
				}}
		}.excute();
	}

	/**
	 * Chart series indexed like dataD. Readings left out by the time filter stay -1.
	 */
	private ArrayList<Integer> items1 = new ArrayList<Integer>();// 高压
	private ArrayList<Integer> items2 = new ArrayList<Integer>();// 低压
	ArrayList<ArrayList<Integer>> packet = new ArrayList<ArrayList<Integer>>();
	
	int time = -1;
	/**
	 * Time-of-day filter for geneItems: -1 keeps all readings and 1 to 5 keep one band of
	 * toTimeInt values each.
	 */
	public static int selcet = -1;
	/**
	 * Builds the rows, the two series and the chart's day separators from the records, then posts
	 * message 3 and refreshes the list.
	 */
	private void geneItems(List<BloodPressure> dataD) {
		items2 = new ArrayList<Integer>(dataD.size());
		items1 = new ArrayList<Integer>(dataD.size());
		for (int i = 0; i < dataD.size(); i++) {
			items2.add(-1);
			items1.add(-1);
		}
		if (dataD.size() >= 1) {

			plist.clear();
			
			// Walks backwards so plist comes out newest first while the series keep dataD order.
			for (int i = dataD.size() - 1; i >= 0; i--) {
					String lixiang;
					int pic3;
					int pic4;
					// Classifies by systolic value. Example: 145 is over 140 and at most 159, so
					// it gets the fourth label with orange icons.
					if (dataD.get(i).getSysdata() <= 89) {
						lixiang = "偏低";
						pic3 = R.drawable.lowpress;
						pic4 = R.drawable.biglowpress;
					} else if (dataD.get(i).getSysdata() <= 110) {
						lixiang = "理想";
						pic3 = R.drawable.greencircle;
						pic4 = R.drawable.biggreencircle;
					} else if (dataD.get(i).getSysdata() <= 140) {
						lixiang = "正常";
						pic3 = R.drawable.yellowcircle;
						pic4 = R.drawable.bigyellowcircle;
					} else if (dataD.get(i).getSysdata() <= 159) {
						lixiang = "轻度";
						pic3 = R.drawable.orangecircle;
						pic4 = R.drawable.bigorangecircle;
					} else if (dataD.get(i).getSysdata() <= 179) {
						lixiang = "中度";
						pic3 = R.drawable.purpleciecle;
						pic4 = R.drawable.bigpurplesirsle;
					} else {
						lixiang = "重度";
						pic3 = R.drawable.redcircle;
						pic4 = R.drawable.bigredcircle;
					}
           
					BloodItemData bid;
					bid = new BloodItemData(lixiang, dataD.get(i).getSysdata(), dataD.get(i).getDisdata(),
						dataD.get(i).getHerdata(), TimeHelper.toDateStr3(dataD.get(i).getDatetime()),

							TimeHelper.toTimeStr(dataD.get(i).getDatetime()), pic3, pic4,dataD.get(i).getDatetime());
				
					time = TimeHelper
							.toTimeInt(dataD.get(i).getDatetime());
				
					// Example for the bands: a toTimeInt of 830 passes only filter 2, since 759 <
					// 830 <= 1159.
					if (selcet == -1) {
						plist.add(bid);
						
						items1.set(i, dataD.get(i).getSysdata());
						items2.set(i, dataD.get(i).getDisdata());
					} else if (selcet == 1) {
						if (time <= 759) {
							plist.add(bid);
							
							items1.set(i, dataD.get(i).getSysdata());
							items2.set(i, dataD.get(i).getDisdata());
						}
					} else if (selcet == 2) {
						if (759 < time && time <= 1159) {
							plist.add(bid);
							
							items1.set(i, dataD.get(i).getSysdata());
							items2.set(i, dataD.get(i).getDisdata());
						}
					} else if (selcet == 3) {
						if (1159 < time && time <= 1359) {
							plist.add(bid);
							
							items1.set(i, dataD.get(i).getSysdata());
							items2.set(i, dataD.get(i).getDisdata());
						}
					} else if (selcet == 4) {
						if (1359 < time && time <= 1959) {
							plist.add(bid);
							
							items1.set(i, dataD.get(i).getSysdata());
							items2.set(i, dataD.get(i).getDisdata());
						}
					} else if (selcet == 5) {
						if (1959 < time && time <= 2359) {
							plist.add(bid);
							
							items1.set(i, dataD.get(i).getSysdata());
							items2.set(i, dataD.get(i).getDisdata());
						}
					}
					String decide = TimeHelper.decideTodayrYesterday(dataD
							.get(i).getDatetime());
					// One separator label per record index. When a record has the same day label
					// as the one processed just before (index chae), that entry is removed, so a
					// run of indexes 5, 4, 3 on one day keeps only index 3.
					BloodXView.dashedmap.put(i, decide);
					// 同一天只保留一条分隔线
					if (dashedchace.equals(decide)) {
						BloodXView.dashedmap
								.remove(AuthorizeBloodPressDataActivity.this.chae);
					}
					AuthorizeBloodPressDataActivity.this.chae = i;
					dashedchace = decide;
				} 
			 }
		// Counts all records, including those the filter left at -1, so the index maps elsewhere
		// use the full series length.
		realCount = items2.size();
		SugarXView.selcet = items1.size() - 1;
		selectitem =0;
		// Message 3 rebuilds the chart from the new series and scrolls to the newest point with
		// row 0 selected.
		mHandler.sendEmptyMessage(3);
			mAdapter.notifyDataSetChanged();}

	/**
	 * Half the side of a chart point's touch box.
	 */
	int effective;// 判断时的有效范围宽高
	int realCount;//获取完全数组总个数

	/**
	 * Day label of the previous record, carried across geneItems calls.
	 */
	String dashedchace = "";
	@Override
	public void onRefresh() {
	}

	/**
	 * Hides the bar and after 2 s reloads one more page's worth, unless a request is still pending
	 * (lock false).
	 */
	@Override
	public void onLoadMore() {
		Log.e("wqs", "=============");
		buttom_column.setVisibility(View.INVISIBLE);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lock) {
					lock = false;
					pagecount++;
					loadData();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Ends the list's refresh and load-more states, then restores the bar and clock1 after 500 ms.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clock1 = true;
				buttom_column.setAnimation(AnimationUtils.loadAnimation(
						AuthorizeBloodPressDataActivity.this, R.anim.menu_popup_enter));
				buttom_column.setVisibility(View.VISIBLE);
			}
		}, 500);
	}
	/**
	 * Writes date into the date button, defaulting to now. Format toDateStr1 is used while longtim
	 * is true and toDateStr2 after a picker choice.
	 */
	public void initDayDate() {
		if (date == null) {
			date = Calendar.getInstance();
		}
		if(longtim){
		share_pressure.setText(TimeHelper.toDateStr1(date));
		}else {
			share_pressure.setText(TimeHelper.toDateStr2(date));
		}
	}
}
