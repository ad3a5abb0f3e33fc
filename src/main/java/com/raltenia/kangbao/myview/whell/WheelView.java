/*
 * Shows the adapter's items around currentItem and changes it by vertical drags. setCurrentItem is
 * the one place that clamps the index, notifies listeners and repaints. The touch handler turns
 * finger travel into scrollOffset and calls setCurrentItem each time the offset passes half an
 * item. onDraw lays the items out from currentItem and shifts them all by scrollOffset, which
 * returns to zero when the finger lifts.
 */
package com.raltenia.kangbao.myview.whell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项和上下各两项，上下拖动换项，松手对齐到最近一项。
 */
public class WheelView extends View
{
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; set it before the wheel is laid out. */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/**
	 * Stays within half an item either way during a drag, and is 0 at all other times.
	 */
	private float scrollOffset; // 拖动中不足一项的偏移

	public WheelView(Context context)
	{
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Sets the items; a current item beyond the new count moves to the last one.
	 */
	public void setAdapter(WheelAdapter adapter)
	{
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Keeps currentItem valid for a shorter list. The new adapter is stored first because
		// setCurrentItem clamps against it.
		if (count > 0 && currentItem >= count)
		{
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		if (adapter == null || adapter.getItemsCount() == 0)
		{
			return;
		}
		// Clamps into range, so 99 on a 10-item wheel becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners fire only on a real change, after currentItem is updated, and receive the old
		// and new index.
		if (index != currentItem)
		{
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners)
			{
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	private int getItemHeight()
	{
		// Each row is twice the text size, so the five visible rows need ten text sizes of height.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		paint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
		// Room for the widest item plus two digit widths, or six digit widths without an adapter.
		// For example, maxLength 4 gives six widths of "0".
		int width = (int) (paint.measureText("0") * (maxLength > 0 ? maxLength + 2 : 6));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// 当前项的背景条
		paint.setColor(0x2227A6E9);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (adapter == null)
		{
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		float textOff = -(paint.ascent() + paint.descent()) / 2;
		// half is 3, one more than the two rows above and below the centre, so a row sliding in
		// during a drag is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			// Rows before the first item or past the last have no text and are skipped.
			String text = adapter.getItem(currentItem + i);
			if (text == null)
			{
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset + textOff, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (adapter == null)
		{
			return false;
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops parent scrolling views from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项就换项（向下拖显示前面的项）
			int itemHeight = getItemHeight();
			// The offset in rows, rounded. With 48 px rows, a 30 px drag down gives 1 step and
			// moves to the previous item.
			int steps = Math.round(scrollOffset / itemHeight);
			if (steps != 0)
			{
				int target = Math.max(0, Math.min(currentItem - steps, adapter.getItemsCount() - 1));
				// Only the rows actually moved are removed from the offset. In the example above,
				// the offset goes from 30 to -18, so the text stays under the finger. At the first
				// item, target equals currentItem and the offset is left for the clamp below.
				scrollOffset -= (currentItem - target) * itemHeight;
				setCurrentItem(target);
				// At either end the wheel does not pull further.
				if (Math.abs(scrollOffset) > itemHeight / 2f)
				{
					scrollOffset = Math.signum(scrollOffset) * itemHeight / 2f;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps to currentItem, with no fling or animation.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
