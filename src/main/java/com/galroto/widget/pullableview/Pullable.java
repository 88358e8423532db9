package com.galroto.widget.pullableview;

/**
 * Content of a PullToRefreshLayout that decides whether a pull may start.
 */
public interface Pullable {
	/** True when a pull down (refresh) may start now. */
	boolean canPullDown();

	/** True when a pull up (load more) may start now. */
	boolean canPullUp();
}
