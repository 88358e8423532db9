/*
 * Static helpers shared by many screens: posting a server reply to a Handler, lenient number
 * parsing, dp-to-pixel conversion, reading the bundled config.properties asset, hiding the
 * keyboard, and starting the dialer, image browser and coupon-confirm screens. The two public int
 * fields are shared mutable state; they read 0 until set from outside.
 */
package com.galroto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.galroto.home.yanquan.ConfirmYanquanActivity;
import com.galroto.me.shopinfo.ImagePagerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class Common {
	/** 屏幕宽度(px)，MainActivity启动时设置 */
	public static int nDisplayW = 0;
	/** 内容区顶部位置(px)，MainActivity布局完成后设置 */
	public static int contentTop = 0;

	/**
	 * Posts what with strRet in the Bundle under "ret". A null handler does nothing.
	 */
	public static void sendMessage(Handler handler, String strRet, int what)
	{
		if (handler == null)
			return;
		// obtainMessage takes a pooled Message already targeted at this handler; the receiver
		// reads the text back with msg.getData().getString("ret"), as UpdateManager does.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("ret", strRet);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * A null, empty or non-number text gives 0.
	 */
	public static int parseInt(String str)
	{
		int nRet = 0;
		try {
			// trim lets " 12 " give 12. A null str throws in trim, and text like "1a" throws
			// NumberFormatException; the broad catch turns both into 0.
			nRet = Integer.parseInt(str.trim());
		} catch (Exception e) {
			nRet = 0;
		}
		return nRet;
	}

	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The current time to the millisecond, e.g. "20151005142301123", usable as a file name.
	 */
	public static String getTimeNowMm()
	{
		// A new formatter on each call keeps callers on different threads from sharing
		// SimpleDateFormat state.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Reads strKey from the assets file config.properties; "" when the file or the key is missing.
	 */
	public static String getPropertiesURL(Context context, String strKey)
	{
		String strValue = "";
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open("config.properties");
			props.load(in);
			// An IOException from open or load leaves strValue as "", and the finally block closes
			// the stream on either path.
			strValue = props.getProperty(strKey, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strValue;
	}

	public static void hideInput(Activity activity)
	{
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still supplies a window token, so the keyboard can
		// be hidden.
		if (view == null)
			view = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void launchPhoneCall(Context context, String strNumber)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the image browser over urls, starting at position.
	 */
	public static void imageBrowser(Context context, int position, ArrayList<String> urls)
	{
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// Intent extras take a String[], so the list is copied in order, and image_index points
		// into that array.
		intent.putExtra("image_urls", urls.toArray(new String[urls.size()]));
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Shows the picture at strUrl in the web view, fitted to its width.
	 */
	public static void loadImgUrl(WebView webView, String strUrl)
	{
		String strHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"margin:0;padding:0;\"><img src=\"" + strUrl
				+ "\" style=\"width:100%;height:auto;\"/></body></html>";
		webView.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
	}

	public static void startConfirmYanquanActivity(Context context, String strCode)
	{
		Intent intent = new Intent(context, ConfirmYanquanActivity.class);
		intent.putExtra("result", strCode);
		context.startActivity(intent);
	}

	/**
	 * This overload delivers the outcome to activity's onActivityResult under nRequestCode, while
	 * the Context overload expects no result.
	 */
	public static void startConfirmYanquanActivity(Activity activity, String strCode, int nRequestCode)
	{
		Intent intent = new Intent(activity, ConfirmYanquanActivity.class);
		intent.putExtra("result", strCode);
		activity.startActivityForResult(intent, nRequestCode);
	}
}
