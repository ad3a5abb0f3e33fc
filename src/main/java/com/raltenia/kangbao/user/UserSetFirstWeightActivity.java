/*
 * Lets the user pick a weight on the same kind of scrolling ruler used for height, starting at 60.
 * Every scroll position is written straight into application.user before Next opens the avatar
 * screen. The scale here is 20–274, shifted 10 below the height scale, and the arrow sits lower on
 * the ruler. As with height, a short delayed task scrolls the ruler to the starting value once the
 * layout has sizes. If there is no user in progress, the screen closes.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;
import com.view.RulerView;
import com.view.scrollview.OnRulerScrollViewListener;
import com.view.scrollview.RulerScrollView;

public class UserSetFirstWeightActivity extends Activity implements
		View.OnClickListener {
	MyApplication application;
	Button pre;
	Button next;
	TextView value;
	int Vvlaue;
	RulerScrollView ruler;
	RulerView rv;
	ImageView arrow;
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setweight);
		application = (MyApplication) getApplication();
		next = (Button) findViewById(R.id.setweight_next);
		pre = (Button) findViewById(R.id.setweight_pre);
		value = (TextView) findViewById(R.id.setweight_value);
		next.setOnClickListener(this);
		pre.setOnClickListener(this);
		if (application.user == null) {
			this.finish();
			return;
		}
		Vvlaue=60;
		value.setText("" + Vvlaue);
		try {

			// If storing the weight throws, finish is requested, but onCreate still goes on to set
			// up the ruler.
			application.user.setWeight(Vvlaue);
		} catch (Exception e) {
			this.finish();
		}
		application.acticitys.add(this);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		ruler = (RulerScrollView) findViewById(R.id.ruler);
		arrow = (ImageView) findViewById(R.id.arrow);
		rv = new RulerView(this, width / 4, height * 3 / 5);
		FrameLayout.LayoutParams param;
		FrameLayout.LayoutParams param2;

		this.getResources();

		ruler.removeAllViews();
		ruler.addView(rv);

		ruler.setOnScrollViewListener(new OnRulerScrollViewListener() {
			public void onScrollChanged(RulerScrollView v, int l, int t,
					int oldl, int oldt) {
				// Uses the same linear map as height, with an offset of 20. With a 1000 px range
				// and a space of 0, t=0 gives 274, t=500 gives 147, and t=1000 gives 20.
				value.setText(""
						+ (254 - ((int) rv.getSpace() * 2 / 3 + t) * 254
								/ (rv.getHeight() - ruler.getHeight()) + 20));
				application.user
						.setWeight(254
								- ((int) rv.getSpace() * 2 / 3 + t) * 254
										/ (rv.getHeight() - ruler.getHeight())
								+ 20);
			}
		});
		// Waits for layout before scrolling. For 60 and a 1000 px range, the target is
		// (274-60)*1000/254 = 842.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("wqs", ((274 - Vvlaue) * (rv.getHeight() - ruler.getHeight()) / 254)
						+ "=================");
				if (Vvlaue != 0) {
					ruler.scrollTo(0,
							((274 - Vvlaue)
									* (rv.getHeight() - ruler.getHeight()) / 254));
				} else {
					// The fallback offset depends only on the screen height, not on the ruler's
					// measured size.
					ruler.scrollTo(0, height / 25 + height * 3 / 5 / 50 * 290);
				}
			}
		}, 10);
		param = new FrameLayout.LayoutParams(width / 4, height * 3 / 5);
		param.topMargin = height / 10;
		param.leftMargin = width * 5 / 8;
		ruler.setLayoutParams(param);

		param2 = new FrameLayout.LayoutParams(width / 14 + 2, height * 3 / 5
				/ 50);
		param2.leftMargin = width * 5 / 8;
		// Uses 9/25 where height uses 6/25, which moves the arrow lower. On a 2000 px screen the
		// top margin is 200+720-10-48 = 862.
		param2.topMargin = height / 10 + (height * 9) / 25 - height / 200
				- height * 3 / 5 / 25;
		arrow.setLayoutParams(param2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setweight_pre:
			this.finish();
			break;
		case R.id.setweight_next:
			// The weight was already stored by the scroll listener, so Next only moves on.
			this.startActivity(new Intent(this,UserSetFirstAvatarActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread during construction; it serves only to post the delayed scroll.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Removal errors are swallowed so that super.onDestroy always runs.
	 */
	protected void onDestroy() {
		try {
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
