/*
 * Holds one product or service in three groups of fields. The core group comes from a constructor,
 * the link and share group from setExtInfo, and the shop group from setShopInfo. The two later
 * groups start as "" and are filled only if a caller invokes their setter after construction, so
 * an unfilled group reads as empty strings and never as null.
 */
package com.galroto.bean;

/**
 * A product (bProduct true) or a service as the older list replies describe it.
 */
public class ProductInfo {
	private boolean bProduct;
	private String id;
	private String name;
	private String price;
	private String collectCount;
	private String imgUrl;
	private String strPointDesc;
	private String standard;
	private boolean bFav;
	private String strDesc;
	private String commentCount;
	private String detailUrl;
	private String critiqueCount;

	public String strPointNum = "";

	private String wapUrl = "";
	private String collectFlag = "";
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImgUrl = "";
	private String shareUrl = "";

	private String shopName = "";
	private String shopAddr = "";
	private String distance = "";
	private String shopScore = "";
	private String isRecommended = "";

	public ProductInfo(boolean _bProduct, String _id, String _name, String _price,
			String _collectCount, String _imgUrl, String _strPointDesc, String _standard,
			boolean _bFav, String _strDesc, String _commentCount, String _detailUrl,
			String _critiqueCount)
	{
		bProduct = _bProduct;
		id = _id;
		name = _name;
		price = _price;
		collectCount = _collectCount;
		imgUrl = _imgUrl;
		strPointDesc = _strPointDesc;
		standard = _standard;
		bFav = _bFav;
		strDesc = _strDesc;
		commentCount = _commentCount;
		detailUrl = _detailUrl;
		critiqueCount = _critiqueCount;
	}

	/**
	 * Short form for lists that give only id, name, price, picture and detail link. It passes true
	 * for bProduct and bFav, and "" for the other six strings.
	 */
	public ProductInfo(String _id, String _name, String _price, String _imgUrl, String _detailUrl)
	{
		this(true, _id, _name, _price, "", _imgUrl, "", "", true, "", "", _detailUrl, "");
	}

	/**
	 * Each call replaces all six values at once; to keep an old value, pass it in again.
	 */
	public void setExtInfo(String _wapUrl, String _collectFlag, String _shareTitle,
			String _shareContent, String _shareImgUrl, String _shareUrl)
	{
		wapUrl = _wapUrl;
		collectFlag = _collectFlag;
		shareTitle = _shareTitle;
		shareContent = _shareContent;
		shareImgUrl = _shareImgUrl;
		shareUrl = _shareUrl;
	}

	/**
	 * Replaces all five shop values together, in the same way as setExtInfo.
	 */
	public void setShopInfo(String _shopName, String _shopAddr, String _distance,
			String _shopScore, String _isRecommended)
	{
		shopName = _shopName;
		shopAddr = _shopAddr;
		distance = _distance;
		shopScore = _shopScore;
		isRecommended = _isRecommended;
	}
}
