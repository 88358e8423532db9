package com.galroto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpHelper {
	/** 压缩后图片的最长边(px) */
	private static final int MAX_SIDE = 1280;
	/** 压缩后图片的最大字节数 */
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * Decodes the picture file sampled down so its longer side is at most MAX_SIDE. null when the
	 * file can not be decoded.
	 */
	public static Bitmap compressImageFromFile(String strPath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strPath, options);

		int nLongSide = Math.max(options.outWidth, options.outHeight);
		int nSample = 1;
		while (nLongSide / nSample > MAX_SIDE)
			nSample *= 2;
		options.inSampleSize = nSample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(strPath, options);
	}

	/**
	 * Writes the bitmap as JPEG to FileUtil.getTempImageFile(), its quality lowered until it fits
	 * in MAX_BYTES, and returns that path; null when the write fails.
	 */
	public static String saveTempBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int nQuality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, nQuality, baos);
		while (baos.size() > MAX_BYTES && nQuality > 10) {
			baos.reset();
			nQuality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, nQuality, baos);
		}
		File file = FileUtil.getTempImageFile();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
