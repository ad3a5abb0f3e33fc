/*
 * Shows one device model's icon, name and description from BlesConfig, then fetches its detail
 * text and image names through DriverInfoSev and fills a ViewFlipper with one remotely loaded page
 * per name, plus a matching row of indicator dots. A horizontal fling of more than 100 pixels
 * turns the pages, and the 1-based counter len follows the shown page so setViewColor can light
 * the matching dot. The left title button closes the screen, the right one opens device selection,
 * and the shop button only shows a toast.
 */
package com.raltenia.kangbao.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obrolix.BLEModel;
import com.obrolix.BlesConfig;
import com.raltenia.kangbao.models.DriverM;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.downPic.AsyncImageTask;
import com.raltenia.kangbao.webservice.DriverInfoSev;
import com.pribefen.yby.R;

import java.util.ArrayList;

/**
 * 详情与相关商品
 */
public class DriverInformationActivity extends Activity implements
		View.OnClickListener, GestureDetector.OnGestureListener {
	/** 顶部标题 */
	View bar_title_btn_left, bar_title_btn_right;
	TextView bar_title_txtmiddle;
	/** 设备图标，名称，介绍 */
	ImageView drive_img;
	TextView drives_name, drives_txt;
	Button drives_shop;
	/** 驱动信息 */
	BLEModel model;
	boolean showMore;
	/** 图片 */
	ImageLoader imageLoader;
	GestureDetector gd;
	LinearLayout layout;
	int len = 1;

	ProgressBar bar;
	View show_data;
	/** 描述信息 */
	TextView tv_text;
	/** 图片指示点列表 */
	ArrayList<ImageView> imageViews;

	protected void onCreate(Bundle savedInstanceState) {
		imageLoader = new ImageLoader(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_info_layout);

		// Without a "modelId" extra, model 3 is shown; without "showMore", the right title button
		// is hidden.
		int modelId = getIntent().getIntExtra("modelId", 3);
		showMore = getIntent().getBooleanExtra("showMore", false);

		model = BlesConfig.get(modelId);

		// setUpView reads model and showMore, so they must be set first, and addListener needs the
		// views that setUpView looks up.
		setUpView();
		addListener();
	}

	/** 总广告切换器 */
	ViewFlipper vf;

	/** 创建异步加载网络图片的视图 */
	private ImageView addImageView(String str) {
		ImageView iv = new ImageView(this);
		// The trimmed name is appended to a fixed base URL, and the task is given the new view to
		// fill.
		new AsyncImageTask(iv, "http://images.example/" + str.trim());
		return iv;
	}

	private void setUpView() {
		bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
		drive_img = (ImageView) findViewById(R.id.drive_img);
		drives_name = (TextView) findViewById(R.id.drives_name);
		drives_txt = (TextView) findViewById(R.id.drives_txt);
		drives_shop = (Button) findViewById(R.id.drives_shop);

		bar_title_btn_right = findViewById(R.id.bar_title_btn_right);

		// INVISIBLE keeps the button's space in the title bar, which GONE would not.
		if (showMore == false)
			bar_title_btn_right.setVisibility(View.INVISIBLE);

		bar = (ProgressBar) findViewById(R.id.pbarsssss);
		show_data = findViewById(R.id.show_datassss);

		// The spinner stays up and the content stays hidden until load's callback reports success.
		show_data.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
		tv_text = (TextView) findViewById(R.id.tv_text);

		layout = (LinearLayout) findViewById(R.id.layout);

		imageViews = new ArrayList<ImageView>();

		drive_img.setImageResource(model.getIco());
		drives_name.setText(model.getName());
		drives_txt.setText(model.getInfo());

		gd = new GestureDetector(this);
		vf = (ViewFlipper) findViewById(R.id.vf);
		// load runs last so every view that the callback and setImageView touch has already been
		// found.
		load();
	}

	void load() {
		new DriverInfoSev(model.getId()) {
			public void handleResponse(ResObj resObj) {
				// Only RET_CODE 1 swaps the spinner for the content and stores driverM; any other
				// code leaves the spinner showing, and nothing here retries.
				if (resObj.getRET_CODE() == 1) {
					show_data.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
					driverM = resObj.getDriverM();
					setImageView();
				} else {
					show_data.setVisibility(View.GONE);
					bar.setVisibility(View.VISIBLE);
				}

			};
		}.excute();
	}

	/** 获取终端信息 */
	DriverM driverM;

	/** 将数据显示出来 */
	private void setImageView() {

		if (driverM == null) {
			return;
		}
		tv_text.setText(driverM.getText());

		String[] str = driverM.getImg();

		// Each name adds one flipper page and one dot in the same order, so dot i matches page i;
		// with 3 names there are 3 pages and 3 dots, and the first dot is lit.
		for (int i = 0; i < str.length; i++) {
			vf.addView(addImageView(str[i].trim()), LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			ImageView imageView = addView(i);

			layout.addView(imageView);
			imageViews.add(imageView);
		}

	}

	private ImageView addView(int i) {
		ImageView imageView = new ImageView(this);
		imageView.setPadding(10, 10, 10, 10);
		// Only the first dot starts highlighted, matching the flipper's first page and len
		// starting at 1.
		if (i == 0) {
			imageView.setImageResource(R.drawable.v_l);
		} else {
			imageView.setImageResource(R.drawable.v_no);
		}

		return imageView;
	}

	public boolean onTouchEvent(MotionEvent ev) {

		// Touches on the activity go to the gesture detector, which calls back onFling and the
		// other listener methods.
		return gd.onTouchEvent(ev);
	}

	private void addListener() {
		bar_title_btn_right.setOnClickListener(this);
		bar_title_btn_left.setOnClickListener(this);
		drives_shop.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_title_btn_left: {
			this.finish();
		}
			break;
		case R.id.bar_title_btn_right: {
			startActivity(new Intent(this, BLEDeviceSelectActivity.class));
			finish();
		}
			break;
		case R.id.drives_shop: {
			Toast.makeText(
					this,
					this.getResources().getString(R.string.please_eagerlymsg),
					Toast.LENGTH_SHORT).show();
		}
			break;
		default:
			break;
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// No paging happens before the data arrives or when there are no images.
		if (driverM == null) {
			return false;
		}
		if (driverM.getImg().length <= 0) {
			return false;
		}
		// The finger moved left by more than 100 pixels, so the next page is shown; with 3 images
		// len goes 3 -> 4 and wraps to 1.
		if ((e1.getX() - e2.getX()) > 100) {

			vf.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.animation_right_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.animation_left_out));
			vf.showNext();
			len++;
			if (len > driverM.getImg().length) {
				len = 1;
			}
			setViewColor();
			return true;

		} else if ((e1.getX() - e2.getX()) < -100) {

			vf.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.animation_left_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.animation_right_out));
			vf.showPrevious();
			len--;
			if (len < 1) {
				len = driverM.getImg().length;
			}
			setViewColor();
			return true;

		}
		return false;
	}

	/**
	 * Lights dot len - 1 and dims all others, so exactly one dot is highlighted when len is in
	 * range.
	 */
	private void setViewColor() {
		for (int i = 0; i < imageViews.size(); i++) {
			if (i == (len - 1)) {
				imageViews.get(i).setImageResource(R.drawable.v_l);
			} else {
				imageViews.get(i).setImageResource(R.drawable.v_no);
			}
		}
	}
}
