/*
 * Draws a line chart of integer readings, one polyline per inner list of packet, over seven
 * horizontal grid lines. Each reading is mapped to a y position on a piecewise scale, with one
 * column per displayWidth/7. onDraw draws a filled area, white segments, and a coloured dot for
 * each reading. It also draws dashed vertical markers with labels from the static dashedmap and
 * highlights the index in the static selcet. Every dot position is recorded in the static
 * packetpoint, which is rebuilt on each draw so other code can read the latest coordinates.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BloodXView extends View {
	public BloodXView(Context context) {
		super(context);
	}
	/**
	 *
	 * X轴文字
	 */
	public static HashMap<Integer, String> dashedmap = new HashMap<Integer, String>();
	int displayWidth;
	public static int selcet = -1;

	/**
	 * width and height are static, so constructing any BloodXView changes the size used by every
	 * instance.
	 */
	public static int width;
	static int height;
	int textSize;

	@Override
	public void layout(int l, int t, int r, int b) {
		// The passed bounds are ignored; the view is placed at the origin, as wide as the larger
		// of width and displayWidth and as tall as height.
		if (width < displayWidth)
			super.layout(0, 0, displayWidth, height);
		else
			super.layout(0, 0, width, height);

	}

	@Override
	public void getDrawingRect(Rect outRect) {
		super.getDrawingRect(outRect);
	}

	private Paint paint;

	public BloodXView(Context context, int textsize, int displayWidth) {
		super(context);
		paint = new Paint();
		packet = new ArrayList<ArrayList<Integer>>();
		width = displayWidth;
		if (packet.size() > 0) {
			width = (packet.get(0).size() * displayWidth / 7)

					+ displayWidth / 7 / 4;

		}
		height = displayWidth * 11 / 18;
		this.displayWidth = displayWidth;
		this.textSize = textsize;
	}

	ArrayList<ArrayList<Integer>> packet;

	public BloodXView(Context context, int textsize, ArrayList<ArrayList<Integer>> p, int displayWidth, int henght) {
		super(context);
		paint = new Paint();
		this.packet = p;
		width = displayWidth;
		if (packet.size() > 0) {
			// One column per reading plus one spare; for example, displayWidth 700 with 10
			// readings gives 10*100 + 100 = 1100.
			width = (packet.get(0).size() * displayWidth / 7) + displayWidth / 7;
		}
		height = henght;
		this.displayWidth = displayWidth;

		this.textSize = textsize;

	}

	public BloodXView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public BloodXView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	protected void onDraw(Canvas canvasTemp) {
		canvasTemp.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		paint.setColor(0xff669966);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(1);
		// height / 7 is integer division. For example, height 700 gives lineHeight 100.
		float lineHeight = height / 7;
		float rowWidth = displayWidth / 7;
		float offSetDown = 4 * lineHeight / 5;
		int Xwidth = displayWidth;
		if (packet.size() > 0) {

			// Grid lines span the full scrolled width only when the first series has more than
			// seven readings; otherwise they span one screen.
			if (packet.get(0).size() > 7) {
				Xwidth = width;

			}

		}

		for (int i = 0; i < 7; i++) {
			canvasTemp.drawLine(0, offSetDown + i * lineHeight, Xwidth, offSetDown + i * lineHeight, paint);

		}

		paint.setPathEffect(null);
		// Each dot is drawn as a white circle of radius 2+Markr under a coloured one of radius
		// Markr, leaving a 2-pixel white rim.
		float Markr = rowWidth / 15;
		float offSetRight = rowWidth * 4 / 3;
		int color = 0xcc9999cc;
		packetpoint = new ArrayList<Point>();
		float cx;
		float cy;

		int colorArray[] = new int[10];
		if (packet.size() > 0) {
			// Colours are cached per index and sized by the first series.
			colorArray = new int[packet.get(0).size()];
		}

		for (int k = 0; k < packet.size(); k++) {
			Path mPath = new Path();
			// The fill path starts at the bottom under the first column, runs through every point,
			// drops to the bottom under the last point and closes.
			mPath.moveTo(offSetRight, height);
			float goalX = 0;
			float goalY = 0;
			float CacheX = 0, CacheY = 0;
			// 折线与填充区域
			for (int i = 0; i < packet.get(k).size(); i++) {
				// Scale: 0–60 spans one lineHeight, 60–140 spans four (20 per lineHeight), and
				// 140–200 spans 1.5 (40 per lineHeight), all above a base of lineHeight/5. With
				// height 700, a reading of 100 gives 700 - 100 - 20 - 40*5 = 380. Readings below 0
				// or above 200 are drawn at the 200 level.
				if (packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 200)

				{
					if (packet.get(k).get(i) >= 60 && packet.get(k).get(i) <= 140) {
						// 60-140
						goalY = height - lineHeight - lineHeight / 5 - (packet.get(k).get(i) - 60) * lineHeight / 20;
						goalX = offSetRight + displayWidth * i / 7;
					} else if (packet.get(k).get(i) < 60) {
						// 0-60
						goalY = height - lineHeight / 5 - (packet.get(k).get(i) + 0) * lineHeight / 60;
						goalX = offSetRight + displayWidth * i / 7;
					} else if (packet.get(k).get(i) > 140) {
						// 140-200
						goalY = height - 5 * lineHeight - lineHeight / 5 - (packet.get(k).get(i) - 140) * lineHeight / 40;
						goalX = offSetRight + displayWidth * i / 7;
					}

				} else {
					goalY = height - 5 * lineHeight - lineHeight / 5 - 60 * lineHeight / 40;
					goalX = offSetRight + displayWidth * i / 7;
				}
				paint.setColor(0xffffffff);
				paint.setStrokeWidth(2);
				paint.setAntiAlias(true);

				// CacheX starts at 0, so the first point only sets the start and draws no segment.
				if (CacheX != 0)
					canvasTemp.drawLine(CacheX, CacheY, goalX, goalY, paint);
				CacheX = goalX;
				CacheY = goalY;
				mPath.lineTo(goalX, goalY);

			}
			mPath.lineTo(goalX, height);
			mPath.close();

			paint.setColor(color);
			paint.setStyle(Style.FILL);
			canvasTemp.drawPath(mPath, paint);

			// Only the first series is filled with the first colour; every later series uses this
			// one.
			color = 0x55009966;
			// 圆点

			for (int i = 0; i < packet.get(k).size(); i++) {

				cx = 0;
				cy = 0;
				if (packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 200)

				{
					if (packet.get(k).get(i) >= 60 && packet.get(k).get(i) <= 140) {
						// 60-140
						cy = height - lineHeight - lineHeight / 5 - (packet.get(k).get(i) - 60) * lineHeight / 20;
						cx = offSetRight + displayWidth * i / 7;
					} else if (packet.get(k).get(i) < 60) {
						// 0-60
						cy = height - lineHeight / 5 - (packet.get(k).get(i) + 0) * lineHeight / 60;
						cx = offSetRight + displayWidth * i / 7;
						paint.setColor(0x00ccffff);
					} else if (packet.get(k).get(i) > 140) {
						// 140-200
						cy = height - lineHeight / 5 - 5 * lineHeight - (packet.get(k).get(i) - 140) * lineHeight / 40;
						cx = offSetRight + displayWidth * i / 7;
					}

				} else {
					cy = height - 5 * lineHeight - lineHeight / 5 - 60 * lineHeight / 40;
					cx = offSetRight + displayWidth * i / 7;
				}
				paint.setStyle(Style.FILL);
				paint.setColor(0xffffffff);
				canvasTemp.drawCircle(cx, cy, 2 + Markr, paint);
				// The first series that reaches an index fixes its colour band (≤89, ≤110, ≤140,
				// ≤159, ≤179, above). Later series reuse that colour at that index.
				if (colorArray[i] == 0) {
					if (packet.get(k).get(i) <= 89) {
						colorArray[i] = 0xffccffff;
						paint.setColor(0xffccffff);
					} else if (packet.get(k).get(i) <= 110) {
						colorArray[i] = 0xff00ff00;

						paint.setColor(0xff00ff00);
					} else if (packet.get(k).get(i) <= 140) {
						colorArray[i] = 0xffffff00;

						paint.setColor(0xffffff00);
					} else if (packet.get(k).get(i) <= 159) {
						colorArray[i] = 0xffff9966;

						paint.setColor(0xffff9966);
					} else if (packet.get(k).get(i) <= 179) {
						colorArray[i] = 0xffcc6699;

						paint.setColor(0xffcc6699);
					} else {
						colorArray[i] = 0xffff0033;

						paint.setColor(0xffff0033);
					}
				} else {
					paint.setColor(colorArray[i]);
				}
				canvasTemp.drawCircle(cx, cy, Markr, paint);

				if (dashedmap.get(i) != null) {
					paint.setColor(0xffffffff);
					paint.setStrokeWidth(2);

					PathEffect effects = new DashPathEffect(new float[] { 2, 4, 8 }, 1);
					paint.setPathEffect(effects);
					canvasTemp.drawLine(cx, 0, cx, height, paint);
					paint.setStrokeWidth(0.5f);
					paint.setStyle(Style.FILL);
					paint.setPathEffect(null);
					paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txt_view));
					// Labels of up to five characters go on one line. Longer ones show characters
					// 0–3 on the first line and everything from index 5 on the second, so the
					// character at index 4 is not drawn.
					if (dashedmap.get(i).length() <= 5) {
						canvasTemp.drawText(dashedmap.get(i), 10 + cx, 30, paint);
					} else {
						canvasTemp.drawText(dashedmap.get(i).substring(0, 4), 20 + cx, 30, paint);
						canvasTemp.drawText(dashedmap.get(i).substring(5, dashedmap.get(i).length()), 20 + cx, 60, paint);

					}
				}
				// The selected index gets a green ring of radius 7+Markr and a red vertical line
				// through the dot.
				if (selcet == i) {
					paint.setStyle(Style.STROKE);
					paint.setColor(Color.GREEN);
					paint.setStrokeWidth(2);
					canvasTemp.drawCircle(cx, cy, 7 + Markr, paint);
					paint.setColor(Color.RED);
					canvasTemp.drawLine(cx, 0, cx, height, paint);

				}
				packetpoint.add(new Point(cx, cy));
			}
		}
	}

	/**
	 * Holds one dot centre in canvas pixels; the setters take ints.
	 */
	public class Point {
		float cx;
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

	public static ArrayList<Point> packetpoint = new ArrayList<Point>();
}
