// Replacement for the devsmart HorizontalListView widget (no registry serves it), written from its
// callers: every adapter item side by side in one row, scrolled by a finger drag, a tap on an item
// reported to the OnItemClickListener.
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	private int mScroll, mContentWidth;
	private float mDownX, mDownY, mLastX;
	private boolean mMoved;
	private final int mTouchSlop;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/** Callers fill the adapter right after this, so the children are built at the next layout. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mScroll = 0;
		mDataChanged = true;
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// getView decodes bitmaps: rebuild only when the adapter or its count changed.
		if (mDataChanged || count != getChildCount()) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
			}
		}
		int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST);
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			child.layout(x - mScroll, 0, x - mScroll + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x;
		scrollBy(0);
	}

	/** Moves the content by dx, clamped so it never leaves the row. */
	private void scrollBy(int dx) {
		int scroll = Math.max(0, Math.min(mScroll + dx, mContentWidth - getWidth()));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(mScroll - scroll);
		}
		mScroll = scroll;
		invalidate();
	}

	// Items only show pictures: the list takes every touch itself.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = y;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				scrollBy((int) (mLastX - x));
				mLastX = x;
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
