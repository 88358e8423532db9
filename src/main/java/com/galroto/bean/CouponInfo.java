/*
 * Immutable holder for one coupon. The constructor stores seven strings and each getter returns
 * one of them unchanged; price, dates and state are never parsed.
 */
package com.galroto.bean;

/**
 * A coupon of the shop with its check state ("0" to "5", kept as the server sends it).
 */
public class CouponInfo {
	private String id;
	private String name;
	private String title;
	private String price;
	private String startTime;
	private String endTime;
	/**
	 * Compare it as text, for example "3", not as a number; nothing here checks that it lies in
	 * the stated range.
	 */
	private String checkState;

	public CouponInfo(String _id, String _name, String _title, String _price,
			String _startTime, String _endTime, String _checkState)
	{
		id = _id;
		name = _name;
		title = _title;
		price = _price;
		startTime = _startTime;
		endTime = _endTime;
		checkState = _checkState;
	}

	public String getId(){
		return id;
	}

	public String getCouponName(){
		return name;
	}

	public String getCouponTitle(){
		return title;
	}

	public String getPrice(){
		return price;
	}

	public String getStartTime(){
		return startTime;
	}

	public String getEndTime(){
		return endTime;
	}

	public String getCheckState(){
		return checkState;
	}
}
