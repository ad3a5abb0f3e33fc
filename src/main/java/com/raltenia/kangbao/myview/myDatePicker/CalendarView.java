/*
 * Draws a month grid and turns taps into selected dates. calendar always holds the first day of
 * the shown month. setCalendarData and the move methods change it and repaint. onDraw and
 * onTouchEvent both map a cell to a date through cellDate, so the days drawn and the days tapped
 * always agree. On ACTION_UP a tap updates downDate and the start/end pair, repaints, then reports
 * all three dates to the listener. Only these three days are circled; days between start and end
 * are painted like any other day.
 */
package com.raltenia.kangbao.myview.myDatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期，六行日期（含前后月的日子）。
 * A tap picks the day under the finger; in multi-select mode two taps give a start and an end.
 * The month moves with clickLeft/RightMonth and clickLeft/RightYear, which return "year-month"
 * (month from 1).
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Always day 1. move only adds months or years to day 1, which exists in every month, so it
	 * never rolls into the following month as the 31st could.
	 */
	private Calendar calendar = Calendar.getInstance(); // 当前显示月份的1号
	private Date downDate; // 按下的日子
	private Date selectedStartDate, selectedEndDate;
	private boolean selectMore = false;
	private OnItemClickListener onItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		super(context);
		setCalendarData(new Date());
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCalendarData(new Date());
	}

	/**
	 * Shows the month of date.
	 */
	public void setCalendarData(Date date) {
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		invalidate();
	}

	public String getYearAndmonth() {
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		return move(Calendar.MONTH, -1);
	}

	public String clickRightMonth() {
		return move(Calendar.MONTH, 1);
	}

	public String clickLeftYear() {
		return move(Calendar.YEAR, -1);
	}

	public String clickRightYear() {
		return move(Calendar.YEAR, 1);
	}

	private String move(int field, int amount) {
		calendar.add(field, amount);
		invalidate();
		return getYearAndmonth();
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	// The date shown in cell (row, col) of the 6x7 grid.
	private Calendar cellDate(int row, int col) {
		Calendar c = (Calendar) calendar.clone();
		// Days from Sunday to the weekday of the 1st. If the 1st is a Wednesday, DAY_OF_WEEK is 4
		// and the offset is 3.
		int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Cell index minus offset is the distance from the 1st. With offset 3, cell (0,0) is three
		// days before the 1st, (0,3) is the 1st and (1,0) is the 5th. Negative or large distances
		// roll into the months before and after.
		c.add(Calendar.DAY_OF_MONTH, row * 7 + col - offset);
		return c;
	}

	private static boolean sameDay(Calendar c, Date d) {
		if (d == null) {
			return false;
		}
		Calendar o = Calendar.getInstance();
		o.setTime(d);
		return c.get(Calendar.YEAR) == o.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == o.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : width * 6 / 7;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		paint.setTextSize(cellH * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifts the baseline so the glyphs are centred on the cell's middle line rather than
		// sitting on it.
		float textOff = -(paint.ascent() + paint.descent()) / 2;
		// 星期
		paint.setColor(Color.GRAY);
		for (int col = 0; col < 7; col++) {
			canvas.drawText(WEEK[col], cellW * (col + 0.5f), cellH / 2 + textOff, paint);
		}
		// 日期
		Calendar today = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				Calendar c = cellDate(row, col);
				float cx = cellW * (col + 0.5f);
				// Row 0 holds the weekday names, so date row r has its centre at r + 1.5 cell
				// heights.
				float cy = cellH * (row + 1.5f);
				// sameDay is false for a null date, so an unset start, end or downDate highlights
				// nothing.
				boolean selected = sameDay(c, downDate) || sameDay(c, selectedStartDate)
						|| sameDay(c, selectedEndDate);
				if (selected) {
					paint.setColor(0xFF27A6E9);
					canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.45f, paint);
				}
				if (selected) {
					paint.setColor(Color.WHITE);
				} else if (c.get(Calendar.MONTH) != month) {
					paint.setColor(Color.LTGRAY);
				} else if (sameDay(c, today.getTime())) {
					paint.setColor(0xFF27A6E9);
				} else {
					paint.setColor(Color.BLACK);
				}
				canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy + textOff, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float cellW = getWidth() / 7f;
			float cellH = getHeight() / 7f;
			// Minus one skips the weekday row. A tap on that row gives -1 and fails the range
			// check below.
			int row = (int) (event.getY() / cellH) - 1;
			int col = (int) (event.getX() / cellW);
			if (row >= 0 && row < 6 && col >= 0 && col < 7) {
				downDate = cellDate(row, col).getTime();
				if (!selectMore) {
					// In single mode, start and end are always the same day.
					selectedStartDate = selectedEndDate = downDate;
				} else if (selectedStartDate == null || selectedEndDate != null) {
					// 第一次点：起点
					selectedStartDate = downDate;
					// A new range begins when none exists or the last one is complete. The end
					// stays null until the second tap.
					selectedEndDate = null;
				} else if (downDate.before(selectedStartDate)) {
					// A second tap before the start swaps the two, so start is never after end.
					// For example, start on the 10th and then a tap on the 4th gives the 4th to
					// the 10th.
					selectedEndDate = selectedStartDate;
					selectedStartDate = downDate;
				} else {
					// A second tap on or after the start closes the range. Tapping the start
					// itself gives a one-day range.
					selectedEndDate = downDate;
				}
				invalidate();
				if (onItemClickListener != null) {
					// In multi-select mode, after the first tap the end is passed as null.
					onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
				}
			}
		}
		// Returning true for every action keeps the gesture with this view, which is what lets
		// ACTION_UP arrive after ACTION_DOWN.
		return true;
	}

	/**
	 * 点击日期的回调
	 */
	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}
}
