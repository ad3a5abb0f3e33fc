/*
 * Lists the device models in the shared BlesConfig.list and lets the user either open a model's
 * detail screen or start binding it through SelectBleDlg. Tapping a row opens
 * DriverInformationActivity with the model's id. Tapping the row's add button opens the dialog,
 * and when it reports success this screen closes, first broadcasting the model's type to the
 * blood-sugar or blood-pressure screen if it was opened with fromId 1. Only one instance is kept
 * alive through the static instance field.
 */
package com.raltenia.kangbao.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;

import java.util.List;

/**
 * 蓝牙设备
 */
public class BLEDeviceSelectActivity extends Activity implements View.OnClickListener {
	View btn_title_left;
	
	/**
	 * This holds the same list object as BlesConfig.list, not a copy, so the adapter always reads
	 * the current shared contents.
	 */
	List<BLEModel> data;
	ListView listView;
	ADP adp;
	
	/**
	 * Holds the most recently created screen; onCreate finishes the previous one before replacing
	 * it.
	 */
	static BLEDeviceSelectActivity instance;
	
	MyApplication application;
	
	/**
	 * Read from the "fromId" extra, defaulting to 0; only the value 1 makes a successful bind send
	 * a type broadcast.
	 */
	int fromId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bledeviceselect);

		// Finishing the older screen keeps at most one selection screen open; any exception from
		// finish is ignored.
		if (instance != null) {
			try {
				instance.finish();
			} catch (Exception e) {
			}
		}
		instance = this;

		// 标题
		((TextView) findViewById(R.id.bar_title_txtmiddle)).setText(R.string.title_bles_select);
		
		application = (MyApplication)getApplication();

		// 标题栏左侧按钮
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);	
		
		//ListView
		data = BlesConfig.list;
		listView=(ListView)findViewById(R.id.bles_list);
		adp = new ADP();
		listView.setAdapter(adp);
		
		fromId=getIntent().getIntExtra("fromId", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return to this screen because the shared list may have changed while
		// another screen was in front.
		adp.notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled, and it just closes the screen.
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		}
	}

	/**
	 *  适配器
	 */
	class ADP extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows the shared list size at the moment the list asks for it.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read their model straight from data by position, so getItem and getItemId are
			// not used to find it.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and a new row is inflated only when none is passed
			// in.
			if (convertView == null) {
				convertView = LayoutInflater.from(BLEDeviceSelectActivity.this).inflate(R.layout.bledeviceselect_item, null);
			}
			View item = convertView.findViewById(R.id.bles_item);
			ImageView ico = (ImageView) convertView.findViewById(R.id.bles_item_ico);
			TextView name = (TextView) convertView.findViewById(R.id.bles_item_name);
			TextView info = (TextView) convertView.findViewById(R.id.bles_item_info);
			Button add = (Button) convertView.findViewById(R.id.bles_item_add);
			ico.setImageResource(data.get(position).getIco());
			name.setText(data.get(position).getName());
			info.setText(data.get(position).getInfo());
			// Listeners are set again on every bind so they capture this call's position even when
			// the view is recycled for another row.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BLEDeviceSelectActivity.this,DriverInformationActivity.class);
					intent.putExtra("modelId", data.get(position).getId());
					startActivity(intent);
				}
			});
			add.setTextColor(getResources().getColor(R.color.green_line));
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SelectBleDlg(BLEDeviceSelectActivity.this, BLEDeviceSelectActivity.this, data.get(position)) {
						@Override
						public void back(boolean state) {
							super.back(state);
							System.out.println("会不会执行back===========================");
							if (state) {
								// Only for fromId 1: BleType 2 sends the blood-sugar broadcast and
								// 3 the blood-pressure one, both with isBoolean true and the type;
								// other types send nothing. The screen finishes on any success,
								// whatever fromId is.
								if(fromId==1){
									Log.i("=======back", "BleType="+data.get(position).getBleType());
									 if(data.get(position).getBleType()==2){
										 	Intent intent  = new Intent("com.raltenia.kangbao.blood.BloodsugarFragment.ACTION_BLOODSUGAR_TYPES");
										    intent.putExtra("isBoolean", true);
										    intent.putExtra("type", data.get(position).getBleType());
									        sendBroadcast(intent); 
									 }else if(data.get(position).getBleType()==3){
										 	Intent intent = new Intent("com.raltenia.kangbao.pressure.BloodpressureFragment.ACTION_BLOODPRESSURE_TYPES");
										    intent.putExtra("isBoolean", true);
										    intent.putExtra("type", data.get(position).getBleType());
									        sendBroadcast(intent);
								   }
									
								}
							    finish();
							}
						}
					}.show();
				}
			});
			return convertView;
		}
	}

}
