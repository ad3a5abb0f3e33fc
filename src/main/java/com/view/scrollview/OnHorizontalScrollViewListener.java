/*
 * Callback receiving a horizontal scroll view's new and previous scroll offsets.
 */
package com.view.scrollview;

import android.widget.HorizontalScrollView;

/**
 * 滚动的接口
 * 
 */
public interface OnHorizontalScrollViewListener {

    void onScrollChanged(HorizontalScrollView l, int x, int y,int oldX, int oldY);

}
