/*
 * Shows one page of coupons filtered by a single status code, loaded ten at a time from the
 * server. A request goes out through DataFromServer. The reply comes back to
 * dispatchDataFromServer, which posts it to the handler as message 1 on success or as
 * RetStatus.ERROR otherwise. dispatchHandler then parses message 1 and fills mList, the same list
 * object the adapter reads.
 */
package com.galroto.home.yhq;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.CouponInfo;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseListFragment {
	private List<CouponInfo> mList = new ArrayList<CouponInfo>();
	private String status = "";//优惠劵状态：-1（可以为空）：全部；0：下架；1：上架；2: 待审核;3: 审核通过; 4: 审核不通过;5:违规下架
	private CouponCheckStateAdapter mAdapter;

	public CouponFragment(int nStatus) {
		status = String.valueOf(nStatus);
	}

	@Override
	public void getDataFromServer() {
		// Example: CouponFragment(-1) stores "-1", which is replaced here by an empty string.
		// Because the field itself is overwritten, later load-more and refresh calls also send the
		// empty status.
		if(status.equals("-1")){
			status = "";
		}
		// The page size of 10 must match the threshold in dispatchHandler that decides whether
		// more pages exist.
		DataFromServer.getS_couponStatus(getHandler(), getActivity(), status, 10, getCurrentPage(), this);
	}

	@Override
	public void dispatchDataFromServer(String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			// Message 1 is the only case dispatchHandler handles; it reads the reply text from the
			// message data under the key ret.
			Common.sendMessage(getHandler(), strRet, 1);
		} else
			Common.sendMessage(getHandler() ,DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onMyItemClick(View viewClicked, int position) {

	}

	@Override
	public void initAdapter(View view) {
		mAdapter = new CouponCheckStateAdapter(mList, getActivity());
		// A zero dip divider makes the rows sit directly against each other.
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0f));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getS_couponStatus(getHandler(), getActivity(), status, 10, getCurrentPage(), this);
	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getS_couponStatus(getHandler(), getActivity(), status, 10, getCurrentPage(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<CouponInfo> list = DataConvert.getS_couponStatus(strRet);
			// On the first page the old rows are cleared so a refresh replaces rather than
			// appends. An empty first page shows the no-result text and returns before the adapter
			// is notified.
			if (getCurrentPage() == PageStartNo) {
				mList.clear();
				if (list.size() == 0) {
					noResult("没有相关信息");
					return;
				}
			}
			// A short page is taken as the last one. For example, 7 rows hides the more footer and
			// stops pull-up. Exactly 10 rows leaves pull-up on, so the next load may come back
			// empty.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			// Rows are added to the list the adapter holds, so notifyDataSetChanged is what makes
			// them appear.
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}
}
