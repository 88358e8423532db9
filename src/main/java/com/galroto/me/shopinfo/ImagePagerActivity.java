/*
 * Shows a list of image addresses in a full-screen ViewPager, one page each. The pager adapter
 * creates a centred ImageView per page, loads it with ImageLoader and removes it when the pager
 * drops the page. The pager then starts at the requested index.
 */
package com.galroto.me.shopinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.shop.R;

/**
 * The image browser that Common.imageBrowser opens: the pictures of the String[] extra
 * "image_urls", one per page, starting at the int extra "image_index".
 */
public class ImagePagerActivity extends Activity {
	/**
	 * Must be set by the intent, because getCount and instantiateItem read it without a null
	 * check.
	 */
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// Without the extra, browsing starts at the first picture.
		int nIndex = getIntent().getIntExtra("image_index", 0);

		ViewPager pager = (ViewPager) findViewById(R.id.pager_image);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page's own ImageView as its key, so matching is
				// plain identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(urls[position], imageView);
				// Each page fills the pager; FIT_CENTER keeps the whole picture visible inside it.
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page's view once the pager no longer keeps it, so only the pages
				// near the current one stay in memory.
				container.removeView((View) object);
			}
		});
		// ViewPager limits the index to the valid range, so an out-of-range index shows the first
		// or last picture.
		pager.setCurrentItem(nIndex);
	}
}
