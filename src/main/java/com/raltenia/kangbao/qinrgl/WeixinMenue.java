/*
 * Pops up a three-item menu beside an anchor view, reports the tapped item to the subclass through
 * onBack as 1, 2 or 3, and then dismisses itself. The showAsDropDown override measures the content
 * first so that it can centre the popup horizontally on the anchor and shift it upward.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class WeixinMenue extends PopupWindow implements View.OnClickListener{
	Activity context;
	public WeixinMenue(Activity context) {
		this.context = context;
		LayoutInflater exInflater=LayoutInflater.from(context);
		view = exInflater.inflate(R.layout.pp_weixinmenue, null);
		setContentView(view);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		initView(view);
	}
	View v_beizhu,v_shouq,v_del;
	View view;
	long fId;
	void initView(View v){
		v_beizhu=v.findViewById(R.id.v_beizhu);
		v_shouq=v.findViewById(R.id.v_shouq);
		v_del=v.findViewById(R.id.v_del);
		
		v_beizhu.setOnClickListener(this);
		v_shouq.setOnClickListener(this);
		v_del.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.v_beizhu:
			onBack(1);
			break;
		case R.id.v_shouq:
			onBack(2);
			break;
		case R.id.v_del:
			onBack(3);
			break;
		}
		dismiss();
	}
	
	public abstract void onBack(int type);//1 备注，2授权，3删除
	
	
	@Override
	public void showAsDropDown(View anchor) {

		// Measures with UNSPECIFIED specs to get the content's natural size before it is shown,
		// because the offsets below depend on it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


		int H = anchor.getHeight() + anchor.getPaddingTop()+ anchor.getPaddingBottom()+view.getMeasuredHeight();
		// For example, an anchor 200 wide and 80 tall with 10+10 padding and a 120×60 menu give an
		// x offset of (200-120)/2=40 and H=160, so the y offset is -80.
		int w = (anchor.getWidth() - view.getMeasuredWidth()) / 2;

		super.showAsDropDown(anchor, w, -H / 2);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
