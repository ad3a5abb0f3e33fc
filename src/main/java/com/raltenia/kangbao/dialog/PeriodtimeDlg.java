/*
 * Offers eight time-of-day rows as a single-choice list and reports the choice to a
 * caller-supplied Handler as a message code from 3 to 10. Clicking a row clears every check icon,
 * marks that row's icon, posts the code and closes the dialog. updateImageView uses the same codes
 * to mark a row without sending anything, so a caller can restore the last choice before showing
 * the dialog again. The two switches must keep the same mapping from code to row.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.pribefen.yby.R;

public class PeriodtimeDlg extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Clickable rows; each pairs with the iv_ ImageView of the same suffix, which shows its check
	 * state.
	 */
	private View befor_breakfast,after_breakfast,befor_lunch
	,after_lunch,befor_dinner,after_dinner,befor_sleep,bmorng;
	private ImageView iv_befor_breakfast,iv_after_breakfast,iv_befor_lunch
	,iv_after_lunch,iv_befor_dinner,iv_after_dinner,iv_befor_sleep,iv_bmorng;
	/**
	 * Receives the chosen code as Message.what. It is supplied by the caller and used only in
	 * onClick.
	 */
	private Handler handler;
	public PeriodtimeDlg(Context context,Handler handler) {
		super(context);
		setTitle(R.string.time_duan);
		this.handler=handler;
		setContentView(R.layout.period_time_layout);
		// Views must be looked up before listeners can be attached, so setUpView runs ahead of
		// addListener.
		setUpView();
		addListener();
	}
	
	private void setUpView() {
		befor_breakfast = findViewById(R.id.befor_breakfast);
		after_breakfast = findViewById(R.id.after_breakfast);
		befor_lunch = findViewById(R.id.befor_lunch);
		after_lunch = findViewById(R.id.after_lunch);
		befor_dinner = findViewById(R.id.befor_dinner);
		after_dinner = findViewById(R.id.after_dinner);
		befor_sleep = findViewById(R.id.befor_sleep);
		bmorng = findViewById(R.id.bmorng);

		iv_befor_breakfast = (ImageView) findViewById(R.id.iv_befor_breakfast);
		iv_after_breakfast = (ImageView) findViewById(R.id.iv_after_breakfast);
		iv_befor_lunch = (ImageView) findViewById(R.id.iv_befor_lunch);
		iv_after_lunch = (ImageView) findViewById(R.id.iv_after_lunch);
		iv_befor_dinner = (ImageView) findViewById(R.id.iv_befor_dinner);
		iv_after_dinner = (ImageView) findViewById(R.id.iv_after_dinner);
		iv_befor_sleep = (ImageView) findViewById(R.id.iv_befor_sleep);
		iv_bmorng = (ImageView) findViewById(R.id.iv_bmorng);
	}

	private void addListener() {
		befor_breakfast.setOnClickListener(this);
		after_breakfast.setOnClickListener(this);
		befor_lunch.setOnClickListener(this);
		after_lunch.setOnClickListener(this);
		befor_dinner.setOnClickListener(this);
		after_dinner.setOnClickListener(this);
		befor_sleep.setOnClickListener(this);
		bmorng.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
        // Resetting all eight icons first leaves only the clicked row pressed, whatever was marked
        // before.
        iv_befor_breakfast.setImageResource(R.drawable.bell_select);
        iv_after_breakfast .setImageResource(R.drawable.bell_select);
        iv_befor_lunch.setImageResource(R.drawable.bell_select);
        iv_after_lunch.setImageResource(R.drawable.bell_select);
        iv_befor_dinner.setImageResource(R.drawable.bell_select);
        iv_after_dinner.setImageResource(R.drawable.bell_select);
        iv_befor_sleep.setImageResource(R.drawable.bell_select);
        iv_bmorng.setImageResource(R.drawable.bell_select);
		switch(v.getId()){			
		case R.id.befor_breakfast:
			iv_befor_breakfast.setImageResource(R.drawable.bell_select_press);
			// sendToTarget queues the message on the handler's looper rather than calling the
			// handler directly. The codes run in row order, from 3 for befor_breakfast through 10
			// for bmorng.
			handler.obtainMessage(3).sendToTarget();
			break;
		case R.id.after_breakfast:
			iv_after_breakfast .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(4).sendToTarget();
			break;
		case R.id.befor_lunch:
			iv_befor_lunch .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(5).sendToTarget();
			break;
		case R.id.after_lunch:
			iv_after_lunch .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(6).sendToTarget();
			break;
		case R.id.befor_dinner:
			iv_befor_dinner .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(7).sendToTarget();
			break;
		case R.id.after_dinner:
			iv_after_dinner .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(8).sendToTarget();
			break;
		case R.id.befor_sleep:
			iv_befor_sleep .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(9).sendToTarget();
			break;
		case R.id.bmorng:
			iv_bmorng .setImageResource(R.drawable.bell_select_press);
			handler.obtainMessage(10).sendToTarget();
			break;
		}
		// Any click that reaches this method dismisses the dialog, after its message has been
		// posted.
		dismiss();
	}
	/**
	 * Takes a code from 3 to 10 as sent by onClick; for example, 7 marks the befor_dinner row. A
	 * code outside that range clears every icon and marks none.
	 */
	public void updateImageView(int id){
        iv_befor_breakfast.setImageResource(R.drawable.bell_select);
        iv_after_breakfast .setImageResource(R.drawable.bell_select);
        iv_befor_lunch.setImageResource(R.drawable.bell_select);
        iv_after_lunch.setImageResource(R.drawable.bell_select);
        iv_befor_dinner.setImageResource(R.drawable.bell_select);
        iv_after_dinner.setImageResource(R.drawable.bell_select);
        iv_befor_sleep.setImageResource(R.drawable.bell_select);
        iv_bmorng.setImageResource(R.drawable.bell_select);
        switch(id){
		case 3:
			iv_befor_breakfast.setImageResource(R.drawable.bell_select_press);
			break;
		case 4:
			iv_after_breakfast .setImageResource(R.drawable.bell_select_press);
			break;
		case 5:
			iv_befor_lunch .setImageResource(R.drawable.bell_select_press);
			break;
		case 6:
			iv_after_lunch .setImageResource(R.drawable.bell_select_press);
			break;
		case 7:
			iv_befor_dinner .setImageResource(R.drawable.bell_select_press);
			break;
		case 8:
			iv_after_dinner .setImageResource(R.drawable.bell_select_press);
			break;
		case 9:
			iv_befor_sleep .setImageResource(R.drawable.bell_select_press);
			break;
		case 10:
			iv_bmorng .setImageResource(R.drawable.bell_select_press);
			break;
        }
	}
}
