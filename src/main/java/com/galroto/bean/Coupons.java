/*
 * A coupon record used by list and detail screens and passed between them as a Parcelable. The
 * constructors fill every field, using empty strings, zero counts and bTakeable true for anything
 * not passed. equals and hashCode identify a coupon by takeId when state is 1 and by id otherwise,
 * so the same coupon compares equal only within that rule. setExtData fills the quota counts, from
 * which getTakenPercent is derived. The private Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, which differs from the declaration order.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupons implements Parcelable {
	private String id;
	private String verifyCode;
	private String name;
	private String shopName;
	private String price;
	private String title;
	private String validDateStart;
	private String validDateEnd;
	/**
	 * Besides being stored and returned, this value selects the identity field: 1 means takeId,
	 * any other value means id.
	 */
	private int state;
	private String useDate;
	private int allCount;//优惠券总数量
	private int takeCount;//已领取数量
	private int limitCount;//用户限制领取数量
	/**
	 * Defaults to true in every constructor; only setTakeable and setExtData change it.
	 */
	private boolean bTakeable;//是否可以领取
	private String nickName;//昵称
	private String takeId;
	
	/**
	 * No-argument form: every string is empty, every count is 0, and bTakeable is true, so no
	 * getter returns null.
	 */
	public Coupons(){
		id = "";
		verifyCode = "";
		name = "";
	    shopName = "";
	    price = "";
	    title = "";
        validDateStart = "";
		validDateEnd = "";
		state = 0;
		useDate = "";
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	};
	
	/**
	 * Each detail constructor sets only the fields it takes; the rest get the same defaults as the
	 * no-argument constructor.
	 */
	public Coupons(String _id,String _shopName,String _price,String _title,
            String _validDateStart,String _validDateEnd,int _state)
	{
		id = _id;
		verifyCode = "";
		name = "";
	    shopName = _shopName;
	    price = _price;
	    title = _title;
        validDateStart = _validDateStart;
		validDateEnd = _validDateEnd;
		state = _state;
		useDate = "";
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	}
	
	public Coupons(String _id,String _verifyCode,String _shopName,String _price,String _title,
			String _validDateStart,String _validDateEnd,int _state){
		id = _id;
		verifyCode = _verifyCode;
		name = "";
	    shopName = _shopName;
	    price = _price;
	    title = _title;
        validDateStart = _validDateStart;
		validDateEnd = _validDateEnd;
		state = _state;
		useDate = "";
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	}
	
	public Coupons(String _id,String _verifyCode,String _shopName,String _price,String _title,
			String _validDateStart,String _validDateEnd,int _state,String _useDate){
		id = _id;
		verifyCode = _verifyCode;
		name = "";
	    shopName = _shopName;
	    price = _price;
	    title = _title;
        validDateStart = _validDateStart;
		validDateEnd = _validDateEnd;
		state = _state;
		useDate = _useDate;
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	}
	
	
	public Coupons(String _id,String _verifyCode,String _name,String _shopName,String _price,String _title,
			String _validDateStart,String _validDateEnd,int _state){
		id = _id;
		verifyCode = _verifyCode;
		name = _name;
	    shopName = _shopName;
	    price = _price;
	    title = _title;
        validDateStart = _validDateStart;
		validDateEnd = _validDateEnd;
		state = _state;
		useDate = "";
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	}
	
	public Coupons(String _id,String _verifyCode,String _name,String _shopName,String _price,String _title,
			String _validDateStart,String _validDateEnd,int _state,String _useDate){
		id = _id;
		verifyCode = _verifyCode;
		name = _name;
	    shopName = _shopName;
	    price = _price;
	    title = _title;
        validDateStart = _validDateStart;
		validDateEnd = _validDateEnd;
		state = _state;
		useDate = _useDate;
		allCount = 0;
		takeCount = 0;
		limitCount = 0;
		bTakeable = true;
		nickName = "";
		takeId = "";
	}
	
	/**
	 * Identity depends on this object's state. When it is 1, two coupons match on takeId even if
	 * their ids differ; otherwise they match on id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (!(obj instanceof Coupons))
			return false;
		if( state == 1 )
		{
			// The other coupon's getter is read first; a null takeId on it would throw here.
			return ((Coupons) obj).getTakeId().equals(takeId);
		}
		else{
			return ((Coupons) obj).getId().equals(id);
		}
	}
	
	public void setTakeId(String strId){
		takeId = strId;
	}
	
	public String getTakeId(){
		return takeId;
	}
	
	/**
	 * Uses the same field as equals for each state, so equal coupons hash alike in HashSet or
	 * HashMap, as long as state is not changed while the coupon is stored.
	 */
	@Override
	public int hashCode() {
		if( state == 1 )
			return takeId.hashCode();
		else
		    return id.hashCode();
	}
	public void setTakeData(String _nickName){
		nickName = _nickName;
	}
	
	public String getNickName(){
		return nickName;
	}
	
	/**
	 * "使用时间"包含“年月日”和“时分秒”，将其拆分
	 */
	public String getVerifyTime_YEAR(){
		// useDate is split on single spaces. A value with one space gives two parts, so this
		// returns the part before it. An empty useDate splits to a single empty string, so this
		// returns "".
		String[] arrTime = useDate.split(" ");
		if(arrTime.length>0)
			 return arrTime[0];
		else 
			return "";
	}
	
	public String getVerifyTime_HOUR(){
		// Returns the part after the first space. If useDate has no space, the split has one
		// element and "" is returned.
		String[] arrTime = useDate.split(" ");
		if(arrTime.length>1)
			 return arrTime[1];
		else 
			return "";
	}
	
	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public boolean getTakeable(){
		return bTakeable;
	}
	
	public void setTakeable(boolean _bTakeable){
		bTakeable = _bTakeable;
	}
	
	/**
	 * Only the exact string "1" makes the coupon takeable; any other value, including "", sets
	 * bTakeable to false.
	 */
	public void setExtData(int _allCount,int _takeCount,int _limitCount,String _canTake){
		allCount = _allCount;
		takeCount = _takeCount;
		limitCount = _limitCount;
		if( _canTake.equals("1" ) )
			bTakeable = true;
		else
			bTakeable = false;
	}
	
	public int getLimit(){
		return limitCount;
	}
	
	public int getTakenPercent(){
		// A zero or negative total returns 0, which avoids dividing by zero.
		if( allCount > 0)
		{
			float f = (float)takeCount/(float)allCount;
			// The cast truncates. For example, takeCount 37 and allCount 120 give 0.3083, which
			// becomes 30.83 and then 30.
			return (int)(f*100);
		}
		else{
			return 0;
		}
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public String getValidDateStart() {
		return validDateStart;
	}

	public void setValidDateStart(String validDateStart) {
		this.validDateStart = validDateStart;
	}

	public String getValidDateEnd() {
		return validDateEnd;
	}

	public void setValidDateEnd(String validDateEnd) {
		this.validDateEnd = validDateEnd;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}
	
	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}  
	
	/**
	 * Fields come back in write order (id, shopName, price, title, dates, state, useDate, counts,
	 * verifyCode, name, limitCount, takeable, nickName, takeId); changing one side alone corrupts
	 * every later field.
	 */
	private Coupons(Parcel source){  
		id = source.readString();
		shopName = source.readString();
		price = source.readString();
		title = source.readString();
		validDateStart = source.readString();
		validDateEnd = source.readString();
		state = source.readInt();
		useDate = source.readString();	
		allCount = source.readInt();
		takeCount = source.readInt();
		verifyCode = source.readString();
		name = source.readString();
		limitCount = source.readInt();
		// The boolean travels as an int: writeToParcel sends 1 for true and 0 for false, and any
		// nonzero value other than 1 reads back as false.
		bTakeable = source.readInt() == 1;
		nickName = source.readString();
		takeId = source.readString();
    }  
	
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	dest.writeString(id);
    	dest.writeString(shopName);
    	dest.writeString(price);
    	dest.writeString(title);
    	dest.writeString(validDateStart);
    	dest.writeString(validDateEnd);
    	dest.writeInt(state);
    	dest.writeString(useDate);
    	dest.writeInt(allCount);
    	dest.writeInt(takeCount);
    	dest.writeString(verifyCode);
    	dest.writeString(name);
    	dest.writeInt(limitCount);
    	dest.writeInt(bTakeable ? 1 : 0);
    	dest.writeString(nickName);
    	dest.writeString(takeId);
    }  
    
    /**
     * Lets the platform rebuild Coupons from a Parcel, for example when it is read from an intent
     * extra.
     */
    public static final Creator<Coupons> CREATOR = new Creator<Coupons>()
    {  
  
        @Override  
        public Coupons createFromParcel(Parcel source) {  
  
        	return new Coupons(source);  
        }  
  
        @Override  
        public Coupons[] newArray(int size) {  
  
            return new Coupons[size];  
        }  
  
    };  
}
