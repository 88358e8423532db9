/*
 * Runs the shop home screen: it shows the advertising slideshow and the shop name, shows or hides
 * dots for new consultations and new bookings, and opens the feature screens from their tiles.
 * Server replies arrive in OnDataFromServerFinish by request code and are reposted to the fragment
 * handler under a message code: REQ_GET_AD to 1, REQ_GET_NEW_ZIXUN to 19, REQ_GET_NEW_YUYUE to 24
 * and REQ_GET_EWM_TYPE to GET_EWM_TYPE_SUCC. dispatchHandler then updates the views. A scan passes
 * through the camera screen, onActivityResult and a type lookup, then opens a screen for that
 * type.
 */
package com.galroto.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ADInfo;
import com.galroto.bean.UserInfo;
import com.galroto.customer.CamerScanActivity;
import com.galroto.customer.CustomerAddActivity;
import com.galroto.home.chart.CharBoxListActivity;
import com.galroto.home.product.ProductActivity;
import com.galroto.home.shopcomment.ShopCommentActivity;
import com.galroto.home.yanquan.YanquanActivity;
import com.galroto.home.yhq.YhqMgrActivity;
import com.galroto.home.yuyue.YuyueListActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_home extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

	private View contentView = null;
	private SlideShowView slideshowView;
	private List<ADInfo> mListAD = new ArrayList<ADInfo>();
	/**
	 * Shop ID the ads were last requested for; onResume reloads the ads only when the logged-in
	 * shop differs from it.
	 */
	private String strCurrentShopID = "";
	private final int REQ_GET_AD = 1;
	private View img_newMsgTip_yuyue;
	private View img_newMsgTip_zixun;

	private View layout_scanYanquan;
	private View layout_chart;
	private View layout_product;
	private View layout_comment;
	private View layout_yuyue;
	private View layout_yhq;
	private TextView tv_shopName;

	private final int REQ_GET_NEW_YUYUE = 2;
	private final int REQ_GET_NEW_ZIXUN = 3;
	private final int REQ_GET_EWM_TYPE = 4;
	/**
	 * Keeps the last scanned code between onActivityResult and the type reply, because
	 * dispatchHandler passes it to the screen it opens for that type.
	 */
	private String strEWM = "";

	/**
	 * No-argument constructor, which the framework needs to re-create the fragment.
	 */
	public Fragment_home() {
		super();
	}
	public Fragment_home(int nTitleResid) {
		super(nTitleResid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_home, null);
		initAnimLoading(contentView);
		initRefreshLayout(contentView);
		slideshowView = (SlideShowView) contentView
				.findViewById(R.id.slideshowView);
		tv_shopName = (TextView) contentView.findViewById(R.id.tv_shopName);
		initView();
		initHandler();
		tv_shopName.setText(UserInfo.getShopName());
		// Ads are requested each time the view is created; the shop ID recorded then lets onResume
		// skip a second load for the same shop.
		getDataFromServer();	
		return contentView;
	}

	private void initView() {
		img_newMsgTip_zixun = contentView.findViewById(R.id.img_newMsgTip_zixun);
		img_newMsgTip_yuyue = contentView.findViewById(R.id.img_newMsgTip_yuyue);
		img_newMsgTip_zixun.setVisibility(View.INVISIBLE);
		img_newMsgTip_yuyue.setVisibility(View.INVISIBLE);
		
		View layout_yanquan = contentView.findViewById(R.id.layout_yanquan);
		layout_yanquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), YanquanActivity.class);
				startActivity(intent);
			}
		});
		layout_yuyue = contentView.findViewById(R.id.layout_yuyue);
		layout_yuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), YuyueListActivity.class);
				startActivity(intent);
			}
		});
		layout_chart = contentView.findViewById(R.id.layout_chart);
		layout_chart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				Intent intent = new Intent(v.getContext(), CharBoxListActivity.class);
				startActivity(intent);
			}
		});
		layout_scanYanquan = contentView.findViewById(R.id.layout_scanYanquan);
		layout_scanYanquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(),CamerScanActivity.class);
				i.putExtra("tipText", "请扫描微美薇二维码");
				// Request code 0 is the one onActivityResult checks for the scan result.
				startActivityForResult(i,0);
			}
		});
		layout_product = contentView.findViewById(R.id.layout_product);
		layout_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ProductActivity.class);
				startActivity(intent);
			}
		});
		View layout_yhq = contentView.findViewById(R.id.layout_yhq);
		layout_yhq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), YhqMgrActivity.class);
				startActivity(intent);
			}
		});
		View layout_comment = contentView.findViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ShopCommentActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Nothing refreshes while logged out; when logged in, both new-message dots are requested
		// again every time, but the ads are reloaded only after a shop change.
		if(UserInfo.isLogin()){
			getNewMsgTip();
			if(!strCurrentShopID.equals(UserInfo.getShopID())){
				getDataFromServer();
			}
			tv_shopName.setText(UserInfo.getShopName());
		}
	}

	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
        	// Showing a hidden fragment does not call onResume, so it is called here to refresh in
        	// the same way.
        	onResume();
        }
    }
	
	
	
	public void getNewMsgTip(){
		if(UserInfo.isLogin()){
			// Both replies come back through OnDataFromServerFinish under their own request codes,
			// which lead to handler cases 19 and 24.
			DataFromServer.getShopSenderList(REQ_GET_NEW_ZIXUN, getHandler(), contentView.getContext(), 1, this);
			DataFromServer.getYuyueNewCount(REQ_GET_NEW_YUYUE, getHandler(), contentView.getContext(), this);
		}
	}
	
	private void getDataFromServer() {
		// The ID is recorded before the request is sent, so onResume treats the shop as loaded
		// even if this request fails.
		strCurrentShopID = UserInfo.getShopID();
		DataFromServer.getADList(REQ_GET_AD, getHandler(), contentView.getContext(), this);
	}

	private void setAD() {
		if (slideshowView != null) {
			// Play is stopped while the list is replaced and started again with the new entries.
			slideshowView.stopPlay();
			slideshowView.setADInfoList(mListAD);
			slideshowView.startPlay();
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Any failed reply, whatever its request code, becomes a RetStatus.ERROR message carrying
		// the error description, and dispatchHandler takes no action on it.
		if (DataConvert.getSuccessFlag(strRet)) {
			String resultJson = DataConvert.getResultJson(strRet);
			if (nReqCode == REQ_GET_AD) {
				Common.sendMessage(getHandler(), resultJson, 1);
			}
			else if(nReqCode == REQ_GET_NEW_ZIXUN){
				Common.sendMessage(getHandler(), resultJson, 19);				
			}
			else if(nReqCode == REQ_GET_NEW_YUYUE){
				Common.sendMessage(getHandler(), resultJson, 24);				
			}
			else if(nReqCode == REQ_GET_EWM_TYPE){
				Common.sendMessage(getHandler(), resultJson, RetStatus.GET_EWM_TYPE_SUCC);				
			}
		} else {
			String ret = DataConvert.getErrorDesc(strRet);
			Common.sendMessage(getHandler(), ret, RetStatus.ERROR);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		String strData = "";
		// strData stays empty when the message has no bundle; a bundle without a ret entry gives
		// null from getString.
		if (msg.getData() != null) {
			strData = msg.getData().getString("ret");
		}
		switch (msg.what) {
		case 1:
			mListAD.clear();
			mListAD.addAll(DataConvert.getADList(strData));
			setAD();
			break;
		case RetStatus.ERROR:
			break;
		case 19:
			// Only the exact text [] (an empty JSON array) hides the consultation dot; any other
			// text, including an empty string, shows it.
			if(strData.equals("[]"))
				img_newMsgTip_zixun.setVisibility(View.INVISIBLE);
			else
				img_newMsgTip_zixun.setVisibility(View.VISIBLE);
			break;
		case 24:
			// A count of 0 or less hides the bookings dot; a count of 3, for example, shows it.
			if(Common.parseInt(DataConvert.getJsonStr(strData, "count")) <= 0)
				img_newMsgTip_yuyue.setVisibility(View.INVISIBLE);
			else
				img_newMsgTip_yuyue.setVisibility(View.VISIBLE);
			break;
		case RetStatus.GET_EWM_TYPE_SUCC:
			String strType = DataConvert.getJsonStr(strData, "type");
			// Only the USERCODE and COUPON types are acted on; any other type is dropped with no
			// feedback.
			if(strType.equals("USERCODE")){
				Intent intent = new Intent(contentView.getContext(), CustomerAddActivity.class);
				intent.putExtra("result", strEWM);
				startActivity(intent);
			}
			else if(strType.equals("COUPON")){
				Common.startConfirmYanquanActivity(contentView.getContext(), strEWM);
			}
			break;
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Success posts message 56 with the raw reply; failure posts RetStatus.ERROR with the
		// error description.
		int what = RetStatus.ERROR;
		if (DataConvert.getSuccessFlag(strRet)) {
			what = 56;
		} else {
			strRet = DataConvert.getErrorDesc(strRet);
		}
		Common.sendMessage(getHandler(), strRet, what);
	}

	@Override
	public void onMyRefresh() {
		// Pull-to-refresh reloads the ads even for an unchanged shop, unlike onResume, and asks
		// again for both new-message dots.
		getDataFromServer();
		getNewMsgTip();
	}

	@Override
	public void onMyLoadMore() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The type lookup runs only for a successful scan started by the scan tile with request
		// code 0; a cancelled scan is ignored.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			strEWM = data.getStringExtra("ret");
			DataFromServer.getScanEWMType(REQ_GET_EWM_TYPE, getHandler(), contentView.getContext(), strEWM, this);
		}
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putString("strCurrentUserID", strCurrentShopID);
	}
	
	@Override
	public void netErrorReLoad() {
	}
}
