/*
 * Lists the current user's saved devices of type 4 and lets the user pick one to bind. show()
 * reloads data_searched every time and attaches a fresh adapter, which reads that list directly.
 * Tapping a row opens a BindDlg for that device and closes this list. If the bind succeeds, a
 * SmartInputDlg follows, and its result is passed to back(boolean), an empty hook meant for
 * subclasses.
 */
package com.raltenia.kangbao.weight;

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

public class SelectDlg extends Dialog implements AdapterView.OnItemClickListener{

	private Context context;
	ListView lv;
	List<MyBLEDevice> data_searched;
	TextView tv_line;
	AdapterSearch adp_search;
	/**
	 * -1 matches no row, so the binding label in getView appears only for a position stored here.
	 */
	int connecting = -1;
	
	public SelectDlg(Context context) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.selectdrive_lv);
		this.context= context;
		lv = (ListView) this.findViewById(R.id.lv);
		adp_search = new AdapterSearch();
		lv.setAdapter(adp_search);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void show(){
		// The reload happens on each show, so devices bound since the last show appear without
		// rebuilding the dialog.
		data_searched = MyApplication.instance.bleDeviceSV.getByType(MyApplication.instance.user.getId(), 4);
		adp_search = new AdapterSearch();
		lv.setAdapter(adp_search);
		lv.setOnItemClickListener(this);
		super.show();
	}
	
	class AdapterSearch extends BaseAdapter{
		@Override
		public int getCount() {
			// Empty and null lists both hide the ListView, so the dialog shows only its other
			// content when nothing is saved.
			if(data_searched == null){
				lv.setVisibility(View.GONE);
				return 0;
			}else{
				if(data_searched.size() == 0){
					lv.setVisibility(View.GONE);
				}else{
					lv.setVisibility(View.VISIBLE);
				}
			}
			return data_searched.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				// A new row is inflated only when there is no recycled view; recycled views keep
				// their old texts, which is why state is reset below.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.selectbledlg_lvitem, null);
			}
			
			convertView.findViewById(R.id.bluetooth_lv_item);
			
			ImageView ico = (ImageView) convertView.findViewById(R.id.bluetooth_lv_item_ico);
			TextView name = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_name);
			TextView state = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_state);
			TextView address = (TextView) convertView.findViewById(R.id.bluetooth_lv_item_address);
			
			BLEModel m = BlesConfig.get(data_searched.get(position).getModelId());
			ico.setImageResource(m.getIco());
			name.setText(m.getName() == null ? getContext().getResources().getString(R.string.bluetooth_noName) : m.getName());
			String addressStr = data_searched.get(position).getDeviceAddress();
			address.setText(addressStr);
			
			state.setText("");
			// The shared BluetoothHelper.hdevice marks the row whose address matches it, ignoring
			// letter case, as connected, with the device's model prefixed.
			if(BluetoothHelper.hdevice != null && BluetoothHelper.hdevice.getBluetoothDevice().getAddress().equalsIgnoreCase(addressStr)){
				state.setText(BluetoothHelper.hdevice.getModel() + getContext().getResources().getString(R.string.bluetooth_connect_success));
			}
			
			// Checked last, so a row being bound shows the binding label even if it also matches
			// the connected device.
			if(position == connecting){
				state.setText(R.string.bluetooth_bound_ing);
			}
			
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The anonymous subclass keeps BindDlg's dismissal by calling super.back first, and only
		// on success chains into the reading dialog.
		new BindDlg(this.context, data_searched.get(position)) {
			@Override
			public void back(boolean success) {
				super.back(success);
				if (success) {
					showSmartImputDlg();
				}
			}
		}.show();
		// This list closes at once; the BindDlg shown above stays open on its own.
		this.dismiss();
	}
	
	public void back(boolean isSuccess){
		
	}
	
	void showSmartImputDlg(){
		new SmartInputDlg(getContext()){
			@Override
			public void back(boolean success) {
				super.back(success);
				SelectDlg.this.back(success);
			}
		}.show();
	}
	
}
