/*
 * Lets the user pick a height on a vertical scrolling ruler that starts at 170, and writes every
 * scroll position straight into application.user, so the stored height is whatever the ruler
 * showed last. onCreate sizes the ruler and a marker arrow from the screen dimensions. It then
 * posts a short delayed task that scrolls the ruler to the starting value once the views have been
 * laid out. The scroll listener maps the offset onto a 30–284 scale, and the delayed scroll uses
 * roughly the inverse of that map. The man or woman figure follows the gender chosen on the
 * earlier screen.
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

public class UserSetFirstHeightActivity extends Activity implements
		View.OnClickListener {
	MyApplication application;
	Button pre;
	Button next;
	TextView value;
	int Vvalue;
	RulerScrollView ruler;
	RulerView rv;
	ImageView arrow;
	int width;
	int height;
	ImageView peple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setheight);
		application = (MyApplication) getApplication();
		next = (Button) findViewById(R.id.setheight_next);
		pre = (Button) findViewById(R.id.setheight_pre);
		value = (TextView) findViewById(R.id.setheight_value);
		peple=(ImageView) findViewById(R.id.setheght_peple);
		next.setOnClickListener(this);
		pre.setOnClickListener(this);
		if (application.user == null) {
			this.finish();
			return;
		}
		Vvalue=170;
		value.setText(""+Vvalue);
		// Stores the default at once, so the user holds 170 even if Next is pressed before the
		// ruler moves.
		application.user.setHeight(Vvalue);
		// Gender 1 shows the man figure; any other value shows the woman figure.
		if(application.user.getGender()==1){
			peple.setImageResource(R.drawable.man);
		}else{
			peple.setImageResource(R.drawable.woman);
		}
		application.acticitys.add(this);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		ruler = (RulerScrollView) findViewById(R.id.ruler);
		arrow = (ImageView) findViewById(R.id.arrow);
		// The ruler content is a quarter of the screen wide and three fifths of it tall, the same
		// size given to the scroll container below.
		rv = new RulerView(this, width / 4, height * 3 / 5);
		FrameLayout.LayoutParams param;
		FrameLayout.LayoutParams param2;

		this.getResources();

		ruler.removeAllViews();
		ruler.addView(rv);

		ruler.setOnScrollViewListener(new OnRulerScrollViewListener() {
			public void onScrollChanged(RulerScrollView v, int l, int t,
					int oldl, int oldt) {
				// Maps offset t linearly, using integer division. With a 1000 px scroll range and
				// a space of 0, t=0 gives 284, t=500 gives 254-127+30=157, and t=1000 gives 30.
				value.setText(""
						+ (254 - ((int) rv.getSpace() * 2 / 3 + t) * 254
								/ (rv.getHeight() - ruler.getHeight()) + 30));
				application.user
						.setHeight(254
								- ((int) rv.getSpace() * 2 / 3 + t) * 254
										/ (rv.getHeight() - ruler.getHeight())
								+ 30);
			}
		});
		// The scroll is delayed so the views have real heights when the offset is computed. For
		// 170 and a 1000 px range, the target is (284-170)*1000/254 = 448.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("wqs", ((284 - Vvalue) * (rv.getHeight() - ruler.getHeight()) / 254)
						+ "=================");
				if (Vvalue != 0) {
					ruler.scrollTo(0,
							((284 - Vvalue)
									* (rv.getHeight() - ruler.getHeight()) / 254));
				} else {
					ruler.scrollTo(0, height / 25 + height * 3 / 5 / 50 * 270);
				}
			}
		}, 10);

		// Places the ruler one tenth of the screen height from the top and five eighths of the
		// width from the left.
		param = new FrameLayout.LayoutParams(width / 4, height * 3 / 5);
		param.topMargin = height / 10;
		param.leftMargin = width * 5 / 8;
		ruler.setLayoutParams(param);

		param2 = new FrameLayout.LayoutParams(width / 14 + 2, height * 3 / 5
				/ 50);
		param2.leftMargin = width * 5 / 8;
		// The arrow is one fiftieth of the ruler's height tall. On a 2000 px screen its top margin
		// is 200+480-10-48 = 622.
		param2.topMargin = height / 10 + (height * 6) / 25 - height / 200
				- height * 3 / 5 / 25;
		arrow.setLayoutParams(param2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setheight_pre:
			this.finish();
			break;
		case R.id.setheight_next:
			// The height was already stored by the scroll listener, so Next only moves on.
			this.startActivity(new Intent(this,UserSetFirstWeightActivity.class));
			break;
		default:
			break;
		}

	}
	/**
	 * Created during construction on the main thread, so the Runnable posted in onCreate runs on
	 * the UI thread. It is used only for posting.
	 */
	Handler handler=new Handler(){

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
