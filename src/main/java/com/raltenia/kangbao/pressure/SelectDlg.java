/*
 * Dialog that lists the current user's stored blood pressure devices and, on a tap, runs the
 * pairing flow: first a BindDlg for the chosen device, then, if binding succeeds, a SmartInputDlg
 * that waits for a reading. show reloads the list every time the dialog opens. The final
 * SmartInputDlg result is passed to back, an empty method that the creator of the dialog can
 * override to receive the outcome.
 */
package com.raltenia.kangbao.pressure;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.calnora.BluetoothHelper;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.List;

public class SelectDlg extends Dialog implements AdapterView.OnItemClickListener {
    ListView lv;
    TextView tv_line;
    AdapterSearch adp_search;
    List<MyBLEDevice> data_searched;
    /**
     * Index of the row drawn with the binding label; the starting value -1 matches no row.
     */
    int connecting = -1;
    private Context context;

    public SelectDlg(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.selectdrive_lv);
        this.context = context;
        lv = (ListView) findViewById(R.id.lv);

        adp_search = new AdapterSearch();
        lv.setAdapter(adp_search);
        lv.setOnItemClickListener(this);
    }

    public void show() {
        // 3: blood pressure devices
        data_searched = MyApplication.instance.bleDeviceSV.getByType(MyApplication.instance.user.getId(), 3);
        // A fresh adapter makes the ListView query getCount again against the newly loaded list.
        adp_search = new AdapterSearch();
        lv.setAdapter(adp_search);
        lv.setOnItemClickListener(this);
        super.show();
    }

    class AdapterSearch extends BaseAdapter {

        @Override
        public int getCount() {
            int rtn = 0;
            // Besides returning the count, this hides the ListView when the list is missing or
            // empty, so no blank list area is shown.
            if (data_searched == null) {
                lv.setVisibility(View.GONE);
            } else {
                if (data_searched.size() == 0)
                    lv.setVisibility(View.GONE);
                else
                    lv.setVisibility(View.VISIBLE);
                rtn = data_searched.size();
            }
            return rtn;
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
        public View getView(final int position, View v, ViewGroup parent) {

            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.selectbledlg_lvitem, null);
            }
            View bluetooth_lv_item = v.findViewById(R.id.bluetooth_lv_item);
            ImageView bluetooth_lv_item_ico = (ImageView) v.findViewById(R.id.bluetooth_lv_item_ico);
            TextView bluetooth_lv_item_name = (TextView) v.findViewById(R.id.bluetooth_lv_item_name);
            TextView bluetooth_lv_item_state = (TextView) v.findViewById(R.id.bluetooth_lv_item_state);
            TextView bluetooth_lv_item_address = (TextView) v.findViewById(R.id.bluetooth_lv_item_address);
            // The icon and name come from the model entry looked up by the device's model id; the
            // default no-name string is used when that model has no name.
            BLEModel model = BlesConfig.get(data_searched.get(position).getModelId());
            bluetooth_lv_item_ico.setImageResource(model.getIco());
            bluetooth_lv_item_name.setText((model.getName() == null) ? getContext().getResources().getString(R.string.bluetooth_noName)
                    : model.getName());
            String address = data_searched.get(position).getDeviceAddress();
            bluetooth_lv_item_address.setText(address);
            bluetooth_lv_item_state.setText("");
            // Marks the row as connected when the helper's current device has the same address,
            // ignoring letter case. The binding label set below replaces it on the connecting row.
            if (BluetoothHelper.hdevice != null
                    && BluetoothHelper.hdevice.getBluetoothDevice().getAddress().equalsIgnoreCase(address)) {
                bluetooth_lv_item_state.setText("" + BluetoothHelper.hdevice.getModel() + getContext().getResources().getString(R.string.bluetooth_connect_success));
            }
            if (position == connecting) {
                bluetooth_lv_item_state.setText(R.string.bluetooth_bound_ing);
            }
            return v;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The anonymous BindDlg opens SmartInputDlg only when binding succeeds. This list dialog
        // is dismissed straight away, before either result arrives.
        new BindDlg(context, data_searched.get(position)) {
            public void back(boolean isSuccess) {
                super.back(isSuccess);
                if (isSuccess)
                    showSmartImputDlg();
            }
        }.show();
        this.dismiss();
    }

    public void back(boolean isSuccess) {
    }

    void showSmartImputDlg() {
        new SmartInputDlg(getContext()) {
            public void back(boolean isSuccess) {
                super.back(isSuccess);
                // Forwards the reading result to this dialog's back, which runs after the list
                // dialog has already been dismissed.
                SelectDlg.this.back(isSuccess);
            }
        }.show();
    }

}
