/*
 * Holds one shop comment. The six strings are fixed by the constructor. The picture list starts
 * empty and grows only through addImage. The three public reply fields stay false and "" until a
 * caller sets them.
 */
package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's comment on the shop with its pictures and the shop's (last) reply.
 */
public class ShopCommentInfo {
	private String id;
	private String userName;
	private String userImg;
	private String time;
	private String content;
	private String score;
	private List<String> mListImg;

	public boolean replyFlag = false;
	public String strReplyContent = "";
	public String strReplyTime = "";

	public ShopCommentInfo(String _id, String _userName, String _userImg, String _time,
			String _content, String _score)
	{
		id = _id;
		userName = _userName;
		userImg = _userImg;
		time = _time;
		content = _content;
		score = _score;
		mListImg = new ArrayList<String>();
	}

	public void addImage(String strUrl)
	{
		mListImg.add(strUrl);
	}

	public String getId(){
		return id;
	}

	public String getUserName(){
		return userName;
	}

	public String getUserImg(){
		return userImg;
	}

	public String getTime(){
		return time;
	}

	public String getContent(){
		return content;
	}

	public String getScore(){
		return score;
	}

	/**
	 * Returns the list itself, not a copy, so anything a caller adds or removes changes this
	 * object.
	 */
	public List<String> getImages(){
		return mListImg;
	}
}
