package com.galroto.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for PullToRefreshLayout: pull down at its top, pull up when its last row is shown.
 */
public class PullableListView extends ListView implements Pullable {
	public boolean bCanPullUp = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		return bCanPullUp && isAtBottom(this);
	}

	/** An empty list counts as being at its top. */
	static boolean isAtTop(ListView lv) {
		if (lv.getCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildCount() > 0
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	/** True when the last row is shown completely. */
	static boolean isAtBottom(ListView lv) {
		int nChildren = lv.getChildCount();
		return lv.getCount() > 0 && nChildren > 0
				&& lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(nChildren - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
