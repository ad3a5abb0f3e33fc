/*
 * Shows a dialog that scans for Bluetooth LE devices and lists the ones whose name contains the
 * matching string of a model configured for the given type, so the user can pick one to bind. The
 * constructor builds the views, starts two animations and calls startSearch. startSearch
 * initialises the shared BluetoothHelper with this dialog as listener, disconnects the pressure
 * and sugar APIs, starts scans and starts a fresh ThreadOver timer. Found devices go through
 * onBLEDeviceFound into data_searched, which AdapterSearch renders. The handler switches the title
 * and shows one of the scanning, list or empty views, and dismissing stops scans and stops the
 * timer from posting.
 */
package com.raltenia.kangbao.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.calnora.BluetoothHelper;
import com.calnora.DataAdapter;
import com.calnora.HDevice;
import com.calnora.IBLEListener;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own scan listener, list item listener, button listener and dismiss listener,
 * so every callback works on the same fields below.
 */
public class SelectBleDlg_first extends Dialog implements IBLEListener, AdapterView.OnItemClickListener, android.view.View.OnClickListener, DialogInterface.OnDismissListener {
    TextView tv_title;
    /**
     * Stays null until the first matching device is found; entries are unique by Bluetooth
     * address.
     */
    List<BLE> data_searched;
    ImageView iv_ico;
    int connecting = -1;

    /**
     * Pairs a scanned device with the model its name matched, so the list can show the model's
     * icon and name and the bind dialog receives both.
     */
    class BLE {
        BluetoothDevice bluetoothDevice;
        BLEModel model;

        public BLE(BluetoothDevice bluetoothDevice, BLEModel model) {
            super();
            this.bluetoothDevice = bluetoothDevice;
            this.model = model;
        }
    }

    /** 扫描的蓝牙设备列表显示 */
    ListView lv;
    /** 正在扫描动画布局文件 */
    View ainmlayout, nodata;

    AdapterSearch adp_search;
    /**
     * Set to true in onDismiss and checked by ThreadOver, so a timer that wakes after the dialog
     * has closed posts nothing.
     */
    boolean isDismiss;
    Animation operatingAnim, operatingAnimc;// 动画
    /**
     * Chooses the models from BlesConfig.getByType, the title strings (type 2 uses the
     * doubled-number variants) and the modelId passed on purchase.
     */
    int bleType;

