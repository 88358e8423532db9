/*
 * createQRCode has zxing encode text into a QR bit matrix of the requested size and copies it
 * pixel by pixel into an ARGB_8888 bitmap, with set modules black and all others white.
 */
package com.galroto.me;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Makes QR code bitmaps with zxing.
 */
public final class EncodingHandler {
	/**
	 * Opaque ARGB colours: alpha ff, then all-zero or all-ff colour channels.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * A square QR code of nSize px for strText (UTF-8). Empty text makes zxing throw
	 * IllegalArgumentException.
	 */
	public static Bitmap createQRCode(String strText, int nSize) throws WriterException
	{
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// The character set hint makes zxing encode non-ASCII text as UTF-8.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new MultiFormatWriter().encode(strText, BarcodeFormat.QR_CODE, nSize, nSize, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// One int per pixel in row-major order; for a 200×200 matrix that is 40000 entries.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Index y * width + x matches the stride width passed to setPixels, so row y lands
				// on bitmap row y.
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
