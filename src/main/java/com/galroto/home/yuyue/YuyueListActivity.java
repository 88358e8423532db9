/*
 * Shows the user's bookings in a paged swipe list where each row can be confirmed or deleted.
 * Server replies are forwarded as handler messages, so all list changes happen in dispatchHandler.
 * Code 1 carries a list page, and DEL_YUYUE_SUCC and CONFIRM_SUCC carry action results. delInfo
 * and cfm_id remember which row a pending delete or confirm is for. REQ_DELETE_CODE and
 * REQ_CONFIRM_CODE tell the two action replies apart in OnRunFinish. The search action opens
 * YuyueSearchActivity.
 */
package com.galroto.home.yuyue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galroto.actionbar.YuyueActionBarActivity;
import com.galroto.bean.YuyueInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;
import com.galroto.widget.pullableview.PullableSwipeMenuListView;
import com.galroto.widget.swipelistview.SwipeMenu;
import com.galroto.widget.swipelistview.SwipeMenuCreator;
import com.galroto.widget.swipelistview.SwipeMenuItem;
import com.galroto.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class YuyueListActivity extends YuyueActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, YuyueListAdapter.OnConfirmYuyueClickListener{
	private PullableSwipeMenuListView lv_yuyue;
	private TextView tv_noresult;
	
	private YuyueListAdapter mAdapter;
	private List<YuyueInfo> mList = new ArrayList<YuyueInfo>();
	
	/**
	 * Only one pending delete is tracked; a second swipe-delete before the first reply replaces
	 * it, and the success message then removes the newer row.
	 */
	private YuyueInfo delInfo;
	/**
	 * Id of the last confirm request, used to find the rows to mark when CONFIRM_SUCC arrives.
	 */
	private String cfm_id;
	
	/**
	 * Both action requests report to OnRunFinish, which uses these codes to tell a confirm reply
	 * from a delete reply.
	 */
	private final int REQ_CONFIRM_CODE = 1;
	private final int REQ_DELETE_CODE = 2;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.yuyue_title);
		setContentView(R.layout.activity_yuyue_info);
		init();
		initSwipeMenu();
		initAnimLoading();
		initRefreshLayout();
		// Starts the first load through the refresh layout once the list, menu, loading view and
		// refresh layout are all set up.
		getRefreshLayout().autoRefresh();
	}
	
	private void init(){
		lv_yuyue = (PullableSwipeMenuListView) findViewById(R.id.lv_yuyue);
		tv_noresult = (TextView)findViewById(R.id.textView_noResult);
		
		mAdapter = new YuyueListAdapter(mList, this);
		lv_yuyue.setAdapter(mAdapter);
	}
	
	private void initSwipeMenu(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			 
            @Override
            public void create(SwipeMenu menu) {
            	Display display = getWindowManager().getDefaultDisplay();
            	DisplayMetrics outMetrics = new DisplayMetrics();
            	display.getMetrics(outMetrics);
            	// The delete button takes a fifth of the screen width, for example 216 px on a
            	// display 1080 px wide.
            	int displayWidth = outMetrics.widthPixels;
            	
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(displayWidth / 5);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_yuyue.setMenuCreator(creator);
        // listen for menu item click events
        lv_yuyue.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
           	   // The menu holds only the delete item, so the index is not checked. The row is
           	   // remembered before the request so the success message can remove it.
           	   delInfo = mList.get(position);
           	   Data2Server.deleteS_yuyue(REQ_DELETE_CODE, getHandler(), YuyueListActivity.this, delInfo.getYuyueId(), YuyueListActivity.this);
            }
        });
	}
	
	@Override
	public void netErrorReLoad() {
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			{
				String strRet = msg.getData().getString("ret");
				List<YuyueInfo> list = DataConvert.getS_yuyuelist(strRet);
				// A first-page reply replaces the list; later pages are appended to it.
				if(getCurrentPage() == PageStartNo){
					mList.clear();
					// An empty first page shows the no-result text and leaves the list empty.
					if(list.size() == 0){
						tv_noresult.setVisibility(View.VISIBLE);
						tv_noresult.setText("暂无预约记录");
					}
				}
				
				if(list.size() > 0){
					tv_noresult.setVisibility(View.GONE);
					
					// Pages are requested 10 rows at a time, so fewer rows means the last page.
					// With 7 rows, load-more is hidden and pull-up is blocked; with exactly 10
					// rows, both stay on. An empty later page leaves these settings as they were.
					if(list.size() < 10){
						getRefreshLayout().hideMore(true);
						lv_yuyue.bCanPullUp = false;
					}else{
						getRefreshLayout().hideMore(false);
						lv_yuyue.bCanPullUp = true;
					}
				}
				
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case RetStatus.DEL_YUYUE_SUCC://删除成功
			{
				Toast.makeText(YuyueListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Removes by object, which matches because delInfo was taken from mList.
				mList.remove(delInfo);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case RetStatus.CONFIRM_SUCC://确认成功
			{
				Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT).show();
				// Marks every row with the confirmed id; the adapter already set this flag locally
				// when the button was tapped, so this mainly redraws.
				for(YuyueInfo info : mList){
					if(info.getYuyueId().equals(cfm_id)){
						info.setConfirmed(1);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case RetStatus.NET_ERROR://网络错误
			{
				ToastUtil.showLongToast(YuyueListActivity.this, R.string.network_error);
			}
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onMyRefresh() {
		// Requests the current page with a page size of 10, the same size dispatchHandler uses to
		// detect the last page.
		DataFromServer.getS_yuyuelist(getHandler(), this, getCurrentPage(), 10, this);
	}

	@Override
	public void onMyLoadMore() {
		// Same request as onMyRefresh; which page is fetched depends only on getCurrentPage.
		DataFromServer.getS_yuyuelist(getHandler(), this, getCurrentPage(), 10, this);
	}
	
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// A failed reply leaves the list unchanged and shows the server's text (code 45).
		if(DataConvert.getSuccessFlag(strRet)){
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
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A failed list reply posts nothing, so the list and no-result text stay as they were.
		if(DataConvert.getSuccessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, 1);
		}
	}

	@Override
	public void onConfirmYuyueClick(String yuyueId) {
		// Sends the confirm request and remembers the id so CONFIRM_SUCC can find the matching
		// rows.
		Data2Server.confirmS_yuyue(REQ_CONFIRM_CODE, getHandler(), this, yuyueId, this);
		cfm_id = yuyueId;
	}

	@Override
	public void doSearch() {
		Intent intent = new Intent(this, YuyueSearchActivity.class);
		startActivity(intent);
	}
	

}
