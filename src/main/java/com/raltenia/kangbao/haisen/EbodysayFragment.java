/*
 * Shows a paged list of posts (Tiezi) in a ListView wrapped by a PullToRefreshView, fetched with
 * HaisenSev.getDJSList(page, pageSize). A pull on the header, or the first onResume, runs refresh:
 * it resets page to 1 and replaces data. A pull on the footer runs load: it requests the next page
 * and appends only posts whose ids are new. page always holds the next page to request, and
 * flag_showFooter records whether a footer pull should fetch more. The adapter's getCount also
 * switches between the loading view, the no-data view and the list, based on whether data is null,
 * empty or filled.
 */
package com.raltenia.kangbao.haisen;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.Tiezi;
import com.raltenia.kangbao.myview.PullRefreshView.PullToRefreshView;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.utils.ViewUitl;
import com.raltenia.kangbao.webservice.HaisenSev;
import com.pribefen.yby.R;

import java.util.List;

/**
 * 电子说
 * 
 */
public class EbodysayFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Public and static, so it is shared by every instance. onCreate sets it, and onResume
	 * refreshes once and clears it, so setting it again forces a reload on the next resume.
	 */
	static public boolean isNeedRefresh;

	MyApplication application;
	ImageLoader imageLoader;

	PullToRefreshView mPullToRefreshView;
	private ListView mylv;
	private MyAdater adp;
	private List<Tiezi> data;

	View view_nodata,view_loading;
	/**
	 * Stays true while the last response filled a whole page. Once false, footer pulls only end
	 * the footer animation.
	 */
	boolean flag_showFooter = true;
	/**
	 * Example: refresh requests page 1 and, on success, sets page to 2. The next load requests
	 * page 2 and then sets page to 3.
	 */
	int page = 1, pageSize = 10;

	int imageWidth, imageHeight;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		imageLoader = new ImageLoader(getActivity());

		isNeedRefresh = true;
		Point p = ViewUitl.getScreenWH(getActivity());
		// Integer division runs first. For a 1080-pixel-wide screen, 1080 / 5 * 3 = 648, and the
		// image is square at 648 by 648.
		imageWidth = p.x / 5 * 3;
		imageHeight = imageWidth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ebodysay_layout, container,
				false);
		setUpView(view);
		addlistener();

		return view;
	}

	public void onResume() {
		super.onResume();

		if (isNeedRefresh) {

			refresh();
			isNeedRefresh = false;
		}
	}

	private void setUpView(View view) {

		view_nodata = view.findViewById(R.id.bar_nodata_view);
		view_loading= view.findViewById(R.id.bar_loading);

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.mHeaderView.setVisibility(View.VISIBLE);

		mylv = (ListView) view.findViewById(R.id.my_lv);
		mylv.setVerticalScrollBarEnabled(false);

		adp = new MyAdater();
		mylv.setAdapter(adp);
	}

	private void addlistener() {
		mylv.setOnItemClickListener(this);
	}

	void refresh() {

		// Resetting here means the success handler's page++ leaves page at 2 after every refresh.
		page = 1;

		new HaisenSev() {

			@Override
			public void handleResponse(HaisenSev.ResObj resObj) {
				// When the return code is not 1, data is left unchanged, but the header animation
				// is still ended below.
				if (resObj.getRET_CODE() == 1) {
					// Replaces the whole list. Example: 7 posts back with pageSize 10 hides the
					// footer and stops further loads, while exactly 10 shows it.
					data = (List<Tiezi>) resObj.getData().get("k_TieziList");
					adp.notifyDataSetChanged();
					page++;
					if (data.size() < pageSize) {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						flag_showFooter = false;
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.VISIBLE);

						flag_showFooter = true;
					}
				}

				mPullToRefreshView.onHeaderRefreshComplete();

			}
		}.getDJSList(page, pageSize);
	}

	void load() {
		new HaisenSev() {

			@Override
			public void handleResponse(HaisenSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {

					List<Tiezi> moredata = (List<Tiezi>) resObj.getData().get(
							"k_TieziList");

					// append only posts not already in the list
					int cc = 0;
					// Each new post is compared by id against every post already held. Example: a
					// page of 10 with 3 ids already present appends 7, so cc is 7, which is below
					// 10, and the footer is hidden.
					for (Tiezi tieziN : moredata) {
						boolean flah = true;
						for (Tiezi tiezi : data) {
							if (tiezi.getId() == tieziN.getId()) {
								flah = false;
							}

						}
						if (flah) {
							data.add(tieziN);
							cc++;
						}

					}
					adp.notifyDataSetChanged();
					// page advances even when none of the returned posts were new.
					page++;
					if (cc < pageSize) {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						flag_showFooter = false;
					}

				}

				mPullToRefreshView.onFooterRefreshComplete();
			}
		}.getDJSList(page, pageSize);
	}

	/**
	 * Reads the outer data field directly, so every notifyDataSetChanged sees the latest list.
	 * getCount also sets which view is visible.
	 */
	private class MyAdater extends BaseAdapter {
		@Override
		public int getCount() {
			// data is null until the first successful refresh, so the loading view shows and the
			// list stays hidden.
			if ( data == null){
				view_loading.setVisibility(View.VISIBLE);
				view_nodata.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				return 0;
			}
			else if (data.size() == 0) {

				view_loading.setVisibility(View.GONE);
				view_nodata.setVisibility(View.VISIBLE);

				mPullToRefreshView.setVisibility(View.GONE);
				return 0;
			}
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.GONE);

			mPullToRefreshView.setVisibility(View.VISIBLE);
			return data.size();

		}

		@Override
		public Object getItem(int position) {
			// Rows are not reachable through getItem. getView and the row click read
			// data.get(position) directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View creaView,
				ViewGroup pointGroup) {
			// A new row is inflated on every call, and the recycled creaView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.ebodysay_item_layout, null);

			ImageView avatar = (ImageView) view
					.findViewById(R.id.ebs_i_avatar);
			ImageView img = (ImageView) view.findViewById(R.id.ebs_i_img);
			TextView uname = (TextView) view.findViewById(R.id.ebs_i_uname);
			TextView title = (TextView) view.findViewById(R.id.ebs_i_title);
			TextView content = (TextView) view
					.findViewById(R.id.ebs_i_content);
			TextView views_numb = (TextView) view
					.findViewById(R.id.views_numb);
			TextView show_time= (TextView) view
					.findViewById(R.id.ebs_i_time);
			
			View say_item=view.findViewById(R.id.say_item);
			// The whole row opens the detail screen with the post's id and title, and the content
			// shortened by StringUtils.sub with 20. For titleImag it passes the first medium image
			// if the post has images, otherwise the author's avatar if that is non-empty,
			// otherwise no titleImag at all.
			say_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId()==R.id.say_item) {
						Intent intent=new Intent(getActivity(), EbodyDetailActivity.class);
						intent.putExtra("id", data.get(position).getId());
						intent.putExtra("title", data.get(position).getTitle());
						intent.putExtra("text", StringUtils.sub(data.get(position).getContentTxt(), 20));
						if (data.get(position).getImagesM() != null) {
							intent.putExtra("titleImag", data.get(position).getImagesM()[0]);
						}else if (!StringUtils.strIsNull (data.get(position).getUAvatar())) {
							intent.putExtra("titleImag", data.get(position).getUAvatar());
						}
						
						startActivity(intent);
					}
				}
			});

			if (data.get(position).getImagesM() != null) {
				img.setVisibility(View.VISIBLE);
				// The image is only reloaded and resized when the row's tag differs from the first
				// image URL. The tag is then set to that URL.
				if (img.getTag() == null
						|| !img.getTag().equals(
								data.get(position).getImagesM()[0])) {
					imageLoader.DisplayImage(data.get(position)
							.getImagesM()[0], img);
					img.setTag(data.get(position).getImagesM()[0]);
					img.setLayoutParams(new LinearLayout.LayoutParams(
							imageWidth, imageHeight));
				}
			} else {
				img.setVisibility(View.GONE);
			}

			if (!StringUtils.strIsNull(data.get(position).getUAvatar())) {
				imageLoader.DisplayImage(data.get(position).getUAvatar(),
						avatar);
			} else {
				// With no avatar URL, gender 1 shows icon_man and every other value shows
				// icon_woman.
				if (data.get(position).getUGender() == 1)
					avatar.setImageResource(R.drawable.icon_man);
				else
					avatar.setImageResource(R.drawable.icon_woman);
			}
			

			title.setText(data.get(position).getTitle() + "");
			content.setText(data.get(position).getContentTxt() + "");
			uname.setText(data.get(position).getUName() + "");
			
			views_numb.setText(data.get(position).getClickNum() + "");
			show_time.setText(TimeHelper.getShortTime(data.get(position).getPostTime()));

			return view;

		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When more pages may exist, the load starts after a 1000 ms delay. Otherwise the footer
		// is completed at once so its animation stops.
		if (flag_showFooter) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					load();
				}
			}, 1000);

		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Every header pull reloads from page 1 after a 1000 ms delay, and refresh's response
		// handler ends the header animation.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 1000);

	}

	/**
	 * Row clicks are handled by each row's say_item listener, so this list-level callback does
	 * nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myright:
			Intent intent = new Intent(getActivity(),
					EbodyAddTieziActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
