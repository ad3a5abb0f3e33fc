/*
 * Draws a step-count chart that the user can probe by touch. The constructor derives spacing from
 * the given size and stores the goal, init copies the map into parallel time and value lists and
 * sets the vertical scale maxY, and onDraw paints a six-line grid with value labels, the polyline
 * with a gradient fill, a goal line, time labels, and a dashed vertical marker at denoteX. onTouch
 * moves denoteX with the finger and requests redraws, while onDraw picks the plotted point at the
 * marker and writes its time and value at the top. The marker position and the isSlide flag are
 * static, so every instance shares them.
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
import android.view.MotionEvent;
import android.view.View;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 运动折线图
 * 
 */
public class SportsView extends View implements View.OnTouchListener {
	/**
	 * Largest plotted value, or the goal (500 when the goal is 0) if there is no data; every y
	 * conversion divides by it.
	 */
	long maxY;
	long goal;
	long maxX;
	ArrayList<String> timeList;
	ArrayList<Long> stepList;
	// effects画虚线
	PathEffect effects = new DashPathEffect(new float[] { 16, 16, 16 }, 1);
	// 路径
	Path path;
	// 保存前几天步数和时间
	HashMap<String, Long> steps;
	HashMap hm;
	/**
	 * numThree and numOne are the interval counts for the left three quarters and the last quarter
	 * of the x axis, set by xMetric when there are more than five entries.
	 */
	int width, height, regulation, jump, numOne, numThree;
	float x, leftMargin, rightMargin, topMargin, spaceHeight, spaceWidth;
	// 选择的点坐标
	Point point;
	// 是否显示步数
	Boolean showStep = false;
	// 存放点的位置
	public static ArrayList<Point> packetpoint = new ArrayList<Point>();
	// 本视图自己的点的位置
	ArrayList<Point> viewPoints = new ArrayList<Point>();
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
	// touch滑动监听的touch事件
	float distanceX = Float.MAX_VALUE;
	// touch滑动监听触摸事件
	boolean scroll = false;
	// 上下文
	Context context;
	// 视图是否滑动的标识
	static boolean isSlide = false;

	/**
	 * With height 550 and width 720, regulation is 50, spaceHeight 100, leftMargin 60, rightMargin
	 * 36 and topMargin 25, so the grid spans y 25 to 525. The view registers itself as its own
	 * touch listener.
	 */
	public SportsView(Context context,int width, int height,
			LinkedHashMap<String, Long> steps,long goal) {
		super(context);
		this.setOnTouchListener(this);
		this.context = context;
		this.height = height;
		this.width = width;
		regulation = height / 11;
		spaceHeight = regulation * 2;
		leftMargin = width / 12;
		rightMargin = width / 20;
		topMargin = regulation / 2;
		this.goal = goal;
		init(steps);
	}

	/**
	 * jump is the index step between the three middle time labels: 10 entries give (10-3)/3 = 2. A
	 * non-empty map sets maxY to its largest value only, so the goal does not raise the scale; the
	 * empty case falls back to the goal so the axis labels still have a range.
	 */
	public synchronized void init(LinkedHashMap<String, Long> steps) {
		// 初始化步数
		this.steps = steps;
		// 横坐标时间标签的间隔
		jump = Math.max(1, (steps.size()-3) / 3);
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
		if (stepList.size() == 0) {
			if (goal == 0) {
				maxY = 500;
			} else {
				maxY = goal;
			}
		}
		for (long b : stepList) {
			if (b > maxY) {
				maxY = b;
			}
		}
	}

