package com.galroto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All values live in the default shared preferences; the key strings must stay unchanged or stored
 * values are lost.
 */
public class PreferenceHelper {
	public static void setAccountName(String strName, Context contxt)
	{
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("accountName", strName);
		// commit writes synchronously, so the value is on disk when this returns.
		mEditor.commit();
	}
	
	public static String getAccountName(Context contxt, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(contxt).getString("accountName", strDefault);
	}
	
	public static void setIntefaceInfo(String strMobileUUID, Context contxt)
	{
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Stored under "IntefaceInfo" although the argument is named strMobileUUID.
		mEditor.putString("IntefaceInfo", strMobileUUID);
		mEditor.commit();
	}
	
	public static String getIntefaceInfo(Context contxt, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(contxt).getString("IntefaceInfo", strDefault);
	}
	
	public static void setCityName(String strCityName, Context contxt)
	{
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("cityName", strCityName);
		mEditor.commit();
	}
	
	public static String getCityName(Context contxt, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(contxt).getString("cityName", strDefault);
	}
	
	public static void setCitySearchHistory(Context contxt, String strCity)
	{
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Replaces the whole stored string; no history is appended here.
		mEditor.putString("cityHistory", strCity);
		mEditor.commit();
	}
	
	public static String getCitySearchHistory(Context contxt, String strDefault)
	{
		return PreferenceManager.getDefaultSharedPreferences(contxt).getString("cityHistory", strDefault);
	}
}
