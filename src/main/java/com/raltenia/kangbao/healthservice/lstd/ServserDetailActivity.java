/*
 * Shows one health service's detail screen from the ServiceModel in the launching intent, then
 * asks the server for fresh details and redraws when they arrive. Replies pass through a Handler
 * to handleMessage, which swaps in the server's ServiceModel and reveals the pay button. Doctor
 * cards open DoctorDetailActivity, and pay opens PayActivity with the service's fuwu_id.
 */
package com.raltenia.kangbao.healthservice.lstd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.healthservice.mode.DoctorMode;
import com.raltenia.kangbao.healthservice.mode.ServiceModel;
import com.raltenia.kangbao.healthservice.webserver.SingleFuwuDwtailsService;
import com.raltenia.kangbao.pay.PayActivity;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ServserDetailActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Starts as the intent's copy and is replaced by the server's version on success, so pay sends
	 * the current id.
	 */
	ServiceModel serviceModel;

	TextView sevProIntroduction;
	TextView sevIntroduction;
	TextView sevPriceNow;

	ArrayList<DoctorMode> doctorList = new ArrayList<DoctorMode>();
	FrameLayout doctorlistview;

	RelativeLayout pay;
	int departNameId;
	int hosId;

	HorizontalScrollView doctorScrollView;

	int itemHeight;
	int itemWidth;

	int width;
	int height;

	String strtel;
	Handler handler;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servser_detail_activity_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Cards are a quarter of the screen height tall and three quarters of that wide, e.g. a
		// 1920px-tall screen gives 480px by 360px cards.
		itemHeight = height / 4;
		itemWidth = itemHeight * 3 / 4;
		initImageLoader();
		application = (MyApplication) getApplication();
		// The intent must carry a ServiceModel under serviceModel, because its fields are read
		// unguarded; the two ids default to 0 when absent.
		serviceModel = (ServiceModel) getIntent().getSerializableExtra("serviceModel");
		departNameId = getIntent().getIntExtra("departNameId", 0);
		hosId = getIntent().getIntExtra("hosId", 0);
		pay = (RelativeLayout) findViewById(R.id.pay);
		pay.setOnClickListener(this);
		sevIntroduction = (TextView) findViewById(R.id.sevIntroduction);
		sevProIntroduction = (TextView) findViewById(R.id.sevProIntroduction);
		sevPriceNow = (TextView) findViewById(R.id.sevPriceNow);
		
		doctorScrollView = (HorizontalScrollView) findViewById(R.id.doctorScrollView);
		doctorlistview = (FrameLayout) findViewById(R.id.doctorlist);

		doctorScrollView.setFocusable(false);
		doctorScrollView.setHorizontalScrollBarEnabled(false);

		strtel = application.user.getTel();

		handler = new Handler(this);

		new SingleFuwuDwtailsService(this, serviceModel.getFuwu_id(), hosId,
				departNameId, MyApplication.instance.user.getId()) {

			@Override
			public void handleResponse(SingleFuwuDwtailsService.ResObj resObj) {
				// Code 1 hides the loading bar and posts the new ServiceModel as message 1, code 2
				// posts message 2, and any other code does nothing, so the loading bar stays.
				if (resObj.getRET_CODE() == 1) {
					ServserDetailActivity.this.findViewById(R.id.bar_loading).setVisibility(View.GONE);
					ServserDetailActivity.this.handler.obtainMessage(1, resObj.getServiceModel())
							.sendToTarget();

				} else if (resObj.getRET_CODE() == 2) {
					ServserDetailActivity.this.handler.obtainMessage(2).sendToTarget();
				}
			}
		}.excute();

		// Draws the intent's data at once while the request runs; updateView already rebuilds the
		// doctor row, and the next call rebuilds it again.
		updateView(serviceModel);
		updateDoctor(serviceModel.getDoctorList());
	}

	/**
	 * Kept across calls, with each card adding its index plus one: three cards get ids 1, 3 and 6,
	 * and a later rebuild continues from 6.
	 */
	int creatId;

	/**
	 * Clears the row, then inflates one card per doctor with photo, title, name and feature,
	 * places it and wires its click. An empty list leaves the row empty.
	 */
	private void updateDoctor(ArrayList<DoctorMode> doctors) {
		doctorlistview.removeAllViews();
		doctorList = doctors;
		for (int i = 0; i < doctorList.size(); i++) {

			LinearLayout fuwuItem = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.doctor_layout_item, null);
			ImageView imageview = (ImageView) fuwuItem
					.findViewById(R.id.imageview);
			TextView name = (TextView) fuwuItem.findViewById(R.id.name);
			TextView titleName = (TextView) fuwuItem.findViewById(R.id.titleName);
			TextView teshe = (TextView) fuwuItem.findViewById(R.id.teshe);
			imageLoader.displayImage(doctorList.get(i).getImageHead(),
					imageview, options);
			titleName.setText(doctorList.get(i).getTitleName());
			name.setText(doctorList.get(i).getName());
			teshe.setText(doctorList.get(i).getDocFeature());
			// items are laid out side by side with a 20px gap via left margins
			FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(
					itemWidth, itemHeight);
			// With 360px cards, card 0 starts at 20px and ends at 380px, and card 1 starts at 360
			// + 40 = 400px.
			rparams.setMargins(i * itemWidth + (i + 1) * 20, 0, 0, 0);
			fuwuItem.setLayoutParams(rparams);
			fuwuItem.setTag(doctorList.get(i));
			fuwuItem.setId(creatId = creatId + i + 1);
			fuwuItem.setTag(doctorList.get(i));
			fuwuItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The doctor comes from the clicked view's tag, so each card opens the doctor
					// it was built for.
					Intent intent = new Intent(ServserDetailActivity.this,DoctorDetailActivity.class);
					intent.putExtra("doctorMode", (DoctorMode)v.getTag());
					startActivity(intent);
				}
			});
			doctorlistview.addView(fuwuItem);
		}

	}

	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Caches in memory and on disk, honours EXIF orientation, downsamples by an integer factor,
	 * decodes as RGB_565, clears the view before loading and fades in over 100 ms.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 redraws with the server's ServiceModel, and message 2 shows a short toast that
		// the server could not handle the request. Returning false lets the Handler's own
		// handleMessage run too.
		switch (msg.what) {
		case 1:
			serviceModel = (ServiceModel) msg.obj;
			pay.setVisibility(View.VISIBLE);
			updateView(serviceModel);
			break;
		case 2:
			Toast.makeText(this, "服务器无法处理请求！请稍后再试",
					Toast.LENGTH_SHORT).show();
		default:
			break;
		}
		return false;
	}

	/**
	 * A price containing -1 hides the price view; a null price throws inside the try and leaves
	 * the view unchanged.
	 */
	private void updateView(ServiceModel serviceModel) {
		((TextView)findViewById(R.id.title_txtmiddle)).setText(serviceModel.getSevName());
		sevIntroduction.setText(serviceModel.getSevIntroduction());
		sevProIntroduction.setText(serviceModel.getSevProIntroduction());
		try {
			if (serviceModel.getSevPriceNow().contains("-1")) {
				sevPriceNow.setVisibility(View.INVISIBLE);
			} else {
				sevPriceNow.setText(serviceModel.getSevPriceNow());
			}
		} catch (Exception e) {
		}

		updateDoctor(serviceModel.getDoctorList());
	}

	public void pay(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			Intent intent = new Intent(this,PayActivity.class);
			intent.putExtra("id", serviceModel.getFuwu_id());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
