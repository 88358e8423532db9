/*
 * Immutable holder for one chat sender row. The constructor takes six strings in the order id,
 * name, icon, last content, last send time and message count, and each getter returns one of them
 * unchanged. Nothing is parsed or checked, so null or empty values pass straight through.
 */
package com.galroto.bean;

/**
 * A customer who wrote to the shop: name, icon, the count of unread messages and the last one.
 */
public class CharSenderInfo {
	private String senderId;
	private String senderName;
	private String senderIcon;
	private String lastContent;
	private String lastSendTime;
	private String messageCount;

	public CharSenderInfo(String _senderId, String _senderName, String _senderIcon,
			String _lastContent, String _lastSendTime, String _messageCount)
	{
		senderId = _senderId;
		senderName = _senderName;
		senderIcon = _senderIcon;
		lastContent = _lastContent;
		lastSendTime = _lastSendTime;
		messageCount = _messageCount;
	}

	public String getSenderId(){
		return senderId;
	}

	public String getSenderName(){
		return senderName;
	}

	public String getSenderIcon(){
		return senderIcon;
	}

	public String getLastContent(){
		return lastContent;
	}

	public String getLastSendTime(){
		return lastSendTime;
	}

	/**
	 * The count stays the server's text, for example "3"; a caller that needs a number must parse
	 * it.
	 */
	public String getMessageCount(){
		return messageCount;
	}
}
