/*
 * Keeps the logged-in shop's data in static fields shared by the whole process, with the
 * preference file "userinfo" as the copy on disk. Setters change memory only; nothing reaches the
 * file until saveUserInfo writes all thirteen strings at once. initUserInfo reads them back and
 * uses "" for any missing key. The key names in these two methods must match pair by pair.
 */
package com.galroto.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in shop. The fields are kept in preferences by saveUserInfo and loaded again by
 * initUserInfo; the login flag lives in memory only, so a new process logs in again (by the
 * stored token).
 */
public class UserInfo {
	private static final String PREF_NAME = "userinfo";

	/**
	 * Only saveUserInfo and setLogin change this flag; initUserInfo leaves it as it is.
	 */
	private static boolean bLogin = false;
	private static String strShopName = "";
	private static String strShopImg = "";
	private static String strUserName = "";
	private static String strImgUrl = "";
	private static String strUserAccount = "";
	private static String strAccessToken = "";
	private static String strID = "";
	private static String strMobile = "";
	private static String strShopID = "";
	private static String strCityID = "";
	private static String strAddress = "";
	private static String strLinkman = "";
	private static String strFixPhone = "";

	/**
	 * Overwrites every in-memory field from the file, so any setter values not yet saved are lost.
	 */
	public static void initUserInfo(Context context)
	{
		// MODE_PRIVATE limits the file to this app. Both methods must open it under the same
		// PREF_NAME.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		strShopName = pref.getString("shopName", "");
		strShopImg = pref.getString("shopImg", "");
		strUserName = pref.getString("userName", "");
		strImgUrl = pref.getString("imgUrl", "");
		strUserAccount = pref.getString("userAccount", "");
		strAccessToken = pref.getString("accessToken", "");
		strID = pref.getString("id", "");
		strMobile = pref.getString("mobile", "");
		strShopID = pref.getString("shopId", "");
		strCityID = pref.getString("cityId", "");
		strAddress = pref.getString("address", "");
		strLinkman = pref.getString("linkman", "");
		strFixPhone = pref.getString("fixPhone", "");
	}

	/**
	 * Sets the login flag first, then writes every field. commit writes synchronously, so the file
	 * is updated by the time this returns. Calling with false clears only the stored token:
	 * getAccessToken still returns the in-memory one until setAccessToken changes it.
	 */
	public static void saveUserInfo(Context context, boolean _bLogin)
	{
		bLogin = _bLogin;
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("shopName", strShopName);
		editor.putString("shopImg", strShopImg);
		editor.putString("userName", strUserName);
		editor.putString("imgUrl", strImgUrl);
		editor.putString("userAccount", strUserAccount);
		// A logged-out shop keeps no token.
		editor.putString("accessToken", _bLogin ? strAccessToken : "");
		editor.putString("id", strID);
		editor.putString("mobile", strMobile);
		editor.putString("shopId", strShopID);
		editor.putString("cityId", strCityID);
		editor.putString("address", strAddress);
		editor.putString("linkman", strLinkman);
		editor.putString("fixPhone", strFixPhone);
		editor.commit();
	}

	/**
	 * Reads the in-memory flag only. After a fresh start it stays false, even with a token on
	 * file, until saveUserInfo(context, true) or setLogin(true) runs.
	 */
	public static boolean isLogin(){
		return bLogin;
	}

	public static void setLogin(boolean _bLogin){
		bLogin = _bLogin;
	}

	public static String getShopName(){
		return strShopName;
	}

	public static void setShopName(String str){
		strShopName = str;
	}

	public static String getShopImg(){
		return strShopImg;
	}

	public static void setShopImg(String str){
		strShopImg = str;
	}

	public static void setUserName(String str){
		strUserName = str;
	}

	public static void setImgUrl(String str){
		strImgUrl = str;
	}

	public static String getUserAccount(){
		return strUserAccount;
	}

	public static void SetUserAccount(String str){
		strUserAccount = str;
	}

	public static String getAccessToken(){
		return strAccessToken;
	}

	public static void setAccessToken(String str){
		strAccessToken = str;
	}

	/**
	 * the merchant id
	 */
	public static String getID(){
		return strID;
	}

	public static void setID(String str){
		strID = str;
	}

	public static String getMobile(){
		return strMobile;
	}

	public static void setMobile(String str){
		strMobile = str;
	}

	public static String getShopID(){
		return strShopID;
	}

	public static void setShopID(String str){
		strShopID = str;
	}

	public static void setCityID(String str){
		strCityID = str;
	}

	public static String getAddress(){
		return strAddress;
	}

	public static void setAddress(String str){
		strAddress = str;
	}

	public static String getLinkman(){
		return strLinkman;
	}

	public static void setLinkman(String str){
		strLinkman = str;
	}

	public static String getFixPhone(){
		return strFixPhone;
	}

	public static void setFixPhone(String str){
		strFixPhone = str;
	}
}
