/*
 * Turns JSON response text into bean objects, lists of beans, or updates to the static fields of
 * UserInfo, with one static method per response shape and no instance state. Nearly every field
 * lookup goes through getJSONString, which folds absent keys, unreadable values and the text
 * "null" into an empty string, so callers test for emptiness instead of catching errors. Nested
 * arrays and objects are fetched as text through that helper and parsed again with new JSONArray
 * or new JSONObject. Each parser catches its parse exception, prints it and keeps whatever it
 * built before the failure, so one malformed element drops itself and every element after it. The
 * shared switches are bDebug, which makes many list parsers pad an empty result with fixed sample
 * entries, and Common4Server.bTestNewInterface, which changes the keys getShopInfo reads.
 */
package com.galroto.util;

import com.galroto.bean.ADInfo;
import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.ChatMessage;
import com.galroto.bean.CloudMessage;
import com.galroto.bean.CouponInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.CustomerInfo;
import com.galroto.bean.HomeMsgInfo;
import com.galroto.bean.Msg2CustomerInfo;
import com.galroto.bean.MsgReceiverInfo;
import com.galroto.bean.Product;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopImgInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.SkinScoreInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.bean.UserInfo;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.bean.YuyueInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert 
{
	/**
	 * When true, many list parsers append fixed sample entries in their finally block if the list
	 * is still empty. That happens whether the key was missing, the array was empty or parsing
	 * threw. The padding also reaches callers after an early "return infoList": the finally block
	 * runs after the return value is taken, but the returned reference is the same list object it
	 * then fills.
	 */
	static public boolean bDebug = false;

    /**
     * Copies each key that is present into the matching UserInfo setter: nickName goes to
     * setUserName, icon to setImgUrl and merchantId to setID. Only the JSONObject constructor can
     * throw here, so either the whole update runs or, for invalid text, nothing changes.
     */
    static public void getMoreUserInfo(String strJson)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(strJson);

            // The has() guards matter because getJSONString returns "" for an absent key. Without
            // them, a partial response would overwrite stored values with empty text. With them, a
            // reply carrying only shopName leaves the stored token, id and mobile as they were.
            if(jsonObject.has("shopName"))
                UserInfo.setShopName(getJSONString(jsonObject, "shopName"));
            if(jsonObject.has("shopImg"))
                UserInfo.setShopImg(getJSONString(jsonObject, "shopImg"));
            if(jsonObject.has("nickName"))
                UserInfo.setUserName(getJSONString(jsonObject, "nickName"));
            if(jsonObject.has("icon"))
                UserInfo.setImgUrl(getJSONString(jsonObject, "icon"));
            if(jsonObject.has("account"))
                UserInfo.SetUserAccount(getJSONString(jsonObject, "account"));
            if(jsonObject.has("accessToken"))
                UserInfo.setAccessToken(getJSONString(jsonObject, "accessToken"));
            if(jsonObject.has("merchantId"))
                UserInfo.setID(getJSONString(jsonObject, "merchantId"));
            if(jsonObject.has("mobile"))
                UserInfo.setMobile(getJSONString(jsonObject, "mobile"));
            if(jsonObject.has("shopId"))
                UserInfo.setShopID(getJSONString(jsonObject, "shopId"));

            // The mobile value written above can be overwritten later by getS_ShopInfo, which also
            // calls UserInfo.setMobile. The last parser to run wins.
            if(jsonObject.has("cityId"))
                UserInfo.setCityID(getJSONString(jsonObject, "cityId"));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "Comments" array. Each element becomes a CloudMessage built from the comment text,
     * its time, the diary text and the diary image, with a fixed "1" in one slot. The diaryId is
     * then stored in strTopicID after construction.
     */
    static public List<CloudMessage> getMyMessage(String strJson)
    {
        List<CloudMessage> infoList = new ArrayList<CloudMessage>();

        try
        {
            JSONObject obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "Comments");
            // An absent key or a value of "null" both come back as "", giving an empty list here.
            // Because of the finally block, the list still gets the debug sample when bDebug is
            // set.
            if(strArr.equals(""))
                return infoList;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String content = getJSONString(jsonObject, "content");
                String commentTime = getJSONString(jsonObject, "commentTime");
                String diaryContent = getJSONString(jsonObject, "diaryContent");
                String diaryImg = getJSONString(jsonObject, "diaryImg");
                String diaryId = getJSONString(jsonObject, "diaryId");


                // These default to empty strings, so elements without a commentMen key still
                // produce a message with blank commenter name and avatar.
                String commentMen = "";
                String commentImgURL = "";
                if(jsonObject.has("commentMen"))
                {
                    commentMen = getJSONString(jsonObject, "commentMen");
                    commentImgURL = getJSONString(jsonObject, "commentImgURL");
                    String phoneNO = getJSONString(jsonObject, "phoneNO");
                }

                CloudMessage info = new CloudMessage(commentMen,
                        content, commentTime, commentImgURL, "1", diaryImg, diaryContent);
                info.strTopicID = diaryId;
                infoList.add(info);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }finally
        {
            // The debug sample is added only when nothing was parsed, including after the early
            // return above and after a parse failure on the first element.
            if(infoList.size() == 0 && bDebug)
            {
                CloudMessage infoTest = new CloudMessage("小薇", "效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错",
                        "2014-11-21 14:10", "1", "commentImgURL", "", "我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样");
                infoList.add(infoTest);
            }
        }
        return infoList;
    }

    /**
     * Returns true only when a non-empty imgURL is present. Only in that case is UserInfo's image
     * URL replaced. Invalid JSON or an empty or "null" URL leave it untouched and return false.
     */
    static public boolean getMyHeadImg(String strJson)
    {

        try
        {
            JSONObject obj = new JSONObject(strJson);
            String strURL = getJSONString(obj, "imgURL");
            if (!strURL.equals(""))
            {
                UserInfo.setImgUrl(strURL);
                return true;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the "ProdList" array into ProductInfo objects marked true in the first constructor
     * slot, as the product parsers here do. Fixed literal strings fill two text slots, and
     * commentCount is passed twice, in the two count positions.
     */
    static public List<ProductInfo> getProductInfo(String strJson)
    {
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "ProdList");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String prodId = getJSONString(jsonObject, "prodId");
				String prodName = getJSONString(jsonObject, "prodName");
				String brand = getJSONString(jsonObject, "brand");
				String standard =getJSONString(jsonObject, "standard");
				String price = getJSONString(jsonObject, "price");
				String shopName = getJSONString(jsonObject, "shopName");
				String prdImgURL = getJSONString(jsonObject, "prodImgURL");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String commentCount = getJSONString(jsonObject, "commentCount");
				// Favourite detection: only the exact text "0" clears the flag. So "1" gives true,
				// "0" gives false, and a missing collectFlag, read as "", also gives true.
				// getServiceInfo uses the opposite default.
				boolean bFav = true;
				if(collectFlag.equals("0"))
					bFav = false;
				ProductInfo info = new ProductInfo(true, prodId, prodName,price,
						   collectCount, prdImgURL,"2000积分免费兑换！还不赶紧加入！", standard, 
						   bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount,"", commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			// Ten sample products with ids "2000" to "2009" are added only when the parsed list is
			// empty and bDebug is on.
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					ProductInfo info = new ProductInfo(true, "200"+i, "模拟数据产品"+ i +"面膜", "199", "200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！", "5片/盒", false, 
							"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", "10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Central lookup used by nearly every parser. It returns "" when the key is absent, when
	 * getString throws (the trace is printed and parsing continues), and when the value's text is
	 * exactly "null". Callers can therefore compare against "" alone and never need their own try
	 * block for a single field.
	 */
	static public String getJSONString(JSONObject jsonObject, String strKey)
	{
		String strValue = "";
		if(jsonObject.has(strKey))
		{
			try {
				strValue = jsonObject.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Folding "null" into "" here lets callers treat a null-valued field like a missing
			// one. For {"a":"null"}, getJSONString(obj, "a") returns "".
			if(strValue.equals("null"))
				strValue = "";
		}
		return strValue;			
	}
	
	/**
	 * Returns false when the key is absent or when getBoolean throws on the value; the trace is
	 * printed in the second case. A caller cannot tell an explicit false from a missing or
	 * unreadable value.
	 */
	static public boolean getJSONBoolean(JSONObject jsonObject, String strKey)
	{
		boolean bValue = false;
		if(jsonObject.has(strKey))
		{
			try {
				bValue = jsonObject.getBoolean(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bValue;			
	}
	
	/**
	 * Reads the user's "MyCollectProducts" array. Every entry is marked as a favourite regardless
	 * of any collectFlag in the data. Unlike getProductInfo, the image comes from "prdImgURL" and
	 * the count from "critiqueCount".
	 */
	static public List<ProductInfo> getFavProductInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "MyCollectProducts");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String prodId = getJSONString(jsonObject, "prodId");
				String prodName = getJSONString(jsonObject, "prodName");
				String price = getJSONString(jsonObject, "price");
				String standard = getJSONString(jsonObject, "standard");
				String shopName = getJSONString(jsonObject, "shopName");
				String prdImgURL = getJSONString(jsonObject, "prdImgURL");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String critiqueCount = getJSONString(jsonObject, "critiqueCount");
				// Fixed true because the source array lists collected items. collectFlag is read
				// above but does not influence the result.
				boolean bFav = true;
				ProductInfo info = new ProductInfo(true, prodId, prodName, price, collectCount,
				    prdImgURL,"2000积分免费兑换！还不赶紧加入！", standard,
				    bFav, "集满2000积分免费兑换！还不赶紧加入！", critiqueCount,"", critiqueCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					ProductInfo info = new ProductInfo(true, "200"+i, "模拟数据模拟数据模拟数据模拟数据产品"+ i +"面膜", "199", "200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
							"2000积分免费兑换！还不赶紧加入！", "5片/盒", true,
							"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", "10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Reads the "ServiceList" array into ProductInfo objects with false in the first constructor
	 * slot, where the product parsers pass true. The standard slot is left empty because services
	 * carry no "standard" key here.
	 */
	static public List<ProductInfo> getServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "ServiceList");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String sId = getJSONString(jsonObject, "id");
				String sName = getJSONString(jsonObject, "packName");
				String packDesc = getJSONString(jsonObject, "packDesc");
				String price = getJSONString(jsonObject, "price");
				String imgAddr = getJSONString(jsonObject, "imgURL");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String commentCount = getJSONString(jsonObject, "commentCount");
				// Here only the exact text "1" sets the favourite flag. A missing collectFlag,
				// read as "", means not favourite, the reverse of getProductInfo's rule.
				boolean bFav = false;
				if(collectFlag.equals("1"))
					bFav = true;
				ProductInfo info = new ProductInfo(false, sId, sName,price, collectCount, imgAddr, 
						"2000积分免费兑换！还不赶紧加入！", "", bFav,"集满2000积分免费兑换！还不赶紧加入！",
						  commentCount,"", commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					ProductInfo info = new ProductInfo(false, "200"+i, "模拟数据模拟数据模拟数据模拟数据服务"+ i +"面膜", "199", "200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
							"2000积分免费兑换！还不赶紧加入！", "", false,
							"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", "10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Reads the user's "MyCollectService" array. Every entry is a favourite. The comment count
	 * comes from "commentCount" but is held in a variable named critiqueCount and passed in both
	 * count positions.
	 */
	static public List<ProductInfo> getFavServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();

		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "MyCollectService");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String sId = getJSONString(jsonObject, "id");
				String sName = getJSONString(jsonObject, "packName");
				String packDesc = getJSONString(jsonObject, "packDesc");
				String price = getJSONString(jsonObject, "price");
				String imgAddr = getJSONString(jsonObject, "imgURL");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String critiqueCount = getJSONString(jsonObject, "commentCount");
				boolean bFav = true;
				ProductInfo info = new ProductInfo(false, sId, sName,price, collectCount, imgAddr,
						"2000积分免费兑换！还不赶紧加入！", "", bFav,"集满2000积分免费兑换！还不赶紧加入！",
						critiqueCount,"", critiqueCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					// Unlike the other samples, the last argument varies per entry as
					// String.valueOf(i).
					ProductInfo info = new ProductInfo(false, "200"+i, "模拟数据模拟数据模拟数据模拟数据服务"+ i +"面膜", "199", "200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
							"2000积分免费兑换！还不赶紧加入！", "", true,
							"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", String.valueOf(i));
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

    /**
     * Delegates with an empty key, which the two-argument form replaces with "result".
     */
    static public List<ShopInfo> getShopInfo(String strJson)
    {
        return getShopInfo(strJson, "");
    }
	
	/**
	 * Reads an array of shops from strKey, or from "result" when strKey is empty. Each element
	 * becomes a ShopInfo with address, image, phone, score, distance, coordinates and collect
	 * count. bHasNewMsg is set from a positive newCount.
	 */
	static public List<ShopInfo> getShopInfo(String strJson, String strKey)
	{
		List<ShopInfo> infoList = new ArrayList<ShopInfo>();
		
		try {
            String strArrKey = strKey;
            // An empty key selects the default, so getShopInfo(json, "") and getShopInfo(json)
            // read the same array.
            if(strArrKey.isEmpty())
                strArrKey = "result";
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, strArrKey);
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String shopId = getJSONString(jsonObject, "shopId");
				String shopName = getJSONString(jsonObject, "shopName");
				String shopAddr = getJSONString(jsonObject, "shopAddr");
				String shopImgUrl = getJSONString(jsonObject, "shopImgUrl");
				String linkman = getJSONString(jsonObject, "linkman");
				String mobilePhone = getJSONString(jsonObject, "mobilePhone");
				String shopDesc = getJSONString(jsonObject, "shopDesc");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String distince = getJSONString(jsonObject, "distince");
				String averScore = getJSONString(jsonObject, "averScore");
				String crtiqueSum = getJSONString(jsonObject, "crtiqueSum");
				String newCount = getJSONString(jsonObject, "newCount");

				String locationX = getJSONString(jsonObject, "locationX");
				String locationY = getJSONString(jsonObject, "locationY");
				String collectCount = getJSONString(jsonObject, "collectCount");


                // Under the test-interface switch, three values read above are replaced by
                // alternate keys, and the old keys are then ignored even when present. For
                // example, {"shopId":"3","id":"7"} yields shop id "7". The score also has every 分
                // character removed, so "4.5分" becomes "4.5".
                if(Common4Server.bTestNewInterface)
                {
                    shopId = getJSONString(jsonObject, "id");
                    distince = getJSONString(jsonObject, "distance");
                    crtiqueSum = getJSONString(jsonObject, "commentSum");

                    averScore = averScore.replace("分", "");
                }

                // Same rule as the product parsers: only "0" clears the favourite flag, so a
                // missing collectFlag counts as favourite.
                boolean bFav = true;
				if(collectFlag.equals("0"))
					bFav = false;
				
				ShopInfo info = new ShopInfo(shopId, shopName, shopAddr, shopImgUrl, bFav,
						mobilePhone, averScore, crtiqueSum, distince, locationX,
						locationY, collectCount);
				
				// Only a newCount that Common.parseInt turns into a value above zero marks the
				// shop. bHasNewMsg keeps the ShopInfo default otherwise.
				if(Common.parseInt(newCount) > 0)
					info.bHasNewMsg = true;

				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					// Ten sample shops with ids "0" to "9", all non-favourite, are added only when
					// nothing was parsed and bDebug is on.
					ShopInfo info = new ShopInfo(String.valueOf(i), "模拟数据模拟数据模拟数据模拟数据模拟数据模拟数据" + i,
							"模拟数据"+i, "http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", false,
								"1300000", "4.5", "123", "9km", "3.0", "4.0", "1");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Reads the "userDiarys" array into TopicInfo objects. It handles the counts, the featured
	 * flag from majorFlag, the three user flags and the attached images. When bFav is true, the
	 * caller is listing followed diaries, so every entry is marked followed without reading
	 * collectFlag.
	 */
	static public List<TopicInfo> getTopicInfoList(String strJson, boolean bFav)
	{
		List<TopicInfo> infoList = new ArrayList<TopicInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "userDiarys");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String diaryId = getJSONString(jsonObject, "diaryId");
				String userId = getJSONString(jsonObject, "userId");
				String userName = getJSONString(jsonObject, "userName");
				String userImgUrl = getJSONString(jsonObject, "userImgURL");
				String content = getJSONString(jsonObject, "content");
				String diaryTime = getJSONString(jsonObject, "diaryTime");
				// The key "pariseCount" is read as spelled. The read count comes from
				// "collectCount".
				String pariseCount = getJSONString(jsonObject, "pariseCount");
				String commentCount = getJSONString(jsonObject, "commentCount");
				String readCount = getJSONString(jsonObject, "collectCount");
				String reportFlag = getJSONString(jsonObject, "reportFlag");
				String praiseFlag = getJSONString(jsonObject, "praiseFlag");
				//"diaryImgs"，元素为对象的String
				String diaryImgs = getJSONString(jsonObject, "diaryImgs");
				String tag = getJSONString(jsonObject, "tag");
				String shopAddr = getJSONString(jsonObject, "shopAddr");
				String majorFlag = getJSONString(jsonObject, "majorFlag");

				
				String collectFlag;
				if(!bFav)
					collectFlag = getJSONString(jsonObject, "collectFlag");
				else
					collectFlag = "1";
				boolean bJin = false;
				// Only the exact text "1" in majorFlag marks the entry featured. Anything else,
				// including a missing key, leaves it false.
				if(majorFlag.equals("1"))
					bJin = true;
				TopicInfo info = new TopicInfo(diaryId, userId, userName, userImgUrl, content, diaryTime,
						readCount, pariseCount, commentCount, bJin, shopAddr, tag);
				// Each of the three flags uses the same rule: only "0" gives false, and any other
				// text, including "" for a missing key, gives true. A diary without reportFlag
				// therefore has isJubao set to true.
				if(collectFlag.equals("0"))
					info.isGuanZhu = false;
				else
					info.isGuanZhu = true;
				if(reportFlag.equals("0"))
					info.isJubao = false;
				else
					info.isJubao = true;
				if(praiseFlag.equals("0"))
					info.isZan = false;
				else
					info.isZan = true;
				
				// diaryImgs is an array of objects, each holding an imgURL. Images are added in
				// array order. If an element is not an object, getJSONObject throws; the catch
				// outside the loop then ends the whole list, keeping only the diaries already
				// added.
				if(!diaryImgs.equals(""))
				{
					JSONArray diaryImgsArray = new JSONArray(diaryImgs);
					if(diaryImgsArray != null)
					{
						for(int j = 0; j < diaryImgsArray.length(); j ++)
						{
							JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
							
							String imgURL = getJSONString(jsonObjectImg, "imgURL");		
							info.addImage(imgURL);
						}						
					}
				}
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				// Thirteen identical sample diaries, each with three images and fifteen praise
				// avatars, are added only when nothing was parsed and bDebug is on.
				for(int i = 0; i < 13; i ++)
				{
					TopicInfo info = new TopicInfo(String.valueOf(1), String.valueOf(1), 
							"模拟数据" + 1, "",
							"模拟数据" + 1, "2天前", "1", "2", "3", true, 
							"此时显示发表日记时的地址", "美白,淡斑");
					
					info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
					info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					for(int x = 0; x < 5; x ++)
					{

						info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
						info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					}

					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Merges comment and praise details into an existing TopicInfo. Both commentCount and
	 * praiseCount must be non-empty, or it returns false without touching info. Otherwise it
	 * overwrites the two counts and appends comments and praise avatar URLs. Nothing in info is
	 * cleared first.
	 */
	static public boolean getTopicAddInfo(TopicInfo info, String strJson)
	{
		try {
			boolean bResult = true;
			
			JSONObject obj = new JSONObject(strJson);

			String commentCount = getJSONString(obj, "commentCount");
			// The two counts act as a validity check for the whole reply. A response missing
			// either count is treated as failure, even if it carries comments.
			if(commentCount.equals(""))
				bResult = false;
			else
			{
				String praiseCount = getJSONString(obj, "praiseCount");
				if(praiseCount.equals(""))
					bResult = false;
				else
				{
					info.strNumComment = commentCount;
					info.strNumZan = praiseCount;
					
					String comments = getJSONString(obj, "comments");
					if(!comments.equals(""))
					{
						JSONArray jsonArray = new JSONArray(comments);
						for(int i = 0; i < jsonArray.length(); i ++)
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String commentMen = getJSONString(jsonObject, "commentMen");
							String commentImgUrl = getJSONString(jsonObject, "commentImgURL");
							String content = getJSONString(jsonObject, "content");
							String commentTime = getJSONString(jsonObject, "commentTime");
							
							// Every comment is added with false in the first argument, the same
							// value getTopicInfo uses.
							info.addComment(false, commentMen, commentImgUrl, content, commentTime);
						}
					}
					String praiseImgs = getJSONString(obj, "praiseImgs");
					if(!praiseImgs.equals(""))
					{
						JSONArray jsonArrayZan = new JSONArray(praiseImgs);
						for(int i = 0; i < jsonArrayZan.length(); i ++)
						{
							String strZanImgURL = getJSONString(jsonArrayZan.getJSONObject(i), "imgURL");
							info.addZanImage(strZanImgURL);
						}
					}
				}
			}
			// If a nested array fails to parse, the exception skips this line and the method
			// returns false. By then info may already hold the new counts and some of the
			// comments.
			return bResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * Fills an existing TopicInfo from the nested "userDiary" object. It covers the base fields
	 * via setTopicInfo, diaryDate, the three flags, images, counts, comments and praise avatars.
	 * Unlike getTopicAddInfo, comments and praiseImgs are read from inside userDiary rather than
	 * from the top level.
	 */
	static public boolean getTopicInfo(TopicInfo info, String strJson)
	{
		try {
			boolean bResult  = true;
			
			JSONObject obj = new JSONObject(strJson);

			String UserDiary = getJSONString(obj, "userDiary");
			// When "userDiary" is absent or empty, nothing is changed and the method still returns
			// true. Only a parse failure produces false.
			if(!UserDiary.equals(""))
			{
				JSONObject jsonObject = new JSONObject(UserDiary);
				
				String DiaryId = getJSONString(jsonObject, "diaryId");
				String userId = getJSONString(jsonObject, "userId");
				String UserName = getJSONString(jsonObject, "userName");
				String userImgURL = getJSONString(jsonObject, "userImgURL");
				String content = getJSONString(jsonObject, "content");
				String diaryTime = getJSONString(jsonObject, "diaryTime");
				String praiseCount = getJSONString(jsonObject, "praiseCount");
				String commentCount = getJSONString(jsonObject, "commentCount");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String reportFlag = getJSONString(jsonObject, "reportFlag");
				String praiseFlag = getJSONString(jsonObject, "praiseFlag");
				String tag = getJSONString(jsonObject, "tag");
				String shopAddr = getJSONString(jsonObject, "shopAddr");
				String majorFlag = getJSONString(jsonObject, "majorFlag");
				//"diaryImgs"，元素为对象的String
				String diaryImgs = getJSONString(jsonObject, "diaryImgs");
				boolean bJin = false;
				if(majorFlag.equals("1"))
					bJin = true;

				info.setTopicInfo(DiaryId, userId, UserName, userImgURL, content, diaryTime,
						collectCount, praiseCount, commentCount, bJin, shopAddr, tag);
				// The diary date is set from diaryTime, whereas getTopicTimeLine takes it from the
				// enclosing group's diaryDate.
				info.diaryDate = diaryTime;
				// Same flag rule as getTopicInfoList: only "0" gives false, so missing flags read
				// as true.
				if(collectFlag.equals("0"))
					info.isGuanZhu = false;
				else
					info.isGuanZhu = true;
				if(reportFlag.equals("0"))
					info.isJubao = false;
				else
					info.isJubao = true;
				
				if(praiseFlag.equals("0"))
					info.isZan = false;
				else
					info.isZan = true;

				
				if(!diaryImgs.equals(""))
				{
					JSONArray diaryImgsArray = new JSONArray(diaryImgs);
					if(diaryImgsArray != null)
					{
						for(int j = 0; j < diaryImgsArray.length(); j ++)
						{
							JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
							
							String imgURL = getJSONString(jsonObjectImg, "imgURL");		
							info.addImage(imgURL);
						}						
					}
				}
				// The counts are assigned again after setTopicInfo, so the praise and comment
				// fields hold the raw response text whatever setTopicInfo does with them.
				info.strNumZan = praiseCount;
				info.strNumComment = commentCount;
				String comments = getJSONString(jsonObject, "comments");
				if(!comments.equals(""))
				{
					JSONArray jsonArray = new JSONArray(comments);
					for(int i = 0; i < jsonArray.length(); i ++)
					{
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						String commentMen = getJSONString(jsonObject1, "commentMen");
						String commentImgUrl = getJSONString(jsonObject1, "commentImgURL");
						String content1 = getJSONString(jsonObject1, "content");
						String commentTime = getJSONString(jsonObject1, "commentTime");
						
						info.addComment(false, commentMen, commentImgUrl, content1, commentTime);
					}
				}
				String praiseImgs = getJSONString(jsonObject, "praiseImgs");
				if(!praiseImgs.equals(""))
				{
					JSONArray jsonArrayZan = new JSONArray(praiseImgs);
					for(int i = 0; i < jsonArrayZan.length(); i ++)
					{
						JSONObject jsonObject2 = jsonArrayZan.getJSONObject(i);
						String strZanImgURL = getJSONString(jsonObject2, "imgURL");
						
						info.addZanImage(strZanImgURL);
					}
				}
			}
			return bResult;
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return false;
	}

	
	/**
	 * Reads the "List" array into ADInfo objects with id, title, image and link. The last
	 * constructor argument is always empty here, where getADList passes advertStyle.
	 */
	static public List<ADInfo> getTuijianInfoList(String strJson)
	{
		List<ADInfo> infoList = new ArrayList<ADInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "List");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String id = getJSONString(jsonObject, "id");
				String title = getJSONString(jsonObject, "title");
				String imgUrl = getJSONString(jsonObject, "imgUrl");
				String url = getJSONString(jsonObject, "url");

				ADInfo info = new ADInfo(id, title, imgUrl, url, "");
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 9; i ++)
				{
					ADInfo info = new ADInfo(String.valueOf(i), String.valueOf(i)+"测试数据：菁英公寓店面膜全场对折！", "", "", "");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * First unwraps the "result" object via getResultJson, then reads its "list" array. A missing
	 * "result" gives "", which new JSONObject rejects; the exception is caught and the list stays
	 * empty, or holds debug samples.
	 */
	static public List<Coupons> getTuijianYHQList(String strJson)
	{
		List<Coupons> infoList = new ArrayList<Coupons>();
		
		try {
			String resultJson = getResultJson(strJson);
			JSONObject obj = new JSONObject(resultJson);

			
			String strArr = getJSONString(obj, "list");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String id = getJSONString(jsonObject, "id");
				String name = getJSONString(jsonObject, "name");
				String title = getJSONString(jsonObject, "title");
				String shopId = getJSONString(jsonObject, "shopId");
				String shopName = getJSONString(jsonObject, "shopName");
				String hot = getJSONString(jsonObject, "hot");
				String feeValue = getJSONString(jsonObject, "feeValue");
				// The key "srartTime" is read as spelled. Of the fields read here, only id,
				// shopName, feeValue, title, the two times and the count fields reach the Coupons
				// object.
				String srartTime = getJSONString(jsonObject, "srartTime");
				String endTime = getJSONString(jsonObject, "endTime");
				String takeCount = getJSONString(jsonObject, "takeCount");
				String allCount = getJSONString(jsonObject, "allCount");
				String limitCount = getJSONString(jsonObject, "limitCount");
				String isRecommended = getJSONString(jsonObject, "isRecommended");
				String canTake = getJSONString(jsonObject, "canTake");
				
				// The state argument is fixed at 0 for every recommended coupon. Only
				// getMyCoupons, getHistoryCoupons and getS_couponsDetail map a status string.
				Coupons info = new Coupons(id, shopName, feeValue, title, srartTime, endTime, 0);
				// The three counts are converted with Common.parseInt; canTake is passed on as raw
				// text.
				info.setExtData(Common.parseInt(allCount), Common.parseInt(takeCount), Common.parseInt(limitCount), canTake);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 9; i ++)
				{
					Coupons info = new Coupons(String.valueOf(i), "门店名称"+ i, "20" + i, "满10" + i, "2015/10/02", "2015/10/03", 0);
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Reads the user's own coupons from the "result" array. Each coupon's status text is mapped to
	 * an int state and its verify code is normalised. There is no debug padding here, so an empty
	 * or failed parse really returns an empty list.
	 */
	static public List<Coupons> getMyCoupons(String strJson)
	{
		List<Coupons> infoList = new ArrayList<Coupons>();
		
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if(strArr.equals("") || strArr.equals("null") || strArr.equals(null))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String id = getJSONString(jsonObject, "id");
				String name = getJSONString(jsonObject, "couponName");
				String title = getJSONString(jsonObject, "couponTitle");
				String shopName = getJSONString(jsonObject, "shopName");
				String feeValue = getJSONString(jsonObject, "feeValue");
				String startTime = getJSONString(jsonObject, "startTime");
				String endTime = getJSONString(jsonObject, "endTime");
				String status = getJSONString(jsonObject, "status");
				String verifyCode = getJSONString(jsonObject, "verifyCode");
				String useTime = getJSONString(jsonObject, "verifyTime");
				
				
				// Mapping, compared without regard to case: VALID gives 0, USED gives 1, EXPIRE
				// gives 2. Any other text, including an empty status, keeps the default 0. For
				// example "used" gives 1 and "PENDING" gives 0.
				int state = 0;//有效
				if(status.equalsIgnoreCase("VALID"))
					state = 0;
				if(status.equalsIgnoreCase("USED"))//已使用
					state = 1;
				if(status.equalsIgnoreCase("EXPIRE"))//已失效
					state = 2;

				Coupons info = new Coupons(id, verifyCode, name, shopName, feeValue, title, startTime, endTime, state, useTime);
				// A verify code that is blank, whitespace only or contains the text "null"
				// anywhere is replaced by "". For example "null", "  " and "null123" all become
				// "".
				if(info.getVerifyCode() == null || info.getVerifyCode().trim().equals("") || info.getVerifyCode().contains("null") ){
					info.setVerifyCode("");
				}
					
				
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	
	
	
	
	
	/**
	 * Parses a top-level JSON array, not an object, into ADInfo entries. The link comes from
	 * "detailUrl" and the style from "advertStyle". Three sample ads are added when nothing parsed
	 * and bDebug is on.
	 */
	static public List<ADInfo> getADList(String strJson)
	{
		List<ADInfo> infoList = new ArrayList<ADInfo>();

        try {
			JSONArray jsonArray = new JSONArray(strJson);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String advertId = getJSONString(jsonObject, "id");
				String AdvertImgURL = getJSONString(jsonObject, "imgUrl");
				String advertName = getJSONString(jsonObject, "advertName");
				String linkURL = getJSONString(jsonObject, "detailUrl");
				String advertStyle = getJSONString(jsonObject, "advertStyle");
				
				ADInfo info = new ADInfo(advertId, advertName, AdvertImgURL, linkURL, advertStyle);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(bDebug && infoList.size() == 0)
			{
				for(int i = 0; i < 3; i ++)
				{
					ADInfo infoTest = new ADInfo(String.valueOf(i), "我是测试广告", 
							"http://img2.imgtn.bdimg.com/it/u=2325332698,2743040894&fm=21&gp=0.jpg", 
							"http://www.baidu.com", "1");
					infoList.add(infoTest);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Reads "DiaryPageList", an array of day groups each holding a "diaryDate" and a "diaryDetail"
	 * array. It flattens every group's diaries into one list in source order and tags each with
	 * its group's date. The user id is taken from strUserID, not from the data.
	 */
	static public List<TopicInfo> getTopicTimeLine(String strJson, String strUserID, boolean bFav)
	{
		List<TopicInfo> infoList = new ArrayList<TopicInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "DiaryPageList");

			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);

			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String diaryDate = getJSONString(jsonObject, "diaryDate");
				String diaryDetail = getJSONString(jsonObject, "diaryDetail");
				// A group whose diaryDetail is missing or "null" contributes no entries but does
				// not stop later groups.
				if(!diaryDetail.equals(""))
				{
					JSONArray jsonArrayDetail = new JSONArray(diaryDetail);
					for(int iDetail = 0; iDetail < jsonArrayDetail.length(); iDetail ++)
					{
						JSONObject jsonObjectDetail = jsonArrayDetail.getJSONObject(iDetail);

						String diaryId = getJSONString(jsonObjectDetail, "diaryId");
						String userName = getJSONString(jsonObjectDetail, "userName");
						String userImgUrl = getJSONString(jsonObjectDetail, "userImgURL");
						String content = getJSONString(jsonObjectDetail, "content");
						String diaryTime = getJSONString(jsonObjectDetail, "diaryTime");
						String pariseCount = getJSONString(jsonObjectDetail, "pariseCount");
						String commentCount = getJSONString(jsonObjectDetail, "commentCount");
						String readCount = getJSONString(jsonObjectDetail, "collectCount");
						String reportFlag = getJSONString(jsonObjectDetail, "reportFlag");
						String praiseFlag = getJSONString(jsonObjectDetail, "praiseFlag");
						//"diaryImgs"，元素为对象的String
						String diaryImgs = getJSONString(jsonObjectDetail, "diaryImgs");
						String tag = getJSONString(jsonObjectDetail, "tag");
						String shopAddr = getJSONString(jsonObjectDetail, "shopAddr");
						String majorFlag = getJSONString(jsonObjectDetail, "majorFlag");
						// As in getTopicInfoList, bFav forces every entry to be followed.
						// Otherwise only a collectFlag of "0" leaves it unfollowed.
						String collectFlag;
						if(!bFav)
							collectFlag = getJSONString(jsonObjectDetail, "collectFlag");
						else
							collectFlag = "1";
						boolean bJin = false;
						if(majorFlag.equals("1"))
							bJin = true;
						TopicInfo info = new TopicInfo(diaryId, strUserID, userName, userImgUrl, content, diaryTime,
								readCount, pariseCount, commentCount, bJin, shopAddr, tag);
						info.diaryDate = diaryDate;
						if(collectFlag.equals("0"))
							info.isGuanZhu = false;
						else
							info.isGuanZhu = true;
						if(reportFlag.equals("0"))
							info.isJubao = false;
						else
							info.isJubao = true;
						if(praiseFlag.equals("0"))
							info.isZan = false;
						else
							info.isZan = true;

						// Image elements are read in order as objects with an imgURL. A non-object
						// element throws and ends the whole timeline parse, keeping only entries
						// added before it.
						if(!diaryImgs.equals(""))
						{
							JSONArray diaryImgsArray = new JSONArray(diaryImgs);
							if(diaryImgsArray != null)
							{
								for(int j = 0; j < diaryImgsArray.length(); j ++)
								{
									JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);

									String imgURL = getJSONString(jsonObjectImg, "imgURL");
									info.addImage(imgURL);
								}
							}
						}
						infoList.add(info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				// Ten sample diaries with ids "1" to "10" are added only when nothing was parsed
				// and bDebug is on.
				for(int i = 1; i <= 10; i ++)
				{
					TopicInfo info = new TopicInfo(String.valueOf(i), String.valueOf(i), "模拟数据" + i, "",
							"模拟数据" + i, "2天前", "1", "2", "3", true,
							"此时显示发表日记时的地址", "美白,淡斑");
					info.diaryDate = "2天前";
					info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
					info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					for(int x = 0; x < 5; x ++)
					{
						info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
						info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
					}

					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Returns the "time" value, or "" when the key is missing or the text is not valid JSON.
	 */
	static public String getCommentTime(String strJson)
	{
		String strTime = "";
		try {
			JSONObject obj = new JSONObject(strJson);
			strTime = getJSONString(obj, "time");
			if(strTime == null)
				strTime = "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strTime;
	}
	
	/**
	 * Reads "shopList" into ShopInfo objects holding only id, name and address. They are marked
	 * favourite, with every other slot empty. No debug padding is added.
	 */
	static public List<ShopInfo> getShopAddrs(String strJson)
	{
		List<ShopInfo> infoList = new ArrayList<ShopInfo>();

		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "shopList");
			if(!strArr.equals(""))
			{
				JSONArray jsonArray = new JSONArray(strArr);

				for(int i = 0; i < jsonArray.length(); i ++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String shopId = getJSONString(jsonObject, "shopId");
					String shopName = getJSONString(jsonObject, "shopName");
					String shopAddr = getJSONString(jsonObject, "shopAddr");
					ShopInfo info = new ShopInfo(shopId, shopName, shopAddr, "", true, "", "", "", "", "", "", "");
					infoList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	/**
	 * Fills an existing ShopInfo from a single shop object. It sets the score, id, address, image,
	 * extra counts, phones, name and coordinates, the favourite flag, and the gallery images from
	 * "shopImgs". It returns true unless the JSON fails to parse.
	 */
	static public boolean getShopDetail(String strJson, ShopInfo info)
	{
		try {
			boolean bResult = true;			
			JSONObject jsonObject = new JSONObject(strJson);					
			String shopId = getJSONString(jsonObject, "id");
			String imgCount = getJSONString(jsonObject, "imgCount");
			String shopAddr = getJSONString(jsonObject, "shopAddr");
			String shopImgURL = getJSONString(jsonObject, "shopImgUrl");
			String linkman = getJSONString(jsonObject, "linkman");
			String averScore = getJSONString(jsonObject, "averScore");
			String collectFlag = getJSONString(jsonObject, "collectFlag");
			String locationX = getJSONString(jsonObject, "locationX");
			String locationY = getJSONString(jsonObject, "locationY");
			String collectCount = getJSONString(jsonObject, "collectCount");
			String commentCount = getJSONString(jsonObject, "commentCount");

			// Every 分 character is removed from the score text, so "4.8分" is stored as "4.8".
			// getS_shopComment does the same.
			info.strRate = averScore.replace("分", "");
			info.strID = shopId;
			info.strPosition = shopAddr;
			info.strShopImg = shopImgURL;
			info.setInfoExt(imgCount, collectCount, commentCount);
			
			// Both phones are passed as read, fixed line first, then mobile, even when one is
			// empty. What addPhone does with an empty value is up to ShopInfo.
			info.addPhone(getJSONString(jsonObject, "fixedPhone"));
			info.addPhone(getJSONString(jsonObject, "mobilePhone"));
			info.setName(getJSONString(jsonObject, "shopName"));
			info.setLatlng(locationX, locationY);
			
			// Only the exact text "1" marks the shop as collected. A missing flag gives false,
			// unlike getShopInfo, where only "0" clears it.
			if(collectFlag.equals("1"))
				info.bFav = true;
			else
				info.bFav = false;
			
			String strArr = getJSONString(jsonObject, "shopImgs");
			if(!strArr.equals(""))
			{
				// Each gallery element is an object with imgURL and imgName. A failure here
				// returns false after the fields above have already been written into info.
				JSONArray jsonArrayshopImgs = new JSONArray(strArr);
				for(int i = 0; i < jsonArrayshopImgs.length(); i ++)
				{
					JSONObject jsonObjectshopImgs = jsonArrayshopImgs.getJSONObject(i);
					String imgName = getJSONString(jsonObjectshopImgs, "imgName");					
					String imgURL = getJSONString(jsonObjectshopImgs, "imgURL");					
					info.addIconUrl(imgURL, imgName);
				}
			}

			return bResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Passes the detail page URL, the raw collectFlag text and the four share fields into
	 * info.setExtInfo. It returns true unless the JSON fails to parse; id and title are read but
	 * not used.
	 */
	static public boolean getProductDetail(String strJson, ProductInfo info)
	{
		try {
			boolean bResult = true;
			
			JSONObject obj = new JSONObject(strJson);

			String id = getJSONString(obj, "id");
			String title = getJSONString(obj, "title");
			String wapUrl = getJSONString(obj, "wapUrl");
			String collectFlag = getJSONString(obj, "collectFlag");
			String shareTitle = getJSONString(obj, "shareTitle");
			String shareContent = getJSONString(obj, "shareContent");
			String shareImgUrl = getJSONString(obj, "shareImgUrl");
			String shareUrl = getJSONString(obj, "shareUrl");

			info.setExtInfo(wapUrl, collectFlag, shareTitle, shareContent, shareImgUrl, shareUrl);

			return bResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
    /**
     * Same shape as getProductInfo, but only a collectFlag of "1" marks a favourite, and each
     * entry also gets strPointNum from "pointNum".
     */
    static public List<ProductInfo> getProductInfoForReward(String strJson)
    {
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "ProdList");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String prodId = getJSONString(jsonObject, "prodId");
				String prodName = getJSONString(jsonObject, "prodName");
				String brand = getJSONString(jsonObject, "brand");
				String price = getJSONString(jsonObject, "price");
				String shopName = getJSONString(jsonObject, "shopName");
				String prdImgURL = getJSONString(jsonObject, "prodImgURL");
				String collectCount = getJSONString(jsonObject, "collectCount");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String commentCount = getJSONString(jsonObject, "commentCount");
				String standard = getJSONString(jsonObject, "standard");
				boolean bFav = false;
				if(collectFlag.equals("1"))
					bFav = true;
				ProductInfo info = new ProductInfo(true, prodId, prodName, price, collectCount, prdImgURL, 
						"2000积分免费兑换！还不赶紧加入！", standard, bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount, "", commentCount);
				info.strPointNum = getJSONString(jsonObject, "pointNum");
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				for(int i = 0; i < 10; i ++)
				{
					ProductInfo info = new ProductInfo(true, "200"+i, "模拟数据模拟数据模拟数据模拟数据产品"+ i +"面膜", "199", "200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！", "5片/盒", false, 
							"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", String.valueOf(i));
					// Sample point values are "1000" to "1009", formed by string concatenation.
					info.strPointNum = "100"+i;
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
    
    /**
     * Returns the "msg" text, or "" when it is absent or the JSON is invalid.
     */
    static public String getRetMessage(String strJson)
    {
		String strMsg = "";
    	try {
			JSONObject obj = new JSONObject(strJson);
			strMsg = getJSONString(obj, "msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
    }

    /**
     * Builds a VersionUpdateInfo from versionNO, versionURL and isForced, or returns null if the
     * text is not valid JSON. A missing isForced reads as false.
     */
    static public VersionUpdateInfo getVersionUpdateInfo(String strJson)
    {
        VersionUpdateInfo info = null;
        try {
            JSONObject obj = new JSONObject(strJson);
            String versionNO = getJSONString(obj, "versionNO");
            // A leading lowercase "v" triggers removal, so "v2.3.1" becomes "2.3.1". replace
            // removes every lowercase v in the text, not only the first; an uppercase "V" is left
            // in place.
            if(versionNO.startsWith("v"))
                versionNO = versionNO.replace("v", "");
            String versionURL = getJSONString(obj, "versionURL");
            boolean isForced = getJSONBoolean(obj, "isForced");

            info = new VersionUpdateInfo(versionNO, versionURL, isForced);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

	static public String getAddressId(String strJson)
	{
		String strMsg = "";
		try {
			JSONObject obj = new JSONObject(strJson);
			strMsg = getJSONString(obj, "addressId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	/**
	 * Only the exact text "1" counts as default. A missing key, "0", "true" or invalid JSON all
	 * give false.
	 */
	static public boolean getAddressDefaultFlag(String strJson)
	{
		boolean bRet = false;
		try {
			JSONObject obj = new JSONObject(strJson);
			String flag = getJSONString(obj, "defaultFlag");
			if(flag.equals("1"))
				bRet = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Returns the "appointId" text, or "" on a missing key or invalid JSON.
	 */
	static public String getYuyueId(String strJson)
	{
		String strMsg = "";
		try {
			JSONObject obj = new JSONObject(strJson);
			strMsg = getJSONString(obj, "appointId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

    /**
     * Returns the "page" value as text, leaving any numeric conversion to the caller.
     */
    static public String getTopicInPage(String strJson)
    {
        String strMsg = "";
        try {
            JSONObject obj = new JSONObject(strJson);
            strMsg = getJSONString(obj, "page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }
	
	/**
	 * Returns the boolean "success" field. A missing or non-boolean value and invalid JSON all
	 * read as false.
	 */
	static public boolean getSuccessFlag(String strJson)
	{
    	try {
			JSONObject obj = new JSONObject(strJson);
			return getJSONBoolean(obj, "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Collects the ids of shops in "shopList" whose newCount parses above zero. Shops with no new
	 * messages are left out, so the result is a list of ids to highlight, not a list of all shops.
	 */
	static public ArrayList<String> getShopFeedbackMsgFlag(String strJson)
	{
		ArrayList<String> infoList = new ArrayList<String>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "shopList");
			if(strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String shopId = getJSONString(jsonObject, "shopId");
				String newCount = getJSONString(jsonObject, "newCount");
				if(Common.parseInt(newCount) > 0)
					infoList.add(shopId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(infoList.size() == 0 && bDebug)
			{
				// With bDebug on and no shops flagged, the ids "0" to "9" are returned.
				for(int i = 0; i < 10; i ++)
					infoList.add(String.valueOf(i));
			}
		}

		return infoList;
	}

    /**
     * Single-key lookup on raw JSON text that returns "" on invalid input instead of throwing.
     * getErrorDesc chains it by feeding the returned text of a nested object back in as the next
     * strJson.
     */
    static public String getJsonStr(String strJson, String strKey)
    {
        String str = "";
        try {
            JSONObject obj = new JSONObject(strJson);
            str = getJSONString(obj, strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
	/**
	 * There are more pages when totalPages exceeds currentPage: totalPages "3" with currentPage
	 * "2" gives true, and "2" with "2" gives false. Both values go through Common.parseInt.
	 */
	static public boolean isShopFeedbackMsgMore(String strJson)
	{
		boolean bRet = false;
		try {
			JSONObject obj = new JSONObject(strJson);
			String currentPage = getJSONString(obj, "currentPage");
			String totalPages = getJSONString(obj, "totalPages");
			if(Common.parseInt(totalPages) > Common.parseInt(currentPage))
			    bRet = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Parses a top-level array of chat messages. Each is inserted at index 0, so the result is in
	 * reverse of the source order: an array [a, b, c] becomes [c, b, a].
	 */
	static public List<ChatMessage> getShopFeedbackMsgList(String strJson)
	{
		List<ChatMessage> infoList = new ArrayList<ChatMessage>();
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String consultId = getJSONString(jsonObject, "id");
				String userId = getJSONString(jsonObject, "msgUserId");
				String msgUserName = getJSONString(jsonObject, "msgUserName");
				String shopId = getJSONString(jsonObject, "shopId");
				String type = getJSONString(jsonObject, "type");
				String content = getJSONString(jsonObject, "content");
				String contentType = getJSONString(jsonObject, "msgContentType");
				String createTime = getJSONString(jsonObject, "sendTime");
				// Only a msgContentType of exactly "IMG" marks an image message. Anything else,
				// including a missing type, is treated as text.
				boolean _bTextMessage = true;
				if(contentType.equals("IMG"))
					_bTextMessage = false;
				// The third argument is true for every sender type except the exact text "SHOP",
				// so a missing type counts as not from the shop. The sixth argument is fixed
				// false.
				ChatMessage msg = new ChatMessage(consultId, content, !type.equals("SHOP"), userId, shopId, false, createTime, _bTextMessage);
				infoList.add(0, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if(infoList.size() == 0 && bDebug)
			{

			}
		}
		
		return infoList;
	}
	
	/**
	 * Prefers error.extDesc and falls back to error.desc. For {"error":{"desc":"x"}} the result is
	 * "x". When "error" is absent, the second lookup receives "" and fails inside getJsonStr, so
	 * the result is "".
	 */
	static public String getErrorDesc(String strJson)
	{
		String strError = getJsonStr(strJson, "error");
		String strMsg = getJsonStr(strError, "extDesc");
		if(strMsg.equals(""))
			strMsg = getJsonStr(strError, "desc");
		return strMsg;
	}
	
	/**
	 * Returns the text of the top-level "result" value, which getTuijianYHQList then parses as an
	 * object.
	 */
	static public String getResultJson(String strJson)
	{
		return getJsonStr(strJson, "result");
	}
	
	
		/**
		 * Reads "productList" or "serviceList" depending on bProduct, and passes bProduct into
		 * each ProductInfo. Shop name, address, distance, shopScore and isRecommended go through
		 * setShopInfo. A favourite is cleared only by a collectFlag of exactly "0".
		 */
		static public List<ProductInfo> getSkinTuijianProductInfo(String strJson, boolean bProduct)
		{
			List<ProductInfo> infoList = new ArrayList<ProductInfo>();
			
			try {
				String strArr;
				if(bProduct)
					strArr = getJsonStr(strJson, "productList");
				else
					strArr = getJsonStr(strJson, "serviceList");
				if(strArr.equals(""))
					return infoList;
				JSONArray jsonArray = new JSONArray(strArr);
				for(int i = 0; i < jsonArray.length(); i ++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					String prodId = getJSONString(jsonObject, "id");
					String prodName = getJSONString(jsonObject, "productName");
					
					// The name is first read from "productName" and then replaced for services, so
					// a service entry ignores any productName it carries.
					if(!bProduct)
						prodName = getJSONString(jsonObject, "serviceName");

					String brand = getJSONString(jsonObject, "brand");
					String standard =getJSONString(jsonObject, "standard");

					String price = getJSONString(jsonObject, "price");
					String shopName = getJSONString(jsonObject, "shopName");
					String shopAddr = getJSONString(jsonObject, "shopAddr");
					String distince = getJSONString(jsonObject, "distince");
					
					String prdImgURL = getJSONString(jsonObject, "imgUrl");
					String collectCount = getJSONString(jsonObject, "collectCount");
					String isRecommended = getJSONString(jsonObject, "isRecommended");
					String collectFlag = getJSONString(jsonObject, "collectFlag");
					String commentCount = getJSONString(jsonObject, "commentCount");
					String score = getJSONString(jsonObject, "shopScore");
					boolean bFav = true;
					if(collectFlag.equals("0"))
						bFav = false;
					ProductInfo info = new ProductInfo(bProduct, prodId, prodName,price,
							   collectCount, prdImgURL,"2000积分免费兑换！还不赶紧加入！", standard, 
							   bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount,"", commentCount);
					info.setShopInfo(shopName, shopAddr, distince, score, isRecommended);
					
					infoList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally
			{
				if(infoList.size() == 0 && bDebug)
				{
					for(int i = 0; i < 10; i ++)
					{
						ProductInfo info = new ProductInfo(bProduct, "200"+i, "模拟数据产品"+ i +"面膜", "199", "200",
								"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
								"2000积分免费兑换！还不赶紧加入！", "5片/盒", false, 
								"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com", "10");
						infoList.add(info);
					}
				}
			}
			return infoList;
		}
		
		/**
		 * Reads followed shops from "result" into the three-argument ShopInfo with id, name and
		 * image. A missing or "null" result gives an empty list with no debug padding.
		 */
		static public List<ShopInfo> getGuanzhuShop(String strJson)
		{
			List<ShopInfo> list = new ArrayList<ShopInfo>();
			
			try 
			{
				JSONObject obj = new JSONObject(strJson);
				


				
				String strArr = getJSONString(obj, "result");
				if(!(strArr.equals("") || strArr.equals(null) || strArr.equals("null")) )
				{
					JSONArray jsonArray = new JSONArray(strArr);
					for(int i = 0; i < jsonArray.length(); i ++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						String shopId = getJSONString(jsonObject, "shopId");
						String shopName = getJSONString(jsonObject, "shopName");
						String shopImage = getJSONString(jsonObject, "shopImgUrl");
						ShopInfo info = new ShopInfo(shopId, shopName, shopImage);
						list.add(info);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Reads followed products from "result". Note the constructor order: id, name, price,
		 * image, detail URL, with the id taken from "productId".
		 */
		static public List<ProductInfo> getGuanzhuProduct(String strJson)
		{
			List<ProductInfo> list = new ArrayList<ProductInfo>();
			
			try 
			{
				JSONObject obj = new JSONObject(strJson);
				
				String strArr = getJSONString(obj, "result");
				if(!(strArr.equals("") || strArr.equals(null) || strArr.equals("null")) )
				{
					JSONArray jsonArray = new JSONArray(strArr);
					for(int i = 0; i < jsonArray.length(); i ++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						String id = getJSONString(jsonObject, "productId");
						String name = getJSONString(jsonObject, "productName");
						String img = getJSONString(jsonObject, "imgUrl");
						String price = getJSONString(jsonObject, "price");
						String detail = getJSONString(jsonObject, "wapUrl");
						ProductInfo info = new ProductInfo(id, name, price, img, detail);
						list.add(info);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * Same as getGuanzhuProduct except the keys: the id comes from "serviceId", the name from
		 * "serviceName" and the image from "imgAddr".
		 */
		static public List<ProductInfo> getGuanzhuService(String strJson)
		{
			List<ProductInfo> list = new ArrayList<ProductInfo>();
			
			try 
			{
				JSONObject obj = new JSONObject(strJson);
				
				String strArr = getJSONString(obj, "result");
				if(!(strArr.equals("") || strArr.equals(null) || strArr.equals("null")) )
				{
					JSONArray jsonArray = new JSONArray(strArr);
					for(int i = 0; i < jsonArray.length(); i ++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						String id = getJSONString(jsonObject, "serviceId");
						String name = getJSONString(jsonObject, "serviceName");
						String img = getJSONString(jsonObject, "imgAddr");
						String price = getJSONString(jsonObject, "price");
						String detail = getJSONString(jsonObject, "wapUrl");
						ProductInfo info = new ProductInfo(id, name, price, img, detail);
						list.add(info);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return list;
		}


	
	/**
	 * Parses a top-level array of customers with getString directly instead of getJSONString. Any
	 * element missing one of the seven keys throws, which ends the loop and keeps only the
	 * customers before it. A value of "null" is kept as text here.
	 */
	static public List<CustomerInfo> getCustomerList(String strJson)
	{
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
				
		try
		{
			JSONArray jsonArray = new JSONArray(strJson);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
								
				String customerId = jsonObject.getString("customerId");
				String userId = jsonObject.getString("userId");
				String nickName = jsonObject.getString("nickName");
				String remark = jsonObject.getString("remark");
				String icon = jsonObject.getString("icon");
				String mobile = jsonObject.getString("mobile");
				String spell = jsonObject.getString("spell");
				// An empty spell becomes "#", so customers without an index letter share one
				// group.
				if(spell.isEmpty())
				    spell = "#";
				CustomerInfo info = new CustomerInfo(customerId, userId, nickName, remark, icon, mobile, spell);
				list.add(info);
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}finally
		{
			// Thirty sample customers, ten each under spell "A", "B" and "C", are added only when
			// nothing parsed and bDebug is on.
			if(bDebug && list.size() == 0)
			{
				for(int i = 0; i < 10; i ++)
				{
					CustomerInfo info = new CustomerInfo(String.valueOf(i), String.valueOf(i), "用户名A" + i, "", "", "A13000"+i,"A");
					list.add(info);
				}
				for(int i = 10; i < 20; i ++)
				{
					CustomerInfo info = new CustomerInfo(String.valueOf(i), String.valueOf(i), "用户名B" + i, "", "", "B13000"+i,"B");
					list.add(info);
				}
				for(int i = 20; i < 30; i ++)
				{
					CustomerInfo info = new CustomerInfo(String.valueOf(i), String.valueOf(i), "用户名C" + i, "", "", "C13000"+i,"C");
					list.add(info);
				}
			}
		}		
		return list;
	}

	/**
	 * Sorts customers into the caller's map of spell to set and returns how many were added.
	 * Precondition: the map must already hold a "#" bucket, because any spell that is not a key is
	 * rerouted to "#". If "#" is absent, get returns null and the add throws a
	 * NullPointerException, which this catch does not handle.
	 */
	static public int getCustomerMap(String strJson, Map<String, Set<CustomerInfo>> mapCustomer)
	{
	    int nCount = 0;
		try
		{
			JSONArray jsonArray = new JSONArray(strJson);
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
								
				String customerId = jsonObject.getString("customerId");
				String userId = jsonObject.getString("userId");
				String nickName = jsonObject.getString("nickName");
				String remark = jsonObject.getString("remark");
				String icon = jsonObject.getString("icon");
				String mobile = jsonObject.getString("mobile");
				String spell = jsonObject.getString("spell");
                String tagIds = jsonObject.getString("tagIds");
                // A tag list that is exactly the text "[]" is replaced with "9" before being
                // passed to addTagIds. Other tag text is passed unchanged.
                if(tagIds.equals("[]"))
                    tagIds = "9";
				// Only spells already present as map keys are kept. If the map holds "A" to "Z"
				// and "#", a customer with spell "a" or "" goes into "#".
				if(!mapCustomer.containsKey(spell))
				    spell = "#";
				CustomerInfo info = new CustomerInfo(customerId, userId, nickName, remark, icon, mobile, spell);
                info.addTagIds(tagIds);
				mapCustomer.get(spell).add(info);
				nCount++;
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}finally
		{
			// This padding triggers when fewer than ten customers were added, not only when none
			// were, and it counts the samples too. Four parsed customers give a return value of
			// 14. It requires an "A" bucket in the map.
			if(bDebug && nCount < 10)
			{
				for(int i = 0; i < 10; i ++)
				{
					CustomerInfo info = new CustomerInfo(String.valueOf(i+100), String.valueOf(i+100), "昵称" + i, "", "", "1300"+i,"A");
                    info.addTagIds("1");
    				mapCustomer.get("A").add(info);
    				nCount++;
				}
			}
		}		
		return nCount;
	}

	/**
	 * Parses a top-level array of messages into HomeMsgInfo entries built from msgId, msgContent
	 * and msgShopName, with an empty fourth argument. The other fields are read but not stored.
	 */
	static public List<HomeMsgInfo> getMsgFromSystemOrShop(String strJson)
	{
		List<HomeMsgInfo> list = new ArrayList<HomeMsgInfo>();
		
		try
		{
			JSONArray jsonArray = new JSONArray(strJson);
			if(jsonArray == null)
				return list;
			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
								
				String msgId = getJSONString(jsonObject, "msgId");
				String msgShopId = getJSONString(jsonObject, "msgShopId");
				String msgShopName = getJSONString(jsonObject, "msgShopName");
				String msgTitle = getJSONString(jsonObject, "msgTitle");
				String msgContentType = getJSONString(jsonObject, "msgContentType");
				String msgContent = getJSONString(jsonObject, "msgContent");
				String sendTime = getJSONString(jsonObject, "sendTime");
				
				HomeMsgInfo info = new HomeMsgInfo(msgId, msgContent, msgShopName, "");
				list.add(info);
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}finally
		{
			if(bDebug && list.size() == 0)
			{
				for(int i = 0; i < 10; i ++)
				{
					HomeMsgInfo info = new HomeMsgInfo(String.valueOf(i), "消息内容" + i, "标题" + i, "");
					list.add(info);
				}
			}

		}
		return list;
	}

    /**
     * Reads the nested "result" object with getJSONObject, which throws if it is absent. It then
     * writes address, contact, fixed phone and mobile into UserInfo, including empty strings for
     * missing keys, so a sparse reply clears earlier values.
     */
    static public void getS_ShopInfo(String strJson)
    {
        try
        {

            JSONObject jsonObject = new JSONObject(strJson).getJSONObject("result");
            String linkman, addr, fixphone, mobilePhone;
            linkman = getJSONString(jsonObject, "linkman");
            addr = getJSONString(jsonObject, "shopAddr");
            fixphone = getJSONString(jsonObject, "fixedPhone");
            mobilePhone = getJSONString(jsonObject, "mobilePhone");

            UserInfo.setAddress(addr);
            UserInfo.setLinkman(linkman);
            UserInfo.setFixPhone(fixphone);
            UserInfo.setMobile(mobilePhone);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses a top-level array of skin analyses. Each has sumScore, analysisTime and a "scoreList"
     * array of score and tagId pairs. Every sub-score is stored at index tagId minus one, so tagId
     * "1" goes to slot 0 and "3" to slot 2.
     */
    static public List<SkinScoreInfo> getSkinScoreList(String strJson)
	{
		List<SkinScoreInfo> list = new ArrayList<SkinScoreInfo>();
				
        try
        {
            JSONArray jsonObjectArray = new JSONArray(strJson);

            for (int i = 0; i < jsonObjectArray.length(); i++)
            {
                JSONObject jsonObject = jsonObjectArray.getJSONObject(i);

                String sumScore = getJSONString(jsonObject, "sumScore");
                String scoreList = getJSONString(jsonObject, "scoreList");
                String analysisTime = getJSONString(jsonObject, "analysisTime");

                SkinScoreInfo info = new SkinScoreInfo(sumScore, analysisTime);
                // A missing scoreList gives "", which new JSONArray rejects. Because the catch is
                // outside the loop, that analysis and all later ones are dropped. The broad catch
                // also stops the loop on runtime exceptions raised by addSubScore.
                JSONArray jsonArray = new JSONArray(scoreList);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjectScore = jsonArray.getJSONObject(j);

                    String score = getJSONString(jsonObjectScore, "score");
                    String tagId = getJSONString(jsonObjectScore, "tagId");
                    info.addSubScore(score, Common.parseInt(tagId) - 1);
                }
                list.add(info);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
		return list;
	}

	/**
	 * Parses a top-level array of sent messages, each with a nested "receivers" array. Receivers
	 * become MsgReceiverInfo objects built in the order cid, uid, name. A message without
	 * receivers text fails to parse and ends the whole list at that point.
	 */
	static public List<Msg2CustomerInfo> getMsg2CustomerList(String strJson)
	{
		List<Msg2CustomerInfo> list = new ArrayList<Msg2CustomerInfo>();

		try
		{
			JSONArray jsonObjectArray = new JSONArray(strJson);

			for (int i = 0; i < jsonObjectArray.length(); i++)
			{
				JSONObject jsonObject = jsonObjectArray.getJSONObject(i);

				String msgContent = getJSONString(jsonObject, "msgContent");
				String msgContentType = getJSONString(jsonObject, "msgContentType");
				String msgId = getJSONString(jsonObject, "msgId");
				String msgTitle = getJSONString(jsonObject, "msgTitle");
				String sendTime = getJSONString(jsonObject, "sendTime");
				String receivers = getJSONString(jsonObject, "receivers");

				Msg2CustomerInfo info = new Msg2CustomerInfo(msgId, msgTitle, msgContentType, msgContent, sendTime);
				JSONArray jsonArray = new JSONArray(receivers);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObjectReceiver = jsonArray.getJSONObject(j);

					String cid = getJSONString(jsonObjectReceiver, "cid");
					String name = getJSONString(jsonObjectReceiver, "name");
					String uid = getJSONString(jsonObjectReceiver, "uid");
					info.addReceive(new MsgReceiverInfo(cid, uid, name));
				}
				list.add(info);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}


    /**
     * Reads shop gallery entries from "result" as image URL and name pairs, in source order.
     */
    static public List<ShopImgInfo> getS_shopImages(String strJson)
    {
        List<ShopImgInfo> list = new ArrayList<ShopImgInfo>();

        try 
        {
            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");
                    
            if(strArr.equals("") || strArr.equals(null) || strArr.equals("null"))
                    return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for(int i = 0; i < jsonArray.length(); i ++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String imgUrl = getJSONString(jsonObject, "imgUrl");
                String imgName = getJSONString(jsonObject, "imgName");
                                    
                list.add(new ShopImgInfo(imgUrl, imgName));
            }               
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads appointments from "result". The name comes from the "call" key, and the constructor
     * receives the phone before the time.
     */
    static public List<YuyueInfo> getS_yuyuelist(String strJson)
    {
        List<YuyueInfo> list = new ArrayList<YuyueInfo>();

        try
        {
            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");

            if (strArr.equals("") || strArr.equals(null) || strArr.equals("null"))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "call");
                String icon = getJSONString(jsonObject, "icon");
                String time = getJSONString(jsonObject, "appointmentTime");
                String phone = getJSONString(jsonObject, "appointMobile");
                // A missing or non-numeric status reads as 0.
                int status = Common.parseInt(getJSONString(jsonObject, "status"));

                YuyueInfo info = new YuyueInfo(id, name, icon, phone, time, status);

                list.add(info);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  list;
    }
   


	/**
	 * Parses a top-level array of coupon takes. The coupon's own id is used as the Coupons id,
	 * while the take id and the taker's nickname are attached separately via setTakeId and
	 * setTakeData. Status text maps to a state with the same VALID, USED and EXPIRE rule as
	 * getMyCoupons.
	 */
	static public List<Coupons> getHistoryCoupons(String strJson)
	{
		List<Coupons> infoList = new ArrayList<Coupons>();
		
		try {
			JSONArray jsonArray = new JSONArray(strJson);

			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String takeId = getJSONString(jsonObject, "takeId");
				String couponId = getJSONString(jsonObject, "couponId");
				String name = getJSONString(jsonObject, "couponName");
				String title = getJSONString(jsonObject, "couponTitle");
				String userId = getJSONString(jsonObject, "userId");
				String nickName = getJSONString(jsonObject, "nickName");
				String shopId = getJSONString(jsonObject, "shopId");
				String shopName = getJSONString(jsonObject, "shopName");
				String feeValue = getJSONString(jsonObject, "feeValue");
				String startTime = getJSONString(jsonObject, "startTime");
				String endTime = getJSONString(jsonObject, "endTime");
				String status = getJSONString(jsonObject, "status");
				String statusName = getJSONString(jsonObject, "statusName");
				String takeTime = getJSONString(jsonObject, "takeTime");
				
				String verifyCode = getJSONString(jsonObject, "verifyCode");
				String verifyTime = getJSONString(jsonObject, "verifyTime");
				
				int state = 0;//有效
				if(status.equalsIgnoreCase("VALID"))
					state = 0;
				if(status.equalsIgnoreCase("USED"))//已使用
					state = 1;
				if(status.equalsIgnoreCase("EXPIRE"))//已失效
					state = 2;
				
				Coupons info = new Coupons(couponId, verifyCode, name, shopName, feeValue, title, 
						startTime, endTime, state, verifyTime);
				info.setTakeId(takeId);
				info.setTakeData(nickName);
				infoList.add(info);

				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * Parses a top-level array of chat senders. The constructor receives the last content before
	 * the last send time, and the unread count as raw text.
	 */
	static public List<CharSenderInfo> getChartSenderList(String strJson)
	{
		List<CharSenderInfo> infoList = new ArrayList<CharSenderInfo>();
		
		try {
			JSONArray jsonArray = new JSONArray(strJson);

			for(int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String senderId = getJSONString(jsonObject, "senderId");
				String senderName = getJSONString(jsonObject, "senderName");
				String senderIcon = getJSONString(jsonObject, "senderIcon");
				String messageCount = getJSONString(jsonObject, "messageCount");
				
				String lastSendTime = getJSONString(jsonObject, "lastSendTime");
				String lastContent = getJSONString(jsonObject, "lastContent");

				CharSenderInfo info =
                        new CharSenderInfo(senderId, senderName, senderIcon,
                        lastContent, lastSendTime, messageCount);

				infoList.add(info);

				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally
		{
			if(bDebug && infoList.size() == 0)
			{
				for(int i = 0; i < 10; i ++)
				{	
					// Ten sample senders with ids "0" to "9" and message counts "1" to "10" are
					// added only when nothing parsed and bDebug is on.
					CharSenderInfo info = new CharSenderInfo(String.valueOf(i), "客户名"+ i, "","消息内容", "2015-10-05", String.valueOf(i+1));
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

    /**
     * Builds one Coupons object from a single take record, using takeId as its id, or returns null
     * if the text is not valid JSON. This nine-argument constructor receives no verify time.
     */
    static public Coupons getS_couponsDetail(String strJson)
    {
        Coupons coupons = null;
        try
        {

            JSONObject jsonObject = new JSONObject(strJson);
            String id , name, title, shopName, code, price, startTime,
                endTime, status;
            id= getJSONString(jsonObject, "takeId");
            shopName = getJSONString(jsonObject, "shopName");
            name = getJSONString(jsonObject, "couponName");
            title = getJSONString(jsonObject, "couponTitle");
            price = getJSONString(jsonObject, "feeValue");
            startTime = getJSONString(jsonObject, "startTime");
            endTime = getJSONString(jsonObject, "endTime");
            code = getJSONString(jsonObject, "verifyCode");
            status = getJSONString(jsonObject, "status");

            // Same status mapping as getMyCoupons: VALID gives 0, USED gives 1, EXPIRE gives 2,
            // anything else stays 0.
            int state = 0;//有效
            if(status.equalsIgnoreCase("VALID"))
                state = 0;
            if(status.equalsIgnoreCase("USED"))//已使用
                state = 1;
            if(status.equalsIgnoreCase("EXPIRE"))//已失效
                state = 2;

           coupons = new Coupons(id, code, name, shopName, price, title,
                   startTime, endTime, state);

        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return coupons;
    }

    /**
     * Reads the shop's products from "result". Each becomes a Product with id, name, image, price
     * and an int status.
     */
    static public List<Product> getS_product(String strJson)
    {
        List<Product> list = new ArrayList<Product>();

        try
        {
            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");

            if (strArr.equals("") || strArr == null || strArr.equals("null"))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "productName");
                String img = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String detail = getJSONString(jsonObject, "wapUrl");
                String status = getJSONString(jsonObject, "status");

                // Same rule as the status parse in getS_yuyuelist: a missing or non-numeric status
                // reads as 0.
                Product info = new Product(id, name, img, price, Common.parseInt(status));

                list.add(info);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  list;
    }

 
    /**
     * Same as getS_product, but the name is taken from "serviceName".
     */
    static public List<Product> getS_Service(String strJson)
    {
        List<Product> list = new ArrayList<Product>();

        try
        {
            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");

            if (strArr.equals("") || strArr == null || strArr.equals("null"))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "serviceName");
                String img = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String detail = getJSONString(jsonObject, "wapUrl");
                String status = getJSONString(jsonObject, "status");
                // A missing or non-numeric status reads as 0.
                Product info = new Product(id, name, img, price, Common.parseInt(status));

                list.add(info);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  list;
    }

    /**
     * Reads coupons from "result" into CouponInfo. Unlike the Coupons parsers, the status is
     * passed through as raw text rather than mapped to an int.
     */
    static public List<CouponInfo> getS_couponStatus(String strJson)
    {
        List<CouponInfo> list = new ArrayList<CouponInfo>();

        try
        {

            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");

            if (strArr.equals("") || strArr == null || strArr.equals("null"))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id, name, title, price, startTime,
                        endTime, status;
                id= getJSONString(jsonObject, "id");
                name = getJSONString(jsonObject, "name");
                title = getJSONString(jsonObject, "title");
                price = getJSONString(jsonObject, "feeValue");
                startTime = getJSONString(jsonObject, "startTime");
                endTime = getJSONString(jsonObject, "endTime");
                status = getJSONString(jsonObject, "status");
                CouponInfo info =
                        new CouponInfo(id, name, title, price,
                                startTime, endTime, status);

                list.add(info);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  list;
    }

    /**
     * Reads shop comments from "result", each with author, avatar, time, text and a score with
     * every 分 removed. Attached images come from "imgList" and the shop's reply from "echoList".
     */
    static public List<ShopCommentInfo> getS_shopComment(String strJson)
    {
        List<ShopCommentInfo> list = new ArrayList<ShopCommentInfo>();

        try
        {
            JSONObject obj = new JSONObject(strJson);
            String strArr = getJSONString(obj, "result");

            if (strArr.equals("") || strArr == null || strArr.equals("null"))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String userName = getJSONString(jsonObject, "commentUserName");
                String userImg = getJSONString(jsonObject, "commentUserIcon");
                String content = getJSONString(jsonObject, "content");
                String time = getJSONString(jsonObject, "commentTime");
                String score = getJSONString(jsonObject, "score");
                score = score.replace("分", "");
                String imgList  = getJSONString(jsonObject, "imgList");
                String echoList = getJSONString(jsonObject, "echoList");

                ShopCommentInfo info  =
                        new ShopCommentInfo(id, userName, userImg, time, content, score);

                // The string check only tests that imgList exists. The array itself is then
                // fetched with getJSONArray, which throws if the value is not an array and so ends
                // the whole comment list. Each element is stored via toString, so non-string items
                // are kept as their text form.
                if(!imgList.equals(""))
                {
                    JSONArray arrImagList = jsonObject.getJSONArray("imgList");
                    if(arrImagList != null)
                    {
                        for(int iArr = 0; iArr < arrImagList.length(); iArr ++)
                        {
                            String url = arrImagList.get(iArr).toString();
                            info.addImage(url);
                        }
                    }
                }
                // replyFlag depends on whether echoList text is non-empty, and it is set before
                // any element is read.
                info.replyFlag = false;
                if(!echoList.equals(""))
                {
                    info.replyFlag = true;
                    JSONArray arrEchoList = jsonObject.getJSONArray("echoList");
                    if(arrEchoList != null)
                    {
                        // Each iteration overwrites the reply content and time, so with several
                        // echoes only the last one is kept.
                        for(int iArr = 0; iArr < arrEchoList.length(); iArr ++)
                        {
                            JSONObject jsonObjectEcho = arrEchoList.getJSONObject(iArr);
                            info.strReplyContent = getJSONString(jsonObjectEcho, "commentEcho");
                            info.strReplyTime = getJSONString(jsonObjectEcho, "echoTime");
                        }
                    }
                }

                list.add(info);

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  list;
    }

}// end class
