package com.galroto.bean;

/**
 * One product or service of the shop, as the management list shows it.
 */
public class Product {
	private String id;
	private String name;
	private String img;
	private String price;
	private int status;

	public Product(String _id, String _name, String _img, String _price, int _status)
	{
		id = _id;
		name = _name;
		img = _img;
		price = _price;
		status = _status;
	}

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getImg(){
		return img;
	}

	public String getPrice(){
		return price;
	}

	/**
	 * 0 下架, 1 上架, 2 待审核, 3 审核通过, 4 审核不通过, 5 违规下架
	 */
	public int getStatus(){
		return status;
	}
}
