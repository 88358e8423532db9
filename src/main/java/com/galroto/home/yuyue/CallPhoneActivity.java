/*
 * Asks whether to phone a booking's customer: it shows the phone number of the YuyueInfo passed as
 * the "info" extra, closes on cancel, and on OK closes and starts the call.
 */
package com.galroto.home.yuyue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.YuyueInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;

public class CallPhoneActivity extends BaseNoTitleBarActivity{

	private TextView tv_phone;
	
	private Button btn_cancel;
	private Button btn_ok;
	
	private YuyueInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_callphone);
		init();
	}
	
	private void init() {
		// The launching intent must carry a Parcelable YuyueInfo under "info", as YuyueListAdapter
		// supplies; an intent without extras throws here.
		info = (YuyueInfo) getIntent().getExtras().getParcelable("info");
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(info.getPhone());
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallPhoneActivity.this.finish();
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish only schedules the close, so the view's context can still start the call
				// afterwards.
				CallPhoneActivity.this.finish();
				Common.launchPhoneCall(v.getContext(), info.getPhone());
			}
		});
	}

	/**
	 * This and the remaining callbacks are required by the base activity and do nothing here.
	 */
	@Override
	public void dispatchHandler(Message msg) {
		
	}

	@Override
	public void dispatchBeforeFinish() {
		
	}

	
	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

}
