/*
 * Draws a line chart of series of readings: seven horizontal grid lines, then for each series in
 * packet a filled area under its polyline and one value-coloured marker per reading. The view's
 * size comes from constructor arguments rather than measurement. Because width and height are
 * static, the most recently constructed instance sets them for all. Each draw rebuilds the static
 * packetpoint list of marker centres and resets offSetRight. It also reads the static dashedmap
 * labels and the selcet index to decorate chosen points.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SugarXView extends View {

    /**
     * X of the first column, reset to one column width on every draw and read through
     * getOffSetRight.
     */
    static float offSetRight = 0;
    /**
     * Index of the point that gets a ring and a red vertical line; -1 matches no index, so nothing
     * is highlighted.
     */
    public static int selcet = -1;// 选择了那个ITEM
    /**
     * Labels keyed by point index. A present key adds a dashed vertical line and text at that
     * point, for every series.
     */
    public static HashMap<Integer, String> dashedmap = new HashMap<Integer, String>();
    /**
     * Marker centres from the last draw, added series by series in index order.
     */
    public static ArrayList<Point> packetpoint = new ArrayList<Point>();
    private Paint paint;
    int textSize;
    ArrayList<ArrayList<Float>> packet;
    public static int width;
    int displayWidth;
    static int height;
    Point point;

    public SugarXView(Context context) {
        super(context);
    }

    public SugarXView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SugarXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * packet starts empty here, so the size test never passes and width stays displayWidth.
     */
    public SugarXView(Context context, int textSize, int displayWidth, int lineChartheight) {
        super(context);
        paint = new Paint();
        packet = new ArrayList<ArrayList<Float>>();
        width =displayWidth;
        if (packet.size() > 0)
            width = packet.get(0).size() * displayWidth / 7 + displayWidth / 7 / 4;
        this.height = lineChartheight;
        this.displayWidth = displayWidth;

        this.textSize = textSize;
    }

    public SugarXView(Context context, int textSize, ArrayList<ArrayList<Float>> packet, int displayWidth,
                      int lineChartheight) {
        super(context);
        paint = new Paint();
        this.packet = packet;
        width = displayWidth;
        // Only the first series sets the width. With displayWidth 700 and 10 points, 10*700/7 is
        // 1000, plus one spare column of 100, giving 1100.
        if (packet.size() > 0)
            width = packet.get(0).size() * displayWidth / 7 + displayWidth / 7;
        // height is static, so this assignment changes it for every instance.
        this.height = lineChartheight;
        this.displayWidth = displayWidth;

        this.textSize = textSize;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (width < displayWidth) {
            super.layout(0, 0, displayWidth, height);
        } else {
            super.layout(0, 0, width, height);
        }

    }

    @Override
    public void getDrawingRect(Rect outRect) {
        super.getDrawingRect(outRect);
    }

    public static float getOffSetRight() {
        return offSetRight;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvasTemp) {
        canvasTemp.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(0xff669966);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);

        // Integer division happens before the float conversion. With height 700, lineHeight is 100
        // and offSetDown is 80, so grid lines fall at 80, 180 and so on up to 680.
        float lineHeight = height / 7;// 每个间隔的高度
        float rowWidth = displayWidth / 7;// 每个间隔的宽度
        float offSetDown = lineHeight * 4 / 5;

        int Xwidth = displayWidth;

        // Grid lines extend past the visible width only when the first series has more than seven
        // points.
        if (packet.size() > 0 && packet.get(0).size() > 7) {
            Xwidth = width;
        }
        int i,k;
        for (i = 0; i < 7; i++) {
            canvasTemp.drawLine(0, offSetDown + i * lineHeight, Xwidth, offSetDown + i * lineHeight, paint);
        }
        paint.setPathEffect(null);
        float Markr = rowWidth / 15;
        // 起始点
        offSetRight = rowWidth;
        int color = 0xcc9999cc;
        packetpoint = new ArrayList<SugarXView.Point>();
        for (k = 0; k < packet.size(); k++) {
            Path mPath = new Path();
            mPath.moveTo(offSetRight, height);// 此点为多边形的起点
            int rubit = 1;
            // goalX and goalY keep their values across iterations. A negative reading matches
            // neither branch and so reuses the previous point; before any valid point both stay 0.
            float goalX = 0, goalY = 0, CacheX = 0, CacheY = 0;
            for (i = 0; i < packet.get(k).size(); i++) {
                if (packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 13) {
                    // Each unit rises half a grid step above a margin of one fifth of a step. With
                    // height 700, value 6 gives 700-20-300=380, and anything above 13 is clamped
                    // to 30. With displayWidth 700, i 2 gives x 100+200=300.
                    goalY = height - lineHeight / 5 - (packet.get(k).get(i) - 0) * (lineHeight / 2);
                    goalX = offSetRight + (displayWidth * i / 7);
                } else if (packet.get(k).get(i) > 13) {

                    goalY = height - lineHeight / 5 - 13 * (lineHeight / 2);
                    goalX = offSetRight + (displayWidth * i / 7);
                }

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setAntiAlias(true);
                // CacheX is 0 only before the first valid point, so no segment is drawn from the
                // origin.
                if (CacheX != 0) {
                    canvasTemp.drawLine(CacheX, CacheY, goalX, goalY, paint);
                }

                CacheX = goalX;
                CacheY = goalY;

                // Until a valid point appears, the fill's start moves one column right per
                // reading, so the area begins under the first real point. rubit 2 stops this
                // afterwards.
                if (CacheX == 0 && rubit == 1) {
                    mPath.moveTo((offSetRight + (i + 1) * rowWidth), height);// 此点为多边形的起点
                } else {
                    rubit = 2;
                }

                if (goalX != 0) {
                    mPath.lineTo(goalX, goalY);

                }
            }


            // Dropping to the baseline and closing turns the polyline into the area under it. The
            // first series uses the first fill colour and all later series use the second.
            mPath.lineTo(goalX, height);
            mPath.close();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvasTemp.drawPath(mPath, paint);
            color = 0x55009966;

            for (i = 0; i < packet.get(k).size(); i++) {
                // Unlike the polyline values, these reset to 0 for each reading, so a negative
                // reading puts its marker at the view's origin.
                float cy = 0, cx = 0;
                if (packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 13) {
                    cy = height - lineHeight / 5 - (packet.get(k).get(i) - 0) * (lineHeight / 2);
                    cx = offSetRight + (displayWidth * i / 7);
                } else if (packet.get(k).get(i) > 13) {

                    cy = height - lineHeight / 5 - 13 * (lineHeight / 2);
                    cx = offSetRight + (displayWidth * i / 7);
                }

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvasTemp.drawCircle(cx, cy, Markr + 2, paint); // 大圆
                // Below 4.4 takes the first colour, 4.4 through 8.0 is green, and above is red;
                // for example, 8.0 is green and 8.1 is red.
                if(packet.get(k).get(i)<4.4){
                    paint.setColor(0xff99cccc);
                }else if(packet.get(k).get(i)<=8.0){
                    paint.setColor(Color.GREEN);
                }else{
                    paint.setColor(Color.RED);
                }
                canvasTemp.drawCircle(cx, cy, Markr, paint); // 小圆
                if (dashedmap.get(i) != null) {
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(2);
                    PathEffect effects = new DashPathEffect(new float[]{2, 4, 8}, 1);
                    paint.setPathEffect(effects);
                    canvasTemp.drawLine(cx, 0, cx, height, paint);
                    paint.setStrokeWidth(0.5f);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(null);
                    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txt_view));
                    // Longer labels are split. The first four characters go on the row at 30 and
                    // everything from the sixth character on goes on the row at 60, so "abcd efg"
                    // shows "abcd" and "efg".
                    if (dashedmap.get(i).length() <= 5) {
                        canvasTemp.drawText(dashedmap.get(i), cx + 10, 30, paint);
                    } else {
                        canvasTemp.drawText(dashedmap.get(i).substring(0, 4), cx + 20, 30, paint);
                        canvasTemp.drawText(dashedmap.get(i).substring(5, dashedmap.get(i).length()), cx + 20, 60,
                                paint);
                    }
                }
                // The ring is stroked around the marker. The style stays STROKE until the next
                // iteration sets FILL again.
                if (selcet == i) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.GREEN);
                    paint.setStrokeWidth(2);
                    canvasTemp.drawCircle(cx, cy, Markr + 7, paint);
                    paint.setColor(Color.RED);
                    canvasTemp.drawLine(cx, 0, cx, height, paint);
                }
                packetpoint.add(new Point(cx, cy));
            }
        }

    }

    /**
     * Non-static inner class, so each instance needs an enclosing SugarXView. The setters take int
     * and widen it to float.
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
}
