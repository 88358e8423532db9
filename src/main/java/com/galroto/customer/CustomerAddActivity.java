package com.galroto.customer;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

/**
 * Adds the user whose scanned user code is the "result" extra to the shop's customers. Success
 * shows a toast and closes; a failure shows the server's text.
 */
public class CustomerAddActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {
	private TextView tv_tip;
	private String strUserCode;

	private final int REQ_ADD_CUSTOMER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.customer_add_title);
		setContentView(R.layout.activity_customer_add);
		tv_tip = (TextView) findViewById(R.id.textView_tip);
		strUserCode = getIntent().getStringExtra("result");
		initAnimLoading();
		addCustomer();
	}

	private void addCustomer() {
		Data2Server.addCustomer(REQ_ADD_CUSTOMER, getHandler(), this, strUserCode, this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// 45 also shows the text as a toast; "" (a network failure, already sent as -1) shows
			// nothing.
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:// 添加成功
			ToastUtil.showLongToast(this, "添加成功");
			finish();
			break;
		case RetStatus.ERROR:// 添加失败，显示服务器返回的提示
			tv_tip.setText(msg.getData().getString("ret"));
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		startLoadingAnimation();
		addCustomer();
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void dispatchBeforeFinish() {
	}
}
