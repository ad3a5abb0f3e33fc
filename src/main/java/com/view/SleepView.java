/*
 * Draws a sleep chart on a fixed-size canvas: the constructor derives row spacing and margins from
 * the given width and height, init copies the map's entries into parallel time and value lists in
 * iteration order and finds the largest value, and onDraw uses both to paint. The drawing puts
 * three labelled horizontal reference lines on a purple background, traces the values as a
 * polyline whose y grows with the value, fills the area under it with a fading white gradient, and
 * writes time labels along the bottom line. The coordinates of each drawn point go into the static
 * packetpoint list, which is replaced on every draw.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 睡眠折线图
 * 
 */
public class SleepView extends View {
	/**
	 * Y of the dashed top reference line, one third of regulation.
	 */
	float sdSleepHeight;
	long maxY;
	long maxX;
	ArrayList<String> timeList;
	ArrayList<Long> stepList;
	// effects画虚线
	PathEffect effects = new DashPathEffect(new float[] { 16, 16, 16 }, 1);
	// 路径
	Path path;
	// 保存前几天步数和时间
	HashMap<String, Long> steps;
	/**
	 * regulation is one twelfth of the height and is the unit for all vertical spacing; jump is
	 * the entry index step between time labels.
	 */
	int width, height, regulation, jump;
	float x, leftMargin, rightMargin, topMargin, spaceHeight, spaceWidth;
	// 选择的点坐标
	Point point;
	// 是否显示步数
	Boolean showStep = false;
	// 存放点的位置
	public static ArrayList<Point> packetpoint = new ArrayList<Point>();
	// 选择的点的时间
	String showTime;
	// 选择的点的步数
	String showSteps;
	// 显示时间步数的坐标
	Point showPoint;
	// 渐变填充颜色
	private int[] color_inbg = new int[] {
			Color.parseColor("#44ffffff"),
			Color.parseColor("#00ffffff") };
	// 标线横坐标
	static float denoteX = -1;
	// touch滑动监听触摸事件
	boolean scroll = false;
	// 上下文
	Context context;

	/**
	 * Integer division happens before the float assignments: with height 600, regulation is 50,
	 * spaceHeight 50*13/6 = 108, topMargin 25 and sdSleepHeight 16. The steps map is read at once
	 * by init, so a null map throws here.
	 */
	public SleepView(Context context, int width, int height,
			LinkedHashMap<String, Long> steps, long goal) {
		super(context);
		this.context = context;
		this.height = height;
		this.width = width;
		regulation = height / 12;
		spaceHeight = regulation * 13 / 6;
		rightMargin = width / 20;
		topMargin = regulation / 2;
		sdSleepHeight = regulation / 3;
		init(steps);
	}

	/**
	 * jump spreads about seven labels over the data: 14 entries give jump 2, 6 entries give 1. The
	 * lists keep the map's iteration order, and maxY stays 0 when the map is empty or no value is
	 * above 0.
	 */
	public synchronized void init(LinkedHashMap<String, Long> steps) {
		// 初始化步数
		this.steps = steps;
		// 横坐标时间标签的间隔
		jump = Math.max(1, steps.size() / 7);
		// 从hashmap中取出时间和步数
		this.timeList = new ArrayList<String>();
		this.stepList = new ArrayList<Long>();
		for (Iterator<Map.Entry<String, Long>> iter = steps.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<String, Long> entry = iter.next();
			timeList.add(entry.getKey());
			stepList.add(entry.getValue());
		}
		maxY = 0;
		for (long b : stepList) {
			if (b > maxY) {
				maxY = b;
			}
		}

	}

