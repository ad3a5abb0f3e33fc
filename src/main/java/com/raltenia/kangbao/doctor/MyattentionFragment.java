/*
 * Shows a paged, pull-to-refresh list of doctors for the current user, fetched from GetDoclistSev
 * with department 1 and a page size of 10. refresh() requests page 1 and load() requests the
 * current page. Their callbacks post numbered messages to handler, which replaces, extends or
 * clears the shared data list, toggles pull-to-load and stops the list's spinners. ADP draws each
 * row from data. Each row gets an OnItemViewclick that either opens the doctor's detail screen or
 * opens a ShouqDlg whose choice is posted through HealthDataSev. uid is re-read from
 * application.user in setUpView and onResume, and whether it is 0 decides what each row shows.
 */
package com.raltenia.kangbao.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.ShouqDlg;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.online.doctor.OnlineDoctorDetailActivity;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.JsonHelper;
import com.raltenia.kangbao.utils.MyNumberFormat;
import com.raltenia.kangbao.webservice.GetDoclistSev;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class MyattentionFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private XListView listView;
	private ProgressBar progress;
	ADP adp;
	MyApplication application;

	List<DoctorM> data;
	ImageLoader imageLoader;

	/**
	 * Both the requested page size and the threshold: a response that adds fewer than psize rows
	 * turns pull-to-load off.
	 */
	int psize = 10;
	int departId = 1;
	/**
	 * Next page that load() will ask for; a refresh sets it to 2 because refresh always fetches
	 * page 1.
	 */
	int page = 1;

	/**
	 * 0 until read from the user; when 0, rows show the grade badge instead of the shouq button.
	 */
	int uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		imageLoader = new ImageLoader(getActivity());
		data = new ArrayList<DoctorM>();
		adp = new ADP();
		uid = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_attention_frag_layout,
				container, false);
		setUpView(view);
		addListener();
		return view;

	}

	private void setUpView(View view) {
		progress = (ProgressBar) view.findViewById(R.id.onload_data);
		listView = (XListView) view.findViewById(R.id.doclv_list);

		// application.user must be non-null by the time the view is built.
		uid = application.user.getId();

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		listView.setAdapter(adp);

		// onResume also calls refresh(), so the first display sends two page-1 requests.
		refresh();
	}

	private void addListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		uid = application.user.getId();
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Called after every handled response so that both pull indicators stop, whichever gesture
	 * started the request.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://load
				// Load result: new doctors are appended only if their id is not already in data.
				// For example, data holding ids 1–10 and a page returning ids 9–18 adds 8 rows; 8
				// < psize, so pull-to-load is disabled.
				List<DoctorM> dataT = (List<DoctorM>) msg.obj;
				// page advances even when every returned doctor was already in the list.
				page++;
				int count = 0;
				for (DoctorM m : dataT) {
					boolean flag = true;
					for (DoctorM mo : data) {
						if (m.getDoctorId() == mo.getDoctorId()) {
							flag = false;
							break;
						}
					}
					if (flag) {
						data.add(m);
						count++;
					}
				}

				if (count < psize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				progress.setVisibility(View.GONE);
				adp.notifyDataSetChanged();
				onLoad();
				break;
			case 2:// refresh

				// Replaces the list reference; ADP reads the field on each call, so it sees the
				// new list, and later loads append to this list.
				data = (List<DoctorM>) msg.obj;

				if (data.size() < psize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				progress.setVisibility(View.GONE);
				adp.notifyDataSetChanged();
				onLoad();
				page = 2;
				break;
			// Load with RET_CODE 0: existing rows are kept and only the spinners stop.
			case 3:// load err or no resut
				onLoad();
				break;
			// Refresh with RET_CODE 0: the list is emptied so that no earlier doctors remain on
			// screen.
			case 4:
				data.clear();
				adp.notifyDataSetChanged();
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	void refresh() {
		// Arguments are page 1, psize, departId, the constant 1 and uid; only RET_CODE 1 and 0
		// post a message.
		new GetDoclistSev(1, psize, departId, 1, uid) {
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(2, resObj.getData()).sendToTarget();
				} else if (resObj.getRET_CODE() == 0) {
					handler.obtainMessage(4).sendToTarget();
				}
			};
		}.excute();
	}

	void load() {
		// Same request as refresh() but for the current page, routed to messages 1 and 3 so that
		// results are merged instead of replacing the list.
		new GetDoclistSev(page, psize, departId, 1, uid) {
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(1, resObj.getData()).sendToTarget();
				} else if (resObj.getRET_CODE() == 0) {
					handler.obtainMessage(3).sendToTarget();
				}
			};
		}.excute();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		load();
	}

	/**
	 * getItem and getItemId return placeholders; row clicks go through per-view OnItemViewclick
	 * listeners, not through the item click callback.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused, so every view state below is set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.doctorlist_item, null);
			}
			final ImageView pic = (ImageView) convertView
					.findViewById(R.id.doclv_item_image);
			TextView name = (TextView) convertView
					.findViewById(R.id.doclv_item_name);
			ImageView type = (ImageView) convertView
					.findViewById(R.id.doclv_item_type);
			TextView depart = (TextView) convertView
					.findViewById(R.id.doclv_item_depart);
			TextView hospital = (TextView) convertView
					.findViewById(R.id.doclv_item_hospital);
			TextView state = (TextView) convertView
					.findViewById(R.id.doclv_item_state);
			TextView grade = (TextView) convertView
					.findViewById(R.id.doclv_item_grade);

			View v_item = convertView.findViewById(R.id.doclv_item);
			View v_grade = convertView.findViewById(R.id.doclv_item_grade_bg);
			TextView v_shouq = (TextView) convertView
					.findViewById(R.id.doclv_item_shouq);
			if (uid == 0) {
				v_grade.setVisibility(View.VISIBLE);
				v_shouq.setVisibility(View.GONE);
			} else {
				v_grade.setVisibility(View.GONE);
				v_shouq.setVisibility(View.VISIBLE);
				// Both branches use the same text colour; only the background drawable marks
				// whether the doctor has shouq entries.
				if (data.get(position).isHaveShouq()) {
					v_shouq.setBackgroundResource(R.drawable.btn_shouq);
					v_shouq.setTextColor(getResources().getColor(
							R.color.common_txt));
				} else {
					v_shouq.setBackgroundResource(R.drawable.btn_shouq_2);
					v_shouq.setTextColor(getResources().getColor(
							R.color.common_txt));
				}
			}
			// A fresh listener holding this position is attached on each bind, so a recycled row
			// acts on the doctor it now shows.
			OnItemViewclick itemViewclick = new OnItemViewclick(position);
			v_item.setOnClickListener(itemViewclick);
			v_shouq.setOnClickListener(itemViewclick);

			// icon
			imageLoader.DisplayImage(data.get(position).getDoctorImage(), pic,
					R.drawable.default_image_head);
			name.setText(data.get(position).getDoctorName() + "");

			// getDoctorDuty() must be non-null because equals is called on it; unmatched duties
			// fall back to the first title icon.
			if (data.get(position).getDoctorDuty().equals("主任医师")) {
				type.setImageResource(R.drawable.icon_doctortitle01);
			} else if (data.get(position).getDoctorDuty().equals("副主任医师")) {
				type.setImageResource(R.drawable.icon_doctortitle02);
			} else if (data.get(position).getDoctorDuty().equals("专家")) {
				type.setImageResource(R.drawable.icon_doctortitle03);
			} else {
				type.setImageResource(R.drawable.icon_doctortitle01);
			}

			depart.setText(data.get(position).getDoctorDepart() + "");
			hospital.setText(data.get(position).getHospital() + "");

			if (data.get(position).getState() == 0) {
				state.setText(R.string.state_offline);
			} else if (data.get(position).getState() == 1) {
				state.setText(R.string.state_online);
			}

			// Scales a 0–5 grade to a percentage before MyNumberFormat.toInt converts it; for
			// example, gradeTotal 4.5 gives 90.0.
			int gt = MyNumberFormat.toInt(data.get(position).getGradeTotal() / 5.0f * 100.0f);
			
			grade.setText(gt + "");

			return convertView;
		}

	}

	class OnItemViewclick implements View.OnClickListener {

		int position;

		public OnItemViewclick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The same listener serves both the row body and the shouq button, so it dispatches on
			// the clicked view's id.
			switch (v.getId()) {
			case R.id.doclv_item:
				try {
					Intent intent = new Intent(getActivity(),
							OnlineDoctorDetailActivity.class);
					// Passes the doctor id under "doc_id"; any exception while starting the
					// activity is only logged.
					intent.putExtra("doc_id", data.get(position).getDoctorId());
					startActivity(intent);
				} catch (Exception e) {
					Log.e("DoctorListFrag:onItemClick",
							e.getMessage() + "");
				}
				break;
			case R.id.doclv_item_shouq:
				// The dialog starts from the doctor's current shouq list; the selection is
				// serialized to JSON and sent with the user id, doctor id and the constant 2.
				new ShouqDlg(getActivity(), data.get(position).getShouqList()) {
					@Override
					public void onSelect(final List<HShouq> shouqList) {
						super.onSelect(shouqList);
						final String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
						new HealthDataSev() {
							@Override
							public void handleResponse(ResObj resObj) {
								if (resObj.getRET_CODE() == 1) {
									// The local model is updated only after the server confirms
									// it, then the list is redrawn to switch the button
									// background.
									data.get(position).setShouqList(shouqList);
									Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
									adp.notifyDataSetChanged();
								}else if(resObj.getRET_CODE()==0){
									Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();
								}
							}
						}.Shouq(application.user.getId(), data.get(position).getDoctorId(), 2, shouqJson);

					}
				}.show();
				break;
			}
		}

	}

}
