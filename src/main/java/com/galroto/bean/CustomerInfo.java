package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One customer of the shop. spell is the initial the list groups it under ("#" for none).
 */
public class CustomerInfo {
	private String customerId;
	private String nickName;
	private String icon;
	private String mobile;
	private String spell;
	private List<String> mListTagId;

	public CustomerInfo(String _customerId, String _userId, String _nickName, String _remark,
			String _icon, String _mobile, String _spell)
	{
		customerId = _customerId;
		nickName = _nickName;
		icon = _icon;
		mobile = _mobile;
		spell = _spell;
		mListTagId = new ArrayList<String>();
	}

	/**
	 * strTagIds: the reply's tag array as text, e.g. "[1,3]" or "[\"1\",\"3\"]", or a single id "9".
	 */
	public void addTagIds(String strTagIds)
	{
		String str = strTagIds.replace("[", "").replace("]", "").replace("\"", "");
		String[] arr = str.split(",");
		for(int i = 0; i < arr.length; i ++)
		{
			String strId = arr[i].trim();
			if(!strId.isEmpty())
				mListTagId.add(strId);
		}
	}

	public String getCustomerId(){
		return customerId;
	}

	public String getNickName(){
		return nickName;
	}

	public String getIcon(){
		return icon;
	}

	public String getMobile(){
		return mobile;
	}

	public String getSpell(){
		return spell;
	}

	public List<String> getTagIds(){
		return mListTagId;
	}
}
