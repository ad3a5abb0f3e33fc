/*
 * Edits an existing user's height from a settings screen. The ruler starts at the stored height,
 * and scrolling only updates the local picked value. Save sends all base info, with the picked
 * height, as a UserBaseInfoSetReq handed to the handler. Only a response code of 1 writes the
 * height into application.user and into the local store userSV (insert or update), recomputes
 * health data, and closes the screen. Any other code leaves the user as it was and re-enables the
 * button.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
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
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;
import com.view.RulerView;
import com.view.scrollview.OnRulerScrollViewListener;
import com.view.scrollview.RulerScrollView;

public class UserSetHeightActivity extends Activity implements View.OnClickListener{
	MyApplication application;
	/**
	 * Vvalue is the height when the screen opened; picked is what the ruler shows now and what
	 * Save sends.
	 */
	double Vvalue;
	double picked;
	RulerScrollView ruler;
	RulerView rv;
	ImageView arrow;
	int width;
	int height;
	Button save;
	TextView value;
	View btn_title_left;
	ImageView setheght_peple;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setheight2);
		((TextView) findViewById(R.id.bar_title_txtmiddle)).setText(R.string.set_height);
		application=(MyApplication) getApplication();
		btn_title_left=findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		setheght_peple=(ImageView) findViewById(R.id.setheght_peple);
		save=(Button) findViewById(R.id.setheight_ok);
		value=(TextView) findViewById(R.id.setheight_value);
		save.setOnClickListener(this);
		if(application.user==null){
			this.finish();
			return;
		}
		if(application.user.getGender()==1){
			setheght_peple.setImageResource(R.drawable.man);
		}else{
			setheght_peple.setImageResource(R.drawable.woman);
		}
		// Because the height is a double, the text shows a decimal part, such as 170.0, until the
		// first scroll replaces it with an integer.
		Vvalue=application.user.getHeight();
		value.setText(""+Vvalue);
		application.user.setHeight(Vvalue);
		// Starts at the stored height, so Save without scrolling resends the current value.
		picked=Vvalue;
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
			public void onScrollChanged(RulerScrollView v, int l, int t, int oldl, int oldt){
				// The text and the picked height come from the same expression, so they always
				// agree. The scale runs from 284 down to 30.
				value.setText(""+(254-((int)rv.getSpace()*2/3+t)*254/(rv.getHeight()-ruler.getHeight())+30));
				picked=(254-((int) rv.getSpace()*2/3+t)*254/(rv.getHeight()-ruler.getHeight())+30);
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The cast truncates: 172.6 becomes 172. With a 1000 px range, the target is
				// (284-172)*1000/254 = 440.
				Log.e("wqs",((284-(int)Vvalue)*(rv.getHeight()-ruler.getHeight())/254)+"=================");

				// A stored height of 0 falls back to an offset based on the screen. On a 2000 px
				// screen that is 80+24*270 = 6560.
				if (Vvalue != 0) {
					
					ruler.scrollTo(0, ((284-(int)Vvalue)*(rv.getHeight()-ruler.getHeight())/254));
				}else{
					ruler.scrollTo(0, height / 25 + height * 3 / 5 / 50 * 270);
				}
			}
		}, 10);
		
		param = new FrameLayout.LayoutParams(width / 4, height * 3 / 5);
		param.topMargin = height / 10;
		param.leftMargin = width * 5 / 8;
		ruler.setLayoutParams(param);

		param2 = new FrameLayout.LayoutParams(width / 14 + 2, height * 3 / 5 / 50);
		param2.leftMargin = width * 5 / 8;
		param2.topMargin = height / 10 + (height * 6) / 25 - height / 200 - height * 3 / 5 / 25;
		arrow.setLayoutParams(param2);
		
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			this.finish();
			break;
		case R.id.setheight_ok:
			doUp();
			break;

		default:
			break;
		}
		
	}
	
void doUp() {
		/**
		 * 上传保存服务器
		 */
		save.setText(R.string.set_save_btn_ing);
		// Disabled so Save cannot send twice while a request is pending; every response re-enables
		// it below.
		save.setEnabled(false);
		// Captured so the response stores exactly the height that was sent, even if the ruler
		// moves in the meantime.
		final double newHeight=picked;
		 handler.post(new UserBaseInfoSetReq(this,application.user.getId(), application.user.getDisplayName(),
				application.user.getGender(), TimeHelper
						.toDateStr(application.user.getBirthday()),
				newHeight, application.user.getWeight()) {
			@Override
			public void handleResponse(Request req, Object obj) {
				super.handleResponse(req, obj);
				// Code 2 shows a connection failure and code 0 a save failure. Code 1 is success;
				// any other code only restores the button.
				if (this.responseOBJ.getCode() == 2) {
					Toast.makeText(UserSetHeightActivity.this.getApplicationContext(),
							R.string.notify_connectserver_fail, Toast.LENGTH_SHORT)
							.show();
				} else if (responseOBJ.getCode() == 0) {

					// 失败
					Toast.makeText(UserSetHeightActivity.this.getApplicationContext(),
							R.string.set_save_btn_fail, Toast.LENGTH_SHORT).show();

				} else if (responseOBJ.getCode() == 1) {
					// 成功

					String time = responseOBJ.getUpdateTime();
					// The in-memory user changes only here, after the server has confirmed.
					application.user.setLastUpadteBaseinfo(time);
					application.user.setHeight(newHeight);

					// Looks up the stored copy by id. If none exists, the in-memory user itself is
					// computed and added.
					UserM oldUser = application.userSV.get(application.user
							.getId());
					if (oldUser == null) {
						// 新增用户
						HealthUtil.compute(application.user);
						application.userSV.add(application.user);
					} else {
						// Copies only the base-info fields onto the stored copy, then makes that
						// copy the current user, so its other fields are kept.
						oldUser.setGender(application.user.getGender());
						oldUser.setBirthday(application.user.getBirthday());
						oldUser.setHeight(application.user.getHeight());
						oldUser.setWeight(application.user.getWeight());
						oldUser.setLastUpadteBaseinfo(time);
						HealthUtil.compute(oldUser);
						application.userSV.update(oldUser);
						application.user = oldUser;
					}
					Toast.makeText(UserSetHeightActivity.this.getApplicationContext(),
							R.string.set_save_btn_ok, Toast.LENGTH_SHORT).show();
					// finish does not return, so the button reset below still runs.
					UserSetHeightActivity.this.finish();
					
				}
				// Runs for every response code, restoring the label and enabling the button.
				UserSetHeightActivity.this.save.setText(R.string.set_save_btn);
				UserSetHeightActivity.this.save.setEnabled(true);

			}
		});
	}
	
}
