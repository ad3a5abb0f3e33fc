/*
 * Lists the current user's stored devices of type 2 and lets the user pick one to bind. `show()`
 * reloads that list each time the dialog opens. Tapping a row opens a `BindDlg` for that device
 * and closes this dialog. A successful bind opens a `SmartInputDlg` with the same `state`, and
 * that dialog's result is passed on to `back()`.
 */
package com.raltenia.kangbao.blood;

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

/**
 * 查询已绑定后从历史纪录中找到血糖仪
 */
public class SelectDlg extends Dialog implements AdapterView.OnItemClickListener{
	TextView tv_line;
	private Context context;
	ListView lv;
	AdapterSearch adp_search;
	List<MyBLEDevice>data_searched;
	/**
	 * Row index that gets the "binding" label in `getView`; -1 matches no row position, so by
	 * default no row shows it.
	 */
	int connecting=-1;//正在绑定的设备
	/**
	 * Not used here except to be handed unchanged to the `SmartInputDlg` opened after a successful
	 * bind.
	 */
	int state;
	public SelectDlg(Context context,int state) {
		super(context, R.style.dialog);
		setContentView(R.layout.selectdrive_lv);
		this.context=context;
		this.state=state;
		lv=(ListView)findViewById(R.id.lv);
		adp_search=new AdapterSearch();
		lv.setAdapter(adp_search);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void show() {
		//重新查史库
		data_searched = MyApplication.instance.bleDeviceSV.getByType(MyApplication.instance.user.getId(), 2);
		// A fresh adapter is attached after the reload so the list redraws from the new data and
		// `getCount` re-evaluates the list's visibility.
		adp_search=new AdapterSearch();
		lv.setAdapter(adp_search);
		lv.setOnItemClickListener(this);
		super.show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bind dialog is shown before this one is dismissed, and its callback still reaches
		// this instance through `SelectDlg.this`, so the smart input step opens even after this
		// list has closed.
		new BindDlg(context,data_searched.get(position)) {
			@Override
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				if(isSuccess){
					SelectDlg.this.showSmartImputDlg();
				}
			}
			
		}.show();
		dismiss();
	}
	/**
	 * Empty hook that receives the result of the smart input dialog; a subclass overrides it to
	 * react to the final outcome.
	 */
	public void back(boolean isSuccess){
		
	}
	public void showSmartImputDlg(){
		new SmartInputDlg(getContext(),state){
			@Override
			public void back(boolean isSuccess) {
				super.back(isSuccess);
				SelectDlg.this.back(isSuccess);
			}
		}.show();
	}
	class AdapterSearch extends BaseAdapter{

		@Override
		public int getCount() {
			// Besides reporting the row count, this hides the whole list when there is no data or
			// it is empty, and shows it again otherwise.
			if(data_searched==null){
				lv.setVisibility(View.GONE);
				return 0;
			}
			if(data_searched.size()==0){
				lv.setVisibility(View.GONE);
			}else{
				lv.setVisibility(View.VISIBLE);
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
			if(convertView==null){
				convertView=LayoutInflater.from(getContext()).inflate(R.layout.selectbledlg_lvitem, null);
			}
			convertView.findViewById(R.id.bluetooth_lv_item);
			ImageView ico=(ImageView) convertView.findViewById(R.id.bluetooth_lv_item_ico);
			TextView name=(TextView) convertView.findViewById(R.id.bluetooth_lv_item_name);
			TextView state=(TextView) convertView.findViewById(R.id.bluetooth_lv_item_state);
			TextView address=(TextView) convertView.findViewById(R.id.bluetooth_lv_item_address);
			// Icon and display name come from the model configuration looked up by the stored
			// model id, with a generic label when the model has no name.
			BLEModel bleModel = BlesConfig.get(data_searched.get(position).getModelId());
			ico.setImageResource( bleModel.getIco());
			name.setText(bleModel.getName()==null?getContext().getResources().getString(R.string.bluetooth_noName):bleModel.getName());
			String addressStr = data_searched.get(position).getDeviceAddress();
			address.setText(addressStr);
			state.setText("");
			// A row is marked as connected when its stored address equals the currently connected
			// device's address, compared case-insensitively.
			if (BluetoothHelper.hdevice != null)
			{
				String connectedAddress = BluetoothHelper.hdevice.getBluetoothDevice().getAddress();
				if (connectedAddress.equalsIgnoreCase(addressStr))
				{
					state.setText(BluetoothHelper.hdevice.getModel() + getContext().getResources().getString(R.string.bluetooth_connect_success));
				}
			}

			// Checked after the connected label so that a row being bound shows the binding text
			// instead.
			if (position == connecting)
			{
				state.setText(R.string.bluetooth_bound_ing);
			}

			return convertView;
		}
	}
}
