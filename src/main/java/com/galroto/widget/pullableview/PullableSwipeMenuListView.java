package com.galroto.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.galroto.widget.swipelistview.SwipeMenuListView;

/**
 * SwipeMenuListView for PullToRefreshLayout, with the same pull rules as PullableListView.
 */
public class PullableSwipeMenuListView extends SwipeMenuListView implements Pullable {
	public boolean bCanPullDown = true;
	public boolean bCanPullUp = true;

	public PullableSwipeMenuListView(Context context) {
		super(context);
	}

	public PullableSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return bCanPullDown && PullableListView.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		return bCanPullUp && PullableListView.isAtBottom(this);
	}
}
