/*
 * Shows one customer's conversation from the local store and sends the shop's replies. onCreate
 * shows the stored messages at once and then requests page 1. Server results reach the handler
 * through OnDataFromServerFinish (what 1 for page 1, 2 for an older page) or OnRunFinish (what 3
 * for a sent reply). dispatchHandler writes each result to the store before redrawing from it.
 * bMore, set from each page, decides whether a pull down asks for more.
 */
package com.galroto.home.chart;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ChatMessage;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.widget.pullableview.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One customer's consultation (extras "senderId", "senderName") and a box to reply. The stored
 * messages show first; fetching them from the server marks the conversation read there. Pulling
 * down loads older pages while the server has more.
 */
public class ChattingActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

	/**
	 * A static separate from CharBoxListActivity's, but both helpers open the same store, so the
	 * read flags and last messages written here are what the sender list later shows.
	 */
	private static MessageDBHelper msgDB;

	private PullableListView lv_chat;
	private EditText edt_content;
	private ChatMsgListAdapter mAdapter;
	private List<ChatMessage> mList = new ArrayList<ChatMessage>();

	private String strSenderId;
	/**
	 * Holds the text of the last send click; when a reply succeeds, case 3 stores whatever this
	 * holds at that moment.
	 */
	private String strReply = "";
	/**
	 * Stays false until a page arrives, so a pull down before then only ends the refresh
	 * indicator.
	 */
	private boolean bMore = false;

	/**
	 * Request codes for the two server callbacks: the page requests map to handler what 1 and 2 in
	 * OnDataFromServerFinish, and the reply arrives as what 3 through OnRunFinish.
	 */
	private final int REQ_GET_MSG = 1;
	private final int REQ_GET_MORE = 2;
	private final int REQ_REPLY = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strSenderId = getIntent().getStringExtra("senderId");
		setTitle(getIntent().getStringExtra("senderName"));
		setContentView(R.layout.activity_chatting);
		openMessageDB();
		initView();
		initAnimLoading();
		// Pulling down asks for the next older page, so the page is not reset.
		initRefreshLayout(false);
		// Pulling up is disabled in initView, so the load-more footer is hidden for good.
		getRefreshLayout().hideMore(true);
		showLocalMessages();
		DataFromServer.getShopFeedbackMsgList(REQ_GET_MSG, getHandler(), this, strSenderId, 1, this);
	}

	private void openMessageDB() {
		if (msgDB == null || !msgDB.isOpenedFor(this)) {
			msgDB = new MessageDBHelper(this);
		}
	}

	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	private void initView() {
		lv_chat = (PullableListView) findViewById(R.id.lv_chat);
		// New messages come only from page 1 and replies; pulling up is disabled here and older
		// pages come from pulling down.
		lv_chat.bCanPullUp = false;
		mAdapter = new ChatMsgListAdapter(mList, this);
		lv_chat.setAdapter(mAdapter);

		edt_content = (EditText) findViewById(R.id.edt_content);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strContent = edt_content.getText().toString().trim();
				// Text that is blank after trimming is not sent; the input is cleared only when
				// the reply succeeds, so a failed send keeps the text.
				if (!strContent.isEmpty()) {
					strReply = strContent;
					Data2Server.replyShopFeedbackMsg(REQ_REPLY, getHandler(), v.getContext(), strSenderId, strContent, ChattingActivity.this);
				}
			}
		});
	}

	private void showLocalMessages() {
		mList.clear();
		mList.addAll(msgDB.getMessageList(UserInfo.getShopID(), strSenderId));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Stores one page of the server's reply.
	 */
	private void saveMessages(String strRet) {
		// The whole server reply is passed in, so the result JSON is extracted here;
		// isShopFeedbackMsgMore reads the same whole reply.
		List<ChatMessage> list = DataConvert.getShopFeedbackMsgList(DataConvert.getResultJson(strRet));
		for (ChatMessage m : list) {
			msgDB.saveMessage(UserInfo.getShopID(), strSenderId, m.getId(), m.getContent(),
					m.isComMsg(), m.getTime(), m.isTextMessage());
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		String strRet = "";
		if (msg.getData() != null) {
			strRet = msg.getData().getString("ret");
		}
		switch (msg.what) {
		case 1:// 最新一页
			saveMessages(strRet);
			bMore = DataConvert.isShopFeedbackMsgMore(strRet);
			// The server has marked the conversation read.
			msgDB.setSenderRead(UserInfo.getShopID(), strSenderId);
			showLocalMessages();
			// Scrolls to the newest message, which sorts last.
			lv_chat.setSelection(mList.size() - 1);
			break;
		case 2:// 更早的一页
			saveMessages(strRet);
			bMore = DataConvert.isShopFeedbackMsgMore(strRet);
			// addCurrentPage runs only after a successful older page, so a failed pull asks again
			// for the same getCurrentPage() + 1.
			addCurrentPage();
			// No setSelection here, so the view is not moved to the end while older pages load.
			showLocalMessages();
			break;
		case 3:// 回复成功
			{
				// The reply's id and time from the server when it sends them, so a later fetch
				// replaces this entry instead of adding it twice.
				String strResult = DataConvert.getResultJson(strRet);
				String strId = DataConvert.getJsonStr(strResult, "id");
				String strTime = DataConvert.getJsonStr(strResult, "sendTime");
				// An empty id becomes a local one so that the store's primary key still differs
				// between replies.
				if (strId.isEmpty()) {
					strId = "local" + Common.getTimeNowMm();
				}
				if (strTime.isEmpty()) {
					// Zero-padded fields in most-significant-first order, so sorting the text by
					// sendTime in getMessageList also sorts it by time.
					strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
				}
				// false marks the shop's own reply (right side) and true marks it as text.
				msgDB.saveMessage(UserInfo.getShopID(), strSenderId, strId, strReply, false, strTime, true);
				// Updates the sender's row so the sender list shows this reply as the last
				// message.
				msgDB.setSenderLastMsg(UserInfo.getShopID(), strSenderId, strReply, strTime);
				edt_content.setText("");
				showLocalMessages();
				lv_chat.setSelection(mList.size() - 1);
			}
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			// Only the two page requests come through this callback, so a success with any other
			// code posts nothing.
			if (nReqCode == REQ_GET_MSG) {
				Common.sendMessage(getHandler(), strRet, 1);
			} else if (nReqCode == REQ_GET_MORE) {
				Common.sendMessage(getHandler(), strRet, 2);
			}
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 3);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void onMyRefresh() {
		if (bMore) {
			DataFromServer.getShopFeedbackMsgList(REQ_GET_MORE, getHandler(), this, strSenderId, getCurrentPage() + 1, this);
		} else {
			// With nothing older to load, this only ends the pull-down indicator.
			getRefreshLayout().refreshFinish(0);
		}
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void netErrorReLoad() {
		startLoadingAnimation();
		// Retries page 1, as onCreate does.
		DataFromServer.getShopFeedbackMsgList(REQ_GET_MSG, getHandler(), this, strSenderId, 1, this);
	}

	@Override
	public void dispatchBeforeFinish() {
	}
}
