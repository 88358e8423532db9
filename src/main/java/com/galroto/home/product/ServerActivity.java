/*
 * Shows seven swipeable list pages of services under a row of seven tab labels and keeps the tabs
 * and pager in step. Each page is a ProductFragment built with the product flag false, so it
 * requests service lists, and each page gets its own status code. A tap on a tab restyles the tabs
 * and moves the pager. A swipe reaches onPageSelected, which replays that tab's click and scrolls
 * the strip. The views must be looked up in initTextView before initViewPager and before the first
 * performClick. The class also implements the data-finish listener, whose callback here has an
 * empty body.
 */
package com.galroto.home.product;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.ProductActionBarActivity;
import com.galroto.search.BaseListFragment;
import com.galroto.shop.R;
import com.galroto.util.DataFromServer;
import com.galroto.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ServerActivity extends ProductActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	private MyViewPager mPager;
	private ArrayList<BaseListFragment> fragmentList;
	private View currentSelView;
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private HorizontalScrollView horizontalScrollView;
	/**
	 * False here, so every page built by newFragment calls the service list request, and
	 * bProduct() reports the same value.
	 */
	private boolean bProduct = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        initTextView();
        initViewPager();
        // With 7 offscreen pages on each side, all seven fragments stay created, so a tab's list
        // is not reloaded on return.
        mPager.setOffscreenPageLimit(7);
        mPager.setPagingEnabled(true);
        mPager.setCurrentItem(0);
        // Runs tab 0's listener to give it the selected look at start and put the pager on page 0.
        listTextView.get(0).performClick();
    }
    /** ViewPager**/
    private void initViewPager() {
		mPager = (MyViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<BaseListFragment>();
		BaseListFragment fragment1 = newFragment(0);
		BaseListFragment fragment2 = newFragment(1);
		BaseListFragment fragment3 = newFragment(2);
		BaseListFragment fragment4 = newFragment(3);
		BaseListFragment fragment5 = newFragment(4);
		BaseListFragment fragment6 = newFragment(5);
		BaseListFragment fragment7 = newFragment(6);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		fragmentList.add(fragment5);
		fragmentList.add(fragment6);
		fragmentList.add(fragment7);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
    /** ViewPager Changed Item**/
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    	public void onPageScrollStateChanged(int arg0) {
		}

    	public void onPageScrolled(int arg0, float arg1, int arg2) {
    		horizontalScrollView.invalidate();
    	}

    	public void onPageSelected(int index) {
			listTextView.get(index).performClick();
    		// Scrolls the tab strip by 120 pixels per index step. Index 2 goes to x=120, while
    		// index 0 asks for -120, which the scroll view clamps to 0.
    		horizontalScrollView.smoothScrollTo((index-1)*120, 0);
    	}
    }
    /**
     * Maps a pager position to a status code: 0 gives -1 for all statuses, 1 gives 2, 2 gives 3, 3
     * gives 4, 4 gives 1, 5 gives 0 and 6 gives 5. Positions outside that range return null.
     */
    private BaseListFragment newFragment(int nIndex) {
    	BaseListFragment frag = null;
		switch (nIndex) {
		case 0:
			frag = new ProductFragment(bProduct,-1);
			break;
		case 1:
			frag = new ProductFragment(bProduct,2);
			break;
		case 2:
			frag = new ProductFragment(bProduct,3);
			break;
		case 3:
			frag = new ProductFragment(bProduct,4);
			break;
		case 4:
			frag = new ProductFragment(bProduct,1);
			break;
		case 5:
			frag = new ProductFragment(bProduct,0);
			break;
		case 6:
			frag = new ProductFragment(bProduct,5);
			break;
		default:
			break;
		}
		return frag;
	}
    /** FragmentPagerAdapter**/
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * This is the same list object the activity filled, so getCount and getItem read it
		 * directly.
		 */
		private List<BaseListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseListFragment> fragmentList) {
			super(fm);
			mListViews = fragmentList;
		}

		@Override
		public BaseListFragment getItem(int arg0) {
			// Hands back the fragment created in initViewPager instead of building one.
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

	}
	/** TextView **/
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
		// Each listener keeps the index of its tab, which is also the page and split view it
		// controls; the two id lists must stay in the same order.
		for (int i = 0; i < listTextView.size(); i++) {
			listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}
	/** TextView的单击事件**/
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// The chosen tab is disabled to mark it as selected, and the previously chosen one is
			// re-enabled. Clicking the current tab again leaves the enabled states alone and only
			// repeats the coloring.
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			// Only the split view at the chosen index is enabled with c_00b7ee text; every other
			// tab is set to c_444444.
			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(v.getResources().getColor(R.color.c_00b7ee));
				} else {
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(v.getResources().getColor(R.color.c_444444));
				}
			}
			// If onPageSelected triggered this click, the pager is already on index, so nothing
			// moves.
			mPager.setCurrentItem(index);
		}
	}
	public void resetViewPagerHeight(int position){
		// Gives the pager the unconstrained measured height of one current child view. The layout
		// params must be LinearLayout params or the cast fails. A missing child leaves the height
		// unchanged.
		View child = mPager.getChildAt(position);
		if(child != null)
		{
			child.measure(0, 0);
			int h = child.getMeasuredHeight();
			LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams)mPager.getLayoutParams();
			paramsLinearLayout.height = h;
			mPager.setLayoutParams(paramsLinearLayout);
		}
	}
	/**
	 * Has an empty body: the list requests on this screen pass the fragments, not this activity,
	 * as the listener.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
	}
	public void onMyRefresh() {
	}

	public void onMyLoadMore() {
	}
	@Override
	public boolean bProduct() {
		return bProduct;
	}
}
