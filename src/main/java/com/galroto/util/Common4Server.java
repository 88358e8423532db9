package com.galroto.util;

import com.galroto.bean.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Server address and the parameters every call carries. Every URL is the host root (the
 * webHost setting, e.g. "http://127.0.0.1:18080/") followed by a path such as "api/ads".
 */
public class Common4Server
{
	private static String strHostRoot = "";

	/**
	 * Filled by MainActivity: the UMENG_CHANNEL meta-data, the installed versionName and the
	 * device id.
	 */
	public static String channel = "official";
	public static String appVersion = "";
	public static String deviceId = "";

	/**
	 * Selects the newer shop-list reply layout in DataConvert.getShopInfo.
	 */
	public static boolean bTestNewInterface = false;

	public static void setHostRoot(String strHost)
	{
		strHostRoot = strHost;
	}

	/**
	 * Fixed start of the device fingerprint that LoginActivity compares between launches.
	 */
	public static String getInterfaceFixString()
	{
		return "galroto_shop_android_";
	}

	/**
	 * POST target: the host root plus strPath.
	 */
	public static String getURL(String strPath)
	{
		return strHostRoot + strPath;
	}

	/**
	 * GET target: the host root plus strPath, the common parameters and strQuery (already
	 * encoded "k=v&k2=v2", or "").
	 */
	public static String getURL(String strPath, String strQuery)
	{
		String strURL = strHostRoot + strPath + "?" + getCommonQuery();
		if (!strQuery.equals(""))
			strURL += "&" + strQuery;
		return strURL;
	}

	/**
	 * The parameters every POST carries, so the list is never empty.
	 */
	public static List<NameValuePair> getCommonParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessToken", UserInfo.getAccessToken()));
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("channel", channel));
		params.add(new BasicNameValuePair("appVersion", appVersion));
		return params;
	}

	private static String getCommonQuery()
	{
		return "accessToken=" + encode(UserInfo.getAccessToken())
				+ "&deviceId=" + encode(deviceId)
				+ "&channel=" + encode(channel)
				+ "&appVersion=" + encode(appVersion);
	}

	/**
	 * URL-encodes one query value as UTF-8; null gives "".
	 */
	public static String encode(String strValue)
	{
		if (strValue == null)
			return "";
		try {
			return URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
