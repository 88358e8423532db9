package com.galroto.util;

import android.content.Context;
import android.os.Handler;

/**
 * Read calls to the shop server. Each asks with a GET on its own thread and hands the raw reply
 * ("" on failure) to the listener on that thread, with the caller's request code (0 for calls
 * that take none).
 */
public class DataFromServer
{
	public interface OnDataFromServerFinishListener
	{
		void OnDataFromServerFinish(int nReqCode, String strRet);
	}

	private static void runGet(final int nReqCode, final Handler handler, final Context context,
			final String strURL, final OnDataFromServerFinishListener listener)
	{
		new Thread(){
			@Override
			public void run()
			{
				String strRet = NetHelper.httpStringGet(handler, context, strURL);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		}.start();
	}

	/**
	 * result: the server's RSA public key (Base64 of its X.509 encoding).
	 */
	public static void getPublicKey(int nReqCode, Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(nReqCode, handler, context, Common4Server.getURL("api/publicKey", ""), listener);
	}

	/**
	 * result: the logged-in shop's user detail, as login returns it.
	 */
	public static void getDetailUserInfo(int nReqCode, Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(nReqCode, handler, context, Common4Server.getURL("api/user/detail", ""), listener);
	}

	/**
	 * result: {versionNO, versionURL, isForced}.
	 */
	public static void getAppVersion(Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(0, handler, context, Common4Server.getURL("api/version", ""), listener);
	}

	public static void getADList(int nReqCode, Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(nReqCode, handler, context, Common4Server.getURL("api/ads", ""), listener);
	}

	/**
	 * result: {linkman, shopAddr, fixedPhone, mobilePhone} of shop strShopID.
	 */
	public static void getS_ShopInfo(Handler handler, String strShopID, Context context,
			OnDataFromServerFinishListener listener)
	{
		String strQuery = "shopId=" + Common4Server.encode(strShopID);
		runGet(0, handler, context, Common4Server.getURL("api/shop/info", strQuery), listener);
	}

	public static void getS_ShopImgs(Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(0, handler, context, Common4Server.getURL("api/shop/images", ""), listener);
	}

	/**
	 * strStatus "" lists every status.
	 */
	public static void getS_productList(Handler handler, Context context, String strStatus,
			int nSize, int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "status=" + Common4Server.encode(strStatus) + "&page=" + nPage + "&size=" + nSize;
		runGet(0, handler, context, Common4Server.getURL("api/shop/products", strQuery), listener);
	}

	public static void getS_serviceList(Handler handler, Context context, String strStatus,
			int nSize, int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "status=" + Common4Server.encode(strStatus) + "&page=" + nPage + "&size=" + nSize;
		runGet(0, handler, context, Common4Server.getURL("api/shop/services", strQuery), listener);
	}

	public static void getS_couponStatus(Handler handler, Context context, String strStatus,
			int nSize, int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "status=" + Common4Server.encode(strStatus) + "&page=" + nPage + "&size=" + nSize;
		runGet(0, handler, context, Common4Server.getURL("api/shop/coupons", strQuery), listener);
	}

	public static void getS_shopComment(int nReqCode, Handler handler, Context context, int nPage,
			int nSize, OnDataFromServerFinishListener listener)
	{
		String strQuery = "page=" + nPage + "&size=" + nSize;
		runGet(nReqCode, handler, context, Common4Server.getURL("api/shop/comments", strQuery), listener);
	}

	/**
	 * result: the taken coupon whose verify code is strCode.
	 */
	public static void getS_yanquanDetail(Handler handler, Context context, String strCode,
			OnDataFromServerFinishListener listener)
	{
		String strQuery = "code=" + Common4Server.encode(strCode);
		runGet(0, handler, context, Common4Server.getURL("api/coupon/detail", strQuery), listener);
	}

	/**
	 * Coupons whose use this shop confirmed, newest first, 10 a page.
	 */
	public static void getYanquanHistoryList(int nReqCode, Handler handler, Context context,
			int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "page=" + nPage + "&size=10";
		runGet(nReqCode, handler, context, Common4Server.getURL("api/coupon/history", strQuery), listener);
	}

	public static void getS_yuyuelist(Handler handler, Context context, int nPage, int nSize,
			OnDataFromServerFinishListener listener)
	{
		String strQuery = "page=" + nPage + "&size=" + nSize;
		runGet(0, handler, context, Common4Server.getURL("api/appointment/list", strQuery), listener);
	}

	/**
	 * Appointments whose name or phone contains strKeyWord.
	 */
	public static void SearchS_yuyuelist(Handler handler, Context context, int nPage, int nSize,
			String strKeyWord, OnDataFromServerFinishListener listener)
	{
		String strQuery = "keyword=" + Common4Server.encode(strKeyWord) + "&page=" + nPage + "&size=" + nSize;
		runGet(0, handler, context, Common4Server.getURL("api/appointment/search", strQuery), listener);
	}

	/**
	 * result: {count} of unconfirmed appointments.
	 */
	public static void getYuyueNewCount(int nReqCode, Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(nReqCode, handler, context, Common4Server.getURL("api/appointment/newCount", ""), listener);
	}

	/**
	 * result: {type}, USERCODE or COUPON.
	 */
	public static void getScanEWMType(int nReqCode, Handler handler, Context context,
			String strCode, OnDataFromServerFinishListener listener)
	{
		String strQuery = "code=" + Common4Server.encode(strCode);
		runGet(nReqCode, handler, context, Common4Server.getURL("api/code/type", strQuery), listener);
	}

	public static void getCustomerList(int nReqCode, Handler handler, Context context,
			OnDataFromServerFinishListener listener)
	{
		runGet(nReqCode, handler, context, Common4Server.getURL("api/customer/list", ""), listener);
	}

	/**
	 * Customers with unread consultations, 10 a page; result [] when there are none.
	 */
	public static void getShopSenderList(int nReqCode, Handler handler, Context context,
			int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "page=" + nPage + "&size=10";
		runGet(nReqCode, handler, context, Common4Server.getURL("api/consult/senders", strQuery), listener);
	}

	/**
	 * One customer's conversation, newest first, 10 a page, with currentPage and totalPages; the
	 * server marks that customer's messages read.
	 */
	public static void getShopFeedbackMsgList(int nReqCode, Handler handler, Context context,
			String strSenderId, int nPage, OnDataFromServerFinishListener listener)
	{
		String strQuery = "senderId=" + Common4Server.encode(strSenderId) + "&page=" + nPage + "&size=10";
		runGet(nReqCode, handler, context, Common4Server.getURL("api/consult/messages", strQuery), listener);
	}
}
