/*
 * Shows one family member's blood-sugar history as a horizontally scrolling chart kept in step
 * with a vertical list of readings, with date jumping, a meal-slot filter, paging and screenshot
 * sharing. loadData fetches readings for the ids passed in the Intent and stores them in dataD,
 * then posts message 4. That message runs geneItems on the UI thread, which fills the list rows
 * (plist) and the two chart series, then posts message 3 to rebuild the SugarXView and scroll it
 * to its newest end. Touch and scroll listeners use the flags ab, range and lockscroll to decide
 * whether the chart drives the list or the list drives the chart. A selection is kept twice:
 * selectitem indexes the list, whose first row is the newest reading, and the static
 * SugarXView.selcet indexes the chart, whose first point is the oldest; the two are related by
 * selcet = realCount - 1 - selectitem.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.reflectionutils.ReflectionUtils;
import com.view.SugarXView;
import com.view.listview.YListView;
import com.view.scrollview.OnHorizontalScrollViewListener;
import com.view.scrollview.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AuthorizeBloodSugarDataActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, YListView.IXListViewListener {

	/**
	 * Static, so one list view reference is shared by every instance of this activity and outlives
	 * it.
	 */
	private static YListView mListView;
	static SugarXView xview;
	/**
	 * Rows shown by the list, newest first. MyAdapter holds this same list object, so geneItems
	 * clears and refills it in place instead of assigning a new one.
	 */
	static ArrayList<BloodItemData> plist = new ArrayList<BloodItemData>();
	/**
	 * Raw readings from the latest load. geneItems walks it from its last element to its first.
	 */
	static List<Bloodsugar> dataD = new ArrayList<Bloodsugar>();
	/**
	 * Meal-slot filter read by geneItems: -1 keeps every reading; any other value keeps only
	 * readings whose state equals selcet or selcet + 1.
	 */
	public static int selcet = -1;
	/**
	 * Checked on ACTION_UP before the bottom bar is shown again; onLoad sets it back to true.
	 */
	public static boolean clock1 = true;
	/**
	 * x and y hold the touch-down point; y1 is the last chart scroll x already applied to the
	 * list; effective is the hit radius around a chart point; itemHeight is the height of an
	 * unselected list row.
	 */
	int x, y, y1, effective, width, height, itemHeight;
	XHorizontalScrollView horizontalScrollView;
	FrameLayout image_layout;
	FrameLayout frameLayout;
	LinearLayout buttom_column;
	LinearLayout up_title;
	Button button1;
	Button button2;
	Button share_sugar;
	private ImageButton bar_title_btn_right;
	private ImageButton title_btn_left;
	private TextView title_txtmiddle;
	int lineChartheight;
	/**
	 * Passed as the last argument of bloodsugarSv.get1 in loadTableData.
	 */
	int count = 2000;
	private MyAdapter mAdapter;
	TextView tishi;
	AbsListView.LayoutParams param;
	/**
	 * items1 and items2 are the two chart series, in the order opposite to plist, so index 0 is
	 * the reading geneItems handled last; packet bundles them for SugarXView.
	 */
	private ArrayList<Float> items1 = new ArrayList<Float>();
	private ArrayList<Float> items2 = new ArrayList<Float>();
	ArrayList<ArrayList<Float>> packet = new ArrayList<ArrayList<Float>>();
	/**
	 * Created on the main thread, so every case runs on the UI thread even when the message is
	 * sent from a worker. Code 1 rebuilds the chart without scrolling, 2 refreshes the date label
	 * when longtim is set, 3 rebuilds the chart and scrolls to the newest end, 4 regenerates all
	 * rows from dataD, and 5 only refreshes the label.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initDayDate();
				packet = new ArrayList<ArrayList<Float>>();
				packet.add(items1);
				packet.add(items2);
				// packet.get(0) is items1, which has one entry per shown reading; when it is empty
				// the hint text replaces the list and a chart without data is shown.
				if (packet.get(0).size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
					xview = new SugarXView(AuthorizeBloodSugarDataActivity.this,
							13, packet, width, lineChartheight);
					xview.setOnTouchListener(AuthorizeBloodSugarDataActivity.this);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				} else {
					tishi.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					xview = new SugarXView(AuthorizeBloodSugarDataActivity.this,
							13, width, lineChartheight);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}
				load = true;
				break;
			case 2:
				if (longtim)
					initDayDate();
				break;
			case 3:
				initDayDate();
				packet = new ArrayList<ArrayList<Float>>();
				packet.add(items1);
				packet.add(items2);
				if (packet.get(0).size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
					xview = new SugarXView(AuthorizeBloodSugarDataActivity.this,
							13, packet, width, lineChartheight);
					xview.setOnTouchListener(AuthorizeBloodSugarDataActivity.this);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				} else {
					tishi.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					xview = new SugarXView(AuthorizeBloodSugarDataActivity.this,
							13, width, lineChartheight);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}
				load = true;
				// Delayed by 100 ms so the new chart has been laid out and getWidth is no longer
				// 0. Scrolling to chartWidth - screenWidth shows the right end; for example 3000 -
				// 1080 puts the scroll x at 1920.
				horizontalScrollView.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (xview != null) {
							horizontalScrollView.scrollTo(xview.getWidth()
									- width, 200);
							// geneItems has just reset selectitem to 0, so this shows the newest
							// row at the top.
							mListView.setSelection(selectitem);
						}
					}
				}, 100);
				break;
			case 4:
				// Regenerating on the handler keeps the changes to plist, button1 and the adapter
				// on the UI thread.
				geneItems(dataD);

				break;
			case 5:
				initDayDate();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Captures the screen for sharing; its base64 result is read by loadLongId.
	 */
	Screenshotstoshare screenshot;
	MyApplication application;
	int realCount;
	BloodsugarSv bloodsugarSv;

	/**
	 * aid and fid come from the "uid" and "fId" Intent extras and are passed to
	 * DownloadHealthData; fName fills the title.
	 */
	int aid;
	long fid;
	String fName;

	// 触摸的是否为图表, 决定由图表带动列表还是由列表带动图表
	boolean ab = true;
	// 控制listview的滑动是否带动图表
	boolean range = true;
	// 控制新数据是否加载完成
	boolean load = true;
	// 控制listview 和 scrollview 的相互影响
	boolean lockscroll = true;
	// 控制listview上方的lable上显示的时间
	Boolean longtim = true;
	// 取当时时刻时间将之传入
	Calendar date = Calendar.getInstance();
	// 控制显示列表中特定的一项
	int selectitem = 0;
	int markItem = -1;
	// 控制底部悬浮条是否带动画显示
	boolean bool = true;
	// 存储转换之后的正序加入之后的正序List用来画图
	ArrayList<Float> items21 = new ArrayList<Float>();
	/**
	 * Series built in the same order as plist; geneItems reverses them into items1 and items2 for
	 * drawing.
	 */
	ArrayList<Float> items11 = new ArrayList<Float>();
	// 上次图标的虚线标志信息
	String dashedchace = "";
	/**
	 * Index into the readings of the dashed-line marker placed last, so the marker can be removed
	 * when the next reading has the same day label.
	 */
	int chae;
	int Increase;
	/**
	 * The request size is pagecount * pagesize, so the first load asks for 1000 readings, the next
	 * for 2000, and so on; each load fetches the whole range again and replaces dataD.
	 */
	int pagecount = 1;
	int pagesize = 1000;
	/**
	 * True while no paged load is in flight. onLoadMore clears it and the load response sets it
	 * again, so a second pull during a load is ignored.
	 */
	boolean lock = true;

	/**
	 * Reads readings from the local store on a worker thread, preselects the newest on the chart,
	 * and hands the rebuild to the UI thread through message 4.
	 */
	public synchronized void loadTableData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取当前时间
				date = Calendar.getInstance();
				// 如果数据的长度不为0, 选中最新的一条
				dataD = bloodsugarSv.get1(date, MyApplication.instance.user.getId(),
						MyApplication.instance.user.getFamily().getfId(), count);
				// When nothing is found, the chart selection is left unchanged.
				if (dataD.size() != 0) {
					SugarXView.selcet = dataD.size() - 1;
					Log.e("BloodSugarData", SugarXView.selcet + " ");
				}
				mHandler.sendEmptyMessage(4);
			}
		}).start();
	}

	/**
	 * Estimates the list's vertical scroll offset in pixels from the first visible position and
	 * the top offset of the first child. The top offset is rescaled by itemHeight over the second
	 * child's height. For example, with first position 3, top -40, second child 80 px high and
	 * itemHeight 100: 2 * 100 - 100 * (-40) / 80 = 250. The minus one matches the one-row shift
	 * that the item click handler also subtracts.
	 */
	public int getScrollY() {
		View mChildAt = mListView.getChildAt(0);
		// 首先判断一下有没数据，不然有时会报错，
		// when there is no data in the list, mChildAt will be null,
		if (mChildAt != null) {
			// its position and scroll state
			int mCurrentFirstVisibleItem = mListView.getFirstVisiblePosition();
			int mTop = mChildAt.getTop();
			return ((mCurrentFirstVisibleItem - 1) * itemHeight)
					- itemHeight * mTop
					/ mListView.getChildAt(1).getHeight();
		}
		// An empty list reports 0.
		return 0;
	}

	/**
	 * Wires the title bar, list, chart and bottom bar, sizes the chart and rows from the screen
	 * size, starts the first load, and installs the listeners that couple list and chart
	 * scrolling.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_blood_sugar_data);

		title_btn_left = (ImageButton) this
				.findViewById(R.id.bar_title_btn_left);
		title_btn_left.setBackgroundResource(R.drawable.btnstyle_back);
		title_txtmiddle = (TextView) this
				.findViewById(R.id.bar_title_txtmiddle);
		title_txtmiddle.setText(R.string.blood_sugar_history);
		bar_title_btn_right = (ImageButton) this
				.findViewById(R.id.bar_title_btn_right);
		image_layout = (FrameLayout) findViewById(R.id.image_layout);
		title_btn_left.setOnClickListener(this);
		bar_title_btn_right.setOnClickListener(this);

		bloodsugarSv = new BloodsugarSv(this);
		mListView = (YListView) findViewById(R.id.xListView);
		// 设置YListView 尾部页面
		mListView.setPullLoadEnable(true);
		// 设置YListView 的监听
		mListView.setXListViewListener(this);
		// 取消 YListView 头部页面
		mListView.removeHeader();
		// 将YListView传入为不显示
		mListView.setVisibility(View.GONE);
		button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		image_layout = (FrameLayout) findViewById(R.id.image_layout);
		// 获取显示提示的TextView
		tishi = (TextView) findViewById(R.id.tishi);
		buttom_column = (LinearLayout) findViewById(R.id.buttom_column);
		up_title = (LinearLayout) findViewById(R.id.up_title);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		share_sugar = (Button) findViewById(R.id.share_sugar);
		share_sugar.setOnClickListener(this);

		// 获取截屏类的对象 便于随后将截屏后的图片分享到朋友圈
		screenshot = new Screenshotstoshare(this);
		// 初始化应用的application对象 用于取出登录的信息
		application = (MyApplication) getApplication();
		aid = getIntent().getIntExtra("uid", -1);
		fid = getIntent().getLongExtra("fId", -1);
		fName = getIntent().getStringExtra("fName");

		String title = this.getResources().getString(
				R.string.title_sugar_h_t_);

		// The title resource has an "@name" placeholder that is replaced with the member name
		// passed in the Intent.
		title = title.replace("@name", (fName.trim() + ""));
		title_txtmiddle.setText(title);

		title_btn_left.setOnClickListener(this);
		bar_title_btn_right.setOnClickListener(this);
		// The adapter wraps plist itself, so later changes to plist only need
		// notifyDataSetChanged.
		mAdapter = new MyAdapter(plist);
		mListView.setAdapter(mAdapter);
		horizontalScrollView = (XHorizontalScrollView) this
				.findViewById(R.id.horizontalScrollView);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Sizes are derived from the display before layout, so up_title.getHeight() is still 0
		// here. On a 1080 x 1920 screen: effective = 77, lineChartheight = 1920 - 1234 = 686, and
		// itemHeight = 1234 * 13 / 112 = 143.
		effective = width / 14;
		lineChartheight = height - up_title.getHeight() - width * 8 / 7;
		itemHeight = (height - lineChartheight - up_title.getHeight()) * 13
				/ 112;

		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, lineChartheight);

		image_layout.setLayoutParams(imageLayoutParams);

		FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
		columnParams.gravity = (Gravity.BOTTOM);
		buttom_column.setLayoutParams(columnParams);

		// The load result reaches geneItems later through message 4; until then the empty chart
		// added at the end of this method is shown.
		loadData();

		// Clicking a row selects it, and clicking the selected row again clears the selection on
		// both list and chart. lockscroll is off during the click so the list's onScroll does not
		// overwrite the date or move the chart, and it is restored 120 ms later.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				lockscroll = false;
				// 根据是列表中的部分内容进行改变
				int position = position1 - 1;
				if (position < plist.size()) {
					// 加长时间的有效性
					longtim = true;
					if (selectitem != position) {
						Increase++;
						selectitem = position;
						// Maps the list index to the chart index; with 10 readings, row 2 becomes
						// chart point 7.
						SugarXView.selcet = realCount - position - 1;

					} else {

						Increase--;
						selectitem = -1;
						SugarXView.selcet = -1;
					}

					// 取得通过position在list中的时间
					date = plist.get(position).getDatetime();
					// 通知list更新视图
					mAdapter.notifyDataSetChanged();
					// 通知scrollview更新视图
					xview = new SugarXView(AuthorizeBloodSugarDataActivity.this, 13,
							packet, width, lineChartheight);
					// Rebuilds the chart with the new selection and refreshes the label without
					// jumping to the newest end.
					mHandler.sendEmptyMessage(1);
					// 向上滑动
					if (selectitem == mListView.getCount() - 1) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView,
										AuthorizeBloodSugarDataActivity.this,
										mListView.getChildAt(0).getHeight() * -3);

							}
						}, 100);
					}
					// 向下滑动
					if (position == mListView.getCount() - 1) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView,
										AuthorizeBloodSugarDataActivity.this,
										mListView.getChildAt(0).getHeight() * 3);
								horizontalScrollView.scrollTo(0, 200);
							}
						}, 100);
					}
				}
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						lockscroll = true;
					}
				}, 120);
			}
		});

		mListView.setOnTouchListener(this);
		// List-driven chart scrolling: it acts only when the touch began on the list (ab false),
		// range is set, the leading row is scrolled past, and no click or date jump holds
		// lockscroll.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 恰巧的scrollview的滑动监听中的x与listview的滑动监听滑动位置中的y恰巧相反,强行解耦
				// 屏蔽scrollview影响
				if (!ab) {
					if (range) {

						if (firstVisibleItem > 0) {

							if (lockscroll) {
								// The first visible row's time becomes the label date, and message
								// 2 redraws the label.
								date = ((BloodItemData) mListView
										.getItemAtPosition(firstVisibleItem))
										.getDatetime();
								mHandler.sendEmptyMessage(2);
								try {
									// Maps the list offset linearly onto the chart: x = (W -
									// width) - (W - width) * scrollY / ((count - 9) * itemHeight),
									// where W is the chart width. With W - width = 1920, 29 items
									// and itemHeight 143, scrollY 0 gives 1920 (newest end) and
									// scrollY 1430 gives 960. Any exception, such as division by
									// zero when the list has exactly nine items, is printed and
									// the scroll is skipped.
									horizontalScrollView
											.scrollTo(
													SugarXView.width
															- width
															- (SugarXView.width - width)
															* getScrollY()
															/ ((mListView
																	.getCount() - 9) * itemHeight),
													200);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		});

		horizontalScrollView.setmHandler(mHandler);
		// Chart-driven list scrolling: it acts only while the touch is on the chart (ab true) and
		// the scroll x has moved since the last event.
		horizontalScrollView
				.setOnScrollViewListener(new OnHorizontalScrollViewListener() {

					@Override
					public void onScrollChanged(HorizontalScrollView view,
							int x, int y, int oldx, int oldy) {
						if (ab) {
							if (y1 != x) {

								// 通过移动horizontalScrollView来滑动listView
								// 屏蔽Listview影响
								try {
									// Scales the chart delta onto the list: (y1 - x) * ((count -
									// 7) * itemHeight) / (W - width). With y1 1920, x 1820, 29
									// items, itemHeight 143 and W - width 1920, that is 100 * 3146
									// / 1920 = 163 px. Moving the chart left gives a positive
									// value.
									ReflectionUtils
											.scrollVertical(
													mListView,
													AuthorizeBloodSugarDataActivity.this,
													(y1 - x)
															* ((mListView
																	.getCount() - 7) * itemHeight)
															/ (SugarXView.width - width));
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Remembering the applied x makes the next event scroll the list
								// only by the new difference.
								y1 = x;
							}
						}
					}
				});

		// An empty chart fills the scroll view until the first data arrives through message 1 or
		// 3.
		xview = new SugarXView(this, 13, width, lineChartheight);
		horizontalScrollView.removeAllViews();
		horizontalScrollView.addView(xview);
	}

	// 处理显示在header的时间
	public void initDayDate() {
		if (date == null) {
			date = Calendar.getInstance();
		}
		if (longtim)
			share_sugar.setText(TimeHelper.toDateStr1(this.date));
		else
			share_sugar.setText(TimeHelper.toDateStr2(this.date));
	}

	/**
	 * Records in ab whether the chart or the list is being touched, which decides which side
	 * drives the other while scrolling. It always returns false so the touched view still handles
	 * the event itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof SugarXView) {
			ab = true;
		} else {
			ab = false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			x = (int) event.getX();
			y = (int) event.getY();

			if (v instanceof SugarXView) {
				// 遍历图表上所有的点, 找到被点中的那一个
				for (int i = 0; i < SugarXView.packetpoint.size(); i++) {
					if ((SugarXView.packetpoint.get(i).getCx() - effective) < event
							.getX()
							&& (int) SugarXView.packetpoint.get(i).getCx()
									+ effective > event.getX()
							&& (SugarXView.packetpoint.get(i).getCy() - effective) < event
									.getY()
							&& (int) SugarXView.packetpoint.get(i).getCy()
									+ effective > event.getY()) {
						lockscroll = false;
						// The modulo folds any point index past realCount back onto a reading;
						// with 10 readings, index 13 gives chart selection 3 and list row 6.
						SugarXView.selcet = i % realCount;
						selectitem = realCount - 1 - (i % realCount);
						mAdapter.notifyDataSetChanged();
						// Scrolls so that one row above the selection stays visible, never going
						// below position 0.
						if (selectitem - 1 > 0)
							mListView.setSelection(selectitem - 1);
						else
							mListView.setSelection(0);
						// The item at selectitem + 1 is used because list positions are one ahead
						// of plist indexes.
						date = ((BloodItemData) mListView
								.getItemAtPosition(selectitem + 1))
								.getDatetime();

						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								lockscroll = true;
							}
						}, 120);
					}
				}
			} else {

				// 判别当前是否满足条件 如果满足就让原有界面下移
				if (bool) {
					try {
						buttom_column.setAnimation(AnimationUtils.loadAnimation(
								this, R.anim.menu_popup_exit));
						buttom_column.setVisibility(View.INVISIBLE);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			try {

				if (clock1) {
					if (bool) {
						buttom_column
								.setAnimation(AnimationUtils.loadAnimation(
										this, R.anim.menu_popup_enter));
						buttom_column.setVisibility(View.VISIBLE);
					} else {
						buttom_column.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 禁止scrollview操控listview
			if (v instanceof ListView) {
				range = true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}

	/**
	 * The right title button captures the screen and uploads it; the button stays disabled and the
	 * bottom bar hidden until loadLongId gets a response. button1 opens SugarTimeDlg, whose
	 * callback rebuilds the rows from the dataD already loaded, without fetching again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			buttom_column.setVisibility(View.INVISIBLE);
			bar_title_btn_right.setEnabled(false);
			Toast.makeText(
					this,
					this.getResources().getString(R.string.share_data_text),
					Toast.LENGTH_SHORT).show();
			boolean is = screenshot.GetandSaveCurrentImage();
			if (!is)
				Toast.makeText(
						this,
						this.getResources().getString(R.string.share_data_dis),
						Toast.LENGTH_SHORT).show();

			loadLongId();
			break;
		case R.id.button2:
			Toast.makeText(
					this,
					this.getResources().getString(R.string.please_eagerly),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.button1:

			new SugarTimeDlg(this) {

				@Override
				public void callbackControl() {

					geneItems(dataD);

				}
			}.show();

			break;
		case R.id.share_sugar:
			showSelectDate();
			break;
		default:
			break;
		}

	}

	/**
	 * Uploads the screenshot through ShareSev with the logged-in user's id and type 4. On RET_CODE
	 * 1 it builds a ShareM from the returned title and id and opens WXEntryActivity with it;
	 * either way the bottom bar and share button are restored. Nothing is sent when the screenshot
	 * has no base64 data.
	 */
	private void loadLongId() {
		if (screenshot.getBase64_avatar() != null
				&& screenshot.getBase64_avatar() != "") {

			new ShareSev(application.user.getId(), 4,
					screenshot.getBase64_avatar()) {
				@Override
				public void handleResponse(ShareSev.ResObj resObj) {
					if (resObj.getRET_CODE() == 1) {
						buttom_column.setVisibility(View.VISIBLE);
						bar_title_btn_right.setEnabled(true);
						ShareM shareM = new ShareM();
						shareM.setTitle("Sample App");
						shareM.setDescription(resObj.getTitle());
						shareM.setUrl("http://www.share.example/hshare/hshare_pc.aspx?id="
								+ resObj.getId());
						Intent intent = new Intent(
								AuthorizeBloodSugarDataActivity.this,
								WXEntryActivity.class);
						intent.putExtra("shareM", shareM);
						intent.putExtra("his_data", 1);
						startActivity(intent);
					} else {
						buttom_column.setVisibility(View.VISIBLE);
						bar_title_btn_right.setEnabled(true);
					}
				}
			}.excute();
		}
	}

	/**
	 * Opens the date picker at the current label date. The picked day is matched against plist
	 * rows by their toDateStr2 day strings, and the first match is selected on list and chart. If
	 * no row matches, it shows a toast and then steps forward one day at a time, at most 60 times,
	 * while comparDate(now, calendar) is positive, and selects the first day that has rows. For
	 * example, picking a day two days before the next reading matches on the second step.
	 */
	private void showSelectDate() {
		new MyDatePicker(this) {
			@Override
			public void onSelect(final Calendar calendar) {
				longtim = false;
				lockscroll = false;
				for (int i = 0; i < plist.size(); i++) {
					if (TimeHelper.toDateStr2(calendar).equals(
							TimeHelper.toDateStr2(plist.get(i).getDatetime()))) {
						// date is set to the same object as calendar, so later calendar.add calls
						// move date too and date.equals(calendar) stays true once a match is
						// found.
						date = calendar;
						initDayDate();
						SugarXView.selcet = realCount - 1 - i;
						selectitem = i;
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(i);
						break;
					}
				}
				if (!date.equals(calendar)) {
					Toast.makeText(AuthorizeBloodSugarDataActivity.this, "当天没有数据",
							Toast.LENGTH_SHORT).show();
				}
				if (!date.equals(calendar)) {
					for (int j = 0; j < 60; j++) {
						if (TimeHelper.comparDate(Calendar.getInstance(),
								calendar) > 0) {
							calendar.add(Calendar.DATE, 1);
							for (int i = 0; i < plist.size(); i++) {
								if (TimeHelper.toDateStr2(calendar)
										.equals(TimeHelper.toDateStr2(plist
												.get(i).getDatetime()))) {
									date = calendar;
									initDayDate();
									SugarXView.selcet = realCount - 1 - i;
									selectitem = i;
									mAdapter.notifyDataSetChanged();
									mListView.setSelection(i);
									break;
								}
							}
						}
						if (date.equals(calendar) && plist.size() > 0) {
							Toast.makeText(AuthorizeBloodSugarDataActivity.this,
									"已经跳转到最近的日期", Toast.LENGTH_SHORT).show();
							break;
						}
					}

				}
				// 没有数据时不滚动, 避免除以零
				if (realCount > 0) {
					horizontalScrollView
							.scrollTo(
									(SugarXView.width - width)
											* (realCount - selectitem) / realCount,
									200);
				}
				// 延时消息 标志listview的滑动事件已经取消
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
	 * Turns readings into list rows and chart series in the order opposite to d, then reverses the
	 * series back for drawing. Values below 4.4 are marked low, values from 4.4 to 8.0 inclusive
	 * normal, and higher values high; for example 8.0 is normal and 8.1 is high. States 1 to 8
	 * select the meal-slot label.
	 */
	private void geneItems(List<Bloodsugar> d) {
		int pic1, pic2;
		String data;
		items21 = new ArrayList<Float>();
		items11 = new ArrayList<Float>();
		if (d.size() >= 1) {
			plist.clear();
			for (int i = d.size() - 1; i >= 0; i--) {
				if (d.get(i).getData() < 4.4) {
					data = "偏低";
					pic1 = R.drawable.lowpress;
					pic2 = R.drawable.biglowpress;
				} else if (d.get(i).getData() <= 8.0) {
					data = "正常";
					pic1 = R.drawable.greencircle;
					pic2 = R.drawable.biggreencircle;
				} else {
					data = "偏高";
					pic1 = R.drawable.redcircle;
					pic2 = R.drawable.bigredcircle;
				}
				// Without a filter, every reading goes into items11 and items21 gets -1, so both
				// series keep the same length and index.
				if (selcet == -1) {

					if (d.get(i).getState() == 1) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"早餐前",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 2) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"早餐后",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 3) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"午餐前",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 4) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"午餐后",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 5) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"晚餐前",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 6) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"晚餐后",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 7) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"睡前",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					} else if (d.get(i).getState() == 8) {
						bid = new BloodItemData(data, d.get(i).getData(),
								TimeHelper.toDateStr3(d.get(i).getDatetime()),
								TimeHelper.toTimeStr(d.get(i).getDatetime()),
								"凌晨",
								pic1, pic2, d.get(i).getDatetime());
						items11.add(d.get(i).getData());
						items21.add(-1F);
					}
					plist.add(bid);
					button1.setText("全天");
				} else {
					// With a filter, odd states (1, 3, 5, 7) go into items11 and even states (2,
					// 4, 6, 8) into items21, with -1 in the other series at the same index;
					// button1 shows the slot's name.
					if (d.get(i).getState() == selcet
							|| d.get(i).getState() == selcet + 1) {
						if (d.get(i).getState() == 1) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"早餐前",
									pic1, pic2, d.get(i).getDatetime());
							items11.add(d.get(i).getData());
							items21.add(-1F);
							button1.setText("早餐");
						} else if (d.get(i).getState() == 2) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"早餐后",
									pic1, pic2, d.get(i).getDatetime());
							items21.add(d.get(i).getData());
							items11.add(-1F);
							button1.setText("早餐");
						} else if (d.get(i).getState() == 3) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"午餐前",
									pic1, pic2, d.get(i).getDatetime());
							items11.add(d.get(i).getData());
							items21.add(-1F);
							button1.setText("午餐");
						} else if (d.get(i).getState() == 4) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"午餐后",
									pic1, pic2, d.get(i).getDatetime());
							items21.add(d.get(i).getData());
							items11.add(-1F);
							button1.setText("午餐");
						} else if (d.get(i).getState() == 5) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"晚餐前",
									pic1, pic2, d.get(i).getDatetime());
							items11.add(d.get(i).getData());
							items21.add(-1F);
							button1.setText("晚餐");
						} else if (d.get(i).getState() == 6) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"晚餐后",
									pic1, pic2, d.get(i).getDatetime());
							items21.add(d.get(i).getData());
							items11.add(-1F);
							button1.setText("晚餐");
						} else if (d.get(i).getState() == 7) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"睡前",
									pic1, pic2, d.get(i).getDatetime());
							items11.add(d.get(i).getData());
							items21.add(-1F);
							button1.setText("空腹");
						} else if (d.get(i).getState() == 8) {
							bid = new BloodItemData(data, d.get(i).getData(),
									TimeHelper.toDateStr3(d.get(i)
											.getDatetime()),
									TimeHelper.toTimeStr(d.get(i).getDatetime()),
									"凌晨",
									pic1, pic2, d.get(i).getDatetime());
							items21.add(d.get(i).getData());
							items11.add(-1F);
							button1.setText("空腹");
						}

						plist.add(bid);
					}
				}
				// 在系统中截取 时间
				String chace = TimeHelper.decideTodayrYesterday(d.get(i)
						.getDatetime());
				// 存储需要显示虚线的位置
				SugarXView.dashedmap.put(i, chace);
				// 去除两天相同日期的虚线显示
				if (dashedchace.equals(chace)) {
					SugarXView.dashedmap.remove(chae);
				}
				chae = i;
				dashedchace = chace;
			}

		}
		// items2与items1按与items21、items11相反的顺序存储
		items2 = new ArrayList<Float>();
		items1 = new ArrayList<Float>();
		for (int i = 0; i < items11.size(); i++) {
			items2.add(items21.get(items21.size() - 1 - i));
			items1.add(items11.get(items11.size() - 1 - i));
		}
		// realCount is the number of chart points, and the selection is reset to the newest
		// reading on both views before message 3 redraws the chart.
		realCount = items1.size();
		SugarXView.selcet = items1.size() - 1;
		selectitem = 0;
		mHandler.sendEmptyMessage(3);
		mAdapter.notifyDataSetChanged();
	}

	/********************************  getdata, refresh and load **************************************/
	public synchronized void loadData() {
		
		
		new DownloadHealthData(aid, fid, 4, 1, this.pagecount * this.pagesize){
			
			@Override	
			public void handleResponse(DownloadHealthData.ResObj resObj) {
				
				ArrayList<Bloodsugar> objlist = (ArrayList<Bloodsugar>)resObj.getData().get("data");
				
				lock = true;
				List<Bloodsugar> dataTD = new ArrayList<Bloodsugar>();
				if(objlist != null){
					
					if(objlist.size()>0){
						// Elements are copied only when the first one is a Bloodsugar; otherwise
						// dataD becomes empty.
						if(objlist.get(0) instanceof Bloodsugar){
							
							for(Bloodsugar bo : objlist){
								dataTD.add(bo);
							}
						}
					}
					
					dataD = dataTD;
					date = Calendar.getInstance();
					if (dataD.size() != 0) {
						selectitem = 0;
						SugarXView.selcet = dataD.size() - 1;
					}
					mHandler.sendEmptyMessage(4);
				}
				
			}
			
		}.excute();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * A pull on the footer hides the bottom bar and, after 2 s, loads one more page if no load is
	 * pending. The footer is stopped at once, while the data arrives later through message 4.
	 */
	@Override
	public void onLoadMore() {
		Log.e("BloodSugarData", "=============");

		buttom_column.setVisibility(View.INVISIBLE);
		
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(lock){
					lock = false;
					pagecount++;
					loadData();
					onLoad();
				}
				
			}
		}, 2000);
	}

	/**
	 * Stops the list's header and footer animations and shows the bottom bar again 500 ms later,
	 * also re-enabling it on ACTION_UP by setting clock1.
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
						AuthorizeBloodSugarDataActivity.this, R.anim.menu_popup_enter));
				buttom_column.setVisibility(View.VISIBLE);
			}
		}, 500);
	}

	/**
	 * Adapter over plist. It reuses convertView and restyles it fully on each call, because a
	 * recycled row may have been the selected one.
	 */
	class MyAdapter extends BaseAdapter {
		List<BloodItemData> list;

		public MyAdapter(List<BloodItemData> plist2) {
			list = plist2;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						AuthorizeBloodSugarDataActivity.this).inflate(
						R.layout.sugar_list_item, null);
			}

			convertView.setVisibility(View.VISIBLE);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			TextView text3 = (TextView) convertView.findViewById(R.id.text3);
			TextView text4 = (TextView) convertView.findViewById(R.id.text4);
			TextView text5 = (TextView) convertView.findViewById(R.id.text5);
			TextView text6 = (TextView) convertView.findViewById(R.id.text6);
			if (position < list.size()) {
				text1.setText(list.get(position).getText1());
				text2.setText(list.get(position).getText2() + "");
				text4.setText(list.get(position).getText4());
				text5.setText(list.get(position).getText5());
				text6.setText(list.get(position).getText6());

				// The selected row is twice itemHeight tall, with a bold 26 sp value, the large
				// icon (pic2) and text3 visible. Other rows are one itemHeight tall, with a 16 sp
				// value and the small icon (pic1).
				if (selectitem == position && selectitem != -1) {
					param = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, itemHeight * 2);
					text2.getPaint().setFakeBoldText(true);
					text3.setVisibility(View.VISIBLE);
					text2.setTextColor(Color.BLACK);

					text2.setTextSize(26f);
					text4.setTextSize(14f);
					text5.setTextSize(14f);
					text6.setTextSize(14f);

					((ImageView) convertView.findViewById(R.id.image))
							.setImageResource(list.get(position).getPic1());
					((ImageView) convertView.findViewById(R.id.image1))
							.setImageResource(list.get(position).getPic2());

					convertView.findViewById(R.id.image).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.image1).setVisibility(
							View.VISIBLE);

				} else {
					param = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
					text2.getPaint().setFakeBoldText(false);
					text3.setVisibility(View.INVISIBLE);

					((ImageView) convertView.findViewById(R.id.image))
							.setImageResource(list.get(position).getPic1());
					((ImageView) convertView.findViewById(R.id.image1))
							.setImageResource(list.get(position).getPic2());

					convertView.findViewById(R.id.image).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.image1).setVisibility(
							View.GONE);
					// Color.BLACK is 0xFF000000, so adding 0x555555 gives the opaque gray
					// 0xFF555555.
					text2.setTextColor(Color.BLACK + 0x555555);

					text3.setTextColor(Color.BLACK + 0x555555);
					text2.setTextSize(16f);
					text4.setTextSize(10f);
					text5.setTextSize(10f);
					text6.setTextSize(10f);
				}

			}
			convertView.setLayoutParams(param);

			return convertView;
		}
	}

	/**
	 * Scratch row reused by geneItems; each loop pass assigns a new object before adding it to
	 * plist.
	 */
	BloodItemData bid;

	/**
	 * One list row: text1 the level label, text2 the value, text4 and text5 the formatted date and
	 * time, text6 the meal-slot label, pic1 and pic2 the small and large level icons. datetime is
	 * the raw time used for the date label and date-picker matching.
	 */
	public class BloodItemData {

		String text1;
		float text2;
		String text4;
		String text5;
		String text6;
		int pic1, pic2;
		Calendar datetime;

		public BloodItemData(String text1, float text2, String text4,
				String text5, String text6, int pic1, int pic2, Calendar datetime) {
			this.text1 = text1;
			this.text2 = text2;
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

		public float getText2() {
			return text2;
		}

		public void setText2(float text2) {
			this.text2 = text2;
		}

		public String getText4() {
			return text4;
		}

		public void setText4(String text4) {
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

}
