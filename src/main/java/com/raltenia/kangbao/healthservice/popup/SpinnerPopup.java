/*
 * Same flow as the city popup, but for DepartmentMode entries. getSpinnerPopup stores the list and
 * the selected id, and initPopuptWindow builds rows of three inside a WRAP_CONTENT PopupWindow.
 * The window is then shown centered. select receives the tapped department, then null when
 * onDestroy dismisses the window; any other dismissal also yields null. The context and window
 * reference are static fields of this class, separate from SpinnerCityPopup's.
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

import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public  abstract class SpinnerPopup implements OnFocusChangeListener,OnClickListener {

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
	ArrayList<DepartmentMode> departmentList;
	View view,currentView;
	public Handler handler;
	EditText et;
	Timer timer;
	TimerTask timertask;

	/**
	 * Implementations receive null after every tap as well as on any other close.
	 */
	public   abstract String select(DepartmentMode select);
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
		// Example with seven departments: row [0,1,2] is added at i=3 and row [3,4,5] at i=6. At
		// that same index, 6 is the last item, so its one-item row is added too.
		for (int i = 0; i < departmentList.size(); i++) {
			Item = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.spinner_item_layout, null);
			((TextView)(Item.findViewById(R.id.textview))).setText(departmentList.get(i)
					.getDepartName());
			;
			Item.getChildAt(0).setOnClickListener(this);
			Item.getChildAt(0).setTag(departmentList.get(i));
			// The highlight candidate is matched by getDepartNameId, and focus is requested on it
			// after the loop.
			if(currentId==departmentList.get(i).getDepartNameId()){
				
				currentView=Item;
			}
			
			
			// three items per row: start a new row every third item
			if (i%3==0) {
				// Skipped at i=0, where no earlier row exists yet.
				if(i>2){
					list.addView(spinnerItem);
				}
				spinnerItem = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.spinner_item_layout_view, null);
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
		 // Both lookups need context to be an Activity, or the cast throws ClassCastException.
		 mScreenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		 mScreenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		
			 // Unlike the city popup, neither the rows nor the window get an explicit width here,
			 // so the window sizes to its content.
			 mPopupWindow = new PopupWindow(ll_popupContainer,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	
		

		// setOutsideTouchable(true)允许点击PopupWindow之外关闭了PopupWindow
		 mPopupWindow.setOutsideTouchable(true);
		 mPopupWindow.setTouchable(true);
		 // Together with the outside-touch flag and the background drawable below, this lets taps
		 // outside the popup close it, which runs the dismiss listener.
		 mPopupWindow.setFocusable(true);
		// 使其聚集
		// 设置允许在外点击消失
		 mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		 mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						select(null);

					}

				});
		
	}

	/**
	 * After a tap, dismiss triggers the listener, so select(null) follows the tapped selection
	 * before the reference is cleared.
	 */
	protected void onDestroy() {

		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow=null;

		}
	}

	public void  getSpinnerPopup(final Context cont, View et, int spinnerWidth,
			final ArrayList<DepartmentMode> spinnerList,int currentId) {
		this.spinnerWidth = spinnerWidth;
		this.currentId=currentId;
		this.view = et;
		this.departmentList = spinnerList;
		context = cont;
		initPopuptWindow();
		// Gravity.CENTER with offsets 0,0 centers the popup in the window that holds the anchor
		// view, not beside the anchor.
		mPopupWindow.showAtLocation(et,  Gravity.CENTER, 0, 0);

	
		
	}

	@Override
	public void onClick(View v) {
		this.select((DepartmentMode) v.getTag());
		onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((TextView)(((LinearLayout) v).getChildAt(0))).setTextColor(0xFFF17B01);
		} else {
			((TextView)(((LinearLayout) v).getChildAt(0))).setTextColor(0xFFffffff);

		}
	}

}