	public SportsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SportsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the parent's bounds and places the view at the origin with the constructor's size.
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xff27a6e9);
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
		// 横纵坐标
		for (int i = 0; i < 6; i++) {
			// Six grid lines one row height apart, from the top line at value maxY down to the
			// baseline at 0.
			canvas.drawLine(leftMargin, topMargin + spaceHeight * i, width
					- rightMargin, topMargin + spaceHeight * i, paint);
		}
		// 写运动数值
		for(int i=0;i<=5;i++){
			// Labels use long integer division: maxY 8000 gives 8000, 6400, 4800, 3200, 1600 and 0
			// from top to bottom.
			canvas.drawText(maxY*(5-i)/5+"", 5,topMargin + spaceHeight * i + size / 3, paint);
		}
		// 画折线
		viewPoints = new ArrayList<SportsView.Point>();
		// The static packetpoint and this view's viewPoints name the same new list, so points
		// added below are seen through both; onTouch reads viewPoints.
		packetpoint = viewPoints;
		// More than five entries switch the x axis to two-segment spacing, computed from the
		// current list size before any x is placed.
		if(timeList.size()>5){
			xMetric(timeList);
		}
	 
		float nowX = 0, nowY = 0;
		path = new Path();
		path.moveTo(leftMargin, topMargin + spaceHeight * 5);
		for (int j = 0; j < stepList.size(); j++) {
			// 画线
			if (nowY == 0) {
				// y = (maxY - v)*5*spaceHeight/maxY + topMargin puts maxY on the top line and 0 on
				// the baseline: with maxY 8000 and spaceHeight 100, 6000 steps lands 125 pixels
				// below topMargin. nowY 0 marks the first point, which gets no segment and sits 40
				// pixels right when alone.
				nowY = (maxY - stepList.get(j)) * (spaceHeight * 5)
						/ maxY + topMargin;
				if(stepList.size()==1){
					nowX = leftMargin+40;
				}else{
					nowX = leftMargin;
				}
				
			} else {
				float new_nowY = (maxY - stepList.get(j))
						* (spaceHeight * 5) / maxY + topMargin;
				float new_nowX;
				if(timeList.size() == 1){
					new_nowX = leftMargin;
				}else if(timeList.size()<= 5){
					new_nowX = leftMargin
							+ j
							* ((width - leftMargin - rightMargin) / (timeList
									.size() - 1));
				}else if(j<timeList.size()-numOne){
					new_nowX = leftMargin
							+ j*(width - leftMargin - rightMargin)*3/(4*numThree);
				}else{
					new_nowX = leftMargin+(width - leftMargin - rightMargin)*3/4
							+ (j-numThree)*(width - leftMargin - rightMargin)/(4*numOne);
				}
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
		// 写目标线
		paint.setStrokeWidth(6);
		// The goal line is thicker and orange; a goal above maxY has no place on the scale, so it
		// is pinned at half of topMargin and labelled with its value.
		paint.setColor(0xCCFF9922);
		if(goal<=maxY){
			canvas.drawLine(leftMargin, topMargin + (maxY - goal) * (spaceHeight * 5)
					/ maxY, width
					- rightMargin, topMargin + (maxY - goal) * (spaceHeight * 5)
					/ maxY, paint);
		}else{
			canvas.drawLine(leftMargin, topMargin / 2, width
					- rightMargin, topMargin / 2, paint);
			paint.setColor(0xffffffff);
			paint.setPathEffect(null);
			paint.setStrokeWidth(2);
			canvas.drawText(goal+"", 5,topMargin*2/3, paint);
		}					
		// Stroke, colour and effect are reset for both goal branches before the fill and labels.
		paint.setColor(0xffffffff);
		paint.setPathEffect(null);
		paint.setStrokeWidth(2);
		path.lineTo(nowX, topMargin + spaceHeight * 5);
		path.close();
		// 填充路径渐变色
		LinearGradient mShader = new LinearGradient(0, 0, 0, height,
				color_inbg, null, Shader.TileMode.CLAMP);
		paint.setShader(mShader);
		// 渐变填充
		canvas.drawPath(path, paint);
		paint.setShader(null);
		paint.setColor(0xffffffff);
		// stepList集合的size等于1的时候画一个点
		if (stepList.size() == 1) {
			canvas.drawCircle(leftMargin + 40,
					(maxY - stepList.get(0)) * (spaceHeight * 5)
							/ maxY + topMargin, circleSize, paint);
		}
		// 画时间
		for (int i = 5; i < 6; i++) {
		// 写时间
		float nameWidth = paint.measureText("20000") / 2;
			if (i == 5) {

				// Five or more entries get five ticks at quarter widths, tick j showing entry
				// jump*j. For more than five entries numThree equals 3*jump, so each tick falls on
				// the point it labels: 10 entries label entries 0, 2, 4, 6 and 9.
				if (steps.size() >= 5) {
					spaceWidth = (width - leftMargin - rightMargin) / 4;
					for (int j = 0; j < 5; j++) {
						canvas.drawCircle(leftMargin + spaceWidth * j, topMargin
								+ spaceHeight * i, circleSize, paint);
						if (j == 0) {
							canvas.drawText(timeList.get(j), leftMargin
									- nameWidth, topMargin + spaceHeight * i
									+ size * 3 / 2, paint);
						} else if (j == 4) {
							canvas.drawText(timeList.get(timeList.size() - 1),
									leftMargin + spaceWidth * j - nameWidth,
									topMargin + spaceHeight * i + size * 3 / 2,
									paint);
						} else {
							canvas.drawText(timeList.get((jump * j)),
									leftMargin + spaceWidth * j - nameWidth,
									topMargin + spaceHeight * i + size * 3 / 2,
									paint);
						}
					}
				} else if (steps.size() > 1) {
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
					canvas.drawCircle(leftMargin + 40, topMargin + spaceHeight
							* 5, circleSize, paint);
					canvas.drawText(timeList.get(0), leftMargin + spaceWidth * 5
							- nameWidth + 40, topMargin + spaceHeight * i + size
							* 3 / 2, paint);
				}
			}
		}
		// The marker defaults to the single point or, the first time five or more points are
		// drawn, to the three-quarter tick; after that it keeps the last touched position, shared
		// across instances.
		if (stepList.size() == 1) {
			denoteX = leftMargin + 40;
		} else if (denoteX == -1 && stepList.size() > 4) {
			denoteX = leftMargin + spaceWidth * 3;
		}
		// 标线划过点的时候
		synchronized (this) {
			// The first point within 8 pixels of the marker becomes the shown point, else showStep
			// ends false. The lock is the same one onTouch takes while writing these fields.
			for (int i = 0; i < packetpoint.size(); i++) {
				if (denoteX <= packetpoint.get(i).getCx() + 8
						&& denoteX >= packetpoint.get(i).getCx() - 8) {
					showPoint = packetpoint.get(i);
					showTime = timeList.get(i);
					showSteps = stepList.get(i) + "";
					showStep = true;
					break;
				} else {
					showStep = false;
				}
			}
		}
		// 显示时间步数
		if (showStep && showPoint != null) {
			paint.setTextSize(size * 3 / 2);
			float width = paint.measureText(showTime + " " + showSteps);
			// The caption goes left of the point, ending a third of its width before it, when that
			// still starts right of leftMargin; otherwise it starts a third of its width to the
			// right.
			if (showPoint.getCx() - 4 * width / 3 > leftMargin) {
				canvas.drawText(showTime + " " + showSteps, showPoint.getCx()
						- 4 * width / 3, topMargin + size * 3 / 2, paint);
			} else {
				canvas.drawText(showTime + " " + showSteps, showPoint.getCx()
						+ width / 3, topMargin + size * 3 / 2, paint);
			}
			paint.setTextSize(size);

		}
		// 画出标签的标线
		PathEffect effects = new DashPathEffect(new float[] { 16, 16, 16 }, 1);
		paint.setPathEffect(effects);
		// The dashed marker is drawn only while denoteX lies between leftMargin and leftMargin +
		// 4*spaceWidth; for a single point it is drawn 40 pixels right of denoteX.
		if (denoteX <= leftMargin + spaceWidth * 4 && denoteX >= leftMargin) {
			if (stepList.size() == 1) {
				canvas.drawLine(denoteX + 40, topMargin, denoteX + 40, topMargin
						+ spaceHeight * 5, paint);
			} else {
				canvas.drawLine(denoteX, topMargin, denoteX, topMargin
						+ spaceHeight * 5, paint);
			}
		}

	}

	// 时间较多时计算横坐标前后两段的点数
	private void xMetric(ArrayList<String> tl){
		// numThree + numOne always equals size - 1, the number of intervals: 10 gives 6 + 3, 8
		// gives 3 + 4, 6 gives 3 + 2.
		numThree = (tl.size()-3)/3*3;
		numOne = tl.size()%3+2;
	}
	
	/**
	 * 根据点击点选择切换
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 视图是否滑动标识为true
		isSlide = true;
		// Every event is consumed, and isSlide stays true from any event until ACTION_UP; other
		// code reads it through isSlide().
		synchronized (this) {
			switch (event.getAction()) {
			// A press moves the marker straight to the finger, clamped between leftMargin and the
			// right margin, and selects the first point within 40 pixels; the next onDraw
			// recomputes the selection from denoteX with its own 8-pixel window.
			case MotionEvent.ACTION_DOWN:
				scroll = false;
				// 点击坐标
				x = event.getX();
				if (!scroll) {
					denoteX = event.getX();
					if (denoteX > width - rightMargin) {
						denoteX = width - rightMargin;
					} else if (denoteX <= leftMargin) {
						denoteX = leftMargin;
					}
					hm = new HashMap<String, String>();
					for (int i = 0; i < viewPoints.size(); i++) {
						if (denoteX < viewPoints.get(i).getCx() + 40
								&& denoteX > viewPoints.get(i).getCx() - 40) {
							showPoint = viewPoints.get(i);
							showTime = timeList.get(i);
							showSteps = stepList.get(i) + "";
							showStep = true;
							break;
						} else {
							showStep = false;
						}
					}
					invalidate();
				}
				break;
			// 当触屏离开
			case MotionEvent.ACTION_UP:
				// 视图是否滑动标识为false
				isSlide = false;
				break;
			// 当触屏滑动
			case MotionEvent.ACTION_MOVE:
				// Dragging shifts the marker by the finger's x change since the last event, so a
				// drag from 100 to 130 moves it 30 pixels wherever it started; x is updated each
				// time so the delta does not accumulate.
				if (Math.abs(event.getX() - x) > 3) {
					scroll = true;
				}
				denoteX += event.getX() - x;
				x = event.getX();
				if (denoteX > width - rightMargin) {
					denoteX = width - rightMargin;
				} else if (denoteX <= leftMargin) {
					denoteX = leftMargin;
				}
				for (int i = 0; i < viewPoints.size(); i++) {
					if (denoteX < viewPoints.get(i).getCx() + 40
							&& denoteX > viewPoints.get(i).getCx() - 40) {
						showPoint = viewPoints.get(i);
						showTime = timeList.get(i);
						showSteps = stepList.get(i) + "";
						showStep = true;
						break;
					} else {
						showStep = false;
					}
				}
				break;

			default:
				break;
			}
			// 步数只有一个时不需要重新绘图
			if (stepList.size() > 1) {
				// With one value the marker is fixed, so no redraw is requested here; ACTION_DOWN
				// still invalidates on its own.
				invalidate();
			}

			return true;
		}
	}
	/**
	 * 记录每个点的坐标
	 * 
	 * 
	 */
	public class Point {
		/**
		 * Plotted point in view pixels; the setters widen int arguments to float.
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

	/**
	 * Reports whether a touch sequence on any SportsView is in progress.
	 */
	public static boolean isSlide() {
		return isSlide;
	}

	public static void setSlide(boolean isSlide) {
		SportsView.isSlide = isSlide;
	}
}
