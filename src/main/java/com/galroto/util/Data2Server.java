package com.galroto.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Write calls to the shop server. Each posts a multipart form (the common parameters plus its
 * own) on its own thread and hands the raw reply ("" on failure) to the listener on that thread,
 * with the caller's request code (0 for calls that take none).
 */
public class Data2Server
{
	public interface OnRunFinishListener
	{
		void OnRunFinish(int nReqCode, String strRet);
	}

	/**
	 * Called once at start, beside RetStatus.initParamsMap(). The replies to these calls carry
	 * their own texts (error.desc), so there are no codes to hold here.
	 */
	public static void initParamsMap()
	{
	}

	private static void runPost(final int nReqCode, final Handler handler, final Context context,
			final String strURL, final List<NameValuePair> params, final OnRunFinishListener listener)
	{
		new Thread(){
			@Override
			public void run()
			{
				String strRet = NetHelper.httpStringPost(handler, context, strURL, params, null, false);
				listener.OnRunFinish(nReqCode, strRet);
			}
		}.start();
	}

	/**
	 * Registers this device (id, channel, version, model, system version).
	 */
	public static void registerDevice(int nReqCode, Handler handler, Context context,
			OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("model", Build.MODEL));
		params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/device/register"), params, listener);
	}

	/**
	 * Success while the stored access token is valid.
	 */
	public static void checkToken(int nReqCode, Handler handler, Context context,
			OnRunFinishListener listener)
	{
		runPost(nReqCode, handler, context, Common4Server.getURL("api/user/checkToken"),
				Common4Server.getCommonParams(), listener);
	}

	/**
	 * strPwd is already RSA-encrypted with the server's public key.
	 */
	public static void userLogin(int nReqCode, Handler handler, Context context,
			String strAccount, String strPwd, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("account", strAccount));
		params.add(new BasicNameValuePair("password", strPwd));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/user/login"), params, listener);
	}

	public static void userLogout(Handler handler, Context context, OnRunFinishListener listener)
	{
		runPost(0, handler, context, Common4Server.getURL("api/user/logout"),
				Common4Server.getCommonParams(), listener);
	}

	/**
	 * Both passwords are already RSA-encrypted with the server's public key.
	 */
	public static void modUserPwd(Handler handler, Context context, String strOldPwd,
			String strNewPwd, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("oldPwd", strOldPwd));
		params.add(new BasicNameValuePair("newPwd", strNewPwd));
		runPost(0, handler, context, Common4Server.getURL("api/user/modifyPwd"), params, listener);
	}

	public static void feedBack(Handler handler, Context context, String strContent,
			OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("content", strContent));
		runPost(0, handler, context, Common4Server.getURL("api/feedback"), params, listener);
	}

	/**
	 * Marks the taken coupon strTakeId used.
	 */
	public static void confirmS_useCoupons(Handler handler, Context context, String strTakeId,
			OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("takeId", strTakeId));
		runPost(0, handler, context, Common4Server.getURL("api/coupon/confirmUse"), params, listener);
	}

	public static void confirmS_yuyue(int nReqCode, Handler handler, Context context,
			String strYuyueId, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("id", strYuyueId));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/appointment/confirm"), params, listener);
	}

	public static void deleteS_yuyue(int nReqCode, Handler handler, Context context,
			String strYuyueId, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("id", strYuyueId));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/appointment/delete"), params, listener);
	}

	/**
	 * Adds the user whose user code is strUserCode to this shop's customers.
	 */
	public static void addCustomer(int nReqCode, Handler handler, Context context,
			String strUserCode, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("userCode", strUserCode));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/customer/add"), params, listener);
	}

	/**
	 * Sends the shop's reply strContent to the customer strReceiverId.
	 */
	public static void replyShopFeedbackMsg(int nReqCode, Handler handler, Context context,
			String strReceiverId, String strContent, OnRunFinishListener listener)
	{
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("receiverId", strReceiverId));
		params.add(new BasicNameValuePair("content", strContent));
		runPost(nReqCode, handler, context, Common4Server.getURL("api/consult/reply"), params, listener);
	}
}
