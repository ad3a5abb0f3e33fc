/*
 * Horizontal scroll view that reports offset changes to an optional listener and filters touch
 * input. Down and other actions never reach the superclass. Move and up reach it only while
 * timecache is true, so toggling that flag turns touch scrolling on or off. Each up action also
 * sends an empty message with what 1 to mHandler when one is set.
 */
package com.view.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class XHorizontalScrollView extends HorizontalScrollView {

	private OnHorizontalScrollViewListener onscrollViewListener =null;
	/**
	 * 为 true 时才把移动和抬起事件交给父类处理
	 */
	public boolean timecache =true;
	public XHorizontalScrollView(Context context) {
		super(context);
	}
    public XHorizontalScrollView(Context context, AttributeSet attrs) {
       super(context, attrs);
       
    }
    
    public XHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    public void setOnScrollViewListener(OnHorizontalScrollViewListener onscrollViewListener) {
    	this.onscrollViewListener = onscrollViewListener;
    }
    
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (onscrollViewListener != null) {
			onscrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

	public boolean isTimecache() {
		return timecache;
	}
	public void setTimecache(boolean timecache) {
		this.timecache = timecache;
	}

	/**
	 * 其他事件直接消费, 不交给父类
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
 		// Starts as true, so events kept from the superclass are still reported as handled.
 		boolean bool = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// 抬起时通知 mHandler
			if (mHandler!= null) {
				// Sent before the timecache check, so the handler hears of the up action even when
				// scrolling is disabled.
				mHandler.sendEmptyMessage(1);
			}
			if (timecache) {
				bool = super.onTouchEvent(ev);
				break;
			}
			break;
        case MotionEvent.ACTION_MOVE:
        	if (timecache) {
        		bool = super.onTouchEvent(ev); 
        		break;
        	}
        	break; 
        default:
			break;
	}
        return bool;
    }
    
    public Handler mHandler; 
    public Handler getmHandler() {
		return mHandler;
	}
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
