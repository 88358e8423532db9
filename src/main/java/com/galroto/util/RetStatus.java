/*
 * Defines integer result codes that are posted as Handler message what values, as when NetHelper
 * sends NET_ERROR, and maps some of them to user-facing Chinese messages. Negative values are
 * reserved for NET_ERROR, DO_NOTHING and NOT_CODE200; every other code is positive. initParamsMap
 * builds the message map lazily and must run before getParamString.
 */
package com.galroto.util;

import java.util.HashMap;
import java.util.Map;

public class RetStatus
{
	public static final int SUCC           = 1;  //成功
	public static final int FAIL_OLDPWD    = 2; //原密码不正确
	public static final int FAIL_PHONENO_UNEXIST = 3;//手机号不存在
	
	public static final int FAIL_VCODE = 4;//验证码不正确
	public static final int FAIL_GETVCODE = 5;//获取验证码
	
	public static final int FAIL_PWD = 6;//密码不正确
	public static final int LOGIN_SUCC = 7;
	

	public static final int TOKEN_CHECK_SUCC = 8;
	public static final int FAV_SUCC = 9;
	public static final int FAV_FAIL = 10;
	public static final int GETFAV_TOPIC_SUCC = 11;
	
	public static final int MOD_USERNAME_SUCC = 12;
	public static final int SEARCH_FAIL = 13;
	public static final int RESULT_NOMORE = 14;

	public static final int ADD_CUSTOMER_SUCC = 15;
	public static final int MOD_CUSTOMER_REMARK_SUCC = 16;
	public static final int JUBAO_TOPIC_SUCC = 17;
	public static final int TUIJIAN_SUCC = 18;
	
	public static final int ADDR_ADD_SUCC = 19;
	public static final int ADDR_MOD_SUCC = 20;
	public static final int ADDR_DEL_SUCC = 21;
	public static final int ADDR_SET_DEFAULT_SUCC = 22;
	
	public static final int GET_AD_SUCC = 23;
	public static final int GET_TOPIC_SUCC = 24;
	public static final int DEL_CUSTOMER_SUCC = 25;
	public static final int DEL_SKIN_FAIL = 26;
	public static final int PRODUCT_COMMENT_SUCC = 27;
	public static final int SERVICE_COMMENT_SUCC = 28;
	public static final int SHOP_COMMENT_SUCC = 29;
	public static final int GET_YOUHUI_SUCC = 30;
	
	public static final int GET_DUIHUAN_SUCC = 31;
	public static final int EXCHANGE_SUCC = 32;
	public static final int EXCHANGE_FAIL = 33;
	public static final int DEL_DIANPING_SUCC = 34;
	public static final int DEL_YUYUE_SUCC = 34;
	public static final int MOD_PHONE_SUCC = 35;
	
	public static final int GET_FEEDBACK_SUCC = 37;
	
	// chart
	public static final int BEGIN_SEND_CHART = 38;
	
	public static final int ZAN_FAIL = 39;
	public static final int COMMENT_FAIL = 40;
	public static final int GET_COMMENT_SUCC = 41;
	public static final int GET_COMMENT_FAIL = 42;
	public static final int GET_ZAN_SUCC = 43;
	public static final int GET_ZAN_FAIL = 44;
	public static final int ERROR = 45;
	public static final int GET_SKIN_DETAIL = 46;
	public static final int GET_TUIJIAN_YHQ = 47;
	public static final int TAKE_YHQ_SUCC = 48;
	public static final int GET_MORE_USERINFO_SUCC = 49;
	public static final int GET_MORE_USERINFO_FAIL = 50;
	
	public static final int TAKE_YHQ_FAIL = 51;
	public static final int GET_MY_COUPONS_SUCC = 52;
	public static final int GET_MY_COUPONS_FAIL = 53;
	public static final int GET_HOME_SKIN = 54;
	public static final int GET_CHECKIN_STATUS = 55;
	public static final int CHECKIN_SUCC = 56;
	public static final int GET_WEATHER_SUCC = 57;
	
	public static final int LOGOUT_SUCC = 58;
	public static final int LOGOUT_FAIL = 59;
	
	public static final int CONFIRM_SUCC = 60;
	public static final int CONFIRM_FAIL = 61;
	public static final int GET_PUBLICKEY_SUCC = 62;
	
	public static final int TOKEN_CHECK_FAIL = 63;
	public static final int GET_EWM_TYPE_SUCC = 64;
	public static final int REPLY_SUCC = 65;

	public static final int REPLY_FAIL = 66;
	
	/**
	 * NetHelper sends this as an empty Handler message when a GET fails or returns a non-200
	 * status.
	 */
	public static final int NET_ERROR = -1;  //网络错误
	public static final int DO_NOTHING = -3; //什么都不做
	public static final int NOT_CODE200 = -1;
	
	public static final int FEEDBACK_FAIL = 35;
	public static final int SENDTOPIC_FAIL = 36;
	
	/**
	 * Stays null until initParamsMap runs, and even then holds messages for only thirteen of the
	 * codes.
	 */
	protected static Map<Integer, String> paramsMap = null;
	
	/**
	 * Builds the map on the first call only; later calls see a non-null map and return without
	 * changing it. SUCC and ADDR_MOD_SUCC are given the same text.
	 */
	public static void initParamsMap() {
		if(paramsMap == null) {
			paramsMap = new HashMap<Integer, String>();
			paramsMap.put(SUCC, "修改成功");
			paramsMap.put(FAIL_OLDPWD, "原密码不正确");
			paramsMap.put(FAIL_PHONENO_UNEXIST, "手机号不存在");
			
			paramsMap.put(FAIL_VCODE, "验证码不正确");
			paramsMap.put(FAIL_GETVCODE, "验证码发送失败，请重新申请");
			
			paramsMap.put(FAIL_PWD, "密码不正确");
			paramsMap.put(LOGIN_SUCC, "登录成功");
			
			// FAV_SUCC has a message but FAV_FAIL does not, so getParamString(FAV_FAIL) returns
			// null.
			paramsMap.put(FAV_SUCC, "您已收藏");
			
			paramsMap.put(ADDR_ADD_SUCC, "新增成功");
			paramsMap.put(ADDR_MOD_SUCC, "修改成功");
			paramsMap.put(ADDR_DEL_SUCC, "删除成功");
			paramsMap.put(ADDR_SET_DEFAULT_SUCC, "默认值设置成功");
			
			paramsMap.put(EXCHANGE_SUCC, "兑换成功");
		}
	}
	
	/**
	 * Boxes ret to look it up and returns null for any code without an entry, for example ERROR
	 * (45). Calling it before initParamsMap throws NullPointerException, because paramsMap is
	 * still null.
	 */
	public static String getParamString(int ret) {
		
		return paramsMap.get(ret);
	}

}
