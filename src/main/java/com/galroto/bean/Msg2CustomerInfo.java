/*
 * Holds one message sent to customers: id, title, content type, content, send time and a growing
 * list of receivers. Receivers are added one at a time through addReceive, and getRecvCustomer
 * joins their names for display.
 */
package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

public class Msg2CustomerInfo {
	private String msgId;
	private String msgTitle;
	private String msgContentType;
	private String msgContent;
	private String sendTime;
	private List<MsgReceiverInfo> mListReceive;
	
	public Msg2CustomerInfo(String _msgId,String _msgTitle,String _msgContentType,
			                String _msgContent,String _sendTime)
	{
		msgId = "";
		msgTitle = "";
		msgContentType = "";
		msgContent = "";
		sendTime = "";
		// The list is created in the constructor, so addReceive and getRecvCustomer can be used
		// straight away.
		mListReceive = new ArrayList<MsgReceiverInfo>();
		msgId = _msgId;
		msgTitle = _msgTitle;
		msgContentType = _msgContentType;
		msgContent = _msgContent;
		sendTime = _sendTime;
	}
	
	public void addReceive(MsgReceiverInfo recvInfo)
	{
		mListReceive.add(recvInfo);
	}
	
	/**
	 * Joins names with a full-width comma and no trailing separator. Receivers A, B and C give
	 * "A，B，C". With no receivers the loop bound is -1, the loop does not run, and "" is returned.
	 */
	public String getRecvCustomer()
	{
		String strRet = "";
		for( int i=0;i<(mListReceive.size()-1);i++ )
		{
		    strRet = strRet+mListReceive.get(i).getName()+"，";
		}
		if( !mListReceive.isEmpty() )
			strRet = strRet+mListReceive.get(mListReceive.size()-1).getName();
		return strRet;
	}
	
	public String getTitle(){
		return msgTitle;
	}
	
	public String getContent(){
		return msgContent;
	}
	
	public String getSendTime(){
		return sendTime;
	}
}
