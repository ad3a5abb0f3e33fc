/*
 * Lists HdeviceM entries, showing name, address and info on each row, and reports the tapped row
 * index to onSelect. Subclasses override onSelect; the base version only dismisses the dialog. The
 * list is held by reference, so the adapter reads whatever it contains when rows are drawn.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenia.kangbao.models.HdeviceM;
import com.pribefen.yby.R;

import java.util.List;

public class SelectHdeviceDlg extends Dialog implements OnItemClickListener{
	ListView lv;
	List<HdeviceM> data;
	ADP adp;
	public SelectHdeviceDlg(Context context,List<HdeviceM> data) {
		super(context);
		setContentView(R.layout.dg_selecthdevice);
		setTitle(R.string.dg_selectstepgoal);
		this.data=data;
		lv=(ListView) findViewById(R.id.dg_seldv_lv);
		adp=new ADP();
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);		
	}
	public void onSelect(int position) {
		dismiss();
	}
	
	class ADP extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is and only its three texts are replaced, so every
			// row must set all three.
			if(convertView==null){
				convertView=LayoutInflater.from(getContext()).inflate(R.layout.dg_selecthdevice_lvitem,null);
			}
			TextView name=(TextView) convertView.findViewById(R.id.dg_seldv_lvitem_name);
			TextView address=(TextView) convertView.findViewById(R.id.dg_seldv_lvitem_address);
			TextView info=(TextView) convertView.findViewById(R.id.dg_seldv_lvitem_info);
			// Appending "" turns each getter result into a String, and a null result is shown as
			// "null".
			name.setText(data.get(position).getHdName()+"");
			address.setText(data.get(position).getHdAddress()+"");
			info.setText(data.get(position).getInfo()+"");
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onSelect(position);
	}
}
