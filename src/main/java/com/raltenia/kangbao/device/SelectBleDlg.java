/*
 * Shows a dialog that scans for Bluetooth devices of one BLEModel, plays a loading animation until
 * a matching device appears, and then lists the matches. The constructor sets up the views, shows
 * instructions chosen by model id, passes this dialog to BluetoothHelper.init as the IBLEListener,
 * disconnects the previous API for the model's BLE type, and picks a scan call. Each discovery
 * goes to onBLEDeviceFound, which filters it and adds it to data_searched; the adapter's getCount
 * then posts message 1 to swap the animation for the list. Tapping a row opens BindDlg, forwards
 * its result to back(), and dismisses this dialog, which stops the animations and the scans.
 */
package com.raltenia.kangbao.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class SelectBleDlg extends Dialog implements IBLEListener, AdapterView.OnItemClickListener {
    /**
     * Position of the row whose state text shows the binding message; -1 matches no row because
     * list positions start at 0.
     */
    int connecting = -1;
    /**
     * Created on the first accepted device; while it is null, getCount reports an empty list.
     */
    List<BluetoothDevice> data_searched;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the dialog, and the view changes for message 1 run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ainmlayout.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    if (operatingAnim != null) {
                        spinnerIcon.clearAnimation();
                    }
                    if (operatingAnimc != null) {
                        love_x.clearAnimation();
                    }
                    break;

                default:
                    break;
            }
        }

    };
    BLEModel model;
    Context context;
    ListView lv;
    ImageView iv_ico;
    TextView tv_title;
    TextView tv_jies1, tv_jies2;
    TextView lines;
    View ainmlayout;
    ImageView spinnerIcon;

    ImageView love_x;
    // loading动画
    Animation operatingAnim;
    Animation operatingAnimc;
    AdapterSearch adp_search;
    BluetoothHelper bluetoothHelper;

    public SelectBleDlg(Context context, Activity activity, BLEModel model) {
        super(context, R.style.dialog);
        this.model = model;
        this.context = context;
        setContentView(R.layout.selectbledlg);
        this.lv = (ListView) findViewById(R.id.selectbledlg_lv);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_jies1 = (TextView) findViewById(R.id.tv_jies1);
        tv_jies2 = (TextView) findViewById(R.id.tv_jies2);
        lines = (TextView) findViewById(R.id.lines);
        this.ainmlayout = findViewById(R.id.ainmlayout);
        // 初始化动画
        spinnerIcon = (ImageView) findViewById(R.id.iv_v);
        love_x = (ImageView) findViewById(R.id.love_x);

        // The two loading animations run on spinnerIcon and love_x until the first device is
        // listed or the dialog is dismissed.
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);

        operatingAnimc = AnimationUtils.loadAnimation(context, R.anim.tipc);
        LinearInterpolator lin = new LinearInterpolator();
        LinearInterpolator linc = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnimc.setInterpolator(linc);
        // 显示动画
        if (operatingAnim != null) {
            spinnerIcon.startAnimation(operatingAnim);
        }
        if (operatingAnimc != null) {
            love_x.startAnimation(operatingAnimc);
        }

        // The model id picks the instruction text. Ids 8, 7 and 5 fill both lines, id 11 fills
        // only the first line, and every other id hides both lines and the divider.
        if (model.getId() == 8) {
            tv_jies1.setVisibility(View.VISIBLE);
            tv_jies2.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            tv_jies1.setText(context.getResources().getString(R.string.oml_syjs_1));
            tv_jies2.setText(context.getResources().getString(R.string.oml_syje_2));
        } else if (model.getId() == 7) {
            tv_jies1.setVisibility(View.VISIBLE);
            tv_jies2.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            tv_jies1.setText(context.getResources().getString(R.string.rdn_sugar_sysm_1));
            tv_jies2.setText(context.getResources().getString(R.string.rdn_sugar_sysm_2));
        } else if (model.getId() == 5) {
            tv_jies1.setVisibility(View.VISIBLE);
            tv_jies2.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            tv_jies1.setText(context.getResources().getString(R.string.sannuo_sugar_sysm_1));
            tv_jies2.setText(context.getResources().getString(R.string.sannuo_sugar_sysm_2));
        } else if (model.getId() == 11) {
            tv_jies1.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            tv_jies1.setText(context.getResources().getString(R.string.ueua_pressure_sysm_1));
        } else {
            tv_jies1.setVisibility(View.GONE);
            tv_jies2.setVisibility(View.GONE);
            lines.setVisibility(View.GONE);
        }
        iv_ico.setImageResource(this.model.getIco());
        tv_title.setText(this.model.getName());        // 判断手机版本
        // A return of 1 only shows a toast: no adapter is set and bluetoothHelper stays null,
        // which dismiss checks. A return of 2 takes the restricted scan branch below.
        int iphone = BluetoothHelper.getInstance().init(context, this);
        if (iphone == 1) {
            Toast.makeText(getContext(), R.string.sorry_for_up, Toast.LENGTH_LONG).show();
        } else {
            // The adapter is created only in this branch, and onBLEDeviceFound notifies it, so
            // discoveries are expected only after this point.
            adp_search = new AdapterSearch();
            lv.setAdapter(adp_search);
            lv.setOnItemClickListener(this);
            bluetoothHelper = BluetoothHelper.getInstance();
            bluetoothHelper.openBluetooth(activity);
            // 断开上次连接，重新搜索

            if (model.getBleType() == 1) {
                if (BlesConfig.API_SPORTS != null) {
                    BlesConfig.API_SPORTS.disConnect();
                }
            } else if (model.getBleType() == 2) {
                if (BlesConfig.API_SUGAR != null) {
                    BlesConfig.API_SUGAR.disConnect();
                }

            } else if (model.getBleType() == 3) {
                if (BlesConfig.API_Pressure != null) {
                    BlesConfig.API_Pressure.disConnect();
                }
            }

            // 判断蓝牙设备是否打开
            if (bluetoothHelper.isEnable()) {
                // 检查是否可以搜索
                if (iphone == 2) {
                    if (model.getBleVision() == 4) {
                        Toast.makeText(context, R.string.sorry_for_ble,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        bluetoothHelper.startSearch2();
                    }

                } else {
                    if (model.getBleVision() == 2) {
                        if (bluetoothHelper.is_scaning) {
                            bluetoothHelper.stopSearch();
                        }

                        bluetoothHelper.startSearch2();

                    } else {
                        bluetoothHelper.startSearch();
                    }
                }

            } else {
                Toast.makeText(context, R.string.open_for_ble,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set after super.show() and is the display width minus 60 pixels; for
        // example, a 1080-pixel display gives a dialog 1020 pixels wide.
        lp.width = (int) (display.getWidth()) - 60; // 设置宽度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBLEDeviceFound(BluetoothDevice device) {
        System.out.println("name==================" + device.getName() + "==" + device.getAddress());
        // Duplicate discoveries are recognised by MAC address, so a device that is reported many
        // times while scanning is listed only once.
        boolean flag = false;
        if (data_searched != null) {
            for (BluetoothDevice d : data_searched) {
                if (d.getAddress().equals(device.getAddress())) {
                    //已在列表中
                    flag = true;
                }
            }
        }
        if (!flag) {
            // Devices with no name or a blank name are dropped here, so getName() was non-null
            // when isMatching calls indexOf on it.
            if (device.getName() == null
                    || device.getName().trim().length() == 0) {
            } else {
                if (isMatching(device, model.getMatching())) {
                    if (data_searched == null) {
                        data_searched = new ArrayList<BluetoothDevice>();
                    }
                    // Appending and then calling notifyDataSetChanged makes the ListView ask
                    // getCount again, and that call hides the loading animation.
                    data_searched.add(device);
                    adp_search.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * 判断设备名称是否包含 stroffererNames 中的任一名称（逗号分隔）
     */
    private boolean isMatching(BluetoothDevice device, String stroffererNames) {
        boolean is = false;
        if (stroffererNames.trim().length() == 0 || stroffererNames == null) {
            //如果没有匹配就是全排除
            is = false;
        } else {
            String[] matchNames = stroffererNames.split(",");
            if (matchNames.length != 0) {
                for (int i = 0; i < matchNames.length; i++) {
                    if (device.getName().indexOf(matchNames[i].trim()) != -1) {
                        is = true;
                    }
                }
            }
        }
        return is;
    }

    /**
     * Connection changes are not used by this dialog; only discovery results matter here.
     */
    @Override
    public void onBLEConnectChanged(HDevice hDevice, boolean isConnected) {

    }

    /**
     * Incoming measurement data is ignored by this dialog.
     */
    @Override
    public void onDataReceived(DataAdapter dataAdapter) {

    }

    /**
     * The position indexes data_searched directly, because the adapter shows that list in the same
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 弹出绑定提示
        new BindDlg(getContext(), data_searched.get(position), model) {
            @Override
            public void back(boolean success) {
                super.back(success);
                if (success) {
                    //绑定成功
                    SelectBleDlg.this.back(success);

                } else {
                    //绑定失败
                    SelectBleDlg.this.back(false);
                }
            }
        }.show();
        // Dismissing after showing BindDlg stops this dialog's scans and animations while the
        // binding dialog stays on screen.
        this.dismiss();
    }

    /**
     * Does nothing here; callers override it to receive the binding result passed on from BindDlg.
     */
    public void back(boolean success) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        // The animations are cleared even when Bluetooth was never set up, because the early
        // return below comes only after them.
        super.dismiss();
        if (operatingAnim != null) {
            spinnerIcon.clearAnimation();
        }
        if (operatingAnimc != null) {
            love_x.clearAnimation();
        }
        // 低版本系统时未初始化蓝牙
        if (bluetoothHelper == null) {
            return;
        }
        bluetoothHelper.unRegistReceiver();
        // BLE versions 2 and 3 stop both kinds of scan that are still running, and version 4 stops
        // only the second kind. Any other version leaves scanning alone after the receiver is
        // unregistered.
        if (model.getBleVision() == 2) {
            if (bluetoothHelper.is_scaning2) {
                bluetoothHelper.stopSearch2();
            }
            if (bluetoothHelper.is_scaning) {
                bluetoothHelper.stopSearch();
            }
        } else if (model.getBleVision() == 4) {
            // 停止搜索
            if (bluetoothHelper.is_scaning2) {
                bluetoothHelper.stopSearch2();
            }

        } else if (model.getBleVision() == 3) {
            if (bluetoothHelper.is_scaning2) {
                bluetoothHelper.stopSearch2();
            }
            if (bluetoothHelper.is_scaning) {
                bluetoothHelper.stopSearch();
            }

        }

    }

    class AdapterSearch extends BaseAdapter {

        @Override
        public int getCount() {
            // Each call with a non-empty list posts another message 1, so the list is shown as
            // soon as the first device arrives.
            if (data_searched == null) {
                return 0;
            }
            if (data_searched.size() != 0) {
                // 搜索到设备后，隐藏动画并显示列表
                handler.obtainMessage(1).sendToTarget();
            }
            return data_searched.size();
        }

        @Override
        public Object getItem(int position) {
            return data_searched.size();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is reset on each call to avoid stale
            // text from a previous device.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectBleDlg.this.getContext())
                        .inflate(R.layout.selectbledlg_lvitem, null);
            }
            convertView
                    .findViewById(R.id.bluetooth_lv_item);
            ImageView ico = (ImageView) convertView
                    .findViewById(R.id.bluetooth_lv_item_ico);

            TextView name = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_name);
            TextView state = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_state);
            TextView address = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_address);
            String sname = data_searched.get(position).getName();
            if (sname == null) {
                name.setText(getContext().getResources().getString(R.string.bluetooth_noName));
            } else {
                name.setText(data_searched.get(position).getName());
            }
            name.setText(model.getName());
            String addressStr = data_searched.get(position).getAddress();
            address.setText(addressStr);
            ico.setImageResource(model.getIco());
            state.setText("");
            // BluetoothHelper.hdevice holds the currently connected device; a row whose address
            // matches it, ignoring case, shows that device's model followed by the connected text.
            if (BluetoothHelper.hdevice != null) {
                if (BluetoothHelper.hdevice.getBluetoothDevice().getAddress().equalsIgnoreCase(addressStr)) {
                    state.setText(BluetoothHelper.hdevice.getModel() + getContext().getResources().getString(R.string.bluetooth_connect_success));
                }
            }

            // A row marked as connecting shows the binding text, replacing any connected status
            // set above.
            if (position == connecting) {
                state.setText(R.string.bluetooth_bound_ing);
            }
            return convertView;
        }

    }

}
