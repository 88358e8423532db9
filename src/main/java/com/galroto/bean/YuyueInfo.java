/*
 * Holds one appointment. It implements Parcelable so it can be passed in an Intent or Bundle.
 * confirmed is the only field that can change after construction, through setConfirmed.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One appointment. The confirmed state is 0 (not confirmed) or 1 (confirmed).
 */
public class YuyueInfo implements Parcelable{
	private String yuyueId;
	private String customerName;
	private String imgUrl;
	private String phone;
	private String time;
	private int confirmed;

	public YuyueInfo(String _yuyueId, String _customerName, String _imgUrl,
			String _phone, String _time, int _confirmed)
	{
		yuyueId = _yuyueId;
		customerName = _customerName;
		imgUrl = _imgUrl;
		phone = _phone;
		time = _time;
		confirmed = _confirmed;
	}

	public String getYuyueId(){
		return yuyueId;
	}

	public String getCustomerName(){
		return customerName;
	}

	public String getImgUrl(){
		return imgUrl;
	}

	public String getPhone(){
		return phone;
	}

	public String getTime(){
		return time;
	}

	public int getConfirmed(){
		return confirmed;
	}

	public void setConfirmed(int _confirmed){
		confirmed = _confirmed;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are needed.
		return 0;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: five strings, then the int.
	 * Any new field must be added to both methods in the same position.
	 */
	private YuyueInfo(Parcel source){
		yuyueId = source.readString();
		customerName = source.readString();
		imgUrl = source.readString();
		phone = source.readString();
		time = source.readString();
		confirmed = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(yuyueId);
		dest.writeString(customerName);
		dest.writeString(imgUrl);
		dest.writeString(phone);
		dest.writeString(time);
		dest.writeInt(confirmed);
	}

	/**
	 * Parcelable requires this exact public static name; the framework uses it to rebuild single
	 * objects and arrays from a Parcel.
	 */
	public static final Creator<YuyueInfo> CREATOR = new Creator<YuyueInfo>()
	{
		@Override
		public YuyueInfo createFromParcel(Parcel source) {
			return new YuyueInfo(source);
		}

		@Override
		public YuyueInfo[] newArray(int size) {
			return new YuyueInfo[size];
		}
	};
}
