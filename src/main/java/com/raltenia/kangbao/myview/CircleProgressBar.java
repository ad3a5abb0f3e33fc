/*
 * Draws a ring-shaped progress arc that starts at the top and sweeps clockwise by
 * progress/maxProgress of a full circle. The arc is stroked with a two-colour sweep gradient. The
 * constructor picks the gradient's colours from the view's first styled attribute: 1 selects one
 * resource pair and 2 selects another. setProgress redraws on the UI thread, and
 * setProgressNotInUiThread posts the redraw from any other thread.
 */
package com.raltenia.kangbao.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pribefen.yby.R;

/**
 * 圆形渐变进度条
 */
@SuppressLint("DrawAllocation")
public class CircleProgressBar extends View {
	private int maxProgress = 100;
	private int progress = 0;
	int color = 1;

	RectF oval = new RectF();

	Paint paintb = new Paint();
	Paint paintf = new Paint();
	Context context;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		// The centre is taken from the unsquared width, so the gradient is centred on half the
		// view's width even when the view is not square.
		int centre = width / 2;
		if (width != height) {
			width = height = Math.min(width, height);
		}
		canvas.drawColor(Color.TRANSPARENT);

		// The arc's box is the square side inset by 20 px on every edge, so the stroke sits inside
		// the view.
		oval.left = (20);
		oval.top = 20;
		oval.right = (width - 20);
		oval.bottom = (height - 20);

		paintf.setAntiAlias(true);

		paintf.setStyle(Paint.Style.STROKE);
		int steps_out_stroke = context.getResources().getDimensionPixelSize(R.dimen.steps_circle_out);
		paintf.setStrokeWidth(steps_out_stroke);

		SweepGradient mShader = new SweepGradient(centre, centre, colors, null);
		Matrix matrix = new Matrix();
		// SweepGradient starts at the 3 o'clock position, so rotating it by -90° about the centre
		// lines the gradient's start up with the arc's start at 12 o'clock.
		matrix.setRotate(-90, centre, centre);
		mShader.setLocalMatrix(matrix);

		paintf.setShader(mShader);
		// Multiplying before the integer division keeps precision: progress 25 of 100 gives
		// 360*25/100 = 90°, and 1 of 3 gives 120°.
		canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, paintf);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

		// Reads index 0 of the styleable array and defaults to 1, which selects the first colour
		// pair.
		color = ta.getInt(0, 1);

		if (color == 1) {
			colors = new int[]{
					getResources().getColor(R.color.main_sports_prg_start),
					getResources().getColor(R.color.main_sports_prg_end)};
		} else if (color == 2) {
			colors = new int[]{
					getResources().getColor(R.color.main_sleep_prg_start),
					getResources().getColor(R.color.main_sleep_prg_end)};
		}

	}


	int[] colors;

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * Uses postInvalidate so the redraw is queued onto the UI thread.
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}

}
