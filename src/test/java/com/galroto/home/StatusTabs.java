package com.galroto.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.search.BaseListFragment;
import com.galroto.shop.R;

import java.util.concurrent.Callable;

/** The seven status tabs over a pager of lists (products, services, coupons). */
public class StatusTabs {
	public static final int[] TABS = { R.id.tv_all, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6 };

	public static BaseListFragment page(Activity activity, int i) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		return (BaseListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
	}

	/** Page i's list once the server's reply has come (its loading spinner then hides). */
	public static ListView loaded(Activity activity, int i) throws Exception {
		final BaseListFragment page = page(activity, i);
		AppTestCase.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.view != null && page.view.findViewById(R.id.img_loadingAnim).getVisibility() != View.VISIBLE;
			}
		});
		return page.mListView;
	}

	/** Taps each tab: its page shows rows[i] rows, each (past "all") labelled with the tab's status. */
	public static void eachTabListsItsStatus(Activity activity, int[] rows) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = (TextView) activity.findViewById(TABS[i]);
			tab.performClick();
			assertEquals(i, pager.getCurrentItem());
			assertFalse(tab.isEnabled());
			ListView lv = loaded(activity, i);
			assertEquals(tab.getText().toString(), rows[i], lv.getCount());
			for (int j = 0; i > 0 && j < rows[i]; j++) {
				View row = lv.getAdapter().getView(j, null, lv);
				assertEquals(tab.getText().toString(), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
			}
		}
	}
}
