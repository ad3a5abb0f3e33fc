/*
 * Lists services in a fragment, with a city-selector row above them, and refetches the list when a
 * different city is chosen. notifyData starts GetHaiWaiService with the current cityId, and its
 * result is posted to mhandler as message 0 or 1. handleMessage then refills serverList, which is
 * the very list object the adapter reads. Tapping a service opens ExpertMedicalDetailActivity with
 * that model, and the selector's popup reads cityList, which is filled once from the first
 * successful reply.
 */
package com.raltenia.kangbao.healthservice.zjjy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.healthservice.popup.SpinnerCityPopup;
import com.raltenia.kangbao.healthservice.webserver.GetHaiWaiService;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ExpertMedicalFragments extends Fragment implements Handler.Callback {
	FuWuMode fw;
	int index;
	LinearLayout frame;
	FrameLayout progressBar1;
	MyAdapter myAdapter;
	ListView expert_medical_listview;
	/**
	 * Shared by reference with MyAdapter, so it must be cleared and refilled in place; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();
	ArrayList<CityModel> cityList = new ArrayList<CityModel>();
	Handler mhandler;
	Activity mactivity;
	int orgId;
	int listIndex;
	int cityId;
	/**
	 * 屏幕的宽度
	 */
	int width;
	/**
	 * 屏幕高度
	 */
	int height;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	int lastCityId;

	/**
	 * Arguments go in a Bundle so they are still there when the system re-creates the fragment;
	 * onCreate reads them back by the same keys.
	 */
	public static ExpertMedicalFragments newInstance(FuWuMode cs, int index) {
		ExpertMedicalFragments newFragment = new ExpertMedicalFragments();
		Bundle bundle = new Bundle();
		bundle.putSerializable("fuwu", cs);
		bundle.putInt("index", index);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		fw = (FuWuMode) args.getSerializable("fuwu");
		index = args.getInt("index");
		mhandler = new Handler(this);
		DisplayMetrics dm = new DisplayMetrics();
		// Only the height is used later. Each service row is a quarter of it, so a 1920-pixel
		// screen gives 480-pixel rows.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		mactivity = getActivity();
		initImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("GreenChannelFragment", "onCreateView");
		frame = (LinearLayout) inflater.inflate(
				R.layout.expert_medical_fragments_layout, container, false);
		expert_medical_listview = (ListView) frame
				.findViewById(R.id.expert_medical_listview);
		progressBar1 = (FrameLayout) frame.findViewById(R.id.progressBar1);
		myAdapter = new MyAdapter(serverList, getActivity());
		expert_medical_listview.setAdapter(myAdapter);
		// Every new view starts with cityId -1 and a new adapter whose label is "全部地区", then loads
		// the list at once.
		cityId = -1;
		notifyData();
		return frame;
	}

	public void notifyData() {
		new GetHaiWaiService(getActivity(), 1, Integer.MAX_VALUE,
				orgId, cityId) {

			@Override
			public void handleResponse(
					GetHaiWaiService.ResObj resObj) {
				// Only code 1 counts as success. Both cases pass the whole ResObj, so
				// handleMessage can read the city data as well.
				if (resObj.getRET_CODE() == 1) {
					ExpertMedicalFragments.this.mhandler.obtainMessage(0, resObj).sendToTarget();
				} else {
					ExpertMedicalFragments.this.mhandler.obtainMessage(1, resObj).sendToTarget();
				}
			}
		}.excute();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// The city choices are taken only while cityList is empty, so later replies filtered
			// by a city never replace them.
			if (((GetHaiWaiService.ResObj) msg.obj).getCityList() != null
					&& cityList.size() == 0) {
				cityList = ((GetHaiWaiService.ResObj) msg.obj)
						.getCityList();
				listIndex = ((GetHaiWaiService.ResObj) msg.obj)
						.getDefaultCityIndex();
			}
			serverList.clear();
			serverList.addAll(((GetHaiWaiService.ResObj) msg.obj)
					.getServerList());
			myAdapter.notifyDataSetChanged();
			// The loading overlay is hidden only on success; after a failure only the toast
			// appears and the overlay stays.
			progressBar1.setVisibility(View.GONE);
		}
			break;
		case 1:
			Toast.makeText(mactivity, "网络异常，请稍后再试！",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		return false;
	}

	public class MyAdapter extends BaseAdapter implements View.OnClickListener {

		ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();
		Context mContext;
		String cityname = "全部地区";

		MyAdapter(ArrayList<OtherServicesModel> serverList, Context mContext) {
			this.serverList = serverList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// One extra row holds the selector header. Position 0 is the header and position n
			// maps to serverList index n-1, so position 3 shows item 2.
			return serverList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : serverList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			// Each call inflates a new row and does not reuse convertView, so the header's label
			// is set from cityname every time.
			int viewType = getItemViewType(position);
			if (viewType == 0) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.select_city_depart_top_layout, null);
				view.findViewById(R.id.spinner2).setVisibility(View.INVISIBLE);
				RelativeLayout spinner1 = (RelativeLayout) view
						.findViewById(R.id.spinner1);
				spinner1.setOnClickListener(this);
				TextView textView = (TextView) view.findViewById(R.id.textView);
				textView.setText(cityname);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.expert_medical_hospital_item_list, null);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, height / 4);
				view.setLayoutParams(params);
				imageLoader.displayImage(serverList.get(position - 1)
						.getSevIco(), (ImageView) view
						.findViewById(R.id.imageviewpic), options);
				((TextView) view.findViewById(R.id.text1))
						.setText(serverList.get(position - 1).getSevName());
				((TextView) view.findViewById(R.id.text2)).setText(serverList
						.get(position - 1).getSevPriceNow());

				// Reads serverList at click time with the captured position. The model is sent as
				// the otherServicesModel extra that ExpertMedicalDetailActivity requires.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						Intent intent = new Intent(mactivity,
								ExpertMedicalDetailActivity.class);
						intent.putExtra("otherServicesModel",
								serverList.get(position - 1));
						startActivity(intent);
					}
				});
			}
			return view;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.spinner1:
				((ImageView) ((RelativeLayout) v).getChildAt(1))
						.setBackgroundResource(R.drawable.sjxxia);
				new SpinnerCityPopup() {

					@Override
					public String select(CityModel keshi) {
						// A null choice changes nothing but the arrow. Picking the city already in
						// force updates the label without refetching.
						if (keshi != null) {
							((TextView) ((RelativeLayout) v).getChildAt(0))
									.setText(keshi.getCityName());
							MyAdapter.this.cityname = keshi.getCityName();
							if (ExpertMedicalFragments.this.cityId != keshi.getCityId()) {
								ExpertMedicalFragments.this.cityId = keshi.getCityId();
								ExpertMedicalFragments.this.notifyData();
							}
						}
						((ImageView) ((RelativeLayout) v).getChildAt(1))
								.setBackgroundResource(R.drawable.sjxshang);
						return null;
					}
				}.getSpinnerPopup(mactivity, v, v.getWidth(), cityList, cityId);
				break;
			default:
				break;
			}
		}
	}

}
