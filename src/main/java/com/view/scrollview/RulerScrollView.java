/*
 * Vertical ScrollView that forwards each scroll-offset change to at most one listener, passing
 * itself with the new and old x and y positions.
 */
package com.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RulerScrollView extends ScrollView {

	/**
	 * 简化版本滚动.主要取getScrollY
	 */
	private OnRulerScrollViewListener onscrollViewListener =null;
	public RulerScrollView(Context context) {
		super(context);
	}
    public RulerScrollView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }
    public RulerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    /**
     * Replaces any earlier listener, and passing null stops the notifications.
     */
    public void setOnScrollViewListener(OnRulerScrollViewListener onscrollViewListener) {
    	this.onscrollViewListener = onscrollViewListener;
    }
    
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// The superclass handles the change first, and only then is the listener called with the
		// same four offsets.
		super.onScrollChanged(x, y, oldX, oldY);
		if (onscrollViewListener != null) {
			onscrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

}
