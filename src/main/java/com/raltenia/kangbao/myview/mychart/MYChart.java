/*
 * Renders a line chart of Yvalues over labelled Xvalues on a fixed-colour background. It draws
 * five grid lines, a gradient fill under the line and, when goal is non-zero, a goal line.
 * onMeasure records the size and calls initData, which scales the values to pixels and rebuilds
 * the fill path along with the index-aligned points, stepList and timeList. onDraw only paints
 * from those results, so setYvalues and setXvalues must be called before the view is measured.
 * onTouch moves a vertical dashed marker (denoteX) and shows the time and value of any plotted
 * point within 40 px. denoteX and isSlide are static and shared by every instance.
 */
package com.raltenia.kangbao.myview.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltenia.kangbao.utils.MyNumberFormat;
import com.pribefen.yby.R;

import java.util.ArrayList;

public class MYChart extends View implements View.OnTouchListener {
	public static String Tag="MYChart7";
	private int width;
	private int height;
	private float Yvalues[];
	private String Xvalues[];
	private int color_inbg[];
	private Paint pAxle, pInaxle, pLine, PBg, pLable, pCircle, pGoal;
	private Path path;
	private float goal;
	private float max, min;
	/**
	 * Dgoal is the goal converted to a pixel y, using the same scale as the data points.
	 */
	private float Dgoal;//目标换算
	/**
	 * DYvalues and DXvalues are the pixel coordinates of each sample, filled in by initData.
	 */
	private int DYvalues[];
	private float DXvalues[];

	private int color_goal, color_line, color_lable, color_inaxle, color_circle;
	private Shader mShader;
	float scal;
	/**
	 * The initial -1 lies left of padLeft, which is always positive, so no marker is drawn until
	 * the first touch.
	 */
	static float denoteX = -1;
	/**
	 * Static and replaced by each new chart (it holds that chart's points). Touch handling reads
	 * only the chart's own points list.
	 */
	public static ArrayList<Point> packetpoint = new ArrayList<Point>();
	private ArrayList<Point> points;
	/**
	 * Set true by any touch event and false on ACTION_UP. It is read through the static isSlide().
	 */
	static boolean isSlide=false;
	Point point;

	/**
	 * bg picks the background fill in onDraw: 1 and 2 each select a fixed colour, and any other
	 * value leaves the canvas unfilled.
	 */
	public MYChart(Context context,int bg) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.context=context;

		color_inaxle = Color.WHITE;
		color_lable = Color.WHITE;
		setOnTouchListener(this);


		this.bg=bg;

		//设置颜色
		color_line = Color.parseColor("#ffffffff");
		color_circle = Color.parseColor("#ffffffff");
		color_goal = Color.parseColor("#ccFF9922");
		setColor_inbg(
				new int[] { Color.parseColor("#44ffffff"),  Color.parseColor("#00ffffff")});

		 lable_txt_size=context.getResources().getDimensionPixelSize(R.dimen.steps_text);
		padTop = 40;//上下左右边距
		// The bottom padding is two label lines high so the x-axis labels drawn below the axis
		// fit.
		padBot = lable_txt_size*2;//下边距要能放下两行字
		padRight = 30;


		// ---设置各种画笔
		pLine = new Paint();
		PBg = new Paint();
		path = new Path();
		pAxle = new Paint();
		pInaxle = new Paint();
		pLable = new Paint();
		pCircle = new Paint();
		pGoal = new Paint();
		points = new ArrayList<Point>();
		packetpoint = points;
		timeList=new ArrayList<>();
		stepList=new ArrayList<>();

		padLeft = 50;

		pLine.setColor(color_line);
		pLine.setStyle(Paint.Style.STROKE);// 不填充
		pLine.setStrokeWidth(2);
		pLine.setAntiAlias(true);// 反锯齿

		PBg.setAntiAlias(true);// 反锯齿

		pAxle.setStyle(Paint.Style.STROKE);
		pAxle.setColor(Color.BLUE);
		PathEffect effects = new DashPathEffect(
				new float[] { 5, 5, 5, 5 }, 1);//虚线
		pAxle.setPathEffect(effects);

		pInaxle.setColor(color_inaxle);//横线

