/*
 * Shows a centered popup grid of cities, three per row, and reports the choice through the
 * abstract select. getSpinnerPopup stores the list and current id, calls initPopuptWindow to
 * inflate the rows and create the PopupWindow, and then shows it. A tap passes that item's
 * CityModel to select and then dismisses the window. Because every dismissal calls select(null), a
 * tap reaches select twice: first with the city, then with null. The context and the window
 * reference are static, so all instances of this class share them.
 */
package com.raltenia.kangbao.healthservice.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public  abstract class SpinnerCityPopup implements OnFocusChangeListener,OnClickListener {

	static Context context;
	int spinnerWidth,outTime,currentId;
	String text;
	private int mScreenWidth;
	private int mScreenHeight;
	public static PopupWindow mPopupWindow;
	LinearLayout Item,list,spinnerItem;
	TextView textView;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	ArrayList<CityModel> departmentList;
	View view,currentView;
	public Handler handler;
	EditText et;
	Timer timer;
	TimerTask timertask;

	/**
	 * Receives the tapped CityModel, or null on each dismissal. This class ignores the returned
	 * String.
	 */
	public   abstract String select(CityModel select);
	public void initPopuptWindow() {
		FrameLayout ll_popupContainer = (FrameLayout) LayoutInflater
				.from(context).inflate(R.layout.spinner_layout, null);
		FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity=Gravity.CENTER;
		ll_popupContainer.setLayoutParams(p);
		list=(LinearLayout) ll_popupContainer.findViewById(R.id.list);
		LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		list.setLayoutParams(paramsLinearLayout);
		// Rows fill left to right, and each index divisible by 3 opens a new row. For example,
		// five cities add row 0–2 at i=3 and row 3–4 at i=4, the last index. An empty list adds no
		// rows.
		for (int i = 0; i < departmentList.size(); i++) {
			Item = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.spinner_item_layout, null);
			Item.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			((TextView)(Item.findViewById(R.id.textview))).setText(departmentList.get(i)
					.getCityName());
			;
			Item.getChildAt(0).setOnClickListener(this);
			// onClick casts this tag back to CityModel.
			Item.getChildAt(0).setTag(departmentList.get(i));
			// If several cities share currentId, the last one wins.
			if(currentId==departmentList.get(i).getCityId()){
				
				currentView=Item;
			}
			
			
			// three items per row: start a new row every third item
			if (i%3==0) {
				if(i>2){
					list.addView(spinnerItem);
				}
				spinnerItem = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.spinner_item_layout_view, null);
				spinnerItem.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				spinnerItem.addView(Item);
				
				
			}else{
				spinnerItem.addView(Item);
				
			}
			
			
			
			if (i == departmentList.size()-1) {
				list.addView(spinnerItem);
			}
			
		

			
		
			
			
			
			
		}
		if(currentView!=null){

			currentView.requestFocus();
			
		}
		 // This cast requires context to be an Activity; anything else throws ClassCastException.
		 mScreenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		 mScreenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		
			// Measuring with 0 specs (unspecified) gives the rows' natural width, and the window
			// is made 100 pixels wider than that.
			list.measure(0, 0);
			 mPopupWindow = new PopupWindow(ll_popupContainer,list.getMeasuredWidth()+100, LayoutParams.WRAP_CONTENT);
	
		

		// setOutsideTouchable(true)允许点击PopupWindow之外关闭了PopupWindow
		 mPopupWindow.setOutsideTouchable(true);
		 mPopupWindow.setTouchable(true);
		 mPopupWindow.setFocusable(true);
		// 使其聚集
		// 设置允许在外点击消失
		 mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		 // Also runs when onDestroy dismisses the window after a tap.
		 mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						select(null);

					}

				});
		
	}

	/**
	 * Clearing the static reference makes a repeat call do nothing.
	 */
	protected void onDestroy() {

		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow=null;

		}
	}

	public void  getSpinnerPopup(final Context cont, View et, int spinnerWidth,
			final ArrayList<CityModel> spinnerList,int currentId) {
		this.spinnerWidth = spinnerWidth;
		this.currentId=currentId;
		this.view = et;
		this.departmentList = spinnerList;
		context = cont;
		initPopuptWindow();
		mPopupWindow.showAtLocation(et,  Gravity.CENTER, 0, 0);

	
		
	}

	@Override
	public void onClick(View v) {
		this.select((CityModel) v.getTag());
		onDestroy();
	}

	/**
	 * Uses orange text when focused and white otherwise. It assumes v is a LinearLayout whose
	 * first child is a TextView.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((TextView)(((LinearLayout) v).getChildAt(0))).setTextColor(0xFFF17B01);
		} else {
			((TextView)(((LinearLayout) v).getChildAt(0))).setTextColor(0xFFffffff);

		}
	}

}
