/*
 * Runs a drag-driven state machine around one scrollable child. The touch methods decide whether a
 * drag belongs to the content or to the refresh bars, and move the header's top margin by 30% of
 * each drag. On release they either start a refresh and call the listener or snap back. The
 * header's top margin is the only position state, and pulling up makes it more negative so the
 * whole column, footer included, slides up. After a refresh starts the owner must call the
 * matching complete method, because drags stay with the content while either bar is REFRESHING.
 */
package com.raltenia.kangbao.myview.PullRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pribefen.yby.R;

/**
 * 下拉刷新、上拉加载的容器。
 * Wraps one AdapterView or ScrollView given in the layout; a header is put above it and a
 * footer below it. The header is hidden by a negative top margin: pulling down at the top
 * shows the header, pulling up at the bottom shows the footer.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Per-bar label states, tracked separately for header and footer. PULL_UP_STATE and
	 * PULL_DOWN_STATE are instead values of mPullState, where -1 means no direction has been
	 * chosen yet.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * The header is added at index 0 in init, before any inflated children, and the footer is
	 * added after them.
	 */
	public View mHeaderView;
	public View mFooterView;
	private TextView mHeaderTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	/**
	 * Fixed at 60dp and 50dp; every threshold below compares against these, not against measured
	 * sizes.
	 */
	private int mHeaderViewHeight, mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPullState = -1;
	/**
	 * Raw screen y of the last handled touch; each move's delta is taken against it.
	 */
	private int mLastMotionY;
	private int mTouchSlop;

	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// Platform touch slop; drags shorter than this never start a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// Example: density 2 gives a 120 px header and a 100 px footer.
		mHeaderViewHeight = (int) (60 * density);
		mFooterViewHeight = (int) (50 * density);

		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderTextView = new TextView(context);
		mHeaderView = newBar(context, mHeaderProgressBar, mHeaderTextView, R.string.pull_to_refresh_pull_label);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to the header's height hides it above the view's top edge, and
		// this margin is the position state every method below reads and writes.
		lp.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, lp);

		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterTextView = new TextView(context);
		// The footer is only built here; onFinishInflate adds it so that it comes after the
		// inflated content.
		mFooterView = newBar(context, mFooterProgressBar, mFooterTextView,
				R.string.pull_to_refresh_footer_pull_label);
	}

	// A centred row: small progress (hidden) and a label.
	private View newBar(Context context, ProgressBar progress, TextView text, int label) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		text.setText(label);
		// This padding is in raw pixels, not dp.
		text.setPadding(10, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的内容在头部之后，尾部加在最后
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// The scan keeps the last AdapterView or ScrollView it finds; header and footer are plain
		// LinearLayouts, so they never match.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen y, so moving the header does not shift the finger's coordinates.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// Each gesture starts with no direction chosen.
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Returning true takes the rest of the gesture from the child and sends it to
			// onTouchEvent; isRefreshViewScroll also records mPullState as a side effect.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				// The anchor is reset so the first move handled in onTouchEvent does not jump by
				// the slop distance.
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = -1;
			// Returning true on down keeps the gesture's later events coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Until a direction is set, small moves and moves the content should handle are
			// swallowed without moving anything; the isRefreshViewScroll call here may set the
			// direction.
			if (mPullState < 0 && (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY))) {
				return true;
			}
			mLastMotionY = y;
			// deltaY is the move since the previous event, so the margin changes step by step.
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// Example with a 120 px header: a margin pulled from -120 up to 0 or more means
				// the header is fully shown, so release refreshes; at -50 it snaps back to hidden.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// A pull-up drives the margin below -mHeaderViewHeight. With 120 and 100 px, a
				// margin of -220 or lower means the footer is fully uncovered, so release starts
				// loading; anything less snaps back.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// The direction is cleared so the next gesture chooses again.
			mPullState = -1;
			return true;
		}
		// Other actions, such as a second finger, go to the default handling.
		return super.onTouchEvent(event);
	}

	// Whether a drag of deltaY should move the header/footer instead of the content.
	private boolean isRefreshViewScroll(int deltaY) {
		// While either bar is refreshing, drags always go to the content, so no new pull starts
		// until the matching complete method resets the state.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			// An empty adapter has no child 0, which counts as being at both the top and the
			// bottom.
			View first = mAdapterView.getChildAt(0);
			if (deltaY > 0) {
				// A pull-down is allowed only when the first item is shown and its top is not
				// scrolled above the padding.
				if (first == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& first.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else {
				View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				// A pull-up is allowed only when the last item is shown and its bottom lies within
				// the view's height.
				if (last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
						&& last.getBottom() <= mAdapterView.getHeight())) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		} else if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// A ScrollView at scroll 0 is at its top.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && (child == null
					|| child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY())) {
				// The end is reached when the child's height is at most the viewport plus the
				// scroll, for example 900 px of content with a 600 px view scrolled by 300.
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label and state change only when the margin crosses 0, so setText is not repeated on
		// every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The footer label switches at the same header-plus-footer threshold that onTouchEvent
		// uses on release.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	// Moves the header's top margin by part of the drag; returns the new margin.
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The drag is scaled by 0.3 for resistance, so a 100 px finger move shifts the margin by
		// 30 px; the int cast below truncates, for example -119.7 becomes -119.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// 上拉时不超过头部加尾部高度再多一点，下拉时不过远
		if (deltaY < 0 && mPullState == PULL_UP_STATE
				&& Math.abs(newTopMargin) > mHeaderViewHeight + mFooterViewHeight * 2) {
			// Past the limit the move is ignored and the margin comes back unchanged; with 120 and
			// 100 px, a pull-up stops at about -320.
			return params.topMargin;
		}
		// A pull-down stops once the margin would exceed one header height, for example 120 px.
		if (deltaY > 0 && mPullState == PULL_DOWN_STATE && newTopMargin > mHeaderViewHeight) {
			return params.topMargin;
		}
		// 下拉时不低于隐藏位置，上拉时不高于隐藏位置
		if (mPullState == PULL_DOWN_STATE) {
			// During a pull-down the margin never goes below hidden, so an upward move mid-pull
			// stops at -120.
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			// During a pull-up the margin never goes above hidden, so the header stays out of view
			// while the footer shows.
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		params.topMargin = (int) newTopMargin;
		// setLayoutParams requests a new layout, which makes the move visible.
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		// The state is set before the listener runs, so isRefreshViewScroll already blocks further
		// pulls if the listener finishes synchronously.
		mHeaderState = REFRESHING;
		// A margin of 0 keeps the header fully shown while it refreshes.
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			// Runs during ACTION_UP handling on the UI thread; the owner must call
			// onHeaderRefreshComplete later.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the column lifted so the footer stays shown, for example at margin -220 with 120
		// and 100 px.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * 头部刷新完成：收起头部
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		// Resetting the state lets isRefreshViewScroll allow pulls again.
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 尾部加载完成：收起尾部
	 */
	public void onFooterRefreshComplete() {
		// The footer is hidden by restoring the shared header margin, since its visibility comes
		// only from that margin.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		// A new pull can start only after this reset.
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		// Without a listener, a pull still shows the refreshing bar, and it stays until the
		// complete method is called.
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
