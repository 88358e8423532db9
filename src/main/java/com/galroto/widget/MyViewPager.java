package com.galroto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages still change by setCurrentItem.
 */
public class MyViewPager extends ViewPager {
	private boolean bPagingEnabled = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean bEnabled) {
		bPagingEnabled = bEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return bPagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return bPagingEnabled && super.onTouchEvent(ev);
	}
}
