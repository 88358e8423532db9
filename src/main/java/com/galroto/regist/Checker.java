/*
 * Static checks to run before network or login-dependent actions. Each returns true when its input
 * passes; on failure it reports the problem itself, by a long toast from a string resource, a
 * NET_ERROR message to the handler, or by opening LoginActivity. The exception is checkNetWork,
 * which stays silent when handler or context is null. Callers therefore only branch on the
 * boolean.
 */
package com.galroto.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.util.NetHelper;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

public class Checker {
	// check net work
	public static boolean checkNetWork(Handler handler,Context context)
	{
		boolean bExist = false;
		// A null handler or context gives false without any message, so the return value alone
		// cannot tell that case from a missing network.
		if (handler != null && context != null)
		{
			if (!NetHelper.checkNetWorkStatus(context))
			{
				handler.sendEmptyMessage( RetStatus.NET_ERROR );
			}
			else
				bExist = true;
		}
		return bExist;

	}
	
	public static boolean checkAccount(String strPhone,Context context) {
		boolean bOK = true;
		// strPhone must be non-null because equals is called on it; only the empty string fails,
		// so whitespace-only input passes.
		if (strPhone.equals("")) {
			bOK = false;
			ToastUtil.showLongToast(context, context.getString(R.string.regist_error_account));
		}
		return bOK;
	}
	
	public static boolean checkPhone(String strPhone,Context context) {
		boolean bOK = false;
		if (strPhone.equals(""))
			ToastUtil.showLongToast(context, context.getString(R.string.regist_error_phone));
		else if (strPhone.length()<11)
			ToastUtil.showLongToast(context, context.getString(R.string.regist_error_phone_01));
		else
			bOK = true;
		return bOK;
	}
	
	public static boolean checkPwd(String strPwd,Context context) {
		boolean bOK = true;
		if (strPwd.equals("")) {
			bOK = false;
			ToastUtil.showLongToast(context, context.getString(R.string.regist_error_pwd));
		}
		return bOK;
	}
	
	public static boolean checkPwdEqual(String strPwd1,String strPwd2,Context context) {
		boolean bOK = true;
		// Comparison is exact and case-sensitive; strPwd1 must be non-null, while a null strPwd2
		// simply fails.
		if (!strPwd1.equals(strPwd2)) {
			bOK = false;
			ToastUtil.showLongToast(context, context.getString(R.string.regist_error_pwd2));
		}
		return bOK;
	}
	
	public static boolean checkVCode(String strVCode,Context context) {
		boolean bOK = true;
		if (strVCode.equals("")) {
			bOK = false;
			ToastUtil.showLongToast(context, context.getString(R.string.regist_tip_vcode));
		}
		return bOK;
	}
	public static boolean checkLogin(Context context) {
		boolean bLogined = true;
		if (!UserInfo.isLogin())
		{
			bLogined = false;
			// LoginActivity is started and false is returned at once, without waiting for the
			// login outcome.
			context.startActivity(new Intent(context,LoginActivity.class));
		}
		return bLogined;
	}
	public static boolean checkLoginForResult(Activity context,int nRequestCode) {
		boolean bLogined = true;
		if (!UserInfo.isLogin())
		{
			bLogined = false;
			// The outcome reaches context's onActivityResult with nRequestCode: LoginActivity sets
			// RESULT_OK on login and RESULT_CANCELED on a double back press.
			context.startActivityForResult(new Intent(context,LoginActivity.class),nRequestCode);
		}
		return bLogined;
	}
	
}
