package com.galroto.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation: made once, kept in preferences, the same on every start.
 */
public class GeneralDeviceId {
	private static final String PREF_NAME = "device_id";
	private static final String KEY_UUID = "mobileUUID";

	public static String getMobileUUID(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String strUUID = pref.getString(KEY_UUID, "");
		if (strUUID.equals("")) {
			strUUID = UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString(KEY_UUID, strUUID).commit();
		}
		return strUUID;
	}
}
