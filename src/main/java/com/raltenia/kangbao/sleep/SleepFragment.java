/*
 * Shows one day's sleep summary for the bound band and lets the user move between days. Records
 * are read from SleepSV by the date in dateSleep, the user id, the family id and the device
 * address. getdata looks up that record and sends it as message 3 to handler, which fills the text
 * views, the rating stars and the circular progress. The date buttons, the date picker, onResume
 * and the ACTION_SPORTS_DAY_DATA broadcast all end in getdata. Views and calendars sit in static
 * fields, so every instance shares them and the last onCreateView wins.
 */
package com.raltenia.kangbao.sleep;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.myview.CircleProgressBar;
import com.raltenia.kangbao.myview.myDatePicker.MyDatePicker;
import com.raltenia.kangbao.utils.SleepDataUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.ViewUitl;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 功能：睡眠主界面<br>
 * 包名： com.raltenia.kangbao.sleep
 * 
 */
@SuppressLint("ValidFragment")
public class SleepFragment extends Fragment implements View.OnClickListener {
    static View go_back;
    View btn_date;
    static TextView et_date;
    static Button btn_pre;
    static Button btn_next;
    View avatar;
    public static RatingBar rate;
    View nodata;
    ListView lv;

    static MyApplication application;
    static CircleProgressBar cp;

    static Calendar todaySleep;

    static Context context;
    static Calendar dateSleep;
    static SleepSV sleepsv;
    static TextView sleep_deep;
    static TextView sleep_shallow;
    static TextView sleep_total;
    static TextView sleep_spend;
    View mainsleep_box;

    public static int temp = 0;
    int day;
    // 设备
    MyBLEDevice myBLEDevice;
    SleepCostReceive costReceive;

