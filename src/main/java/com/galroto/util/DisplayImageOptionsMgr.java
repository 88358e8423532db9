package com.galroto.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galroto.shop.R;

/**
 * Universal Image Loader display options shared by the screens.
 */
public class DisplayImageOptionsMgr {
	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions headOptions;

	/**
	 * Pictures: a placeholder while loading, for an empty URL and on failure; cached in memory
	 * and on disk.
	 */
	public static DisplayImageOptions getDefaultOptions()
	{
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pictures_no)
					.showImageForEmptyUri(R.drawable.pictures_no)
					.showImageOnFail(R.drawable.pictures_no)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return defaultOptions;
	}

	/**
	 * Head images (customers): no image while loading, the placeholder for an empty URL or a
	 * failure.
	 */
	public static DisplayImageOptions getDisplayHeadOptions()
	{
		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.pictures_no)
					.showImageOnFail(R.drawable.pictures_no)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return headOptions;
	}
}
