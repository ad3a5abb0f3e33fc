/*
 * Lists the current user's goods orders. Each onResume clears the list and requests page 1 with
 * page size 100 from GoodsOrderListSev. A successful reply posts the orders to handler, which
 * either attaches a new Adp or shows par and, two seconds later, the no-data view. Adp reads the
 * activity's goodsOrders field directly, so that field must be filled before an adapter is
 * attached. The image loader and its display options are set up once in onCreate, before any row
 * can be drawn.
 */
package com.raltenia.kangbao.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.pay.model.GoodsOrder;
import com.raltenia.kangbao.pay.webserver.GoodsOrderListSev;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PayListActivity extends Activity implements View.OnClickListener{

	private View bar_title_btn_left;
	private View no_data;
	private View par;
	private ListView my_lv;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private List<GoodsOrder> goodsOrders;
	private Adp adp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paylist_layout);
		initImageLoader();
		bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
		bar_title_btn_left.setOnClickListener(this);
		my_lv = (ListView) findViewById(R.id.my_lv);

		par = findViewById(R.id.par);
		no_data = findViewById(R.id.no_data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	/**
	 * Set from each successful response.
	 */
	int pageCount;

	void load() {
		// The adapter is detached before goodsOrders is nulled. Otherwise a redraw could call
		// Adp.getCount on a null list.
		pageo = 1;
		my_lv.setAdapter(null);
		goodsOrders = null;
		new GoodsOrderListSev(MyApplication.instance.user.getId(), pageo,
				pageoSize) {

			@Override
			public void handleResponse(ResObj resObj) {

				if (resObj.getRET_CODE() == 1) {
					pageCount = resObj.getPageCount();
					// Only a success posts message 1, carrying the order list from the response.
					handler.obtainMessage(1, resObj.getData()).sendToTarget();
				} else {
					// Failure codes send no message. The old rows were already detached when
					// the request was sent, so the list stays empty.
					resObj.getRET_CODE();
				}
			}
		}.excute();
	}

	public static final int state_waitTel = 1;// 待接线
	public static final int state_waitPay = 2;// 待支付
	public static final int state_payFinish = 3;// 支付完成
	public static final int state_userCancel = 4;// 用户取消
	public static final int state_timeOut = 5;// 超时
	public static final int state_finish = 6;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// msg.obj is cast without a check, so message 1 must carry a List<GoodsOrder>.
				goodsOrders = (List<GoodsOrder>) msg.obj;
				// Both null and an empty list count as "no orders".
				if (goodsOrders != null && goodsOrders.size() > 0) {
					my_lv.setVisibility(View.VISIBLE);
					par.setVisibility(View.GONE);
					no_data.setVisibility(View.GONE);
					// A new adapter is built for each load, over the list just stored in
					// goodsOrders.
					adp = new Adp();
					my_lv.setAdapter(adp);
				} else {
					my_lv.setVisibility(View.GONE);
					par.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.GONE);
					// For an empty result par stays visible for 2000 ms, and then the no-data view
					// replaces it.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							my_lv.setVisibility(View.GONE);
							par.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
					}, 2000);
				}
			}
				break;
			}
		}
	};

	private class Adp extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled row view is reused. With no holder, its five child views are looked up
			// again on every bind.
			if (convertView == null) {
				view = LayoutInflater.from(PayListActivity.this).inflate(
						R.layout.orders_item, null);
			} else {
				view = convertView;
			}
			ImageView iamge = (ImageView) view.findViewById(R.id.iamge);
			TextView fw_name = (TextView) view.findViewById(R.id.fw_name);
			TextView fw_jg = (TextView) view.findViewById(R.id.fw_jg);
			TextView fw_time = (TextView) view.findViewById(R.id.fw_time);
			TextView fw_type = (TextView) view.findViewById(R.id.fw_type);

			GoodsOrder order = goodsOrders.get(position);
			// The image address is a fixed host prefix followed by the order's icon path. An icon
			// path of "img/a.png", for example, is appended straight after the trailing slash.
			imageLoader.displayImage("http://www.shop-host.example/"
					+ order.getGoodsIco(), iamge, options);
			fw_name.setText(order.getGoodsName());
			// Appending "" gives setText a String rather than a bare number.
			fw_jg.setText(order.getPrice() + "");
			fw_time.setText(order.getAddTime());
			fw_type.setText(order.getStateStr());
			return view;
		}
	}

	/**
	 * load always resets this to 1, and pageoSize asks for up to 100 orders in that single page.
	 */
	int pageo = 1;
	int pageoSize=100;

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button only closes this screen.
		case R.id.bar_title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, empty URIs and failures. Images are cached in
		// memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888),
		// and faded in over 200 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zymrbg)
				.showImageForEmptyUri(R.drawable.zymrbg)
				.showImageOnFail(R.drawable.zymrbg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)// 设置图片下载前是否重置，复位
				.displayer(new FadeInBitmapDisplayer(200, false, false, true))
				.build();
	}
}
