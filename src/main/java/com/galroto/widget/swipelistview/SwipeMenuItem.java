package com.galroto.widget.swipelistview;

import android.content.Context;

/**
 * One button of a SwipeMenu.
 */
public class SwipeMenuItem {
	private int nBackgroundRes;
	private int nWidth;
	private String strTitle;
	private int nTitleSize;
	private int nTitleColor;

	public SwipeMenuItem(Context context) {
	}

	/**
	 * @param nResId a colour or drawable resource
	 */
	public void setBackground(int nResId) {
		nBackgroundRes = nResId;
	}

	public int getBackground() {
		return nBackgroundRes;
	}

	/**
	 * @param width in pixels
	 */
	public void setWidth(int width) {
		nWidth = width;
	}

	public int getWidth() {
		return nWidth;
	}

	public void setTitle(String title) {
		strTitle = title;
	}

	public String getTitle() {
		return strTitle;
	}

	/**
	 * @param size in sp
	 */
	public void setTitleSize(int size) {
		nTitleSize = size;
	}

	public int getTitleSize() {
		return nTitleSize;
	}

	public void setTitleColor(int color) {
		nTitleColor = color;
	}

	public int getTitleColor() {
		return nTitleColor;
	}
}
