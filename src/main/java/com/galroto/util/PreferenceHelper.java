/*
 * Persists four user strings in the app's default SharedPreferences. Each has a setter that
 * commits synchronously and a getter that returns the caller's default when the key is absent.
 * Setter and getter are paired only by a shared literal key string, so changing the key on one
 * side alone stops the pair from seeing stored values.
 */
package com.galroto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	public static void setAccountName(String strName, Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preferences.edit();
		mEditor.putString("accountName", strName);
		mEditor.commit();
	}
	
	public static String getAccountName(Context context, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("accountName", strDefault);
	}
	
	public static void setInterfaceInfo(String strInterfaceInfo, Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preferences.edit();
		// The key is spelled "IntefaceInfo" in both this setter and its getter. Renaming it would
		// orphan values already saved under the old spelling.
		mEditor.putString("IntefaceInfo", strInterfaceInfo);
		mEditor.commit();
	}
	
	public static String getInterfaceInfo(Context context, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("IntefaceInfo", strDefault);
	}
	
	public static void setCityName(String strCityName, Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preferences.edit();
		mEditor.putString("cityName", strCityName);
		mEditor.commit();
	}
	
	public static String getCityName(Context context, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("cityName", strDefault);
	}
	
	/**
	 * Takes the Context first, unlike the other setters. The whole history is stored as one
	 * string, and each call replaces it.
	 */
	public static void setCitySearchHistory(Context context, String strCity)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preferences.edit();
		mEditor.putString("cityHistory", strCity);
		mEditor.commit();
	}
	
	public static String getCitySearchHistory(Context context, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("cityHistory", strDefault);
	}
}
