/*
 * Stores the seven constructor values in private fields. strTopicID is the only public field; it
 * is set apart from the constructor.
 */
package com.galroto.bean;

/**
 * A comment on one of the user's diaries.
 */
public class CloudMessage {
	private String strName;
	private String strContent;
	private String strTime;
	private String strImgUrl;
	private String strType;
	private String strTopicImg;
	private String strTopicContent;

	/**
	 * Starts as "" rather than null, so a read before any assignment gets an empty string.
	 */
	public String strTopicID = "";

	public CloudMessage(String _strName, String _strContent, String _strTime, String _strImgUrl,
			String _strType, String _strTopicImg, String _strTopicContent)
	{
		strName = _strName;
		strContent = _strContent;
		strTime = _strTime;
		strImgUrl = _strImgUrl;
		strType = _strType;
		strTopicImg = _strTopicImg;
		strTopicContent = _strTopicContent;
	}
}
