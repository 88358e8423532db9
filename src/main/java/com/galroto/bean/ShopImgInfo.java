/*
 * Pairs one shop picture URL with its display name; both are fixed by the constructor.
 */
package com.galroto.bean;

public class ShopImgInfo {
	private String imgUrl;
	private String imgName;

	public ShopImgInfo(String _imgUrl, String _imgName)
	{
		imgUrl = _imgUrl;
		imgName = _imgName;
	}

	public String getImgUrl(){
		return imgUrl;
	}

	public String getName(){
		return imgName;
	}
}
