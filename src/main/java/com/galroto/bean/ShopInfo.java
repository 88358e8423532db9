/*
 * Holds one shop. Some fields are public and assigned directly; the rest come from one of the two
 * constructors and may be filled or replaced later through setInfoExt, addPhone, setName,
 * setLatlng and addIconUrl. The phone and icon lists start empty and only ever grow.
 */
package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop as the older list and detail replies describe it.
 */
public class ShopInfo {
	public String strID;
	private String strName;
	public String strPosition;
	public String strShopImg;
	public boolean bFav;
	public String strRate;
	public boolean bHasNewMsg = false;

	private String strMobile;
	private String strCommentSum;
	private String strDistance;
	private String strLocationX;
	private String strLocationY;
	private String strCollectCount;

	private String strImgCount = "";
	private String strCommentCount = "";
	private List<String> mListPhone = new ArrayList<String>();
	private List<String> mListIconUrl = new ArrayList<String>();
	private List<String> mListIconName = new ArrayList<String>();

	public ShopInfo(String _strID, String _strName, String _strPosition, String _strShopImg,
			boolean _bFav, String _strMobile, String _strRate, String _strCommentSum,
			String _strDistance, String _strLocationX, String _strLocationY, String _strCollectCount)
	{
		strID = _strID;
		strName = _strName;
		strPosition = _strPosition;
		strShopImg = _strShopImg;
		bFav = _bFav;
		strMobile = _strMobile;
		strRate = _strRate;
		strCommentSum = _strCommentSum;
		strDistance = _strDistance;
		strLocationX = _strLocationX;
		strLocationY = _strLocationY;
		strCollectCount = _strCollectCount;
	}

	public ShopInfo(String _strID, String _strName, String _strShopImg)
	{
		// Short form for lists that give only id, name and picture. bFav is passed as true and
		// every other string as "".
		this(_strID, _strName, "", _strShopImg, true, "", "", "", "", "", "", "");
	}

	/**
	 * This also overwrites the collect count the constructor stored, so the value from the later
	 * call wins.
	 */
	public void setInfoExt(String _strImgCount, String _strCollectCount, String _strCommentCount)
	{
		strImgCount = _strImgCount;
		strCollectCount = _strCollectCount;
		strCommentCount = _strCommentCount;
	}

	public void addPhone(String strPhone)
	{
		mListPhone.add(strPhone);
	}

	public void setName(String _strName)
	{
		strName = _strName;
	}

	public void setLatlng(String _strLocationX, String _strLocationY)
	{
		strLocationX = _strLocationX;
		strLocationY = _strLocationY;
	}

	/**
	 * The URL list and the name list grow together, so index i of one always matches index i of
	 * the other. Add icons only through this method.
	 */
	public void addIconUrl(String strUrl, String strName)
	{
		mListIconUrl.add(strUrl);
		mListIconName.add(strName);
	}
}
