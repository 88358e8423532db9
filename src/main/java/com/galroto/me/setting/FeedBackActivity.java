/*
 * Lets the user type feedback and send it to the server. onCreate puts a custom view in the action
 * bar, whose finish area closes the screen, and initEvent wires the send button and a watcher that
 * shows how many characters have been typed. Sending checks the text and the network, then calls
 * Data2Server.feedBack with this activity as the finish listener. OnRunFinish turns the reply into
 * a handler message, and dispatchHandler shows a toast for it and closes the screen on success.
 */
package com.galroto.me.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.regist.Checker;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

public class FeedBackActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		actionBar = getActionBar();
		// DISPLAY_SHOW_CUSTOM is the only flag set, so the standard title and icon are hidden and
		// the custom layout fills the bar.
		int options = ActionBar.DISPLAY_SHOW_CUSTOM;
		actionBar.setDisplayOptions(options);
		actionBar.setCustomView(R.layout.actionbar_feedback);

		LinearLayout feedback_finish = (LinearLayout) findViewById(R.id.feedback_finish);
		feedback_finish.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});

		initEvent();
	}

	TextView textView_leftChars;
	EditText content;

	private void initEvent() {

		textView_leftChars = (TextView) findViewById(R.id.textView_leftChars);
		final TextView send = (TextView) findViewById(R.id.feedback_save);// 发送按钮
		content = (EditText) findViewById(R.id.feedback);// 内容

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strContent = content.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty and gets
				// a toast instead of being sent.
				if (strContent.equals("")) {
					ToastUtil.showLongToast(v.getContext(), "请输入反馈内容");
				} else {
					// Nothing is sent when checkNetWork returns false.
					if (Checker.checkNetWork(getHandler(), v.getContext())) {
						// 发起请求
						Data2Server.feedBack(getHandler(), FeedBackActivity.this, strContent,
								FeedBackActivity.this);
					}
				}
			}
		});
		content.addTextChangedListener(mTextWatcher);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole EditText length rather than the changed range, so after typing 15
			// characters the label shows "15字/200".
			textView_leftChars.setText(String.valueOf(content.length()) + "字/200");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void dispatchHandler(Message msg) {
		// Code 1 is the success code posted by OnRunFinish and FEEDBACK_FAIL is the failure code;
		// this switch ignores any other code.
		switch (msg.what) {
		case 1:// 成功
			ToastUtil.showLongToast(FeedBackActivity.this, "您已经成功反馈，我们将尽快处理您的宝贵意见，非常感谢您的参与");
			finish();
			break;
		case RetStatus.FEEDBACK_FAIL://失败
			ToastUtil.showLongToast(FeedBackActivity.this, "反馈失败，请检查网络后重试");
			break;
		}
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

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {

		// The reply goes to the handler instead of touching views here, so the toast and finish
		// happen in dispatchHandler.
		if (DataConvert.getSuccessFlag(strRet)) {
			// 发送消息加载ui
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// 弹出toast消息
			Common.sendMessage(getHandler(), strRet, RetStatus.FEEDBACK_FAIL);
		}
	}
}
