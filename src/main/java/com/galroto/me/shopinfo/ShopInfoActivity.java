/*
 * Shows the shop's profile from UserInfo and refreshes it from the server. onCreate finds the
 * views and fills them from UserInfo, then requests shop info for the shop ID held in UserInfo.
 * onResume repeats the request and fills every field again. A successful reply goes to
 * DataConvert.getS_ShopInfo and is then posted as message 1, on which dispatchHandler calls
 * UserInfo.saveUserInfo. The back button closes the screen, and the image-list row opens
 * ShopImageActivity.
 */
package com.galroto.me.shopinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;

public class ShopInfoActivity extends BaseNoTitleBarActivity implements DataFromServer.OnDataFromServerFinishListener {

	private View btn_prv;
	private View layout_shopImgs;
	private ImageView img_shop;
	private TextView tv_shopName;
	private TextView tv_mobile;
	private TextView tv_address;
	private TextView tv_linkman;
	private TextView tv_fixphone;
	public Handler mHandler;
	private String strShopID="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before init and the request, so the request and OnDataFromServerFinish both post
		// to the same handler.
		mHandler = getHandler();
		setContentView(R.layout.activity_me_shop_info);
		init();
		strShopID = UserInfo.getShopID();
		DataFromServer.getS_ShopInfo(mHandler, strShopID, this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so the shop ID and all
		// fields are read again from UserInfo each time.
		strShopID = UserInfo.getShopID();
		DataFromServer.getS_ShopInfo(mHandler, strShopID, this, this);
		tv_shopName.setText(UserInfo.getShopName());
		ImageLoader.getInstance().displayImage(UserInfo.getShopImg(), img_shop,DisplayImageOptionsMgr.getDefaultOptions());
		tv_address.setText(UserInfo.getAddress());
		tv_linkman.setText(UserInfo.getLinkman());
		tv_fixphone.setText(UserInfo.getFixPhone());
		tv_mobile.setText(UserInfo.getMobile());
	}

	private void init() {

		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_shopName.setText(UserInfo.getShopName());

		img_shop = (ImageView) findViewById(R.id.img_shop);
		ImageLoader.getInstance().displayImage(UserInfo.getShopImg(), img_shop,DisplayImageOptionsMgr.getDefaultOptions());
		
		btn_prv =  findViewById(R.id.btn_prv);
		btn_prv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShopInfoActivity.this.finish();
			}});
		
		tv_mobile = (TextView) findViewById(R.id.tv_mobilephone);
		tv_mobile.setText(UserInfo.getMobile());

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(UserInfo.getAddress());

		tv_linkman = (TextView) findViewById(R.id.tv_linkman);
		tv_linkman.setText(UserInfo.getLinkman());

		tv_fixphone = (TextView) findViewById(R.id.tv_fixphone);
		tv_fixphone.setText(UserInfo.getFixPhone());

		layout_shopImgs = findViewById(R.id.layout_shopImglist);
		
		layout_shopImgs.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopInfoActivity.this,ShopImageActivity.class);
			 	startActivity(intent);
			}});
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		
		// A failed reply posts nothing, so the fields keep their UserInfo values.
		if (DataConvert.getSuccessFlag(strRet)) {// 请求成功
			DataConvert.getS_ShopInfo(strRet);
			Common.sendMessage(mHandler, strRet, 1);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Saves UserInfo after the callback has passed the reply to DataConvert.getS_ShopInfo.
			UserInfo.saveUserInfo(this,true);
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {
		
	}

}
