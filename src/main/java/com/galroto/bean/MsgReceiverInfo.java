/*
 * Stores a message receiver's cid, uid, name and up to eight sub-scores.
 */
package com.galroto.bean;

public class MsgReceiverInfo {
	private String cid;
	private String uid;
	private String name;
	private String[] score;
	
	public MsgReceiverInfo(String _cid,String _uid,String _name)
	{
		cid = "";
		uid = "";
		name = "";
		score = new String[8];
		cid = _cid;
		uid = _uid;
		name = _name;
	}
	
	/**
	 * Indexes outside 0 to 7 are ignored without error; slots never set stay null.
	 */
	public void addSubScore(String score_sub,int nSubIndex)
	{
		if( nSubIndex>=0&&nSubIndex<8 )
	    score[nSubIndex] = score_sub;
	}
	
	public String getName(){
		return name;
	}
}
