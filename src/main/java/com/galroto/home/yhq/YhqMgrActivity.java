/*
 * Builds a store coupon screen with seven tabs in a horizontal scroll strip above a swipeable
 * pager, each page a CouponFragment for one status. Tabs and pages drive each other. A tab click
 * recolours every tab and its indicator, marks the clicked tab as selected and moves the pager.
 * Swiping to a page clicks the matching tab through onPageSelected. Both lists and the pager must
 * exist before the first click, so onCreate builds them before clicking tab 0.
 */
package com.galroto.home.yhq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.search.BaseListFragment;
import com.galroto.shop.R;
import com.galroto.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class YhqMgrActivity extends BaseActionBarActivity{
	/**
	 * Tab views and indicator views are index-aligned with the pages: tab i, indicator i and page
	 * i belong together.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	/**
	 * The currently selected tab, kept disabled so it acts as the selected marker; null until the
	 * first click.
	 */
	private View currentSelView;

	private MyViewPager mPager;
	private ArrayList<BaseListFragment> fragmentList;

	private HorizontalScrollView horizontalScrollView;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("门店优惠");
		setContentView(R.layout.activity_coupon);
		
		initTextView();
		initViewPager();

		// A limit of 7 covers all six other pages, so every page fragment stays alive while the
		// activity shows.
		mPager.setOffscreenPageLimit(7);// 当前页面旁边缓存的页面数
		mPager.setPagingEnabled(true);// 设置是否能够滑动可以左右滑动
		mPager.setCurrentItem(0);
		// Clicking tab 0 sets the initial colours and currentSelView; this needs mPager, which
		// initViewPager has just created.
		listTextView.get(0).performClick();// 相当于初始化
	}

	private void initViewPager() {
		mPager = (MyViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<BaseListFragment>();
		BaseListFragment fragment0 = newFragment(0);
		BaseListFragment fragment1 = newFragment(1);
		BaseListFragment fragment2 = newFragment(2);
		BaseListFragment fragment3 = newFragment(3);
		BaseListFragment fragment4 = newFragment(4);
		BaseListFragment fragment5 = newFragment(5);
		BaseListFragment fragment6 = newFragment(6);

		fragmentList.add(fragment0);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		fragmentList.add(fragment5);
		fragmentList.add(fragment6);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Maps tab index to status: 0 gives -1 (all), 1 gives 2, 2 gives 3, 3 gives 4, 4 gives 1, 5
	 * gives 0 and 6 gives 5. Any other index returns null.
	 */
	private BaseListFragment newFragment(int nIndex) {
		BaseListFragment frag = null;
		switch (nIndex) {
		case 0:
			frag = new CouponFragment(-1);
			break;
		case 1:
			frag = new CouponFragment(2);
			break;
		case 2:
			frag = new CouponFragment(3);
			break;
		case 3:
			frag = new CouponFragment(4);
			break;
		case 4:
			frag = new CouponFragment(1);
			break;
		case 5:
			frag = new CouponFragment(0);
			break;
		case 6:
			frag = new CouponFragment(5);
			break;
		}
		return frag;
	}

	private void initTextView() {
		listTextView.add((TextView) findViewById(R.id.tv_all));
		listTextView.add((TextView) findViewById(R.id.tv1));
		listTextView.add((TextView) findViewById(R.id.tv2));
		listTextView.add((TextView) findViewById(R.id.tv3));
		listTextView.add((TextView) findViewById(R.id.tv4));
		listTextView.add((TextView) findViewById(R.id.tv5));
		listTextView.add((TextView) findViewById(R.id.tv6));
		
		listSplitView.add(findViewById(R.id.textView0));
		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));
		listSplitView.add(findViewById(R.id.textView3));
		listSplitView.add(findViewById(R.id.textView4));
		listSplitView.add(findViewById(R.id.textView5));
		listSplitView.add(findViewById(R.id.textView6));
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horScrollView);

		for (int i = 0; i < listTextView.size(); i++) {
			listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected leaves the enabled states as they are and
			// only reapplies colours and the page.
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}

			// The loop runs over the indicator list but also indexes the tab list, so both lists
			// must have the same size, seven here.
			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(
							v.getResources().getColor(R.color.c_00b7ee));
				} else {
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(
							v.getResources().getColor(R.color.c_444444));
				}
			}

			// If this changes the page, onPageSelected fires and clicks this same tab again with
			// the same index.
			mPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Measures the pager child at this child index with unspecified size and sets the pager's
	 * height to it. The pager's layout params must be LinearLayout params for the cast to succeed.
	 */
	public void resetViewPagerHeight(int position) {
		View child = mPager.getChildAt(position);
		if (child != null) {
			child.measure(0, 0);
			int h = child.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPager
					.getLayoutParams();
			params.height = h;
			mPager.setLayoutParams(params);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			 // Redraws the tab strip on every scroll frame while the pager moves.
			 horizontalScrollView.invalidate();
		}

		@Override
		public void onPageSelected(int arg0) {
			listTextView.get(arg0).performClick();
			// Scrolls the strip so the tab before the selected one sits at the left, assuming 120
			// px per tab. For example, page 3 scrolls to 240 px, and page 0 gives -120, which the
			// scroll view keeps at its left edge.
			horizontalScrollView.smoothScrollTo((arg0-1)*120, 0);
		}
	}

	/**
	 * Hands the pager the prebuilt fragments from the list instead of creating them, so the page
	 * count is the list's size.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<BaseListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<BaseListFragment> fragmentList) {
			super(fm);
			this.mListViews = fragmentList; 
		}

		@Override
		public BaseListFragment getItem(int arg0) {
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}
	
	/**
	 * The activity loads nothing itself; each page fragment does its own loading, so these
	 * callbacks are left empty.
	 */
	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void dispatchBeforeFinish() {
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		
	}
	
	@Override
	public void netErrorReLoad() {
		
	}
}
