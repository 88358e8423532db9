package com.galroto.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galroto.advertisement.advertisementUrl;
import com.galroto.bean.ADInfo;
import com.galroto.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad slideshow: one picture per ad with a dot for each, moving on every few seconds while playing.
 * A tap on a picture opens advertisementUrl with its ADInfo.
 */
public class SlideShowView extends FrameLayout {
	// 轮播间隔（毫秒）
	private static final int PLAY_INTERVAL = 4000;

	private List<ADInfo> mListAD = new ArrayList<ADInfo>();
	private ViewPager mViewPager;
	private LinearLayout layout_dots;
	private List<View> mDots = new ArrayList<View>();

	private Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			if (mListAD.size() > 0) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mListAD.size());
			}
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		super(context);
		init(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout_dots = new LinearLayout(context);
		layout_dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = Common.dip2px(context, 8);
		addView(layout_dots, lp);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * Shows these ads from the first one; the list is copied.
	 */
	public void setADInfoList(List<ADInfo> list) {
		mListAD = new ArrayList<ADInfo>(list);
		layout_dots.removeAllViews();
		mDots.clear();
		int nSize = Common.dip2px(getContext(), 6);
		int nMargin = Common.dip2px(getContext(), 3);
		for (int i = 0; i < mListAD.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(nSize, nSize);
			lp.leftMargin = nMargin;
			lp.rightMargin = nMargin;
			layout_dots.addView(dot, lp);
			mDots.add(dot);
		}
		mViewPager.setAdapter(new ADPagerAdapter());
		selectDot(0);
	}

	private void selectDot(int nSel) {
		for (int i = 0; i < mDots.size(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == nSel ? 0xFFFFFFFF : 0x80FFFFFF);
			mDots.get(i).setBackground(shape);
		}
	}

	/** Moves to the next ad every few seconds until stopPlay. */
	public void startPlay() {
		removeCallbacks(mPlayTask);
		postDelayed(mPlayTask, PLAY_INTERVAL);
	}

	public void stopPlay() {
		removeCallbacks(mPlayTask);
	}

	private class ADPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListAD.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ADInfo info = mListAD.get(position);
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), advertisementUrl.class);
					intent.putExtra("ADInfo", info);
					v.getContext().startActivity(intent);
				}
			});
			container.addView(imageView);
			ImageLoader.getInstance().displayImage(info.getImgUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