	public SleepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Ignores the bounds offered by the parent and places the view at the origin with the
	 * constructor's size; the attribute-set constructors leave both at 0.
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xff6666cc);
		// 创建画笔
		Paint paint = new Paint();
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setTypeface(font);
		// 颜色为白色
		paint.setColor(0xffffffff);
		// 字体大小
		int size = context.getResources()
				.getDimensionPixelSize(R.dimen.steps_text);
		int circleSize = context.getResources().getDimensionPixelSize(
				R.dimen.steps_circle);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		// 左边距
		leftMargin = paint.measureText("深睡眠") * 6 / 5;
		// 画分隔线
		PathEffect effects = new DashPathEffect(new float[] { 16, 16, 16 }, 1);
		// The dash effect applies only to the top line; clearing it afterwards keeps the next two
		// lines solid.
		paint.setPathEffect(effects);
		canvas.drawLine(leftMargin, sdSleepHeight, width - rightMargin,
				sdSleepHeight, paint);
		paint.setPathEffect(null);
		// The other reference lines sit 3 and 5 row heights below topMargin; the lower one is also
		// the baseline of the fill and the time axis.
		canvas.drawLine(leftMargin, topMargin + spaceHeight * 3, width
				- rightMargin, topMargin + spaceHeight * 3, paint);
		canvas.drawLine(leftMargin, topMargin + spaceHeight * 5, width
				- rightMargin, topMargin + spaceHeight * 5, paint);
		// 写文字
		canvas.drawText("深睡眠", 5, sdSleepHeight + spaceHeight * 0 + size / 3, paint);
		canvas.drawText("浅睡眠", 5, topMargin + spaceHeight * 3 + size / 3, paint);
		canvas.drawText(" 醒来 ", 5, topMargin + spaceHeight * 5 + size / 3, paint);
		// 画折线
		packetpoint = new ArrayList<SleepView.Point>();
		// nowY doubles as a first-point flag: while it is 0 the point goes at leftMargin with no
		// segment. Each value v maps to y = v*5*spaceHeight/maxY + topMargin, so with maxY 480 and
		// spaceHeight 108 a value of 240 lands 270 pixels below topMargin.
		float nowX = 0, nowY = 0;
		path = new Path();
		// The fill path starts at the bottom-left of the plot so that, with the later drop to the
		// baseline and close, it encloses the area under the polyline.
		path.moveTo(leftMargin, topMargin + spaceHeight * 5);
		for (int j = 0; j < stepList.size(); j++) {
			// 画线
			if (nowY == 0) {
				nowY = stepList.get(j) * (spaceHeight * 5)
						/ maxY + topMargin;
				nowX = leftMargin;
			} else {
				float new_nowY = stepList.get(j)
						* (spaceHeight * 5) / maxY + topMargin;
				// Points are spaced evenly between the margins: with 8 entries each step is one
				// seventh of that width.
				float new_nowX = leftMargin
						+ j
						* ((width - leftMargin - rightMargin) / (timeList
								.size() - 1));
				canvas.drawLine(nowX, nowY, new_nowX, new_nowY, paint);
				nowY = new_nowY;
				nowX = new_nowX;
			}

			Point p = new Point(nowX, nowY);
			packetpoint.add(p);
			// 填充点
			paint.setColor(0xffffffff);
			// 填充折线内侧
			path.lineTo(nowX, nowY);
		}
		paint.setPathEffect(null);
		// 画路径
		path.lineTo(nowX, topMargin + spaceHeight * 5);
		path.close();
		// 填充路径渐变色
		LinearGradient mShader = new LinearGradient(0, 0, 0, height,
				color_inbg, null, Shader.TileMode.CLAMP);
		// The gradient spans the full view height, from translucent to fully transparent white,
		// clamped at both ends.
		paint.setShader(mShader);
		// 渐变填充
		canvas.drawPath(path, paint);
		// The shader is removed so the circles and labels below are painted plain white, not with
		// the gradient.
		paint.setShader(null);
		paint.setColor(0xffffffff);
		// stepList集合的size等于1的时候画一个点
		if (stepList.size() == 1) {
			// A single value has no segment, so it is marked by a circle 40 pixels right of the
			// left margin.
			canvas.drawCircle(leftMargin + 40,
					stepList.get(0) * (spaceHeight * 5)
							/ maxY + topMargin, circleSize, paint);
		}
		// 画时间
		for (int i = 5; i < 6; i++) {
			// 写时间
			float nameWidth = paint.measureText("20000") / 2;
			// The loop runs only for i = 5, so ticks and labels sit on the bottom reference line,
			// with text about one and a half text sizes below it.
			if (i == 5) {

				// Five or more entries get eight evenly spaced ticks: the first and last show the
				// first and last time, and tick j shows entry jump*j when that index exists. With
				// 14 entries (jump 2) ticks 1 to 6 show entries 2, 4 up to 12.
				if (steps.size() >= 5) {
					spaceWidth = (width - leftMargin - rightMargin) / 7;
					for (int j = 0; j < 8; j++) {
						canvas.drawCircle(leftMargin + spaceWidth * j, topMargin
								+ spaceHeight * i, circleSize, paint);
						if (j == 0) {
							canvas.drawText(timeList.get(j), leftMargin
									- nameWidth, topMargin + spaceHeight * i
									+ size * 3 / 2, paint);
						} else if (j == 7) {
							canvas.drawText(timeList.get(timeList.size() - 1),
									leftMargin + spaceWidth * j - nameWidth,
									topMargin + spaceHeight * i + size * 3 / 2,
									paint);
						} else if (jump * j < timeList.size()) {
							canvas.drawText(timeList.get((jump * j)),
									leftMargin + spaceWidth * j - nameWidth,
									topMargin + spaceHeight * i + size * 3 / 2,
									paint);
						}
					}
				} else if (steps.size() > 1) {
					// Two to four entries get one tick and label per entry, spaced like the
					// polyline points.
					spaceWidth = (width - leftMargin - rightMargin)
							/ (steps.size() - 1);
					for (int j = 0; j < steps.size(); j++) {
						canvas.drawCircle(leftMargin + spaceWidth * j, topMargin
								+ spaceHeight * i, circleSize, paint);

						canvas.drawText(timeList.get(j), leftMargin + spaceWidth
								* j - nameWidth, topMargin + spaceHeight * i
								+ size * 3 / 2, paint);
					}
				} else if (steps.size() == 1) {
					// One entry: the circle matches the single point's x; the label's x uses
					// spaceWidth as left by an earlier draw, which starts at 0.
					canvas.drawCircle(leftMargin + 40, topMargin + spaceHeight
							* 5, circleSize, paint);
					canvas.drawText(timeList.get(0), leftMargin + spaceWidth * 5
							- nameWidth + 40, topMargin + spaceHeight * i + size
							* 3 / 2, paint);
				}
			}
		}

	}

	/**
	 * 记录每个点的坐标
	 * 
	 * 
	 */
	public class Point {
		/**
		 * Holds a plotted point's x and y in view pixels; the setters take ints and widen them to
		 * float.
		 */
		float cx;// 起始点坐标
		float cy;

		public Point(float cx, float cy) {
			this.cx = cx;
			this.cy = cy;
		}

		public float getCx() {
			return cx;
		}

		public void setCx(int cx) {
			this.cx = cx;
		}

		public float getCy() {
			return cy;
		}

		public void setCy(int cy) {
			this.cy = cy;
		}

	}

}
