package com.galroto.bean;

/**
 * A message from the system or a shop.
 */
public class HomeMsgInfo {
	private String strID;
	private String strContent;
	private String strTitle;
	private String strImgUrl;

	public HomeMsgInfo(String _strID, String _strContent, String _strTitle, String _strImgUrl)
	{
		strID = _strID;
		strContent = _strContent;
		strTitle = _strTitle;
		strImgUrl = _strImgUrl;
	}
}
