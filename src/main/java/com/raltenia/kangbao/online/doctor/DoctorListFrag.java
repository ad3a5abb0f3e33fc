/*
 * Shows a pageable, pull-to-refresh list of doctors filtered by department, either for everyone
 * (uid 0) or for the current user's followed list (uid set to the user's id). refresh() fetches
 * page 1 and replaces the list, while load() fetches the page in `page` and appends only doctors
 * whose ids are not already shown. Both service callbacks post a numbered message to `handler`,
 * which updates `data`, `page`, the load-more switch and the adapter. Each row opens the doctor
 * detail screen, and in followed mode it also opens a dialog whose selection is posted to the
 * server and stored back on the row.
 */
package com.raltenia.kangbao.online.doctor;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.ShouqDlg;
import com.raltenia.kangbao.models.Depart;
import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.models.Sort;
import com.raltenia.kangbao.myview.xlistview.XListView;
import com.raltenia.kangbao.popup.PPSelectDepart;
import com.raltenia.kangbao.popup.PPSelectSort;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.JsonHelper;
import com.raltenia.kangbao.utils.MyNumberFormat;
import com.raltenia.kangbao.webservice.GetDoclistSev;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFrag extends Fragment implements
		XListView.IXListViewListener, View.OnClickListener {

	XListView listView;
	ProgressBar progress;
	TextView departTV, sortTV, attentionTV;
	ImageView depart_icon, sort_icon;
	View spinner_depart, spinner_sort;
	ImageLoader imageLoader;
	/**
	 * page is the next page load() will request, and psize is both the request size and the
	 * threshold for a short page; uid 0 selects the general list, any other value the followed
	 * list.
	 */
	int page = 1, psize = 10, departId = 1, sortId = 1, uid;
	ADP adp;
	List<DoctorM> data;

	MyApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the followed-list mode and the dialog post can read the signed-in user's id.
		application = (MyApplication) getActivity().getApplication();
		data = new ArrayList<DoctorM>();
		adp = new ADP();
		imageLoader = new ImageLoader(getActivity());
		uid = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.doctorlist, container, false);
		spinner_depart = view.findViewById(R.id.choice_depart);
		spinner_sort = view.findViewById(R.id.choice_sort);
		depart_icon = (ImageView) view.findViewById(R.id.depart_icon);
		sort_icon = (ImageView) view.findViewById(R.id.sort_icon);
		departTV = (TextView) view.findViewById(R.id.deparment);
		sortTV = (TextView) view.findViewById(R.id.sortType);
		attentionTV = (TextView) view.findViewById(R.id.choice_attention_txt);
		listView = (XListView) view.findViewById(R.id.doclv_list);
		progress = (ProgressBar) view.findViewById(R.id.onload_data);

		spinner_depart.setOnClickListener(this);
		spinner_sort.setOnClickListener(this);

		// Both gestures start enabled; the handler turns load-more off once a response comes back
		// shorter than psize.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adp);

		// Runs on every view creation, so returning to this fragment always reloads page 1 with
		// the current filters.
		refresh();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stops both the header and footer indicators, because the handler does not track whether a
	 * pull-refresh or a load-more started the request.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * Reads the fragment's `data` field on every call, so the list reassigned in handler case 2 is
	 * picked up after notifyDataSetChanged without a new adapter.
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
			// Rows are recycled, so every view in the row is re-set below for the current
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.doctorlist_item, null);
			}
			ImageView pic = (ImageView) convertView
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
			View v_grade = convertView
					.findViewById(R.id.doclv_item_grade_bg);
			TextView v_shouq = (TextView) convertView
					.findViewById(R.id.doclv_item_shouq);

			// Mode switch: the general list shows the grade badge, while the followed list shows a
			// button styled by whether the doctor already has entries.
			if (uid == 0) {
				v_grade.setVisibility(View.VISIBLE);
				v_shouq.setVisibility(View.GONE);
			} else {
				v_grade.setVisibility(View.GONE);
				v_shouq.setVisibility(View.VISIBLE);
				
				if (data.get(position).isHaveShouq()) {
					v_shouq.setBackgroundResource(R.drawable.btn_shouq);
					v_shouq.setTextColor(getResources().getColor(R.color.shouq));
				} else {
					v_shouq.setBackgroundResource(R.drawable.btn_shouq_2);
					v_shouq.setTextColor(getResources().getColor(R.color.shouq2));
				}
			}

			// A fresh listener per bind captures this row's position, which keeps clicks correct
			// when the same view is reused for another row.
			OnItemViewclick itemViewclick = new OnItemViewclick(position);

			v_item.setOnClickListener(itemViewclick);
			v_shouq.setOnClickListener(itemViewclick);

			imageLoader.DisplayImage(data.get(position).getDoctorImage(), pic,
					R.drawable.default_image_head);
			// Appending "" shows a null name as the text "null" instead of failing; the duty
			// checks below match the title exactly, and any other title falls back to the first
			// icon.
			name.setText(data.get(position).getDoctorName() + "");
			/* 设置显示职称 */
			if (data.get(position).getDoctorDuty().equals("主任医师"))
				type.setImageResource(R.drawable.icon_doctortitle01);
			else if (data.get(position).getDoctorDuty().equals("副主任医师")) {
				type.setImageResource(R.drawable.icon_doctortitle02);
			} else if (data.get(position).getDoctorDuty().equals("专家")) {
				type.setImageResource(R.drawable.icon_doctortitle03);
			} else
				type.setImageResource(R.drawable.icon_doctortitle01);

			depart.setText(data.get(position).getDoctorDepart() + ""); // 科室
			hospital.setText(data.get(position).getHospital() + ""); // 医院
			if (data.get(position).getState() == 0) {
				state.setText(R.string.state_offline); // 是否在线
			} else if (data.get(position).getState() == 1) {
				state.setText(R.string.state_online); // 是否在线
			}

			// Scales a five-point total to a hundred, e.g. 4.2 / 5 * 100 = 84.0 before
			// MyNumberFormat.toInt converts it.
			int gt = MyNumberFormat.toInt(data.get(position).getGradeTotal() / 5f* 100f);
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
			// One listener serves both the row body and the button, so the view id decides the
			// action.
			switch (v.getId()) {
			case R.id.doclv_item:
				try {
					Intent intent = new Intent(getActivity(),
							OnlineDoctorDetailActivity.class);
					// The detail screen receives only the doctor id under the key "doc_id"; any
					// failure here is logged rather than thrown.
					intent.putExtra("doc_id", data.get(position)
							.getDoctorId());
					startActivity(intent);
				} catch (Exception e) {
					Log.e("DoctorListFrag:onItemClick",
							e.getMessage() + "");
				}
				break;

			case R.id.doclv_item_shouq:
				// The dialog starts from the doctor's current list; the new choice is serialized
				// to JSON and sent with the user id, doctor id and the constant 2.
				new ShouqDlg(getActivity(),data.get(position).getShouqList()){
					@Override
					public void onSelect(final List<HShouq> shouqList) {
						super.onSelect(shouqList);
						String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
						new HealthDataSev() {
							@Override
							public void handleResponse(ResObj resObj) {
								// The local list is replaced only after the server reports
								// success, and the redraw then restyles the button; code 0 shows a
								// failure toast, and other codes do nothing.
								if (resObj.getRET_CODE() == 1) {
									data.get(position).setShouqList(shouqList);
									Toast.makeText(getContext(), R.string.post_success, 0).show();
									adp.notifyDataSetChanged();
								} else {
									if (resObj.getRET_CODE() == 0) {
										Toast.makeText(getContext(), R.string.post_fail, 0).show();
									}
								}
							}
						}.Shouq(application.user.getId(), data.get(position).getDoctorId(), 2, shouqJson);
					}
				}.show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_sort:
			// The arrow and colour show the popup is open; onBack restores them whether or not a
			// choice was made.
			sort_icon.setImageResource(R.drawable.online_dotor_up);
			sortTV.setTextColor(getResources().getColor(R.color.tab_txt_select));

			new PPSelectSort(getActivity()) {
				@Override
				public void onBack(Sort sort) {
					sort_icon.setImageResource(R.drawable.online_doctor_down);
					sortTV.setTextColor(getResources().getColor(
							R.color.common_txt));
					// A null sort means the popup closed with no choice, so filters and data stay
					// as they were.
					if (sort != null) {
						// Choosing a filter leaves followed mode, so the list is refetched for
						// everyone.
						uid = 0;
						sortTV.setText(sort.getName());
						sortId = sort.getId();
						refresh();

						attentionTV.setTextColor(getResources().getColor(
								R.color.white));
					}
				}
			}.showAsDropDown(v);
			break;

		case R.id.choice_depart:
			depart_icon.setImageResource(R.drawable.online_dotor_up);
			departTV.setTextColor(getResources().getColor(
					R.color.tab_txt_select));

			new PPSelectDepart(getActivity(), true) {
				@Override
				public void onBack(Depart depart) {
					try {
						depart_icon
								.setImageResource(R.drawable.online_doctor_down);
						departTV.setTextColor(getResources().getColor(
								R.color.common_txt));
						if (depart != null) {
							uid = 0;
							// Same flow as the sort popup: store the department id and label,
							// leave followed mode and reload page 1.
							departId = depart.getId();
							departTV.setText(depart.getName());
							refresh();

							attentionTV.setTextColor(getResources().getColor(
									R.color.white));
						}
					} catch (Resources.NotFoundException e) {
						Log.e("DoctorListFrag:PPSelectDepart:onBack",
								e.getMessage() + "");
					}
				}
			}.showAsDropDown(v);
			break;

		case R.id.choice_attention:
			attentionTV.setTextColor(getResources().getColor(
					R.color.tab_txt_select));
			// Switches to followed mode by sending the user's id in place of 0.
			uid = application.user.getId();
			refresh();
			break;

		default:
			break;
		}
	}

	/** 获取列表 */
	void load() {
		// Asks for page `page` with the current department and uid; success posts 1 with the list,
		// code 0 posts 3, and other codes post nothing.
		new GetDoclistSev(page, psize, departId, 1, uid) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					handler.obtainMessage(1, resObj.getData()).sendToTarget();
				} else {
					if (resObj.getRET_CODE() == 0) {
						handler.obtainMessage(3).sendToTarget();
					}
				}
			}
		}.excute();
	}

	/** 获取列表 */
	void refresh() {
		// Always asks for page 1; success posts 2, code 0 posts 4, and other codes post nothing,
		// so the indicators keep spinning.
		new GetDoclistSev(1, psize, departId, 1, uid) {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					resObj.getData();
					handler.obtainMessage(2, resObj.getData()).sendToTarget();
				} else {
					if (resObj.getRET_CODE() == 0) {
						handler.obtainMessage(4).sendToTarget();
					}
				}
			}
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

	/** 请求返回数据处理 */
	Handler handler = new Handler() {
		// Runs on the looper of the thread that created the fragment, so every change to the list
		// and adapter happens there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<DoctorM> dataT = (List<DoctorM>) msg.obj;
				// The page advances even if every returned doctor is already shown.
				page++;
				int count = 0;
				// Each new doctor is checked against every shown one by id, so overlap between
				// pages is dropped.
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
				// Counts only newly added rows, e.g. ten returned with three already shown gives 7
				// < 10, which turns load-more off.
				if (count < psize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				adp.notifyDataSetChanged();
				onLoad();
				progress.setVisibility(View.GONE);
				break;

			case 2:
				// Replaces the list instead of merging, so refresh drops anything appended
				// earlier.
				data = (List<DoctorM>) msg.obj;
				if (data.size() < psize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				adp.notifyDataSetChanged();
				onLoad();
				// Page 1 is now shown, so the next load() asks for page 2.
				page = 2;
				progress.setVisibility(View.GONE);
				break;

			// Load failure keeps the rows and only stops the indicators.
			case 3:
				onLoad();
				break;

			// Refresh failure empties the list, so an old filter's rows are not left under a new
			// one.
			case 4:
				data.clear();
				adp.notifyDataSetChanged();
				onLoad();
				break;

			default:
				break;
			}
		};
	};
}
