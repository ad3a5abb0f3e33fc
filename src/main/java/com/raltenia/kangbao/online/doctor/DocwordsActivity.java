/*
 * Shows a pageable list of texts with times for the id passed as the "did" extra, closing at once
 * when the id is 0 or missing. reFresh() asks for page 1 and replaces the list, while load() asks
 * for `page` and appends only entries with new ids. Both callbacks post codes to `handler`, which
 * updates `data` and `page` and calls onLoad() to stop the indicators and show or hide the footer.
 * `data` stays null until the first response, and the adapter uses null, empty or filled to choose
 * between the loading view, the no-data view and the list.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Docwords;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.DocWordsSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class DocwordsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	MyApplication application;
	View btn_title_left, view_nodata, view_loading;
	XListView listView;
	/**
	 * did selects whose entries are listed, page is the next page load() asks for, and pcount is
	 * both the page size and the full-page threshold.
	 */
	int did, page, pcount;
	ADP adp;
	List<Docwords> data;
	String words;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docwords);
		application = (MyApplication) getApplication();
		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		view_nodata = findViewById(R.id.bar_nodata_view);
		view_loading = findViewById(R.id.bar_loading);
		listView = (XListView) findViewById(R.id.docwords_lv);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		did = getIntent().getIntExtra("did", 0);

		// With no id there is nothing to request, so the screen closes before any fetch.
		if (did == 0) {
			finish();
		} else {
			adp = new ADP();
			listView.setAdapter(adp);
			page = 1;
			pcount = 10;

			((TextView) findViewById(R.id.bar_nodata_txt))
					.setText(R.string.docwords_no);

			reFresh();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		reFresh();
	}

	@Override
	public void onLoadMore() {
		load();
	}

	/**
	 * Success posts 2 with the list and code 0 posts 3; other codes post nothing.
	 */
	void reFresh() {
		new DocWordsSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(2, resObj.getList()).sendToTarget();
				} else {
					if (resObj.getRET_CODE() == 0) {
						handler.obtainMessage(3).sendToTarget();
					}
				}
			}
		}.get(did, 1, pcount);
	}

	/**
	 * Unlike DoctorListFrag, code 4 here means load failure and 3 means refresh failure.
	 */
	void load() {
		new DocWordsSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(1, resObj.getList()).sendToTarget();
				} else {
					if (resObj.getRET_CODE() == 0) {
						handler.obtainMessage(4).sendToTarget();
					}
				}
			}
		}.get(did, page, pcount);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Docwords> dataT = (List<Docwords>) msg.obj;
				// The page advances only on a full page, so after a short page the same page is
				// asked for again and the id check below drops rows already shown.
				if (dataT.size() == pcount) {
					page++;
				}
				for (Docwords m : dataT) {
					boolean flag = true;
					for (Docwords mo : data) {
						if (m.getId() == mo.getId()) {
							flag = false;
							break;
						}
					}
					if (flag) {
						if(data == null){
							data = new ArrayList<Docwords>();
						}
						data.add(m);
					}
				}

				adp.notifyDataSetChanged();
				onLoad();
				break;

			case 2:
				// Replaces the list; page 2 is next because page 1 is now shown.
				data = (List<Docwords>) msg.obj;
				adp.notifyDataSetChanged();
				onLoad();
				page = 2;
				break;

			case 3:
				// Refresh failure empties the list and hides the loading view.
				if (data != null) {
					data.clear();
				}
				view_loading.setVisibility(View.GONE);
				adp.notifyDataSetChanged();
				onLoad();
				break;

			// Load failure keeps the rows and only stops the indicators.
			case 4:
				onLoad();
				break;

			default:
				break;
			}
		};
	};

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// No list yet counts as a short page: hide the footer
		if (data == null || data.size() < pcount) {
			listView.removeFooter();
		}else{
			listView.showFooter();
		}
	}

	class ADP extends BaseAdapter {

		@Override
		public int getCount() {
			// Besides the count, this toggles the three views on every call: loading while data is
			// null, the no-data view when it is empty, and the list otherwise.
			if (data == null) {
				view_loading.setVisibility(View.VISIBLE);
				view_nodata.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			} else {
				if (data.size() == 0) {
					view_loading.setVisibility(View.GONE);
					view_nodata.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					view_loading.setVisibility(View.GONE);
					view_nodata.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					return data.size();
				}
			}
			return 0;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(DocwordsActivity.this)
						.inflate(R.layout.docwords_lvitem, null);
			}
			TextView words = (TextView) convertView
					.findViewById(R.id.docwords_item_words);
			TextView time = (TextView) convertView
					.findViewById(R.id.docwords_item_date);

			words.setText(data.get(position).getWords() + "");
			time.setText(TimeHelper.toDateTimeStr(data.get(position).getTime())
					+ "");
			return convertView;
		}

	}
}