		pLable.setColor(color_lable);
		pLable.setTextSize(lable_txt_size);
		pLable.setAntiAlias(true);
		pCircle.setColor(color_circle);
		pCircle.setStyle(Paint.Style.FILL); //画心
		pCircle.setStrokeWidth(2);
		pCircle.setAntiAlias(true);// 反锯齿
		pGoal.setColor(color_goal);
		pGoal.setStyle(Paint.Style.STROKE);
		pGoal.setStrokeWidth( 6);
		// 左边距按纵坐标文字宽度计算
		padLeft = (int) (6 * pLable.measureText("0000") / 5); 
	}

	protected void onDraw(Canvas canvas) {
		if(bg==1){
			canvas.drawColor(0xFF27A6E9);
		} else if(bg==2){
			canvas.drawColor(0xFF6666CC);
		}
		int yrow=5;//y轴分割线的条数
		
		// Example: height 500, padTop 40 and padBot 60 give (500-40-60)/5 = 80 px between grid
		// lines.
		int iGao = (height - padTop - padBot) / yrow;// 纵向间隔
		// 画横坐标轴
		canvas.drawLine(padLeft, height - padBot, width - padRight,
				height - padBot, pInaxle);
		// 画横线
		for (int i = 0; i < yrow; i++) {
			// 距屏幕左边、Y值、距屏幕右侧、Y值
			canvas.drawLine(padLeft, (i * iGao) + padTop, width - padRight,
					(i * iGao) + padTop, pInaxle);
		}
		// 画纵坐标文字
		int[] ys = new int[yrow];//每一条横线对应的刻度
		// Tick i is max*(i+1)/5; with max 1000 this gives 200, 400, 600, 800, 1000. These are
		// drawn in reverse below, so the top grid line is labelled with max.
		for (int i = 0; i < yrow; i++) {
			float rn = (float) max / yrow;
			float rnint = (float) rn * (i + 1);
			ys[i] = MyNumberFormat.toInt(rnint);
		}
		for (int i = 0; i < yrow; i++) {
			canvas.drawText(ys[4 - i] + "", 0, (i * iGao) + padTop+lable_txt_size / 2, pLable);
		}
		// 画横坐标
		for (int i = 0; i < Xvalues.length; i++) {
			// With exactly 24 labels only indices 0, 6, 12 and 18 are drawn. With 28 or more
			// labels only every fifth one is drawn (4, 9, 14, …). Any other count draws every
			// label.
			if (Xvalues.length == 24 && i % 6 != 0) {
			} else {
				if (Xvalues.length >= 28 && (i+1) % 5 != 0) {
					continue;
				}
				// Every label is shifted left by half the width of a fixed sample string rather
				// than its own width.
				float len = pLable.measureText("周四 ") / 2;
				canvas.drawText(Xvalues[i] + "", DXvalues[i]
						-len, height - padBot + lable_txt_size*4/3,
						pLable);
				canvas.drawCircle(DXvalues[i], height - padBot, 3, pCircle);
			}

		}

		if (goal != 0) { // 画目标线
			canvas.drawLine(padLeft, Dgoal, width - padRight, Dgoal, pGoal);
		}
		canvas.drawPath(path, PBg);// 填充颜色
		Path path2 = new Path();// 路线
		boolean flag = true;
		pCircle.setColor(Color.WHITE);
		for (int i = 0; i < DYvalues.length; i++) {
			// A value of 0 or less maps to the axis or below it and is skipped, matching the
			// filter in initData.
			if (DYvalues[i] < height - padBot) {
				if (flag) {
					flag = false;
					path2.moveTo(DXvalues[i], DYvalues[i]);
					canvas.drawCircle(DXvalues[i], DYvalues[i], 5, pCircle);// 画点
				}
				canvas.drawCircle(DXvalues[i], DYvalues[i], 5, pCircle);// 画点
				path2.lineTo(DXvalues[i], DYvalues[i]);
				float tx = DXvalues[i];
			}
		}
		pCircle.setColor(color_circle);
		canvas.drawPath(path2, pLine);

		int steps_check_text_size=context.getResources().getDimensionPixelSize(R.dimen.steps_text);
		// 选中点的文字
		pLine.setStyle(Paint.Style.FILL);
		if (showStep && showPoint != null) {
			pLine.setTextSize(steps_check_text_size*3/2);
			float wordWid = pLine.measureText(showTime + " " + showSteps);
			// The caption goes to the left of the selected point when it fits inside the plot, and
			// to its right otherwise.
			if (showPoint.getCx() - wordWid * 4 / 3 > padLeft) {
				canvas.drawText(showTime + " " + showSteps,
						showPoint.getCx() - wordWid * 4 / 3, padTop
								+ steps_check_text_size * 3 / 2, pLine);
			} else {
				canvas.drawText(showTime + " " + showSteps, showPoint.getCx()
						+ wordWid / 3, padTop + steps_check_text_size * 3 / 2, pLine);
			}
		}

		// 虚线
		PathEffect effects = new DashPathEffect(
				new float[] { 16, 16, 16 }, 1);
		pLine.setPathEffect(effects);
		pLine.setTextSize(steps_check_text_size);
		// 竖线，按下去的虚线
		if (denoteX <= width - padRight && denoteX >= padLeft) {
			canvas.drawLine(denoteX, padTop, denoteX, padTop + iGao * 5, pLine);
		}
		// pLine is also used to stroke the data line on the next draw, so its style and dash
		// effect are restored here.
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setPathEffect(null);
	}

	protected void onMeasure(int widthMeasureSpec, int HeightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, HeightMeasureSpec);
		width = measureWidth(widthMeasureSpec);
		height = measureHeight(HeightMeasureSpec);
		// initData runs on every measure pass, so the data arrays must already be set and are
		// recomputed at each size.
		initData();
	}

	// --get/set-----
	public float[] getYvalues() {
		return Yvalues;
	}

	public void setYvalues(float[] yvalues) {
		Yvalues = yvalues;
	}

	public String[] getXvalues() {
		return Xvalues;
	}

	public void setXvalues(String[] xvalues) {
		Xvalues = xvalues;
	}

	public int[] getColor_inbg() {
		return color_inbg;
	}

	public void setColor_inbg(int[] color_inbg) {
		this.color_inbg = color_inbg;
	}

	public float getGoal() {
		return goal;
	}

	public void setGoal(float goal) {
		this.goal = goal;
	}

	public int getColor_line() {
		return color_line;
	}

	public void setColor_line(int color_line) {
		this.color_line = color_line;
	}

	public int getColor_goal() {
		return color_goal;
	}

	public void setColor_goal(int color_goal) {
		this.color_goal = color_goal;
	}

	public int getColor_circle() {
		return color_circle;
	}

	public void setColor_circle(int color_circle) {
		this.color_circle = color_circle;
	}

	void initData() {
		mShader = new LinearGradient(0, 0, 0, height,
				color_inbg, null, Shader.TileMode.CLAMP);// 渐变色
		 PBg.setShader(mShader);
		// Yvalues must be non-empty, because the first element seeds both max and min.
		max = Yvalues[0];
		min = Yvalues[0];
		
		for (float i : Yvalues) {
			if (max < i)
				max = i;
			if (min > i)
				min = i;
		}
		if (goal != 0) { // 如果有目标，并且目标大于最大值，
			// A goal above the data raises the axis to 110% of the goal, e.g. goal 8000 gives max
			// 8800 before rounding.
			if (max < goal
					) {
				max = (float) (goal * 1.1);
			}
		}
		if (max == 0) {// 如果最大值为0
			// An all-zero series gets an axis max of 1000 so the scale below is not computed from
			// zero.
			max = 1000;
		}
		max = MyNumberFormat.tobigInt(max);// 纵轴最大值取整
		int top = height - padBot;
		DYvalues = new int[Yvalues.length];
		// //换算出各Y值

		scal = (float) (height - padTop - padBot) / (float) max;
		for (int i = 0; i < Yvalues.length; i++) {
				DYvalues[i] = (int) ((float) height - (float) Yvalues[i] * scal - padBot);
		}
		Dgoal = (int) ((float) height - (float) goal * scal - padBot); // 换算出目标Y值

		// 换算X值
		DXvalues = new float[Xvalues.length];
		// The samples are spread evenly: width 1000, padLeft 60, padRight 30 and 10 labels give
		// 910/9 ≈ 101.1 px per step.
		float stepX = (float) (width - padLeft - padRight)
				/ (float) (Xvalues.length - 1);
		boolean flag = true; //标志，判断路径的起点坐标
		float tx = 0;
		points.clear();
		stepList.clear();
		timeList.clear();
		path.reset();
		for (int i = 0; i < DXvalues.length; i++) {
			float x = i * stepX + padLeft;
			DXvalues[i] = x;
		}
		for (int i = 0; i < DYvalues.length; i++) {
			// Samples at or below the axis are left out of points, stepList, timeList and the fill
			// path, so touch selection never lands on them.
			if (DYvalues[i] < top) {
					// points, stepList and timeList stay index-aligned because onTouch reads
					// them by the same index. Each call rebuilds them and path.
					points.add(new Point(DXvalues[i], DYvalues[i])); // 把每个点加到数组里面
					stepList.add(Yvalues[i]);
					timeList.add(Xvalues[i]);
					if (flag) {
					flag = false;
					// The fill path starts on the axis under the first visible point, traces every
					// visible point, and then returns to the axis at tx before closing, which
					// outlines the area under the line.
					path.moveTo(DXvalues[i], top);//设置线条的起点坐标
					path.lineTo(DXvalues[i], DYvalues[i]);
				} else {
					path.lineTo(DXvalues[i], DYvalues[i]);
					tx = DXvalues[i];
				}
			}
		}
		path.lineTo(tx, top);
		path.close();
	}

	/**
	 * Uses the spec size for AT_MOST and EXACTLY and falls back to 500 px when the parent imposes
	 * no limit.
	 */
	private int measureHeight(int heightMeasureSpec) {
		int result = 500;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	// 测量控件宽度
	private int measureWidth(int widthMeasureSpec) {
		int result = 500;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	float x;
	int lable_txt_size;
	int padTop;
	int padBot;
	int padRight;
	int padLeft;
	int bg;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		isSlide = true;
		synchronized (this) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroll = false;
				x = event.getX();
				if (!scroll) {
					// On a press the marker jumps to the finger position, clamped to the plot's
					// left and right edges.
					denoteX = event.getX();
					if (denoteX > width - padRight) {
						denoteX = width - padRight;
					} else if (denoteX <= padLeft) {
						Log.e("wqs",padLeft+"====="+width);
						denoteX = padLeft;
					}

					// Picks the first point whose x lies within 40 px of the marker. showStep
					// becomes false when the last point checked is not within range.
					for (int i = 0; i < points.size(); i++) {
						float ra = 40;
						if (denoteX < points.get(i).getCx() + ra
								&& denoteX > points.get(i).getCx() - ra) {
							showPoint = points.get(i);
							showTime = timeList.get(i);
							showSteps = "" + stepList.get(i);
							showStep = true;
							break;
						} else {
							showStep = false;
						}
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move of more than 3 px since the last event marks the gesture as a scroll.
				if(Math.abs(event.getX() - x)>3){
					scroll = true;
				}
				// While dragging, the marker moves by the finger's change in x rather than
				// following its absolute position, then is clamped to the plot again.
				denoteX += event.getX() - x;
				x = event.getX();
				if (denoteX > width - padRight) {
					denoteX = width - padRight;
				} else if (denoteX <= padLeft) {
					Log.e("wqs",padLeft+"====="+width);
					denoteX = padLeft;
				}
				for (int i = 0; i < points.size(); i++) {
					float ra = 40;
					if (denoteX < points.get(i).getCx() + ra
							&& denoteX > points.get(i).getCx() - ra) {
						showPoint = points.get(i);
						showTime = timeList.get(i);
						showSteps = "" + stepList.get(i);
						showStep = true;
						break;
					} else {
						showStep = false;
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				isSlide = false;
				break;
			default:
				break;
			}

			// Returning true for every action keeps the MOVE and UP events coming to this view.
			return true;
		}
	}
	public static boolean isSlide() {
		return isSlide;
	}

	public static void setSlide(boolean isSlide) {
	}
	Boolean showStep = false;
	Point showPoint; // 选中点的坐标
	String showTime; // 时间
	String showSteps;//步数
	boolean scroll = false;
	Context context;

	/**
	 * 记录屏幕中的点
	 *
	 */
	public class Point {
		float cx, cy;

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
	 * timeList and stepList hold the label and raw value for the entry at the same index in
	 * points.
	 */
	ArrayList<String> timeList;
	ArrayList<Float> stepList;

}
