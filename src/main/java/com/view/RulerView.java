/*
 * Draws a vertical ruler of 301 ticks, numbered from 300 at the top down to 0 and spaced height/50
 * apart, starting height/25 from the top. Every tick gets a short mark a seventh of the width
 * long. Every fifth gets a labelled mark at two sevenths, and every tenth a labelled mark at four
 * sevenths. layout fixes the view's size from the constructor's width and height.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pribefen.yby.R;

public class RulerView extends View {
	int width;
	int height;
	Context context;
	float space;//每个刻度之间的间距
	float spaceTop;//刻度顶部的偏移

	@Override
	public void layout(int l, int t, int r, int b) {
		// The last tick lies at height/25 + 300*height/50, so this leaves one spaceTop below it.
		// With height 500: ticks every 10, the last at 3020, and a view height of 3040.
		super.layout(0, 0, width, (height * 2) / 25 + height * 300 / 50);
	}

	public RulerView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.context = context;
		space = height / 50f;
		spaceTop = height / 25f;
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();

		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setTypeface(font);
		paint.setColor(0xff999999);
		int size = context.getResources().getDimensionPixelSize(R.dimen.ruler_text);
		paint.setTextSize(size);
		float strokeWidth = 3f;
		paint.setStrokeWidth(strokeWidth);
		for (int i = 0; i <= 300; i++) {
			if (i % 10 == 0) {
				canvas.drawLine(0, spaceTop + (i) * space, (4 * width / 7), spaceTop + (i) * space, paint);
				// Labels count down, so i = 0 shows "300". The baseline is pushed down by a third
				// of the text size to sit on the tick.
				canvas.drawText(300 - i + "", 4 * width / 7 + 5, spaceTop + (i) * space + size / 3, paint);
			} else if (i % 5 == 0) {
				canvas.drawLine(0, spaceTop + (i) * space, (2 * width / 7), spaceTop + (i) * space, paint);
				canvas.drawText(300 - i + "", 2 * width / 7 + 5, spaceTop + (i) * space + size / 3, paint);
			}
			// This short mark is drawn for every i, including ticks that already have a longer
			// mark.
			canvas.drawLine(0, spaceTop + (i) * space, (1 * width / 7), spaceTop + (i) * space, paint);

		}

	}

	public float getSpace() {
		return space;
	}

	/**
	 * layout uses height rather than space, so changing space moves the ticks without resizing the
	 * view.
	 */
	public void setSpace(float space) {
		this.space = space;
	}

	public float getSpaceTop() {
		return spaceTop;
	}

	public void setSpaceTop(float spaceTop) {
		this.spaceTop = spaceTop;
	}

}
