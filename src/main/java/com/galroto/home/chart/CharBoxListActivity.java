/*
 * Shows the shop's consultation senders from a local store that the server's pages fill. onCreate
 * opens the shared MessageDBHelper, binds the adapter to mList and requests the current page.
 * OnDataFromServerFinish hands a successful result to the handler as what 1, and dispatchHandler
 * saves every sender before redrawing from the store. onResume redraws from the store as well, so
 * every path to the screen reads the store, never the raw reply.
 */
package com.galroto.home.chart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers who wrote to the shop, with their last message and unread count. What the server
 * sends is kept in the local store, which the list shows, so a read conversation stays listed.
 */
public class CharBoxListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Static, so every instance of this activity uses one helper; openMessageDB replaces it only
	 * when it belongs to another application object, and closeMessageDB drops it.
	 */
	private static MessageDBHelper msgDB;

	private PullableListView lv_sender;
	private CharSenderListAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so it is refilled in place and the adapter is
	 * notified; assigning a new list would leave the adapter showing the old one.
	 */
	private List<CharSenderInfo> mList = new ArrayList<CharSenderInfo>();

	private final int REQ_GET_SENDER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.chart_title);
		setContentView(R.layout.activity_chart_box_list);
		openMessageDB();
		initView();
		initAnimLoading();
		initRefreshLayout();
		getDataFromServer();
	}

	private void openMessageDB() {
		if (msgDB == null || !msgDB.isOpenedFor(this)) {
			msgDB = new MessageDBHelper(this);
		}
	}

	/**
	 * After this runs, msgDB is null until openMessageDB runs again, which only onCreate calls;
	 * onResume and dispatchHandler use msgDB without a null check.
	 */
	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	private void initView() {
		lv_sender = (PullableListView) findViewById(R.id.lv_sender);
		mAdapter = new CharSenderListAdapter(mList, this);
		lv_sender.setAdapter(mAdapter);
		lv_sender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList directly; this works because the adapter shows this
				// same list in the same order.
				CharSenderInfo info = mList.get(position);
				Intent intent = new Intent(view.getContext(), ChattingActivity.class);
				intent.putExtra("senderId", info.getSenderId());
				intent.putExtra("senderName", info.getSenderName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored list shows first and again on return from a conversation (now read).
		showLocalSenders();
	}

	private void showLocalSenders() {
		mList.clear();
		// getSenderList orders by lastSendTime descending and returns all stored senders of this
		// shop, including those from earlier pages.
		mList.addAll(msgDB.getSenderList(UserInfo.getShopID()));
		mAdapter.notifyDataSetChanged();
	}

	private void getDataFromServer() {
		// Refresh, load more and the network retry all make this same call; the page number comes
		// from the base activity's paging state.
		DataFromServer.getShopSenderList(REQ_GET_SENDER, getHandler(), this, getCurrentPage(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// "ret" holds the result JSON, which OnDataFromServerFinish has already extracted from
			// the server's reply.
			List<CharSenderInfo> list = DataConvert.getChartSenderList(msg.getData().getString("ret"));
			for (CharSenderInfo info : list) {
				msgDB.saveSender(UserInfo.getShopID(), info);
			}
			// Pages hold 10 senders; a shorter one is the last.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
				lv_sender.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_sender.bCanPullUp = true;
			}
			// The redraw reads the store, not list, so senders saved from earlier pages stay on
			// screen.
			showLocalSenders();
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			// Only what 1 is handled in dispatchHandler; errors go out with RetStatus.ERROR, for
			// which it has no case.
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void onMyRefresh() {
		getDataFromServer();
	}

	@Override
	public void onMyLoadMore() {
		getDataFromServer();
	}

	@Override
	public void netErrorReLoad() {
		startLoadingAnimation();
		getDataFromServer();
	}

	@Override
	public void dispatchBeforeFinish() {
	}
}
