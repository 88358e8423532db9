package com.galroto.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a drawable resource in the background, sampled down to about the requested size, and
 * sets it into the image view. execute(resId, width, height).
 */
public class BitmapResWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private final Resources mResources;

	public BitmapResWorkerTask(ImageView imageView)
	{
		imageViewReference = new WeakReference<ImageView>(imageView);
		mResources = imageView.getResources();
	}

	@Override
	protected Bitmap doInBackground(Integer... params)
	{
		int nResId = params[0];
		int nReqWidth = params[1];
		int nReqHeight = params[2];

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mResources, nResId, options);
		options.inSampleSize = calculateInSampleSize(options, nReqWidth, nReqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(mResources, nResId, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		if (bitmap != null) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null)
				imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The largest power of 2 that keeps both sides at least the requested size.
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int nReqWidth, int nReqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > nReqHeight || width > nReqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= nReqHeight && (halfWidth / inSampleSize) >= nReqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
