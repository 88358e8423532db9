/*
 * Holds one diary. Twelve core values are set by the constructor through setTopicInfo, which can
 * be called again to overwrite them on the same object. Three lists start empty and only grow:
 * picture URLs, praise picture URLs, and comments, which addComment wraps in the private
 * TopicComment type.
 */
package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A diary (topic) with its pictures, comments and the pictures of those who praised it.
 */
public class TopicInfo {
	private String strID;
	private String strUserID;
	private String strUserName;
	private String strUserImg;
	private String strContent;
	private String strTime;
	private String strNumRead;
	public String strNumZan;
	public String strNumComment;
	private boolean bJin;
	private String strShopAddr;
	private String strTag;

	/**
	 * These start as "" and false. Nothing in this class sets them, so callers assign them after
	 * construction.
	 */
	public String diaryDate = "";
	public boolean isGuanZhu = false;
	public boolean isJubao = false;
	public boolean isZan = false;

	private List<String> mListImg = new ArrayList<String>();
	private List<String> mListZanImg = new ArrayList<String>();
	private List<TopicComment> mListComment = new ArrayList<TopicComment>();

	public TopicInfo(String _strID, String _strUserID, String _strUserName, String _strUserImg,
			String _strContent, String _strTime, String _strNumRead, String _strNumZan,
			String _strNumComment, boolean _bJin, String _strShopAddr, String _strTag)
	{
		setTopicInfo(_strID, _strUserID, _strUserName, _strUserImg, _strContent, _strTime,
				_strNumRead, _strNumZan, _strNumComment, _bJin, _strShopAddr, _strTag);
	}

	/**
	 * Replaces all twelve core values, including the public counts strNumZan and strNumComment.
	 * The lists and the four public flags keep their current values.
	 */
	public void setTopicInfo(String _strID, String _strUserID, String _strUserName, String _strUserImg,
			String _strContent, String _strTime, String _strNumRead, String _strNumZan,
			String _strNumComment, boolean _bJin, String _strShopAddr, String _strTag)
	{
		strID = _strID;
		strUserID = _strUserID;
		strUserName = _strUserName;
		strUserImg = _strUserImg;
		strContent = _strContent;
		strTime = _strTime;
		strNumRead = _strNumRead;
		strNumZan = _strNumZan;
		strNumComment = _strNumComment;
		bJin = _bJin;
		strShopAddr = _strShopAddr;
		strTag = _strTag;
	}

	public void addImage(String strUrl)
	{
		mListImg.add(strUrl);
	}

	public void addZanImage(String strUrl)
	{
		mListZanImg.add(strUrl);
	}

	public void addComment(boolean bMine, String strName, String strImgUrl, String strContent,
			String strTime)
	{
		mListComment.add(new TopicComment(bMine, strName, strImgUrl, strContent, strTime));
	}

	/**
	 * Private and static, so outside code can add comments through addComment but cannot reach
	 * them.
	 */
	private static class TopicComment {
		boolean bMine;
		String strName;
		String strImgUrl;
		String strContent;
		String strTime;

		TopicComment(boolean _bMine, String _strName, String _strImgUrl, String _strContent,
				String _strTime)
		{
			bMine = _bMine;
			strName = _strName;
			strImgUrl = _strImgUrl;
			strContent = _strContent;
			strTime = _strTime;
		}
	}
}