    Button btn_title_right;
    Button btn_title_left;
    public static List<String> sleepData = new ArrayList<String>();
    public static List<String> sleepData1 = new ArrayList<String>();
    public static Handler mHandler = new Handler() {

    };
    public int flag = 0;//当前界面状态  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播
        costReceive = new SleepCostReceive();
        // Registered against the activity here and unregistered in onDestroy, so each fragment
        // instance must pass through both to keep the pair balanced.
        getActivity().registerReceiver(costReceive,
                new IntentFilter("ACTION_SPORTS_DAY_DATA"));

    }

    @Override
    public void onDestroy() {
        // 取消广播
        getActivity().unregisterReceiver(costReceive);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sleepfragment, 
                container, false);
        // 实例化date
        todaySleep = Calendar.getInstance();
        dateSleep = Calendar.getInstance();
        sleepsv = new SleepSV(getActivity());

        rate = (RatingBar) view.findViewById(R.id.ratingBar);

        btn_date = view.findViewById(R.id.mainsleep_btn_date);
        btn_date.setOnClickListener(this);
       
        cp = (CircleProgressBar) view.findViewById(R.id.mainsleep_progressbar);
        application = (MyApplication) getActivity().getApplication();
        btn_pre = (Button) view.findViewById(R.id.mainsleep_btn_pre);
        btn_next = (Button) view.findViewById(R.id.mainsleep_btn_next);
        context = getActivity();

        et_date = (TextView) view.findViewById(R.id.mainsleep_txt_date);
        sleep_deep = (TextView) view.findViewById(R.id.mainsleep_deep_time);
        sleep_shallow = (TextView) view
                .findViewById(R.id.mainsleep_shallow_time);
        sleep_total = (TextView) view.findViewById(R.id.sleep_total_time);
        go_back = view.findViewById(R.id.mainsleep_bt_goSport);
        sleep_spend = (TextView) view.findViewById(R.id.mainsleep_spend_time);
        mainsleep_box = view.findViewById(R.id.mainsleep_box);
        // 注册监听
       
        go_back.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        cp.setOnClickListener(this);

        
        // Writes the date label before any data loads; the record itself arrives through onResume.
        UpDate();
        ViewTreeObserver vto2 = mainsleep_box.getViewTreeObserver();
        // The box has no size until layout finishes, so the circle is sized here. The listener
        // removes itself first so it runs only once.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    mainsleep_box.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                    int width = mainsleep_box.getWidth();
                    int height = mainsleep_box.getHeight();
                    ViewGroup.LayoutParams params = cp.getLayoutParams();
                    // Uses the shorter side of the box so the circle stays square and fits that
                    // side.
                    if (width >= height)
                        width = height;
                    // Example: a 300x280 box with 1dp = 2px gives (280 - 2) * 15 / 14 = 297 in
                    // integer math, a little larger than the short side.
                    params.height = (width - ViewUitl.dip2px(getActivity(), 1)) * 15 / 14;
                    params.width = (width - ViewUitl.dip2px(getActivity(), 1)) * 15 / 14;
                    cp.setLayoutParams(params);
                } catch (Exception e) {
                    Log.e("SleepFragment:onGlobalLayout",
                            e.getMessage() + "");
                }

            }
        });
        return view;
    }

    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Sleep sleeps = (Sleep) msg.obj;
                    sleep_deep.setText(sleeps.getDeep_Sleep_time());
                    sleep_shallow.setText(sleeps.getShallow_Sleep_time());
                    sleep_total.setText(sleeps.getTotal_Sleep_Time());
                    sleep_spend.setText(sleeps.getSleep_spend());
                    // The stored level is halved and cut to a whole star. For example, level "7"
                    // gives 3.5, which becomes 3 stars.
                    float stars = (int)(Double.valueOf(sleeps.getSleep_Level()) /2);
                    rate.setRating(stars);
                    int totals=SleepDataUtils.getMinutes(sleeps.getTotal_Sleep_Time());
                    //设置进度条显示的进度
                    final int progresss = (totals * 100) / (12 * 60);
                    // The progress update is posted through the static mHandler and uses
                    // setProgressNotInUiThread rather than setProgress.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            cp.setProgressNotInUiThread(progresss);
                        }
                    });
                    break;
                    default:
                        break;
            }
        };
    };

    /**
     * Resets all the figures to zero. getdata calls this when the chosen day has no stored record.
     */
    public void clearData() {
        sleep_deep.setText("0");
        sleep_shallow.setText("0");
        sleep_total.setText("0");

        sleep_spend.setText("0");
        rate.setRating((float) 0);
        cp.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainsleep_progressbar:
                Intent intent = new Intent(getActivity(), SleepHistoryActivity.class);
                startActivity(intent);
                break;
            // Moves back one day, clears the old figures, reloads and then relabels. Going back
            // has no lower limit.
            case R.id.mainsleep_btn_pre:
                dateSleep.add(Calendar.DAY_OF_MONTH, -1);
                day = TimeHelper.comparDate(todaySleep, dateSleep);
                clearData();
               getdata(day);
                UpDate();
                break;
            case R.id.mainsleep_btn_date:
                showSelectDate();
                break;
            case R.id.mainsleep_btn_next:
                day = TimeHelper.comparDate(todaySleep, dateSleep);

                // A zero offset means dateSleep is already today, so moving forward stops there.
                if (day != 0) {
                    dateSleep.add(Calendar.DAY_OF_MONTH, 1);
                    day = TimeHelper.comparDate(todaySleep, dateSleep);
                   getdata(day);
                    UpDate();
                }

                break;

            default:
                break;

        }

    }

    /**
     * The record is looked up by dateSleep, not by the day argument. The device comes from the
     * live BLE API when it exists, otherwise from the application's saved sports device.
     */
    public void getdata(int day) {
        if (BlesConfig.API_SPORTS != null) {
            myBLEDevice = BlesConfig.API_SPORTS.getDevice();
        } else {
            myBLEDevice = application.getSportsDevice();
        }
        // With no device nothing is read or cleared, so the views keep whatever they showed
        // before.
        if (myBLEDevice != null) {
            Sleep sleeps = sleepsv.get(dateSleep, application.user.getId(),
                    application.user.getFamily().getfId(), myBLEDevice.getDeviceAddress());
            if (sleeps == null)
                clearData();
            else 
            handler.obtainMessage(3, sleeps).sendToTarget();
        }
    }

   

    void showSelectDate() {
        new MyDatePicker(getActivity()) {
            @Override
            public void onSelect(Calendar calendar) {
                // The picker's calendar replaces dateSleep, so later button presses step from the
                // chosen day.
                dateSleep = calendar;
                day = TimeHelper.comparDate(todaySleep, dateSleep);

                clearData();
                UpDate();
                getdata(day);
            }
        }.showDate(dateSleep);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the currently selected day each time the fragment returns to the foreground.
        getdata(0);
    }

    

    // 显示当前日期
    void UpDate() {
        String dayStr = TimeHelper.toDateStr(dateSleep);
        et_date.setText(dayStr);
    }

   

    /**
     * 
     * 功能：广播接收器<br>
     * 包名： com.raltenia.kangbao.sleep
     * 
     */
    private class SleepCostReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any ACTION_SPORTS_DAY_DATA broadcast reloads the currently selected day, whichever
            // day that is.
            if ("ACTION_SPORTS_DAY_DATA".equals(action)) {
            	getdata(0);
            }
        }
    }

}
