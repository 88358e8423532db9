/*
 * Stand-in for the shop server's data and logic (part of the ShopServer stand-in): the shop's
 * account, products, coupons, appointments, customers, comments and consultations, held in memory
 * and seeded from stubs/server/seed.json. Every reply is {"success":true,"result":...} or
 * {"success":false,"error":{"code","desc","extDesc"}}.
 */
package com.galroto.stub;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopData
{
	private final JSONObject shop;
	private final JSONObject version;
	private final List<JSONObject> ads;
	private final List<JSONObject> shopImages;
	private final List<JSONObject> products;
	private final List<JSONObject> services;
	private final List<JSONObject> coupons;
	private final List<JSONObject> takenCoupons;
	private final List<JSONObject> appointments;
	private final List<JSONObject> users;
	private final List<JSONObject> customers;
	private final List<JSONObject> comments;
	private final List<JSONObject> messages;

	/** takeIds of the coupons whose use was confirmed, newest first. */
	private final List<String> checkHistory = new ArrayList<String>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** access token -> account */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final KeyPair keyPair;
	private int nNextId = 9001;

	ShopData(JSONObject seed) throws JSONException
	{
		shop = seed.getJSONObject("shop");
		version = seed.getJSONObject("version");
		ads = list(seed, "ads");
		shopImages = list(seed, "shopImages");
		products = list(seed, "products");
		services = list(seed, "services");
		coupons = list(seed, "coupons");
		takenCoupons = list(seed, "takenCoupons");
		appointments = list(seed, "appointments");
		users = list(seed, "users");
		customers = list(seed, "customers");
		comments = list(seed, "comments");
		messages = list(seed, "messages");

		List<JSONObject> used = new ArrayList<JSONObject>();
		for (JSONObject t : takenCoupons)
		{
			if (t.optString("status").equals("USED"))
				used.add(t);
		}
		sortBy(used, "verifyTime", true);
		for (JSONObject t : used)
			checkHistory.add(t.optString("takeId"));

		try
		{
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			keyPair = gen.generateKeyPair();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the call at strPath (below /api/); null when there is no such call.
	 */
	synchronized JSONObject call(String strPath, Map<String, String> p) throws JSONException
	{
		String strToken = param(p, "accessToken");
		// calls open without a login
		switch (strPath)
		{
		case "publicKey":
			return ok(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
		case "device/register":
			return registerDevice(p);
		case "user/login":
			return login(p);
		case "user/checkToken":
			return tokens.containsKey(strToken) ? ok(null) : badToken();
		case "version":
			return ok(copy(version));
		case "ads":
			return ok(array(ads));
		}
		if (!isKnownCall(strPath))
			return null;
		// every shop call needs a valid token
		if (!tokens.containsKey(strToken))
			return badToken();
		switch (strPath)
		{
		case "user/detail":
			return ok(userDetail(strToken));
		case "user/logout":
			tokens.remove(strToken);
			return ok(null);
		case "user/modifyPwd":
			return modifyPwd(p);
		case "feedback":
			return addFeedback(p);
		case "shop/info":
			return ok(new JSONObject().put("linkman", shop.optString("linkman"))
					.put("shopAddr", shop.optString("shopAddr"))
					.put("fixedPhone", shop.optString("fixedPhone"))
					.put("mobilePhone", shop.optString("mobile")));
		case "shop/images":
			return ok(array(shopImages));
		case "shop/products":
			return ok(page(byStatus(products, param(p, "status")), p));
		case "shop/services":
			return ok(page(byStatus(services, param(p, "status")), p));
		case "shop/coupons":
			return ok(page(byStatus(coupons, param(p, "status")), p));
		case "shop/comments":
			return shopComments(p);
		case "coupon/detail":
			return couponDetail(p);
		case "coupon/confirmUse":
			return confirmCouponUse(p);
		case "coupon/history":
			return couponHistory(p);
		case "appointment/list":
			return ok(page(appointments, p));
		case "appointment/search":
			return searchAppointments(p);
		case "appointment/newCount":
			return newAppointmentCount();
		case "appointment/confirm":
			return confirmAppointment(p);
		case "appointment/delete":
			return deleteAppointment(p);
		case "code/type":
			return codeType(p);
		case "customer/list":
			return customerList();
		case "customer/add":
			return addCustomer(p);
		case "consult/senders":
			return senders(p);
		case "consult/messages":
			return conversation(p);
		case "consult/reply":
			return reply(p);
		}
		return null;
	}

	private static boolean isKnownCall(String strPath)
	{
		switch (strPath)
		{
		case "user/detail": case "user/logout": case "user/modifyPwd": case "feedback":
		case "shop/info": case "shop/images": case "shop/products": case "shop/services":
		case "shop/coupons": case "shop/comments": case "coupon/detail": case "coupon/confirmUse":
		case "coupon/history": case "appointment/list": case "appointment/search":
		case "appointment/newCount": case "appointment/confirm": case "appointment/delete":
		case "code/type": case "customer/list": case "customer/add": case "consult/senders":
		case "consult/messages": case "consult/reply":
			return true;
		}
		return false;
	}

	// ---- account ----

	private JSONObject registerDevice(Map<String, String> p) throws JSONException
	{
		JSONObject device = new JSONObject();
		for (String strKey : new String[] {"deviceId", "channel", "appVersion", "model", "osVersion"})
			device.put(strKey, param(p, strKey));
		device.put("registerTime", now());
		devices.put(param(p, "deviceId"), device);
		return ok(null);
	}

	private JSONObject login(Map<String, String> p) throws JSONException
	{
		if (!param(p, "account").equals(shop.optString("account")))
			return error("ACCOUNT_NOT_EXIST", "账号不存在");
		String strPwd = decrypt(param(p, "password"));
		if (strPwd == null || !strPwd.equals(shop.optString("password")))
			return error("PASSWORD_ERROR", "密码错误，请重新输入");
		String strToken = UUID.randomUUID().toString().replace("-", "");
		tokens.put(strToken, shop.optString("account"));
		return ok(userDetail(strToken));
	}

	private JSONObject userDetail(String strToken) throws JSONException
	{
		JSONObject detail = new JSONObject();
		for (String strKey : new String[] {"shopName", "shopImg", "nickName", "icon", "account",
				"merchantId", "mobile", "shopId", "cityId"})
			detail.put(strKey, shop.optString(strKey));
		detail.put("accessToken", strToken);
		return detail;
	}

	private JSONObject modifyPwd(Map<String, String> p) throws JSONException
	{
		String strOld = decrypt(param(p, "oldPwd"));
		if (strOld == null || !strOld.equals(shop.optString("password")))
			return error("OLD_PASSWORD_ERROR", "原密码不正确");
		String strNew = decrypt(param(p, "newPwd"));
		if (strNew == null || strNew.isEmpty())
			return error("PASSWORD_EMPTY", "新密码不能为空");
		shop.put("password", strNew);
		return ok(null);
	}

	/**
	 * RSA/ECB/PKCS1Padding over the Base64 text; null when it does not decrypt.
	 */
	private String decrypt(String strBase64)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(strBase64)), "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private JSONObject addFeedback(Map<String, String> p) throws JSONException
	{
		String strContent = param(p, "content").trim();
		if (strContent.isEmpty())
			return error("CONTENT_EMPTY", "反馈内容不能为空");
		feedback.add(new JSONObject().put("content", strContent).put("account", shop.optString("account"))
				.put("deviceId", param(p, "deviceId")).put("time", now()));
		return ok(null);
	}

	// ---- comments ----

	private JSONObject shopComments(Map<String, String> p) throws JSONException
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : comments)
		{
			JSONObject user = findBy(users, "userId", c.optString("userId"));
			JSONObject item = copy(c);
			item.remove("userId");
			item.put("commentUserName", user == null ? "" : user.optString("nickName"));
			item.put("commentUserIcon", user == null ? "" : user.optString("icon"));
			list.add(item);
		}
		return ok(page(list, p));
	}

	// ---- coupons taken by customers ----

	private JSONObject takenJson(JSONObject t) throws JSONException
	{
		return copy(t).put("shopId", shop.optString("shopId")).put("shopName", shop.optString("shopName"));
	}

	private JSONObject couponDetail(Map<String, String> p) throws JSONException
	{
		JSONObject t = findBy(takenCoupons, "verifyCode", param(p, "code").trim());
		if (t == null)
			return error("CODE_NOT_EXIST", "券码不存在，请核对后重新输入");
		return ok(takenJson(t));
	}

	private JSONObject confirmCouponUse(Map<String, String> p) throws JSONException
	{
		JSONObject t = findBy(takenCoupons, "takeId", param(p, "takeId"));
		if (t == null)
			return error("COUPON_NOT_EXIST", "优惠券不存在");
		if (t.optString("status").equals("USED"))
			return error("COUPON_USED", "该优惠券已使用");
		if (t.optString("status").equals("EXPIRE"))
			return error("COUPON_EXPIRED", "该优惠券已过期");
		t.put("status", "USED");
		t.put("verifyTime", now());
		checkHistory.remove(t.optString("takeId"));
		checkHistory.add(0, t.optString("takeId"));
		return ok(null);
	}

	private JSONObject couponHistory(Map<String, String> p) throws JSONException
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String strTakeId : checkHistory)
			list.add(takenJson(findBy(takenCoupons, "takeId", strTakeId)));
		return ok(page(list, p));
	}

	// ---- appointments ----

	private JSONObject searchAppointments(Map<String, String> p) throws JSONException
	{
		String strKey = param(p, "keyword").trim();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : appointments)
		{
			if (a.optString("call").contains(strKey) || a.optString("appointMobile").contains(strKey))
				list.add(a);
		}
		return ok(page(list, p));
	}

	private JSONObject newAppointmentCount() throws JSONException
	{
		int nCount = 0;
		for (JSONObject a : appointments)
		{
			if (a.optInt("status") == 0)
				nCount++;
		}
		return ok(new JSONObject().put("count", nCount));
	}

	private JSONObject confirmAppointment(Map<String, String> p) throws JSONException
	{
		JSONObject a = findBy(appointments, "id", param(p, "id"));
		if (a == null)
			return error("APPOINTMENT_NOT_EXIST", "预约不存在");
		a.put("status", 1);
		return ok(null);
	}

	private JSONObject deleteAppointment(Map<String, String> p) throws JSONException
	{
		JSONObject a = findBy(appointments, "id", param(p, "id"));
		if (a == null)
			return error("APPOINTMENT_NOT_EXIST", "预约不存在");
		appointments.remove(a);
		return ok(null);
	}

	// ---- codes and customers ----

	private JSONObject codeType(Map<String, String> p) throws JSONException
	{
		String strCode = param(p, "code").trim();
		if (findBy(users, "userCode", strCode) != null)
			return ok(new JSONObject().put("type", "USERCODE"));
		if (findBy(takenCoupons, "verifyCode", strCode) != null)
			return ok(new JSONObject().put("type", "COUPON"));
		return error("CODE_NOT_EXIST", "无法识别的二维码");
	}

	private JSONObject customerList() throws JSONException
	{
		JSONArray arr = new JSONArray();
		for (JSONObject c : customers)
		{
			JSONObject user = findBy(users, "userId", c.optString("userId"));
			arr.put(new JSONObject().put("customerId", c.optString("customerId"))
					.put("userId", c.optString("userId"))
					.put("nickName", user.optString("nickName"))
					.put("remark", c.optString("remark"))
					.put("icon", user.optString("icon"))
					.put("mobile", user.optString("mobile"))
					.put("spell", user.optString("spell"))
					.put("tagIds", c.getJSONArray("tagIds")));
		}
		return ok(arr);
	}

	private JSONObject addCustomer(Map<String, String> p) throws JSONException
	{
		JSONObject user = findBy(users, "userCode", param(p, "userCode").trim());
		if (user == null)
			return error("USERCODE_NOT_EXIST", "用户码不存在");
		if (findBy(customers, "userId", user.optString("userId")) != null)
			return error("CUSTOMER_EXISTS", "该用户已经是您的客户");
		customers.add(new JSONObject().put("customerId", "c" + (nNextId++))
				.put("userId", user.optString("userId")).put("remark", "").put("tagIds", new JSONArray()));
		return ok(null);
	}

	// ---- consultations ----

	/**
	 * Customers with unread messages, latest conversation first.
	 */
	private JSONObject senders(Map<String, String> p) throws JSONException
	{
		Map<String, JSONObject> mapSender = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> sorted = new ArrayList<JSONObject>(messages);
		sortBy(sorted, "sendTime", false);
		for (JSONObject m : sorted)
		{
			String strUserId = m.optString("userId");
			JSONObject sender = mapSender.get(strUserId);
			if (sender == null)
			{
				JSONObject user = findBy(users, "userId", strUserId);
				sender = new JSONObject().put("senderId", strUserId)
						.put("senderName", user.optString("nickName"))
						.put("senderIcon", user.optString("icon"))
						.put("messageCount", 0);
				mapSender.put(strUserId, sender);
			}
			// the last message wins
			sender.put("lastSendTime", m.optString("sendTime"));
			sender.put("lastContent", m.optString("msgContentType").equals("IMG") ? "[图片]" : m.optString("content"));
			if (m.optString("type").equals("USER") && !m.optBoolean("read"))
				sender.put("messageCount", sender.optInt("messageCount") + 1);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject sender : mapSender.values())
		{
			if (sender.optInt("messageCount") > 0)
				list.add(sender);
		}
		sortBy(list, "lastSendTime", true);
		return ok(page(list, p));
	}

	/**
	 * One customer's messages, newest first, with currentPage and totalPages; marks them read.
	 */
	private JSONObject conversation(Map<String, String> p) throws JSONException
	{
		String strUserId = param(p, "senderId");
		JSONObject user = findBy(users, "userId", strUserId);
		if (user == null)
			return error("USER_NOT_EXIST", "用户不存在");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : messages)
		{
			if (m.optString("userId").equals(strUserId))
			{
				m.put("read", true);
				list.add(new JSONObject().put("id", m.optString("id"))
						.put("msgUserId", strUserId)
						.put("msgUserName", user.optString("nickName"))
						.put("shopId", shop.optString("shopId"))
						.put("type", m.optString("type"))
						.put("content", m.optString("content"))
						.put("msgContentType", m.optString("msgContentType"))
						.put("sendTime", m.optString("sendTime")));
			}
		}
		sortBy(list, "sendTime", false);
		Collections.reverse(list);
		int nSize = pageSize(p);
		int nTotal = (list.size() + nSize - 1) / nSize;
		return ok(page(list, p)).put("currentPage", pageNo(p)).put("totalPages", nTotal);
	}

	private JSONObject reply(Map<String, String> p) throws JSONException
	{
		String strUserId = param(p, "receiverId");
		if (findBy(users, "userId", strUserId) == null)
			return error("USER_NOT_EXIST", "用户不存在");
		String strContent = param(p, "content");
		if (strContent.trim().isEmpty())
			return error("CONTENT_EMPTY", "回复内容不能为空");
		for (JSONObject m : messages)
		{
			if (m.optString("userId").equals(strUserId))
				m.put("read", true);
		}
		JSONObject msg = new JSONObject().put("id", String.valueOf(nNextId++)).put("userId", strUserId)
				.put("type", "SHOP").put("content", strContent).put("msgContentType", "TEXT")
				.put("sendTime", now()).put("read", true);
		messages.add(msg);
		return ok(new JSONObject().put("id", msg.optString("id")).put("sendTime", msg.optString("sendTime")));
	}

	// ---- helpers ----

	static JSONObject ok(Object result)
	{
		try
		{
			JSONObject obj = new JSONObject().put("success", true);
			if (result != null)
				obj.put("result", result);
			return obj;
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static JSONObject error(String strCode, String strText)
	{
		try
		{
			return new JSONObject().put("success", false).put("error",
					new JSONObject().put("code", strCode).put("desc", strText).put("extDesc", strText));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject badToken()
	{
		return error("TOKEN_INVALID", "登录已失效，请重新登录");
	}

	private static String param(Map<String, String> p, String strKey)
	{
		String strValue = p.get(strKey);
		return strValue == null ? "" : strValue;
	}

	private static int pageNo(Map<String, String> p)
	{
		try
		{
			return Math.max(1, Integer.parseInt(param(p, "page")));
		}
		catch (NumberFormatException e)
		{
			return 1;
		}
	}

	private static int pageSize(Map<String, String> p)
	{
		try
		{
			int nSize = Integer.parseInt(param(p, "size"));
			return nSize > 0 ? nSize : 10;
		}
		catch (NumberFormatException e)
		{
			return 10;
		}
	}

	/**
	 * Page "page" (from 1) of "size" (default 10) items, as copies.
	 */
	private static JSONArray page(List<JSONObject> list, Map<String, String> p) throws JSONException
	{
		int nSize = pageSize(p);
		int nFrom = (pageNo(p) - 1) * nSize;
		JSONArray arr = new JSONArray();
		for (int i = nFrom; i < list.size() && i < nFrom + nSize; i++)
			arr.put(copy(list.get(i)));
		return arr;
	}

	/**
	 * strStatus "" keeps every item.
	 */
	private static List<JSONObject> byStatus(List<JSONObject> list, String strStatus)
	{
		List<JSONObject> ret = new ArrayList<JSONObject>();
		for (JSONObject o : list)
		{
			if (strStatus.isEmpty() || o.optString("status").equals(strStatus))
				ret.add(o);
		}
		return ret;
	}

	private static JSONObject findBy(List<JSONObject> list, String strKey, String strValue)
	{
		for (JSONObject o : list)
		{
			if (o.optString(strKey).equals(strValue))
				return o;
		}
		return null;
	}

	/**
	 * Stable sort on a text field ("yyyy-MM-dd HH:mm:ss" sorts as text).
	 */
	private static void sortBy(List<JSONObject> list, final String strKey, final boolean bDesc)
	{
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b)
			{
				int n = a.optString(strKey).compareTo(b.optString(strKey));
				return bDesc ? -n : n;
			}
		});
	}

	private static List<JSONObject> list(JSONObject seed, String strKey) throws JSONException
	{
		JSONArray arr = seed.getJSONArray(strKey);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++)
			list.add(arr.getJSONObject(i));
		return list;
	}

	private static JSONArray array(List<JSONObject> list) throws JSONException
	{
		JSONArray arr = new JSONArray();
		for (JSONObject o : list)
			arr.put(copy(o));
		return arr;
	}

	private static JSONObject copy(JSONObject o) throws JSONException
	{
		return new JSONObject(o.toString());
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
