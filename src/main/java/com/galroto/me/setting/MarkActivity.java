/*
 * Shows a static screen titled from R.string.mark with its own layout; it sends no requests, so
 * the base activity's message, finish, refresh, load-more and reload hooks stay empty.
 */
package com.galroto.me.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;

public class MarkActivity extends BaseActionBarActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mark);
		setContentView(R.layout.activity_mark);
	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {
		
	}

}
