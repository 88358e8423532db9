package com.galroto.search;

/**
 * One entry of the search history.
 */
public class SearchAutoData {
	private String strContent;

	public SearchAutoData(String content) {
		strContent = content;
	}

	public String getContent() {
		return strContent;
	}
}
