/*
 * Holds one advertisement's id, title, image URL, content URL and style as strings, and passes it
 * between screens as a Parcelable. The private Parcel constructor reads the fields in the same
 * order writeToParcel writes them, and CREATOR uses it to rebuild an ADInfo on the receiving side.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ADInfo implements Parcelable{
	private String id;
	private String title;
	private String strImgUrl;
	private String strContentUrl;
	private String advertStyle;

	public ADInfo(String _id,String _title,String _strImgUrl,
			String _strContentUrl,String _advertStyle)
	{
		id = _id;
		title = _title;
		strImgUrl = _strImgUrl;
		strContentUrl = _strContentUrl;
		advertStyle = _advertStyle;
	}
	
	public boolean bPic(){
		// Compares with "1" by exact string match; any other style value counts as not a picture.
		return advertStyle.equals("1");
	}
	
	public String getImgUrl(){
		return strImgUrl;
	}
	
	public String getContentUrl(){
		return strContentUrl;
	}
	
	public String getID()
	{
		return id;
	}
	
	public String getTitle(){
		// An empty title is replaced with a fixed default and stored back, so later calls, and any
		// parcel written afterwards, carry the default.
		if(title.isEmpty())
			title = "广告";
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}  
	
	/**
	 * The read order must match writeToParcel exactly: id, title, image URL, content URL, style.
	 */
	private ADInfo(Parcel source){  
		id = source.readString();
		title = source.readString();
		strImgUrl = source.readString();
		strContentUrl = source.readString();
		advertStyle = source.readString();
    }  
	
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	dest.writeString(id);
    	dest.writeString(title);
    	dest.writeString(strImgUrl);
    	dest.writeString(strContentUrl);
    	dest.writeString(advertStyle);
    }  
    
    /**
     * The platform needs this static CREATOR to unparcel ADInfo, for example from
     * getParcelableExtra.
     */
    public static final Creator<ADInfo> CREATOR = new Creator<ADInfo>()
    {  
  
        @Override  
        public ADInfo createFromParcel(Parcel source) {  
  
        	return new ADInfo(source);  
        }  
  
        @Override  
        public ADInfo[] newArray(int size) {  
  
            return new ADInfo[size];  
        }  
  
    };  
}
