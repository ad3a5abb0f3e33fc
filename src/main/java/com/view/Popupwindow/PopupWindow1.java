/*
 * Shows a five-button filter popup for choosing a blood-sugar range. sugarPopup stores the
 * activity, builds or reuses the PopupWindow held in mPopupWindow, and shows it; this object
 * itself is never displayed. A tap writes a code to the static selcet field of both activity
 * classes, calls the subclass's callbackControl, and then calls onDestroy. onDestroy dismisses and
 * nulls the window, so the next sugarPopup builds a fresh one.
 */
package com.view.Popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.raltenia.kangbao.blood.BloodSugarDataActivity;
import com.raltenia.kangbao.qinrgl.AuthorizeBloodSugarDataActivity;
import com.pribefen.yby.R;

public  abstract class PopupWindow1 extends PopupWindow{
	   public  PopupWindow mPopupWindow;
	   Button button1,button2,button3,button4,button5;
	   Activity act;
		private int mScreenWidth;
		private int mScreenHeight;
		private int mPopupWindowHeight;
		private int mPopupWindowWidth;

	    /**
	     * An existing window is only dismissed here, and sugarPopup then shows it again. A missing
	     * window is built, which needs act to be set first.
	     */
	    protected void getPopupWindowInstance() {
	        if (mPopupWindow != null) {
	            mPopupWindow.dismiss();
	        } else {
	            initPopuptWindow();
	        }
	    }

	    @SuppressWarnings("deprecation")
		private void initPopuptWindow() {
	        LayoutInflater layoutInflater = LayoutInflater.from(act);
	        View popupWindow = layoutInflater.inflate(R.layout.filter_blood_sugar_popupwindow, null);
	        //初始化控件
	         button1=(Button)popupWindow.findViewById(R.id.button1);
	         button2=(Button)popupWindow.findViewById(R.id.button2);
	         button3=(Button)popupWindow.findViewById(R.id.button3);
	         button4=(Button)popupWindow.findViewById(R.id.button4);
	         button5=(Button)popupWindow.findViewById(R.id.button5);
	         //初始化事件
	         View.OnClickListener click=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both activity classes always get the same code, so their filters stay in
					// step. Any other id leaves both fields unchanged but still runs the callback
					// and closes the popup.
					switch(v.getId()){
					case R.id.button1:
				        BloodSugarDataActivity.selcet=1;
						AuthorizeBloodSugarDataActivity.selcet=1;
						break;
					case R.id.button2:
						BloodSugarDataActivity.selcet=3;
						AuthorizeBloodSugarDataActivity.selcet=3;
						break;
					case R.id.button3:
						BloodSugarDataActivity.selcet=5;
						AuthorizeBloodSugarDataActivity.selcet=5;
						break;
					case R.id.button4:
						BloodSugarDataActivity.selcet=7;
						AuthorizeBloodSugarDataActivity.selcet=7;
						break;
						
					case R.id.button5:
						BloodSugarDataActivity.selcet=-1;
						AuthorizeBloodSugarDataActivity.selcet=-1;
						break;
						default:break;
					}
					
		
					// callbackControl runs after the codes are written, so the subclass sees the
					// new value. onDestroy then nulls mPopupWindow, so the next show rebuilds it.
					callbackControl();
					onDestroy();
				}
			};
			button1.setOnClickListener(click);
			button2.setOnClickListener(click);
			button3.setOnClickListener(click);
			button4.setOnClickListener(click);
			button5.setOnClickListener(click);
			
	         //处理popWindow
	        mScreenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
	        mScreenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
	        mPopupWindow = new PopupWindow(popupWindow,mScreenWidth / 2, mScreenHeight / 2);
	        
	        // A transparent background, together with outside-touchable and focusable, lets a
	        // touch outside the popup dismiss it.
	        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setFocusable(true);
	    }

	    //popWindow操作函数
	    public void sugarPopup(Activity activity,Button btn) {
	        act = activity;
	        getPopupWindowInstance();
	        mPopupWindow.showAtLocation(btn, Gravity.RIGHT, mScreenWidth / 4, 0);
	    }

	    public void onDestroy() {
	        if (mPopupWindow != null) {
	            mPopupWindow.dismiss();
	            mPopupWindow = null;
	        }
	    }

	    //自定义抽象方法
	    public  abstract void callbackControl();

}
