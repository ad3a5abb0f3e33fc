/*
 * Draws a filled line chart of Yvalues over evenly spaced Xvalues labels on a fixed purple
 * background, with two dashed reference lines at low and deep. The four setters only store a value
 * and repaint. Nothing but the background is drawn until both arrays are set and Yvalues is not
 * empty. Each onDraw rescales from scratch: the Y scale comes from the largest of deep and all
 * values, and the X step from the longer array, so the curve, labels and level lines share one
 * scale.
 */
package com.raltenia.kangbao.myview.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;
import android.widget.LinearLayout;

import com.pribefen.yby.R;

/**
 * 一天的睡眠深度曲线（MYChart的睡眠版）。
 * Y values are sleep depth; the dashed lines mark the light-sleep (low) and deep-sleep (deep)
 * levels, and the Y axis runs from 0 up to deep or the largest value.
 */
public class MYChartS extends View {
	private float Yvalues[];
	private String Xvalues[];
	private float low, deep;
	private int width, height;
	private int padTop, padBot, padLeft, padRight;
	private int lable_txt_size;
	private Paint pLine, PBg, pInaxle, pLable, pLevel;

	public MYChartS(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		lable_txt_size = context.getResources().getDimensionPixelSize(R.dimen.steps_text);

		pLine = new Paint();
		pLine.setColor(Color.WHITE);
		pLine.setStyle(Paint.Style.STROKE);// 不填充
		pLine.setStrokeWidth(2);
		pLine.setAntiAlias(true);// 反锯齿
		PBg = new Paint();
		PBg.setAntiAlias(true);
		pInaxle = new Paint();
		pInaxle.setColor(Color.WHITE);//横线
		pLable = new Paint();
		pLable.setColor(Color.WHITE);
		pLable.setTextSize(lable_txt_size);
		pLable.setAntiAlias(true);
		pLevel = new Paint();
		pLevel.setColor(0xccFF9922);
		pLevel.setStyle(Paint.Style.STROKE);
		pLevel.setStrokeWidth(2);
		pLevel.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 1));//虚线

		padTop = 40;
		padBot = lable_txt_size * 2;// 下边距放两行字
		padRight = 30;
		// The left margin is 1.2 times the width of the deep-sleep caption, so the captions drawn
		// at x 0 sit left of the plot.
		padLeft = (int) (6 * pLable.measureText("深睡") / 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a size limit the chart falls back to 500 px, as MYChart does.
		width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 500
				: MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 500
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF6666CC);
		if (Yvalues == null || Xvalues == null || Yvalues.length == 0) {
			return;
		}
		// Starting from deep keeps the deep line inside the plot even when every value is lower.
		float max = deep;
		for (float v : Yvalues) {
			max = Math.max(max, v);
		}
		// If all values and deep are at or below 0, the scale would be zero or negative; 1 keeps
		// it positive.
		if (max <= 0) {
			max = 1;
		}
		int bottom = height - padBot;
		// Pixels per unit. With bottom - padTop = 300 and max 4, one unit is 75 px and a value of
		// 2 sits 150 px above the axis.
		float scal = (float) (bottom - padTop) / max;
		int n = Math.max(Yvalues.length, Xvalues.length);
		// n is the longer array, so points and labels share one spacing. A single point divides by
		// 1. For example, width 500, padLeft 40, padRight 30 and n 25 give 430 / 24, about 17.9
		// px.
		float stepX = (float) (width - padLeft - padRight) / (n > 1 ? n - 1 : 1);

		// 横坐标轴
		canvas.drawLine(padLeft, bottom, width - padRight, bottom, pInaxle);
		// 浅睡、深睡线
		float yLow = bottom - low * scal;
		float yDeep = bottom - deep * scal;
		canvas.drawLine(padLeft, yLow, width - padRight, yLow, pLevel);
		canvas.drawLine(padLeft, yDeep, width - padRight, yDeep, pLevel);
		// Adding half the text size to y puts the caption roughly centred on its line.
		canvas.drawText("浅睡", 0, yLow + lable_txt_size / 2, pLable);
		canvas.drawText("深睡", 0, yDeep + lable_txt_size / 2, pLable);

		// 横坐标文字：最多显示约6个
		int every = Math.max(1, Xvalues.length / 6);
		for (int i = 0; i < Xvalues.length; i += every) {
			float x = padLeft + i * stepX;
			float len = pLable.measureText(Xvalues[i] + "") / 2;
			// Each label is centred under its point, 4/3 of a text size below the axis, inside the
			// two-line bottom margin.
			canvas.drawText(Xvalues[i] + "", x - len, bottom + lable_txt_size * 4 / 3, pLable);
		}

		// 曲线和下方渐变填充
		Path line = new Path();
		Path fill = new Path();
		fill.moveTo(padLeft, bottom);
		for (int i = 0; i < Yvalues.length; i++) {
			float x = padLeft + i * stepX;
			// Negative values are drawn on the axis rather than below it.
			float y = bottom - Math.max(Yvalues[i], 0) * scal;
			if (i == 0) {
				line.moveTo(x, y);
			} else {
				line.lineTo(x, y);
			}
			fill.lineTo(x, y);
		}
		// Dropping back to the axis under the last point and closing the path encloses the area
		// under the curve for the gradient.
		fill.lineTo(padLeft + (Yvalues.length - 1) * stepX, bottom);
		fill.close();
		// The gradient runs from translucent white at padTop to fully transparent at the axis.
		PBg.setShader(new LinearGradient(0, padTop, 0, bottom,
				new int[] { Color.parseColor("#66ffffff"), Color.parseColor("#00ffffff") }, null,
				Shader.TileMode.CLAMP));
		canvas.drawPath(fill, PBg);
		canvas.drawPath(line, pLine);
	}

	// --get/set-----
	public void setYvalues(float[] yvalues) {
		Yvalues = yvalues;
		invalidate();
	}

	public void setXvalues(String[] xvalues) {
		Xvalues = xvalues;
		invalidate();
	}

	public void setLow(float low) {
		this.low = low;
		invalidate();
	}

	public void setDeep(float deep) {
		this.deep = deep;
		invalidate();
	}
}
