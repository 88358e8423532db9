package com.galroto.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showLongToast(Context context, String strText)
	{
		Toast.makeText(context, strText, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int nResId)
	{
		Toast.makeText(context, nResId, Toast.LENGTH_LONG).show();
	}
}
