/*
 * Callback receiving a RulerScrollView's current and previous scroll positions.
 */
package com.view.scrollview;

/**
 * 滚动的接口
 * 
 */
public interface OnRulerScrollViewListener {

	void onScrollChanged(RulerScrollView scroll, int x, int y, int oldX, int oldY);

}
