/*
 * A ListView with a pull-down header and a pull-up footer that drive refresh and load-more through
 * IXListViewListener. onTouchEvent tracks raw Y between moves and stretches the header's height or
 * the footer's bottom padding by the finger's travel. On release it starts a refresh or a load if
 * the stretch went far enough, then calls the listener. mPullRefreshing and mPullLoading block new
 * pulls until the owner calls stopRefresh or stopLoadMore. Every event still goes on to ListView's
 * own handler.
 */
package com.raltenia.kangbao.myview.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribefen.yby.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The header row (layout xlistview_header) is always position 0; it is 0 high until pulled
 * down. The footer row (layout xlistview_footer) loads more when clicked or pulled up.
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/**
	 * Finger travel is divided by this, so 18 px of drag stretches the header or footer by 10 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动阻力
	/**
	 * Footer padding beyond this many pixels switches the hint to ready and starts a load on
	 * release.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开即加载

	/**
	 * -1 means there is no previous position. The next event then starts from its own y, giving a
	 * zero delta.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private View mHeaderContainer, mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Tracks whether mFooterView is in the list, so it is never added or removed twice and footer
	 * pulls are ignored while it is out.
	 */
	private boolean mFooterAdded;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部：外层LinearLayout的高度随下拉变化
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderView = new LinearLayout(context);
		// The header starts 0 high, so it takes no space until pulled.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable. As position 0, it is what the pull checks test through
		// getFirstVisiblePosition.
		addHeaderView(mHeaderView, null, false);
		setHeaderState(STATE_NORMAL);

		// 尾部：上拉时用底部padding拉高
		mFooterView = new LinearLayout(context);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.addView(footer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(mFooterView, null, false);
		mFooterAdded = true;
		// Load-more starts off: the footer content is hidden and taps do nothing until it is
		// enabled.
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE, unlike GONE, keeps the content's space in the layout.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress so the footer can be used again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Takes the footer row out of the list (no more pages).
	 */
	public void removeFooter() {
		if (mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
		}
	}

	/**
	 * Puts the footer row back and lets it load again.
	 */
	public void showFooter() {
		if (!mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		setPullLoadEnable(true);
	}

	public void stopRefresh() {
		// Only ends a refresh that is running; a call while idle does nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// mPullRefreshing is already cleared here, so this collapses the header to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// A click or pull during a load does not call onLoadMore a second time.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	// ---- header ----
	private int getHeaderHeight() {
		// Reads the requested height from the layout params, the value setHeaderHeight writes, not
		// the laid-out height.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Clamps at 0, so pushing an open header up can close it but never give it a negative
		// height.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	// Pulling the header past this height starts a refresh.
	private int getHeaderContentHeight() {
		int h = mHeaderContent.getHeight();
		// Before the content is laid out its height is 0, so 60 dp is used instead; on a density-2
		// screen that is 120 px.
		return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
	}

	private void resetHeaderHeight() {
		// While refreshing, the header stays open at its content height to show progress;
		// otherwise it closes.
		setHeaderHeight(mPullRefreshing ? getHeaderContentHeight() : 0);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	// ---- footer ----
	private int getFooterMargin() {
		// The footer is stretched with bottom padding, so the padding equals the pull distance.
		return mFooterView.getPaddingBottom();
	}

	private void setFooterMargin(int margin) {
		mFooterView.setPadding(0, 0, 0, Math.max(margin, 0));
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a starting point when this view did not see the ACTION_DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A header pull needs the top row visible and either an open header or downward
			// motion, so an open header can also be pushed back up.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)
					&& mEnablePullRefresh && !mPullRefreshing) {
				// 下拉：拉高头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned to the header while it grows.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && (getFooterMargin() > 0 || deltaY < 0)
					&& mEnablePullLoad && mFooterAdded && !mPullLoading) {
				// 上拉：拉高尾部
				setFooterMargin(getFooterMargin() + (int) (-deltaY / OFFSET_RADIO));
				// Ready once the footer is stretched past PULL_LOAD_MORE_DELTA; releasing then
				// loads.
				setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		// UP, CANCEL and every other action end the pull.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled past its content height.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > getHeaderContentHeight()) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// This runs after mPullRefreshing is set, so a refresh that just started leaves
				// the header open at its content height.
				resetHeaderHeight();
			}
			if (getFooterMargin() > 0) {
				// Releasing past the delta loads; the padding snaps back to 0 either way.
				if (mEnablePullLoad && mFooterAdded && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		// ListView still gets every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