    public SelectBleDlg_first(Activity activity, int bleType) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.bleType = bleType;
        // Must be set before startSearch runs, because scan callbacks iterate this list.
        bleModes = BlesConfig.getByType(bleType);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.selectbledlg_first);
        tv_title = ((TextView) findViewById(R.id.title));
        lv = ((ListView) findViewById(R.id.selectbledlg_lv));
        ainmlayout = findViewById(R.id.ainmlayout);
        nodata = findViewById(R.id.nodata);
        findViewById(R.id.ble_research).setOnClickListener(this);
        findViewById(R.id.ble_goumai).setOnClickListener(this);
        adp_search = new AdapterSearch();
        lv.setAdapter(adp_search);
        lv.setOnItemClickListener(this);
        isDismiss = false;
        // Registering itself makes onDismiss run on close, which interrupts the timeout thread.
        setOnDismissListener(this);
        operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.tip);
        operatingAnimc = AnimationUtils.loadAnimation(activity, R.anim.tipc);
        LinearInterpolator lin = new LinearInterpolator();
        LinearInterpolator linc = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnimc.setInterpolator(linc);
        iv_v = ((ImageView) findViewById(R.id.iv_v));
        love_x = ((ImageView) findViewById(R.id.love_x));
        // Both animations run while scanning; handler messages 2 and 4 and dismiss clear them.
        if (operatingAnim != null) {
            iv_v.startAnimation(operatingAnim);
        }
        if (operatingAnimc != null) {
            love_x.startAnimation(operatingAnimc);
        }
        startSearch();
    }

    ImageView iv_v, love_x;
    List<BLEModel> bleModes;

    /**
     * Restarts both animations for a new search and reloads either one from its resource if it is
     * null.
     */
    void showAnim() {
        if (operatingAnim != null) {
            iv_v.startAnimation(operatingAnim);
        } else {
            operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.tip);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv_v.startAnimation(operatingAnim);
        }
        if (operatingAnimc != null) {
            love_x.startAnimation(operatingAnimc);
        } else {
            operatingAnimc = AnimationUtils.loadAnimation(activity, R.anim.tipc);
            LinearInterpolator linc = new LinearInterpolator();
            operatingAnimc.setInterpolator(linc);
            love_x.startAnimation(operatingAnimc);
        }
    }

    Activity activity;
    BluetoothHelper bluetoothHelper;

    /**
     * Result 1 from init shows a toast and starts neither a scan nor a timer. Result 2 runs only
     * the second scan. Any other value stops running scans and starts both.
     */
    void startSearch() {
        int result = BluetoothHelper.getInstance().init(getContext(), this);
        if (result == 1) {
            Toast.makeText(getContext(), R.string.sorry_for_up, Toast.LENGTH_LONG).show();
        } else {
            bluetoothHelper = BluetoothHelper.getInstance();
            bluetoothHelper.openBluetooth(activity);
            // Existing pressure and sugar connections are dropped before scanning.
            if (BlesConfig.API_Pressure != null) {
                BlesConfig.API_Pressure.disConnect();
            }

            if (BlesConfig.API_SUGAR != null) {
                BlesConfig.API_SUGAR.disConnect();
            }
            // If Bluetooth is still off after openBluetooth, no scan runs and no timer starts, so
            // the view stays as it was.
            if (bluetoothHelper.isEnable()) {// 打开蓝牙成功
                if (result == 2) {
                    bluetoothHelper.startSearch2();
                } else {
                    // Running scans are stopped first so that both restart from a clean state.
                    if (bluetoothHelper.is_scaning) {
                        bluetoothHelper.stopSearch();
                    }
                    if (bluetoothHelper.is_scaning2) {
                        bluetoothHelper.stopSearch2();
                    }
                    bluetoothHelper.startSearch2();
                    bluetoothHelper.startSearch();
                }
                // threadOver is replaced before the old thread is interrupted. When the old thread
                // wakes, it sees threadOver != this and skips posting the empty-state message.
                ThreadOver oldTimer = threadOver;
                threadOver = new ThreadOver();
                if (oldTimer != null && oldTimer.isAlive()) {
                    oldTimer.interrupt();
                }
                threadOver.start();
            }
        }
    }

    /** 计时器，超时 */
    ThreadOver threadOver;

    /**
     * Ignores devices whose address is already listed and devices with a null name. Otherwise the
     * first model in bleModes whose matching string occurs in the name wins. For example, a name
     * "AB12" matches a model with matching "AB" because indexOf returns 0. Devices that match no
     * model are dropped.
     */
    @Override
    public void onBLEDeviceFound(BluetoothDevice device) {
        boolean has2 = false;
        if (data_searched != null) {
            for (BLE b : data_searched) {
                if (b.bluetoothDevice.getAddress().equals(device.getAddress())) {
                    has2 = true;
                }
            }
        }
        if (!has2) {
            if (device.getName() == null) {
            } else {
                // 判断
                BLEModel bleModel = null;

                for (BLEModel bleModela : bleModes) {
                    if (device.getName().indexOf(bleModela.getMatching()) != -1) {
                        bleModel = bleModela;
                        break;
                    }
                }
                if (bleModel != null) {
                    if (data_searched == null) {
                        data_searched = new ArrayList<BLE>();
                    }
                    data_searched.add(new BLE(device, bleModel));
                    // This refresh calls getCount, which posts message 2 and switches the dialog
                    // from the scanning view to the list.
                    adp_search.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBLEConnectChanged(HDevice hDevice, boolean b) {
    }

    @Override
    public void onDataReceived(DataAdapter dataAdapter) {

    }

    /** 用户选择列表蓝牙连接设备事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the bind dialog for the tapped entry and forwards its success flag to this
        // dialog's back method. The dialog then dismisses itself right away, which stops scanning
        // while binding runs.
        new BindDlg(getContext(), data_searched.get(position).bluetoothDevice, data_searched.get(position).model) {
            @Override
            public void back(boolean success) {
                super.back(success);
                if (success) {
                    SelectBleDlg_first.this.back(success);
                } else {
                    SelectBleDlg_first.this.back(false);
                }
                if (success) {
                    int ss = data_searched.get(position).model.getBleType();
                    if (ss == 2) {
                    } else if (ss == 3) {
                    }
                }
            }
        }.show();
        this.dismiss();
    }

    /**
     * Reads data_searched directly, so every change to that list needs notifyDataSetChanged to
     * show up.
     */
    class AdapterSearch extends BaseAdapter {

        @Override
        public int getCount() {

            if (data_searched == null) {
                return 0;
            } else {
                if (data_searched.size() == 0) {
                } else {
                    // Each count query with at least one item posts message 2, so the first device
                    // found switches the view to the list.
                    handler.sendEmptyMessage(2);
                }
                return data_searched.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return data_searched.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                // A row view passed back by the ListView is reused; only a missing one is
                // inflated.
                v = LayoutInflater.from(getContext()).inflate(R.layout.selectbledlg_first_lvitem, null);
            }
            ImageView ico = ((ImageView) v.findViewById(R.id.bluetooth_lv_item_ico));
            TextView name = ((TextView) v.findViewById(R.id.bluetooth_lv_item_name));
            ico.setImageResource(data_searched.get(position).model.getIco());
            name.setText(data_searched.get(position).model.getName());
            return v;
        }

    }

    /** 绑定结果回调 */
    public void back(boolean select) {

    }

    // 搜索状态消息
    Handler handler = new Handler() {
        // Message 1 shows the scanning view, 2 the device list, 3 changes only the title and 4
        // shows the empty view. Each message picks a title variant by bleType.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by ThreadOver as soon as it starts.
                case 1:
                    if (bleType == 2) {
                        tv_title.setText(R.string.ble_selecttitle_11);
                    } else {
                        tv_title.setText(R.string.ble_selecttitle_1);
                    }
                    ainmlayout.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                    break;
                // Stops the animations because scanning feedback is no longer shown once devices
                // are listed.
                case 2:
                    if (bleType == 2) {
                        tv_title.setText(R.string.ble_selecttitle_22);
                    } else {
                        tv_title.setText(R.string.ble_selecttitle_2);
                    }
                    lv.setVisibility(View.VISIBLE);
                    ainmlayout.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    if (operatingAnim != null) {
                        iv_v.clearAnimation();
                    }
                    if (operatingAnimc != null) {
                        love_x.clearAnimation();
                    }

                    break;
                case 3:
                    if (bleType == 2) {
                        tv_title.setText(R.string.ble_selecttitle_33);
                    } else {
                        tv_title.setText(R.string.ble_selecttitle_3);
                    }
                    break;
                // Posted by ThreadOver when the wait ends with no devices found.
                case 4:
                    if (bleType == 2) {
                        tv_title.setText(R.string.ble_selecttitle_44);
                    } else {
                        tv_title.setText(R.string.ble_selecttitle_4);
                    }
                    lv.setVisibility(View.GONE);
                    if (operatingAnim != null) {
                        iv_v.clearAnimation();
                    }
                    if (operatingAnimc != null) {
                        love_x.clearAnimation();
                    }
                    ainmlayout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the animations, unregisters the receiver and stops any running scan. The catch also
     * covers bluetoothHelper being null when init returned 1 and no helper was stored.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (operatingAnim != null) {
            iv_v.clearAnimation();
        }
        if (operatingAnimc != null) {
            love_x.clearAnimation();
        }
        try {
            bluetoothHelper.unRegistReceiver();
            if (bluetoothHelper.is_scaning2) {
                bluetoothHelper.stopSearch2();
            }
            if (bluetoothHelper.is_scaning) {
                bluetoothHelper.stopSearch();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets the view to the scanning state and starts a new search. data_searched is not
            // cleared, so devices found earlier stay listed and are still skipped as duplicates.
            case R.id.ble_research:// 重新搜索
                ainmlayout.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                showAnim();
                startSearch();
                break;
            // Opens device information with showMore set. modelId is 2 for type 2 and 4 for type
            // 3; other types pass no modelId.
            case R.id.ble_goumai:// 购买
                Intent intent = new Intent(getContext(), DriverInformationActivity.class);
                intent.putExtra("showMore", true);
                if (bleType == 2) {
                    intent.putExtra("modelId", 2);
                } else if (bleType == 3) {
                    intent.putExtra("modelId", 4);
                }
                getContext().startActivity(intent);
                this.dismiss();
                break;
        }
    }

    /**
     * Interrupting wakes the timer early. isDismiss, already set, then keeps it from posting. The
     * catch covers a null threadOver when no search ever started.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isDismiss = true;
        try {
            threadOver.interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * Posts message 1, waits 15000 ms (15 seconds), then posts message 4 only if the dialog is
     * still open, this thread is still the current timer and no device was found. An interrupt
     * cuts the wait short but the same checks still apply.
     */
    class ThreadOver extends Thread {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            try {
                Thread.sleep(15000);
            } catch (InterruptedException e) {
            }
            // For example, after a re-search has replaced the timer, the old thread fails
            // threadOver == this and posts nothing, so only the newest timer decides the empty
            // state.
            if (!isDismiss && threadOver == this) {

                if (data_searched == null || data_searched.size() == 0) {
                    handler.sendEmptyMessage(4);
                }
            }

        }

    }
}
