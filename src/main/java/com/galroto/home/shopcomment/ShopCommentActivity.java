/*
 * Shows the shop's comments page by page in a pullable list. onCreate binds the adapter to mList
 * and requests the current page. OnDataFromServerFinish posts the whole successful reply to the
 * handler as what 1, and dispatchHandler parses it, clears mList on the first page and appends the
 * rest. Refresh, load more and the network retry all make the same request; the page number comes
 * from the base activity.
 */
package com.galroto.home.shopcomment;

import android.os.Bundle;
import android.os.Message;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's comments from the server, 10 a page.
 */
public class ShopCommentActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	private PullableListView lv_comment;
	private ShopCommentListAdapter mAdapter;
	/**
	 * The same object that the adapter shows; it is changed in place and then notified.
	 */
	private List<ShopCommentInfo> mList = new ArrayList<ShopCommentInfo>();

	private final int REQ_GET_COMMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.shop_comment_title);
		setContentView(R.layout.activity_shop_comment);
		lv_comment = (PullableListView) findViewById(R.id.lv_comment);
		mAdapter = new ShopCommentListAdapter(mList, this);
		lv_comment.setAdapter(mAdapter);
		initAnimLoading();
		initRefreshLayout();
		getDataFromServer();
	}

	private void getDataFromServer() {
		// The page size 10 must match the last-page check in dispatchHandler.
		DataFromServer.getS_shopComment(REQ_GET_COMMENT, getHandler(), this, getCurrentPage(), 10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Unlike the sender list, "ret" here is the whole server reply, and getS_shopComment
			// parses it.
			List<ShopCommentInfo> list = DataConvert.getS_shopComment(msg.getData().getString("ret"));
			// Page 1 replaces the list; later pages append to it.
			if (getCurrentPage() == PageStartNo) {
				mList.clear();
				if (list.size() == 0) {
					// The no-result view is shown only for an empty first page; an empty later
					// page just ends paging below.
					getRefreshLayout().showNoResult(true, "暂无评价");
				}
			}
			// A page of 7 comments is the last one, so pulling up is disabled. A page of exactly
			// 10 keeps it enabled, and if the next request then returns 0, that page disables it.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
				lv_comment.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_comment.bCanPullUp = true;
			}
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			// The full reply is passed on; dispatchHandler does its own parsing.
			Common.sendMessage(getHandler(), strRet, 1);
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
