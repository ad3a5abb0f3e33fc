/*
 * Lists the current user's saved BLE devices from application.bleDeviceSV, reloads them each time
 * the screen resumes, and shows a placeholder when there are none. Each row shows the model's icon
 * and name from BlesConfig and the device address. Tapping a row opens DriverInformationActivity
 * for that model, and the row's button asks to remove the device. On confirmation, the shared
 * connection for the model's device type is closed, the record is deleted and the list is
 * reloaded.
 */
package com.raltenia.kangbao.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备
 */
public class MyDeviceActivity extends android.app.Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	ToggleButton dv_history_expand;
	TextView bar_title_txtright;
	View btn_title_left, bt_historytitle, bt_addNewDv;
	/** 历史记录 */
	ListView dv_history_lv;
	/** 无设备提示 */
	View dv_no;
	/** 数据源 */
	List<MyBLEDevice> data = new ArrayList<MyBLEDevice>();
	MyApplication application;
	ADP adp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevice);

		((TextView) findViewById(R.id.bar_title_txtmiddle))
				.setText(R.string.title_mydevice);

		this.application = (MyApplication) getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		bar_title_txtright = (TextView) this
				.findViewById(R.id.bar_title_btn_right);
		bar_title_txtright.setOnClickListener(this);
		dv_history_expand = (ToggleButton) findViewById(R.id.md_history_btn);
		bt_historytitle = findViewById(R.id.md_history_title);
		dv_history_lv = (ListView) findViewById(R.id.md_history_lv);
		dv_no = findViewById(R.id.dv_no);
		bt_addNewDv = findViewById(R.id.md_addnew);

		// 监听事件
		dv_history_expand.setOnCheckedChangeListener(this);
		// The listener is attached first, so if the toggle was unchecked, checking it runs
		// onCheckedChanged and shows the list.
		dv_history_expand.setChecked(true);
		bt_addNewDv.setOnClickListener(this);

		adp = new ADP();
		this.dv_history_lv.setAdapter(adp);
		this.dv_history_lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reloading here refreshes the list each time the screen comes back to the front; if
			// the query throws, the error is logged and the previous list stays.
			data = application.bleDeviceSV.getAll(application.user.getId());
			this.adp.notifyDataSetChanged();
		} catch (Exception e) {
			// Concatenating with "" turns a null exception message into the text "null".
			Log.e("MyDeviceActivity:onResume", e.getMessage() + "");
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			// Unlike the detail screen's right button, this one keeps the current screen open
			// underneath.
			startActivity(new Intent(MyDeviceActivity.this,BLEDeviceSelectActivity.class));
			break;
		case R.id.md_history_title:
			// Flips the toggle; setChecked also fires onCheckedChanged, which sets the same
			// visibility again.
			if (this.dv_history_expand.isChecked()) {
				this.dv_history_expand.setChecked(false);
				this.dv_history_lv.setVisibility(View.GONE);
			} else {
				this.dv_history_expand.setChecked(true);
				this.dv_history_lv.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.dv_history_lv.setVisibility(View.VISIBLE);
		} else {
			this.dv_history_lv.setVisibility(View.GONE);
		}

	}

	/**
	 * Cancel only dismisses the dialog; affirm disconnects, deletes the record at position, and
	 * reloads.
	 */
	void showChangeDVDlg(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dv_notify);
		builder.setMessage(R.string.dv_notify_remove);
		builder.setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The model's type picks which shared connection to close before the record is
				// removed.
				int id = BlesConfig.get(data.get(position).getModelId()).getBleType();
				/** 设备类型，1运动计数，2血糖仪，3血压计，4体重计 */
				if (id == 2) {
					// Each disconnect has its own try block, so a failure is logged and the record
					// is still deleted.
					try {
						BlesConfig.API_SUGAR.disConnect();
					} catch (Exception e) {
						Log.e("API_SUGAR.disConnect()",
								e.getMessage() + "");
					}
				} else if (id == 1) {
					try {
						BlesConfig.API_SPORTS.disConnect();
					} catch (Exception e) {
						Log.e("API_SPORTS.disConnect()",
								e.getMessage() + "");
					}
				} else if (id == 3) {
					try {
						BlesConfig.API_Pressure.disConnect();
					} catch (Exception e) {
						Log.e("API_Pressure.disConnect()",
								e.getMessage() + "");
					}
				} else if (id == 4) {
					try {
						BlesConfig.API_Weight.disConnect();
					} catch (Exception e) {
						Log.e("API_Weight.disConnect()", 
								e.getMessage() + "");
					}
				} else if (id == 14) {
					// Type 14 closes the same API_SPORTS connection as type 1.
					try {
						BlesConfig.API_SPORTS.disConnect();
					} catch (Exception e) {
						Log.e("API_XL_SPORTS.disConnect()",
								e.getMessage() + "");
					}
				}
				// After the delete, the list is queried again so data matches the store, and
				// notifyDataSetChanged redraws the rows and updates the placeholder through
				// getCount.
				application.bleDeviceSV.deleteById(data.get(position).getId());
				data = application.bleDeviceSV.getAll(application.user.getId());
				adp.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	class ADP extends BaseAdapter {
		public int getCount() {

			// getCount also shows or hides the no-device placeholder each time the list asks for
			// the count, so an empty list shows the hint.
			if (data == null || data.size() == 0) {
				dv_no.setVisibility(View.VISIBLE);
			} else {
				dv_no.setVisibility(View.GONE);
			}

			return data.size();
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, but the listeners are set again on every call, so a reused row
			// acts on its current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyDeviceActivity.this)
						.inflate(R.layout.mydevice_item, null);
			}
			View item = convertView.findViewById(R.id.bles_item);
			ImageView ico = (ImageView) convertView
					.findViewById(R.id.bles_item_ico);
			TextView name = (TextView) convertView
					.findViewById(R.id.bles_item_name);
			TextView info = (TextView) convertView
					.findViewById(R.id.bles_item_info);
			Button add = (Button) convertView.findViewById(R.id.bles_item_add);

			BLEModel bleModel = BlesConfig.get(data.get(position).getModelId());
			ico.setImageResource(bleModel.getIco());
			name.setText(bleModel.getName());
			info.setText(data.get(position).getDeviceAddress());
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(MyDeviceActivity.this,
							DriverInformationActivity.class);
					int id = data.get(position).getModelId();
					// Only the model id is passed, so the detail screen hides its right title
					// button because showMore defaults to false.
					i.putExtra("modelId", (int) id);
					startActivity(i);
				}
			});
			add.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showChangeDVDlg(position);
				}
			});
			return convertView;
		}
	}
}
