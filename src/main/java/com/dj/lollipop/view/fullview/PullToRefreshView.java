/*
 * Wraps one AdapterView child and turns a vertical drag on it into a refresh request, when the
 * drag goes down from the list's top, or a load-more request, when it goes up from the list's end.
 * onInterceptTouchEvent takes the gesture away from the list once the finger passes the touch slop
 * at the matching edge. After that, onTouchEvent moves the list by half the drag and, on release,
 * calls the matching listener if that half reaches the pull distance. mPullRefreshing then blocks
 * new pulls until the caller reports the work done through onHeaderRefreshFinish or
 * onFooterLoadFinish.
 */
package com.dj.lollipop.view.fullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Holds one list. Pulling the list down from its top asks the header listener to refresh;
 * pulling it up at its end asks the footer listener to load more, while load-more is enabled.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		public void onFooterLoad(PullToRefreshView view);
	}

	/** 触发刷新或加载所需的拖动距离(dp) */
	private static final int PULL_DISTANCE = 60;
	/**
	 * All touch handling and edge checks use this view, so the layout must inflate an AdapterView
	 * child.
	 */
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;
	private boolean mLoadMoreEnable = true;
	/** 正在刷新或加载，直到onHeaderRefreshFinish或onFooterLoadFinish */
	private boolean mPullRefreshing;
	/**
	 * Y position of the last ACTION_DOWN seen in onInterceptTouchEvent; later moves measure the
	 * drag from here.
	 */
	private float mDownY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If there are several AdapterView children, the last one found is the one kept.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPullRefreshing) {
			float dy = ev.getY() - mDownY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Intercepts a downward drag past the slop only at the top, and an upward drag only at
			// the end while load-more is enabled. For example, with a slop of 16 px, a 20 px move
			// down at the top is taken, but a 10 px move is left to the list.
			return (dy > slop && isAtTop()) || (dy < -slop && mLoadMoreEnable && isAtBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!mPullRefreshing) {
				// The list follows the finger at half speed: a 100 px drag shifts it by 50 px.
				mAdapterView.setTranslationY(dy / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mAdapterView.setTranslationY(0);
			// Converts the dp threshold to pixels. At density 2.0 it is 60 * 2 = 120 px, so the
			// finger must travel 240 px, because only half the drag counts.
			float distance = PULL_DISTANCE * getResources().getDisplayMetrics().density;
			// The list snaps back before this check, so a cancelled gesture or a blocked pull
			// leaves no offset. Only ACTION_UP can trigger a request.
			if (mPullRefreshing || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				break;
			}
			if (dy / 2 >= distance && isAtTop() && mOnHeaderRefreshListener != null) {
				// Set before the listener runs, so no second pull can fire until
				// onHeaderRefreshFinish resets it.
				mPullRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (-dy / 2 >= distance && mLoadMoreEnable && isAtBottom() && mOnFooterLoadListener != null) {
				// Shares the same flag as refresh, so a refresh and a load can never run at once.
				mPullRefreshing = true;
				mOnFooterLoadListener.onFooterLoad(this);
			}
			break;
		}
		return true;
	}

	private boolean isAtTop() {
		View first = mAdapterView.getChildAt(0);
		// An empty list counts as being at the top. Otherwise item 0 must be visible with its top
		// not scrolled above the top padding.
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean isAtBottom() {
		// An empty list counts as being at the end. Otherwise the last item must be visible with
		// its bottom inside the bottom padding.
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		mPullRefreshing = false;
	}

	public void onFooterLoadFinish() {
		mPullRefreshing = false;
	}

	public boolean ismPullRefreshing() {
		return mPullRefreshing;
	}
}
