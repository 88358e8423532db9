/*
 * Runs a booking search and lists the matches in the base class's swipe list, with confirm and
 * delete working as in the main booking list. getDataFromServer empties the list and starts a
 * refresh, and each page request carries strKeyWord. Replies are posted to the handler, where
 * dispatchHandler appends each page. Deletes come from the base swipe menu through onDelItem.
 * Delete and confirm replies are told apart by request code in OnRunFinish.
 */
package com.galroto.home.yuyue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galroto.bean.YuyueInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for strKeyWord. It uses the same message codes as YuyueListActivity, plus 45 with
 * the server's text for a failed search, delete or confirm.
 */
public class YuyueResultListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener, YuyueListAdapter.OnConfirmYuyueClickListener{

	private List<YuyueInfo> mList = new ArrayList<YuyueInfo>();
	private YuyueListAdapter mAdapter;
	/**
	 * Row awaiting the server's delete reply; it is replaced if another delete starts first.
	 */
	private YuyueInfo delInfo;
	
	private final int REQ_CONFIRM_CODE = 1;
	private final int REQ_DELETE_CODE = 2;
	
	private String cfm_id;
	
	/**
	 * Called by the base onCreateView after the adapter exists; clearing first makes each new
	 * search start from an empty list.
	 */
	@Override
	public void getDataFromServer() {
		mList.clear();
		mAdapter.notifyDataSetChanged();
		resetView();
		getRefreshLayout().autoRefresh();
	}

	@Override
	public void dispatchDataFromServer(String strRet) {
		if(DataConvert.getSuccessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, 1);
		}else{
			// The handler shows code 45's text as a toast.
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
		
	}

	@Override
	public void initAdapter(View v) {
		// The adapter casts this context to OnConfirmYuyueClickListener, so the hosting context
		// must implement that interface.
		mAdapter = new YuyueListAdapter(mList, v.getContext());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onMyRefresh() {
		// Asks for the current page of 10 matches for strKeyWord.
		DataFromServer.SearchS_yuyuelist(getHandler(), view.getContext(), getCurrentPage(), 10, strKeyWord, this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.SearchS_yuyuelist(getHandler(), view.getContext(), getCurrentPage(), 10, strKeyWord, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			{
				String strRet = msg.getData().getString("ret");
				// mList is never cleared here; a new search relies on getDataFromServer having
				// emptied it.
				List<YuyueInfo> list = DataConvert.getS_yuyuelist(strRet);
				
				// Shows the keyword in the no-result text when nothing is listed; an empty later
				// page only ends paging.
				if(list.size() == 0 && mList.isEmpty()){
					noResult("暂无与\""+strKeyWord+"\"相关的内容");
				}else{
					// Fewer than 10 rows, none included, means the last page, so load-more is hidden.
					if(list.size() < 10){
						getRefreshLayout().hideMore(true);
					}else{
						getRefreshLayout().hideMore(false);
					}
					
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				
			}
			break;
		case RetStatus.DEL_YUYUE_SUCC://删除成功
			{
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				// Matches by object, since delInfo was taken from mList.
				mList.remove(delInfo);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case RetStatus.CONFIRM_SUCC://确认成功
			{
				Toast.makeText(getActivity(), "确认成功", Toast.LENGTH_SHORT).show();
				// Every row with the confirmed id is marked, and the adapter redraws.
				for(YuyueInfo info : mList){
					if(info.getYuyueId().equals(cfm_id)){
						info.setConfirmed(1);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDelItem(int nPos) {
		 // Reached from the base swipe menu. The row is remembered so the success message can
		 // remove it.
		 delInfo = mList.get(nPos);
  	   Data2Server.deleteS_yuyue(REQ_DELETE_CODE, getHandler(), view.getContext(), delInfo.getYuyueId(), this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onSavedInstanceState(Bundle outState) {
	}
	
	@Override
	public void onConfirmYuyueClick(String yuyueId) {
		// Set before sending, so the id is in place whenever the reply arrives.
		cfm_id = yuyueId;
		Data2Server.confirmS_yuyue(REQ_CONFIRM_CODE, getHandler(), view.getContext(), yuyueId, this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if(DataConvert.getSuccessFlag(strRet)){
			// On success, the message code is chosen by request code; on failure, the server's
			// error text is sent as RetStatus.ERROR.
			if(nReqCode == REQ_DELETE_CODE){
				Common.sendMessage(getHandler(), strRet, RetStatus.DEL_YUYUE_SUCC);
			}
			if(nReqCode == REQ_CONFIRM_CODE){
				Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_SUCC);
			}
		}else{
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void netErrorReLoad() {
		
	}

}
