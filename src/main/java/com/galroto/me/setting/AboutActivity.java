/*
 * Shows a static about screen: onCreate sets the title and the layout, and the base activity's
 * message, finish, refresh, load-more and reload hooks stay empty, as the screen loads nothing.
 */
package com.galroto.me.setting;

import android.os.Bundle;
import android.os.Message;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;

public class AboutActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about_wmw);
		setContentView(R.layout.activity_about);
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
