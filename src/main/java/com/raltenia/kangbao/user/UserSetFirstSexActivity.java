/*
 * Records the user's gender and continues the setup chain to the birthday screen. Tapping the man
 * or woman image stores 1 or 0 on application.user and swaps the highlight images. Man is preset
 * on entry, so a gender is stored even if Next is pressed straight away. If there is no user in
 * progress, the screen closes.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;

public class UserSetFirstSexActivity extends Activity implements View.OnClickListener{
	
	MyApplication application;
	ImageView woman;
	ImageView man;
	Button next;
	ImageView iv_man,iv_woman;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setgender);
		application=(MyApplication) getApplication();
		next=(Button) findViewById(R.id.setgender_next);
		next.setOnClickListener(this);
		man=(ImageView) findViewById(R.id.setgender_man);
		woman=(ImageView) findViewById(R.id.setgender_woman);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		this.iv_man=(ImageView) findViewById(R.id.iv_man);
		this.iv_woman=(ImageView) findViewById(R.id.iv_woman);
		if(application.user==null){
			this.finish();
			return;
		}
		// Only iv_man gets the focused image here; iv_woman keeps the image the layout gives it.
		iv_man.setImageResource(R.drawable.btn_choosesex_focused);
		application.user.setGender(1);
		application.acticitys.add(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setgender_man:
			// Acts only when the gender changes, so repeated taps on the current choice change
			// nothing.
			if(this.application.user.getGender()!=1){
				application.user.setGender(1);
				iv_man.setImageResource(R.drawable.btn_choosesex_focused);
				iv_woman.setImageResource(R.drawable.btn_choosesex_default);

			}
			break;
		case R.id.setgender_woman:
			if(this.application.user.getGender()!=0){
				application.user.setGender(0);
				iv_woman.setImageResource(R.drawable.btn_choosesex_focused);
				iv_man.setImageResource(R.drawable.btn_choosesex_default);

			}
			break;
		case R.id.setgender_next:
			// The gender is stored on each tap, so Next only opens the next screen.
			this.startActivity(new Intent(this,UserSetFirstBirthActivity.class));
			break;
		default:
			break;
		}
		
	}
	/**
	 * Removal errors are swallowed so that super.onDestroy always runs, even after an early
	 * finish.
	 */
	protected void onDestroy() {
		try {
			application.acticitys.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
