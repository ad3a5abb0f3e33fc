/*
 * Shows a user's blood-sugar history two ways at once: a scrollable table (ListView) and a line
 * chart (SugarXView inside a horizontal scroll view), kept in step with each other. A background
 * thread reads up to count readings through BloodsugarSv.get1 and posts message 4. On the UI
 * thread geneItems then builds plist, the table rows in reverse dataD order, and items1/items2,
 * the two chart series in dataD order, and posts message 3 to rebuild the chart. Scrolling either
 * view scrolls the other through ReflectionUtils.scrollVertical or scrollTo. chartTouched, set in
 * onTouch, decides which view leads, and lockscroll is cleared briefly while the code itself moves
 * them. The highlighted reading is held twice, as selectitem (table row) and SugarXView.selcet
 * (chart point), tied by selcet = realCount - 1 - selectitem.
 */
package com.raltenia.kangbao.blood;

import android.annotation.SuppressLint;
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
import com.raltenia.kangbao.dialog.DlgConfirm;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.popup.PPHealthDataMenue;
import com.raltenia.kangbao.qinrgl.SugarTimeDlg;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.ShareSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.reflectionutils.ReflectionUtils;
import com.view.SugarXView;
import com.view.scrollview.OnHorizontalScrollViewListener;
import com.view.scrollview.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class BloodSugarDataActivity extends Activity implements View.OnClickListener, View.OnTouchListener,AdapterView.OnItemLongClickListener{
	private View title_btn_left;
	private static ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Table rows, one per shown reading; MyAdapter wraps this same list object, so geneItems
	 * refills it in place and only needs notifyDataSetChanged to refresh the table.
	 */
	static ArrayList<BloodItemData> plist = new ArrayList<BloodItemData>();
	AbsListView.LayoutParams param;
	/**
	 * Screen size in pixels; effective is the half-size of the tap box around chart points,
	 * lineChartheight the chart height, itemHeight the normal row height, and y1 the last
	 * horizontal chart offset already mirrored to the table.
	 */
	int width,height,effective,lineChartheight,y1,itemHeight;
	int Increase;
	FrameLayout image_layout;
	static SugarXView xview;
	MyApplication application;
	BloodItemData bid;
	Screenshotstoshare screenshot ;
	Button share_sugar,button1;
	private Button button2;
	private ImageButton bar_title_btn_right;
	BloodsugarSv bloodsugarSv;
	/**
	 * Raw readings as returned by the database; replaced wholesale by each loadTableData run and
	 * read by geneItems.
	 */
	static List<Bloodsugar> dataD = new ArrayList<Bloodsugar>();
	View buttom_column;
	FrameLayout  frameLayout;
	/**
	 * Maximum number of readings requested from the database.
	 */
	int count = 2000 ;
	XHorizontalScrollView  horizontalScrollView;
	private ArrayList<Float> items1=new ArrayList<Float>();
	private ArrayList<Float> items2=new ArrayList<Float>();
	/**
	 * Pair of series handed to SugarXView: index 0 is items1, index 1 is items2, both equal length
	 * with -1 where a row has no value in that series.
	 */
	ArrayList<ArrayList<Float>> packet=new ArrayList<ArrayList<Float>>();
	/**
	 * Meal-period filter read by geneItems: -1 keeps every reading, any other value keeps readings
	 * whose state is selcet or selcet + 1.
	 */
	public static int selcet = -1;
	TextView tishi;
	View up_title;
	/**
	 * Runs on the UI thread. 4 comes from the loader thread and rebuilds rows; 3 comes from
	 * geneItems, rebuilds the chart and scrolls it to its right end; 1 rebuilds the chart after a
	 * row tap without scrolling; 2 comes from table scrolling and only refreshes the date label
	 * when longtim is set; 5 only refreshes the label.
	 */
	public Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				geneItems(dataD);//插入表格数据
				break;
			case 1:
				initDayDate();
				// A fresh outer list wraps the current items1/items2, which geneItems replaces
				// with new list objects on each run, so the new chart never shares series with an
				// older one.
				packet = new ArrayList<ArrayList<Float>>();
				packet.add(items1);
				packet.add(items2);
				// An empty first series means no reading passed the filter: the hint text replaces
				// the table and the chart is built through the constructor that takes no data.
				if(packet.get(0).size()>0){
					mListView.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
					xview = new SugarXView(BloodSugarDataActivity.this, 13, packet, width, lineChartheight);
					xview.setOnTouchListener(BloodSugarDataActivity.this);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}else{
					tishi.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					xview = new SugarXView(BloodSugarDataActivity.this, 13, width, lineChartheight);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}
				load = true;
				break;
			case 5:
				initDayDate();
				break;
			case 2:
				if(longtim){
					initDayDate();
				}
				break;
			case 3:
				initDayDate();
				packet = new ArrayList<ArrayList<Float>>();
				packet.add(items1);
				packet.add(items2);
				if(packet.get(0).size()>0){
					mListView.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
					xview = new SugarXView(BloodSugarDataActivity.this, 13, packet, width, lineChartheight);
					xview.setOnTouchListener(BloodSugarDataActivity.this);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}else{
					tishi.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					xview = new SugarXView(BloodSugarDataActivity.this, 13, width, lineChartheight);
					horizontalScrollView.removeAllViews();
					horizontalScrollView.addView(xview);
				}
				load = true;
				// Delayed so the newly added chart has been laid out; before layout getWidth()
				// returns 0. Scrolling to chart width minus screen width shows the right end,
				// which holds the point for table row 0.
				horizontalScrollView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(xview!=null){
							horizontalScrollView.scrollTo(xview.getWidth()-width, 200);	
						}
						
					}
				}, 500);
				break;
			}
		}
	};
	 /**
	  * True while the most recent touch went to the chart, which makes the chart lead; onScroll
	  * only drives the chart when this is false.
	  */
	 boolean chartTouched = true;
	 boolean range = true;
	 /**
	  * longtim picks the label format: toDateStr1 normally, toDateStr2 after a date was picked.
	  * lockscroll is false while the code itself moves the table, so onScroll does not echo that
	  * motion back into the chart.
	  */
	 boolean load = true;
	 Boolean longtim = true;
	 boolean lockscroll = true;
	/**
	 * 从数据库中取出数据放在dataD中
	 */
	Calendar date =Calendar.getInstance();
	/**
	 * Number of chart points (items1.size()), used to convert between chart index and table row.
	 */
	int realCount;
	/**
	 * The query runs on a new thread so the database read stays off the UI thread; its result goes
	 * to the static dataD and message 4 moves the rest onto the UI thread, because geneItems
	 * touches views. synchronized only covers starting the thread, not the query.
	 */
	public synchronized void loadTableData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				date =Calendar.getInstance();
				dataD = bloodsugarSv.get1(date, MyApplication.instance.user.getId(), MyApplication.instance.user
						.getFamily().getfId(), count);
				if(dataD.size()!=0){
					SugarXView.selcet =dataD.size()-1;
				Log.e("wqs", SugarXView.selcet+" ");
				}
				mHandler.sendEmptyMessage(4);
			}
		}).start();
	}
	
	/**
	 * 获取listview的距离
	 */
	public int getScrollY() {  
	    // Estimates how far the table has scrolled in units of itemHeight: first visible row times
	    // itemHeight, minus the first child's top offset scaled to that child's real height (a
	    // selected row is twice as tall). Example: itemHeight 60, first visible row 3, top -30,
	    // child height 120 gives 180 - (-30*60/120) = 195. Returns 0 when the list has no child
	    // views yet.
	    View c = mListView.getChildAt(0);  
	    if (c == null) {  
	        return 0;  
	    }  
	    int firstVisiblePosition = mListView.getFirstVisiblePosition();  
	    int top = c.getTop(); 
	    return firstVisiblePosition*itemHeight-top*itemHeight/mListView.getChildAt(0).getHeight();  
	}  
	
	/**
	 * Wires views and listeners, sizes the chart and rows from the display, starts the first load,
	 * and sets up the two-way scroll coupling between table and chart.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodsugar_historicaldata);
        title_btn_left = findViewById(R.id.bar_title_btn_left);
        bar_title_btn_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
        image_layout = (FrameLayout) findViewById(R.id.image_layout);
        title_btn_left.setOnClickListener(this);
   	    bar_title_btn_right.setOnClickListener(this);
   	    bloodsugarSv =  new BloodsugarSv(BloodSugarDataActivity.this);
   	    mListView = (ListView) findViewById(R.id.xListView); 
   	    image_layout = (FrameLayout) findViewById(R.id.image_layout);
   	    tishi = (TextView) findViewById(R.id.tishi); 
   	    buttom_column = findViewById(R.id.buttom_column);
   	    up_title = findViewById(R.id.up_title);
   	    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);//获得折线图的上级布局
   	    button1 = (Button) findViewById(R.id.button1);
   	    button1.setOnClickListener(this);
   	    button2 = (Button) findViewById(R.id.button2);
   	    button2.setOnClickListener(this);
   	    share_sugar = (Button) findViewById(R.id.share_sugar);//选择日期
   	    share_sugar.setOnClickListener(this);
   	    screenshot = new Screenshotstoshare(BloodSugarDataActivity.this);
   	    application = (MyApplication)getApplication();
   	    title_btn_left.setOnClickListener(this);
		bar_title_btn_right.setOnClickListener(this);
        mAdapter = new MyAdapter(plist);
        mListView.setAdapter(mAdapter);
        horizontalScrollView = (XHorizontalScrollView) findViewById(R.id.horizontalScrollView);
        //动态获得折线图长宽
        WindowManager wm = this.getWindowManager();
        // Deprecated Display getters giving the full display size in pixels.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // Tap tolerance: on a display 1080 wide this is 77, so onTouch accepts taps within 77 px
        // of a point on either axis.
        effective = width/14;
        // No layout pass has run yet in onCreate, so up_title.getHeight() returns 0 here. With a
        // 1080x1920 display: 1080*8/7 = 1234 in integer math, so the chart is 1920 - 1234 = 686
        // tall.
        lineChartheight = height-up_title.getHeight() - width*8/7 ;//折线图的高度为屏幕高度减去标题栏和宽的8/7
        // Continuing the same example: (1920 - 686 - 0) * 13 / 112 = 143 px per normal row.
        itemHeight = (height - lineChartheight - up_title.getHeight())*13/112 ;
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, lineChartheight);
        image_layout.setLayoutParams(param1);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The bottom column is pinned to the bottom of its frame and is exactly one row tall.
        param.gravity = Gravity.BOTTOM;
        buttom_column.setLayoutParams(param);
        // The handler posts to the main looper, so geneItems and the chart rebuild run only after
        // onCreate has returned and the views exist.
        loadTableData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Locked so the scrolling that follows this tap does not feed back into the chart;
				// unlocked 120 ms later.
				lockscroll = false;
				// Skips the blank trailing row MyAdapter adds after the real rows.
				if(position < plist.size()){
					longtim = true;
					// Tapping the highlighted row again clears the highlight (-1 on both sides);
					// otherwise the row maps to its chart point, e.g. realCount 10 and position 2
					// gives chart index 7.
					if(selectitem != position){
						Increase++;
						selectitem = position;
						SugarXView.selcet = realCount - position-1;
						}else{
							Increase--;
							selectitem = -1;
							SugarXView.selcet = -1;
						}
					date = plist.get(position).getDatetime();
					mAdapter.notifyDataSetChanged();
					xview = new SugarXView(BloodSugarDataActivity.this, 13, packet, width, lineChartheight);
					// Message 1 refreshes the date label and rebuilds and attaches the chart so
					// the new highlight is drawn.
					mHandler.sendEmptyMessage(1);
					if(selectitem == mListView.getCount()-1){
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView, BloodSugarDataActivity.this, mListView.getChildAt(0).getHeight()*-3);
							}
						}, 100);
					}
					if(position == mListView.getCount()-1){
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ReflectionUtils.scrollVertical(mListView, BloodSugarDataActivity.this, mListView.getChildAt(0).getHeight()*3);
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
        
    	mListView.setOnScrollListener(new AbsListView.OnScrollListener() {  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
            }  
            public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) { 
            	// Only a drag that began on the table drives the chart. The chart offset falls
            	// linearly from its maximum (right end) as the table scrolls down. Example: chart
            	// 3000 wide on a 1080 screen gives max 1920; 27 rows at itemHeight 143 give a
            	// range of 20*143 = 2860; scrollY 1430 gives 1920 - 1920*1430/2860 = 960. With
            	// exactly 7 rows the divisor is 0, and the resulting ArithmeticException is caught
            	// below.
            	if(!chartTouched && range && lockscroll){
                    date = ((BloodItemData)mListView.getItemAtPosition(firstVisibleItem)).getDatetime();
                    mHandler.sendEmptyMessage(2);
                    try {
                    	horizontalScrollView.scrollTo((SugarXView.width-width)-((SugarXView.width-width)*getScrollY()/((mListView.getCount()-7) * itemHeight)), 200); 
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            }  
        });  
        mListView.setOnItemLongClickListener(this);
        
        horizontalScrollView.setmHandler(mHandler);
        horizontalScrollView.setOnScrollViewListener(new OnHorizontalScrollViewListener() {

			@Override
			public void onScrollChanged(HorizontalScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// Inverse of the table-to-chart ratio: a horizontal move of 60 px with range 2860
				// and max offset 1920 scrolls the table 60*2860/1920 = 89 px. Ignoring events
				// whose x equals y1 keeps the table from being moved again for an offset already
				// applied.
				if(chartTouched){
					if(y1 != x){//防止无限递归
						//mListView 滑动速度 = 横向listview滑动速度 * mListView.getCount() * itemHeigth/(SugarXView.width - width)
						ReflectionUtils.scrollVertical(mListView, BloodSugarDataActivity.this, (y1-x)*((mListView.getCount()-7)*itemHeight)/(SugarXView.width-width));
						y1 = x ;
					}
				}
			}
        	
		});
    }
    
    /**
     * Writes date onto the share_sugar button, falling back to the current time when it is null;
     * longtim chooses between the two TimeHelper formats.
     */
    public void initDayDate() {
		if (date == null)
			date = Calendar.getInstance();
		if(longtim){
			share_sugar.setText( TimeHelper.toDateStr1(date));
		}else{
			share_sugar.setText( TimeHelper.toDateStr2(date));
		}
	}
    /**
     * 定义表格的项的类型
     */
    public class BloodItemData {
    	/**
    	 * One table row: text1 is the low/normal/high label, text2 the value, text4 and text5 the
    	 * date and time strings, text6 the meal-period label, pic1 and pic2 the small and large
    	 * level icons, and datetime the source time used to sync the date label. As an inner class
    	 * it needs an activity instance.
    	 */
    	String id, text1, text5, text4, text6;
    	float text2;
		int pic1, pic2;
		Calendar datetime;
    	public BloodItemData(String id, String text1, float text2, String text4,
				String text5, String text6,int pic1,int pic2, Calendar datetime) {

			this.id = id;
			this.text1 = text1;
			this.text2 = text2;
			this.text4 = text4;
			this.text5 = text5;
			this.text6 = text6;
			this.pic1 = pic1;
			this.pic2 = pic2;
			this.datetime = datetime;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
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
    
    /**
     * 监听坐标
     */
    int x,y;
    boolean bool = true;
    
    /**
     * Registered on both the table and the chart; records which one was touched, then handles taps
     * on chart points and the bottom column's hide/show. Returns false so both views still scroll
     * and the table still gets item clicks.
     */
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	if(v instanceof SugarXView){
    		chartTouched = true;
    	}else{
    		chartTouched = false;
    	}
	        switch(event.getAction()){
	        case MotionEvent.ACTION_DOWN:
				x=(int)event.getX();
				y=(int)event.getY();
	        	if(v instanceof SugarXView){
	        		// Hit-tests every plotted point with a square box of side 2*effective.
	        		// packetpoint can hold points from both series, so i % realCount folds an
	        		// index from the second series back onto a chart position, e.g. realCount 10
	        		// and i 13 give chart 3 and table row 6.
	        		for(int i = 0; i < SugarXView.packetpoint.size(); i++){
	        			if((SugarXView.packetpoint.get(i).getCx() - effective) < event.getX() && (int)SugarXView.packetpoint.get(i).getCx() + effective > event.getX()){
	        				if((SugarXView.packetpoint.get(i).getCy() - effective) < event.getY() && (int)SugarXView.packetpoint.get(i).getCy() + effective > event.getY()){
	        					lockscroll = false;
		        				 SugarXView.selcet = (i%realCount);
		        				 selectitem = realCount - 1 - (i%realCount);
		        				 mAdapter.notifyDataSetChanged();
		        				 // Puts the selected row third from the top when it can; rows 0 to
		        				 // 2 simply scroll the table to the top.
		        				 if(selectitem - 2 > 0){
		        					 mListView.setSelection(selectitem - 2);
		        				 }else{
		        					 mListView.setSelection(0);
		        				 }
		        				 date =  ((BloodItemData)mListView.getItemAtPosition(selectitem)).getDatetime();
		        				 mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										lockscroll = true;
									}
								}, 120);
	        				}
	        			}
	        		}
	        	}else{
				// A press anywhere but the chart hides the bottom column with the exit animation;
				// ACTION_UP below shows it again.
				if(bool){
				try {
					buttom_column.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_popup_exit));
					buttom_column.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	}
				}
	            break;

	        case MotionEvent.ACTION_UP:
				try {
					if(bool){
						buttom_column.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_popup_enter));
						buttom_column.setVisibility(View.VISIBLE);	
					}else{
						buttom_column.setVisibility(View.VISIBLE);	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            break;

	        case MotionEvent.ACTION_MOVE:
	        	if(v instanceof ListView){
	        		range = true;
	        	}
	            break;
	        }
		return false;
	}

	/**
	 * Title-left closes the screen; button1 opens the meal-period dialog and regenerates rows from
	 * the cached dataD when it calls back; share_sugar opens the date picker; title-right captures
	 * and uploads a screenshot for sharing.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.button1:
			new SugarTimeDlg(this){
				@Override
				public void callbackControl() {
					geneItems(dataD);
				};
				
			}.show();
			break;
		case R.id.button2:
			Toast.makeText(BloodSugarDataActivity.this,
					getResources().getString(R.string.please_eagerly),Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_sugar:
			showSelectDate();
			break;
		case R.id.bar_title_btn_right:
			// The bottom column is hidden so it stays out of the screenshot, and the button stays
			// disabled until loadLongId's response re-enables both.
			buttom_column.setVisibility(View.INVISIBLE);
			bar_title_btn_right.setEnabled(false);
			Toast.makeText(BloodSugarDataActivity.this,
					getResources().getString(R.string.share_data_text),Toast.LENGTH_SHORT).show();
			boolean is =screenshot.GetandSaveCurrentImage();
			if(!is){
				Toast.makeText(BloodSugarDataActivity.this,
						getResources().getString(R.string.share_data_dis),Toast.LENGTH_SHORT).show();
			}else{
				loadLongId();
			}
		default:
			break;
		}
	}
	/**
	 * 当前界面暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Webservice调用上传图片
	 */
	private void loadLongId() {
		// Uploads the Base64 screenshot through ShareSev only when one was produced. On RET_CODE 1
		// it builds a ShareM from the returned title and id and opens WXEntryActivity with it and
		// his_data = 1. On any other code it only restores the bottom column and the share button.
		if(screenshot.getBase64_avatar()!=null &&  screenshot.getBase64_avatar()!= ""){
			 new ShareSev(application.user.getId(),4,screenshot.getBase64_avatar()) {
					@Override
					public void handleResponse(ResObj resObj) {
						if (resObj.getRET_CODE() == 1) {
							buttom_column.setVisibility(View.VISIBLE);	
							bar_title_btn_right.setEnabled(true);
							ShareM shareM = new ShareM();
							shareM.setTitle("示例应用");
							shareM.setDescription(resObj.getTitle());
							shareM.setUrl("http://share.example/hshare/hshare_pc.aspx?id="+resObj.getId());
							Intent intent = new Intent(BloodSugarDataActivity.this, WXEntryActivity.class);
							intent.putExtra("shareM", shareM);
							intent.putExtra("his_data",1);
							startActivity(intent);
						}else{
							buttom_column.setVisibility(View.VISIBLE);	
							bar_title_btn_right.setEnabled(true);
						}
					}
				}.excute();
		}
		
	}
	/**
	 * 选择日期
	 */
	
	int selectitem = 0;
	int markItem = -1;
	/**
	 * The picker opens on the current date. onSelect looks for the first row whose toDateStr2 day
	 * equals the chosen day. If none matches it shows the no-data toast and steps forward a day at
	 * a time, at most 60 times and only while TimeHelper.comparDate(now, calendar) is positive,
	 * searching each day again. On a match, date becomes that same calendar object, so
	 * date.equals(calendar) then holds and the loop stops with the jumped-to-nearest-date toast.
	 */
	private void showSelectDate() {
		new MyDatePicker(this) {
			@Override
			public void onSelect(Calendar calendar) {
				longtim = false;
				lockscroll = false;
				for(int i = 0; i < plist.size(); i++){
					 if(TimeHelper.toDateStr2(calendar).equals(TimeHelper.toDateStr2(plist.get(i).getDatetime())))
					 {
						date = calendar;
						initDayDate();
						SugarXView.selcet = realCount- 1 - i;
						selectitem = i;
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(i);
						break;
					 }
				 }
				 if(date.equals(calendar)){
				 }else
				 {
						Toast.makeText(BloodSugarDataActivity.this,"当天没有数据", Toast.LENGTH_SHORT)
						.show();
				 }
				
				if(date.equals(calendar)){}else{
				 for(int j = 0; j < 60 ; j++){
			        	if(TimeHelper.comparDate(Calendar.getInstance(),calendar)>0)
			        	{
			        		calendar.add(Calendar.DATE, 1);
			        		for(int i = 0; i < plist.size(); i++){
			        			if(TimeHelper.toDateStr2(calendar).equals(TimeHelper
										.toDateStr2(plist.get(i).getDatetime())))
								{
			        				date = calendar;
									initDayDate();
									SugarXView.selcet = realCount- 1 - i;
									selectitem = i;
									mAdapter.notifyDataSetChanged();
									mListView.setSelection(i);
									break;
								}
			        		}
			        	}
			        	
			        	if(date.equals(calendar) && plist.size()>0){
							Toast.makeText(BloodSugarDataActivity.this, "已经跳转到最近的日期", Toast.LENGTH_SHORT).show();
							break;
					 	}
			        }
				}
				
				// Places the chart in proportion to the selected row: max offset 1920, realCount
				// 10 and selectitem 2 give 1920*8/10 = 1536. The realCount check avoids dividing
				// by zero when there are no points.
				if(realCount > 0){
					horizontalScrollView.scrollTo(((SugarXView.width-width ) * (realCount -selectitem)/realCount),200);
				}
				 mHandler.postDelayed(new Runnable() {
					 		@Override
					 		public void run() {
					 			lockscroll = true;
					 		}
					 	}, 50);
				 
				}}.showDate(date);
	}
	/**
	 * 动态生成数据表格动态生成折线图数据
	 */
	ArrayList<Float> items21=new ArrayList<Float>();
	ArrayList<Float> items11=new ArrayList<Float>();
	String dashedchace = "";
	int chae;
	/**
	 * Walks dataD from its last element to its first, so plist ends up in reverse dataD order.
	 * Each value is graded below 4.4 low, up to and including 8 normal, above 8 high (4.4 and 8.0
	 * are normal, 8.1 is high). Then it rebuilds the chart series, resets the selection and posts
	 * message 3. With an empty dataD, plist is left as it was and the series come out empty.
	 */
	private void geneItems(List<Bloodsugar> dataD) {
		items21 =new ArrayList<Float>();
		items11=new ArrayList<Float>();
		if (dataD.size() >= 1) {
			plist.clear();
			//按时间顺序创建表格的每一项
			for (int i = dataD.size() - 1; i >= 0; i--) {
				String lixiang;
				int pic1;
				int pic2;
				//判断数值偏高还是偏低还是正常并且得到对应的图片
				if (dataD.get(i).getData() < 4.4) {
					lixiang = "偏低";
					pic1 = R.drawable.lowpress;
					pic2 = R.drawable.biglowpress;
				} else if (dataD.get(i).getData() <= 8) {
					lixiang = "正常";
					pic1 = R.drawable.greencircle;
					pic2 = R.drawable.biggreencircle;
				} else {
					lixiang = "偏高";
					pic1 = R.drawable.redcircle;
					pic2 = R.drawable.bigredcircle;
				}
				//根据选择的时间参数创建表格数据
				if (selcet == -1) {
					if (dataD.get(i).getState() == 1) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "早餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 2) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "早餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 3) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "午餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 4) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "午餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 5) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "晚餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 6) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "晚餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 7) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "睡前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					} else if (dataD.get(i).getState() == 8) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "凌晨", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
					}
					plist.add(bid);
					button1.setText("全天");
					
				} else if (dataD.get(i).getState() == selcet
						|| (dataD.get(i).getState() == selcet + 1)) {
					
					if (dataD.get(i).getState() == 1) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "早餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
						button1.setText("早餐");

					} else if (dataD.get(i).getState() == 2) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "早餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items21.add(dataD.get(i).getData());
						items11.add((float) -1);
						button1.setText("早餐");

					} else if (dataD.get(i).getState() == 3) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "午餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
						button1.setText("午餐");

					} else if (dataD.get(i).getState() == 4) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "午餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items21.add(dataD.get(i).getData());
						items11.add((float) -1);
						button1.setText("午餐");

					} else if (dataD.get(i).getState() == 5) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "晚餐前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
						button1.setText("晚餐");

					} else if (dataD.get(i).getState() == 6) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "晚餐后", pic1,
								pic2,dataD.get(i).getDatetime());
						items21.add(dataD.get(i).getData());
						items11.add((float) -1);
						button1.setText("晚餐");

					} else if (dataD.get(i).getState() == 7) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "睡前", pic1,
								pic2,dataD.get(i).getDatetime());
						items11.add(dataD.get(i).getData());
						items21.add((float) -1);
						button1.setText("空腹");

					} else if (dataD.get(i).getState() == 8) {
						bid = new BloodItemData(dataD.get(i).getId(), lixiang,
								dataD.get(i).getData(),
								TimeHelper.toDateStr3(dataD.get(i)
										.getDatetime()),
								TimeHelper.toTimeStr(dataD.get(i)
										.getDatetime()), "凌晨", pic1,
								pic2,dataD.get(i).getDatetime());
						items21.add(dataD.get(i).getData());
						items11.add((float) -1);
						button1.setText("空腹");

					}
					plist.add(bid);	
				}
				//同一日期只保留一个日期标记，用于折线图的日期分隔
				String decide = TimeHelper.decideTodayrYesterday(dataD.get(i).getDatetime());
				SugarXView.dashedmap.put(i, decide);
				if(dashedchace.equals(decide)){
					SugarXView.dashedmap.remove(Integer.valueOf(chae));
				}
				chae = i;
				dashedchace = decide;
				
			}
		}
		// New list objects, filled in reverse: items11 = [a, b, c] gives items1 = [c, b, a], so
		// table row 0 matches the last chart point.
		items2 = new ArrayList<Float>();
		items1 = new ArrayList<Float>();
		
		//数据逆序，在x轴上得到的点时间最近的在右
		for (int i = 0; i < items11.size(); i++) {
			items2.add(items21.get(items21.size() - 1 - i));
			items1.add(items11.get(items11.size() - 1 - i));
		}
		// The selection is reset to table row 0, which is chart point realCount - 1.
		realCount = items1.size();
		SugarXView.selcet = items1.size()-1;
		selectitem = 0;
		mHandler.sendEmptyMessage(3);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 创建表格的adapter
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Backs the table with plist and reports one extra row past its end; that row is drawn
		 * blank and invisible at normal row height.
		 */
		List<BloodItemData> list;

		public MyAdapter(List<BloodItemData> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list yields no rows at all, not even the blank one.
			return (list == null) ? 0 : list.size()+1;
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
			// Recycled views keep whatever an earlier row set, so every branch below resets
			// visibility, icons, text sizes and layout height.
			if (convertView == null) {
				convertView = LayoutInflater.from(BloodSugarDataActivity.this)
						.inflate(R.layout.sugar_list_item, null);
			}
			convertView.setVisibility(View.VISIBLE);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			TextView text3 = (TextView) convertView.findViewById(R.id.text3);
			TextView text4 = (TextView) convertView.findViewById(R.id.text4);
			TextView text5 = (TextView) convertView.findViewById(R.id.text5);
			TextView text6 = (TextView) convertView.findViewById(R.id.text6);
			
			if(position<list.size()){
			text1.setText(list.get(position).getText1());
			text2.setText(list.get(position).getText2()+"");
			text4.setText(list.get(position).getText4());
			text5.setText(list.get(position).getText5());
			text6.setText(list.get(position).getText6());
			
			// The highlighted row is drawn twice as tall with the large icon, a bold 26sp black
			// value and text3 shown; other rows get the small icon, 16sp grey values and 10sp
			// labels.
			if(selectitem == position && selectitem != -1){
				((ImageView) convertView.findViewById(R.id.image)).setImageResource(list
						.get(position).getPic1());
				((ImageView) convertView.findViewById(R.id.image1)).setImageResource(list
						.get(position).getPic2());
					param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight*2);
					text2.getPaint().setFakeBoldText(true);
					text3.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.image).setVisibility(View.GONE);
					convertView.findViewById(R.id.image1).setVisibility(View.VISIBLE);
					text2.setTextColor(Color.BLACK);
					text2.setTextSize(26);
					text4.setTextSize(14);
					text5.setTextSize(14);
					text6.setTextSize(14);
			}else{
					param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
					text2.getPaint().setFakeBoldText(false);
					text3.setVisibility(View.INVISIBLE);
					((ImageView) convertView.findViewById(R.id.image)).setImageResource(list
							.get(position).getPic1());
					((ImageView) convertView.findViewById(R.id.image1)).setImageResource(list
							.get(position).getPic2());
					convertView.findViewById(R.id.image).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.image1).setVisibility(View.GONE);
					text2.setTextColor(0xff555555);
					text3.setTextColor(0xff555555);
					text2.setTextSize(16);
					text4.setTextSize(10);
					text5.setTextSize(10);
					text6.setTextSize(10);
					
				}
			}else if(position == list.size()){
				convertView.setVisibility(View.INVISIBLE);
				param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
			}
			
			// param is a shared field, but each branch assigns it just before this use.
			convertView.setLayoutParams(param);
			return convertView;
		}

	}
	

	/**
	 * Opens a popup below the pressed row; option 1 asks for confirmation, then deletes the
	 * reading from the local database through application.bloodsugarSv and asks the server to
	 * delete it through HealthDataSev.userDelete, whose result is read but not acted on. It then
	 * reloads from the database. Returning true consumes the long press so no item click follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adap, View v, final int position,
			long arg3) {
		new PPHealthDataMenue(BloodSugarDataActivity.this) {
			public void onBack(int p) {
				switch (p) {
				case 1:
					new DlgConfirm(BloodSugarDataActivity.this, R.string.notify,
							R.string.healthdata_delete_confirm) {
						public void back(boolean bln) {
							if (bln) {
								final String id = plist.get(position).getId();
								application.bloodsugarSv.delete(id);
								new HealthDataSev() {
									@Override
									public void handleResponse(ResObj resObj) {
										resObj.getRET_CODE();
									}
								}.userDelete(id);
								loadTableData();
								mAdapter.notifyDataSetChanged();
								Toast.makeText(BloodSugarDataActivity.this,
										R.string.healthdata_delete_ok,
										Toast.LENGTH_SHORT).show();
							}
						}
					}.show();
					break;
				default:
					break;
				}
			}
		}.showAsDropDown(v);
		return true;
	}
}
