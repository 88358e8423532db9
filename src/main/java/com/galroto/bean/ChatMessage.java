package com.galroto.bean;

/**
 * One message of a consultation. bComMsg: true when the customer sent it, false for the shop's
 * own reply. bTextMessage: false for a picture (content is then its URL).
 */
public class ChatMessage {
	private String id;
	private String content;
	private boolean bComMsg;
	private String time;
	private boolean bTextMessage;

	public ChatMessage(String _id, String _content, boolean _bComMsg, String _userId,
			String _shopId, boolean _bSending, String _time, boolean _bTextMessage)
	{
		id = _id;
		content = _content;
		bComMsg = _bComMsg;
		time = _time;
		bTextMessage = _bTextMessage;
	}

	public String getId(){
		return id;
	}

	public String getContent(){
		return content;
	}

	public boolean isComMsg(){
		return bComMsg;
	}

	public String getTime(){
		return time;
	}

	public boolean isTextMessage(){
		return bTextMessage;
	}
}
