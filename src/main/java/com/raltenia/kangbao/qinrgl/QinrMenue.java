/*
 * Pop-up menu shown for a relative entry, with three actions. Tapping one reports 1, 2 or 3
 * through the abstract onBack and then closes the menu. showAsDropDown is overridden to centre the
 * menu horizontally on the anchor and raise it over the anchor.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class QinrMenue extends PopupWindow implements View.OnClickListener {

	View view;

	Activity context;
	
	long fId;
	
	View v_beizhu;
	
	View v_shouq;
	
	View v_del;
	
	
	/**
	 * 点击亲人弹出菜单
	 * @param context
	 */
	public QinrMenue(Activity context) {
		this.context = context;
		// Inflated without a parent because PopupWindow holds the view itself.
		view = LayoutInflater.from(context).inflate(R.layout.pp_qinrmenue, null);
		setContentView(view);
		setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,  
                WindowManager.LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体外部可点击  
        setOutsideTouchable(true);  
        // Focusable so the window takes touch and key events and back closes it.
        setFocusable(true);
        // 设置背景，使点击外部可关闭弹窗  
        setBackgroundDrawable(new BitmapDrawable()); 
        
        initView(view);

	}
	
	
	void initView(View conentView) {
		
	     v_beizhu = conentView.findViewById(R.id.v_beizhu);  
	     v_shouq = conentView.findViewById(R.id.v_shouq);
	     v_del = conentView.findViewById(R.id.v_del);
	     v_beizhu.setOnClickListener(this);
	     v_shouq.setOnClickListener(this);
	     v_del.setOnClickListener(this);
	     
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_beizhu:
			onBack(1);
			break;
		case R.id.v_shouq:
			onBack(2);
			break;
		case R.id.v_del:
			onBack(3);
			break;
		default:
			break;
		}
		// Runs after every click, including unknown ids, so the menu never stays open once tapped.
		dismiss();
		
	}
	
	public abstract void onBack(int type);

	
	@Override
	public void showAsDropDown(View anchor) {  
		// A zero spec means UNSPECIFIED, which gives the content's natural size before it has been
		// laid out.
		view.measure(0, 0);
		int h=anchor.getHeight()+anchor.getPaddingTop()+anchor.getPaddingBottom()+view.getMeasuredHeight();
		// Example: with anchor width 300 and menu width 200, x = 50, which centres the menu. With
		// anchor height 100, padding 10+10 and menu height 80, h = 200, so the y offset is -100.
		int w=(anchor.getWidth()-view.getMeasuredWidth())/2;
		super.showAsDropDown(anchor, w, -h/2);
	} 
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
}
