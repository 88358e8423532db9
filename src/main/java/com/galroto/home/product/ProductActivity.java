/*
 * Shows seven swipeable list pages of products under a row of seven tab labels and keeps the two
 * in step. A tap on a tab restyles the tabs and moves the pager. A swipe reaches onPageSelected,
 * which replays that tab's click and scrolls the tab strip, so both paths share one styling
 * routine. Each page is a ProductFragment built with the product flag true and its own status
 * code. The adapter serves those pages from the same list the activity fills. initTextView must
 * run before initViewPager and before the first performClick, because the click listeners need the
 * pager and the split views.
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
import com.galroto.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends ProductActionBarActivity{
	private MyViewPager mPager;
	private ArrayList<BaseListFragment> fragmentList;
	private View currentSelView;
	/**
	 * Passed to every fragment and returned by bProduct(). True here makes each page request
	 * product lists rather than service lists.
	 */
	private boolean bProduct = true;
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private HorizontalScrollView horizontalScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        initTextView();
        initViewPager();
        // A limit of 7 on each side keeps all seven pages alive, so moving between tabs never
        // destroys a page and makes it load again.
        mPager.setOffscreenPageLimit(7);
        mPager.setPagingEnabled(true);
        mPager.setCurrentItem(0);
        // Runs the first tab's listener so that tab gets the selected style and the others get the
        // plain style. Without it no tab would look selected at start.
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
    		// Moves the tab strip by 120 pixels per step so the chosen tab sits near the left
    		// edge. Tab 3 scrolls to x=240; tab 0 gives -120, which the scroll view clamps to 0.
    		horizontalScrollView.smoothScrollTo((index-1)*120, 0);
    	}
    }
    /**
     * Maps a pager position to the status code its fragment sends. 0 gives -1 (the all-statuses
     * tab), then 1 gives 2, 2 gives 3, 3 gives 4, 4 gives 1, 5 gives 0 and 6 gives 5. Any position
     * outside 0–6 returns null.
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
		 * This is the activity's own fragmentList, not a copy, so the page count and the pages
		 * follow that list.
		 */
		private List<BaseListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseListFragment> fragmentList) {
			super(fm);
			mListViews = fragmentList;
		}

		@Override
		public BaseListFragment getItem(int arg0) {
			// Returns the fragment built earlier rather than a new instance.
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
		// Listener i ties tab i to pager page i and split view i. The layout ids must therefore
		// stay in matching order, tv_all to tv6 and textView0 to textView6.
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
			// The selected tab is marked by disabling it, which also stops further taps on it; the
			// previous tab is re-enabled when another one is chosen. A repeat click on the current
			// tab skips this step and only restyles.
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			// Only the chosen position gets an enabled split view and c_00b7ee text; every other
			// tab gets c_444444.
			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(v.getResources().getColor(R.color.c_00b7ee));
				} else {
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(v.getResources().getColor(R.color.c_444444));
				}
			}
			// When the click came from onPageSelected, the pager is already on this page, so this
			// call changes nothing.
			mPager.setCurrentItem(index);
		}
	}
	public void onMyRefresh() {
	}

	public void onMyLoadMore() {
	}
	public void resetViewPagerHeight(int position){
		// Sets the pager's height to one child's natural height. measure(0,0) passes UNSPECIFIED
		// specs, so the child reports its unconstrained size. The cast requires the pager's parent
		// to be a LinearLayout. position indexes the pager's current child views, and when no
		// child is there nothing changes.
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
	@Override
	public boolean bProduct() {
		return bProduct;
	}
}
