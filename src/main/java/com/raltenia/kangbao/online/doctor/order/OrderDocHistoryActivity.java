/*
 * Lists the current user's appointment orders and opens a tapped one in OrderDocDetailActivity.
 * onCreate attaches the adapter to an empty list, then load fills data from orderDocSV.getList
 * with the user's id and notifies the adapter. A tap passes that order's id as the "id" extra the
 * detail screen requires.
 */
package com.raltenia.kangbao.online.doctor.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDocHistoryActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	MyApplication application;
	View btn_title_left;
	ListView lv;
	ADP adp;
	/**
	 * Shared by the adapter and onItemClick; a row's position is its index in this list.
	 */
	List<OrderDocM> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdochistory);
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		application = (MyApplication) getApplication();
		lv = (ListView) findViewById(R.id.order_history_list);
		data = new ArrayList<OrderDocM>();
		adp = new ADP();
		lv.setAdapter(adp);
		load();
		lv.setOnItemClickListener(this);
	}

	/**
	 * Appends to data rather than replacing it, and is called only from onCreate.
	 */
	void load() {
		List<OrderDocM> dataT = application.orderDocSV
				.getList(application.user.getId());
		data.addAll(dataT);
		adp.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, OrderDocDetailActivity.class);
		// The id is a non-zero order id taken from stored orders; the detail screen closes at once
		// if it receives 0.
		intent.putExtra("id", data.get(position).getId());
		startActivity(intent);
	}

	/**
	 * ADP reads data directly. getItem and getItemId return fixed values, so callers must index
	 * data by position instead.
	 */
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
			// Rows are inflated only when there is no recycled view. The date shown is the last
			// update time, which the detail screen sets to now after a successful post.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderDocHistoryActivity.this)
						.inflate(R.layout.orderdochistory_item, null);
			}
			TextView info = (TextView) convertView
					.findViewById(R.id.order_his_info);
			TextView date = (TextView) convertView
					.findViewById(R.id.order_his_date);
			info.setText(data.get(position).getuWords());
			date.setText(TimeHelper.toDateStr(data.get(position)
					.getLastUpdateTime()));
			return convertView;
		}
	}
}
