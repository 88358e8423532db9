/*
 * Shows the static service agreement layout under a titled action bar.
 */
package com.galroto.regist;

import android.os.Bundle;
import android.os.Message;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;

/**
 * Shows the service agreement; the title bar's back button closes it.
 */
public class RegistProtocolActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.regist_protocol_title);
		setContentView(R.layout.activity_regist_protocol);
	}

	/**
	 * Empty because the base activity requires these overrides, and this screen makes no requests
	 * and has nothing to refresh or reload.
	 */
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
