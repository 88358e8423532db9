/*
 * Shows the shop's images in a grid and opens an image browser on tap. onCreate builds the grid
 * over mListInfo and requests the images. OnDataFromServerFinish posts a successful reply as
 * message 1, or the error text as ERROR. dispatchHandler parses message 1 into mListInfo, collects
 * the image URLs into imgUrlList and refreshes the adapter.
 */
package com.galroto.me.shopinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopImgInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;

import java.util.ArrayList;
import java.util.List;

public class ShopImageActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	private GridView gridView;
	private ShopImgGridAdapter mAdapter;
	/**
	 * The adapter holds this same list by reference, so adding to it and calling
	 * notifyDataSetChanged is how new items reach the grid.
	 */
	private ArrayList<ShopImgInfo> mListInfo = new ArrayList<ShopImgInfo>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.shop_img);
		setContentView(R.layout.activity_shop_imgs);
		initView();
		DataFromServer.getS_ShopImgs(getHandler(), this, this);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new ShopImgGridAdapter(mListInfo, this, R.layout.item_img_shop);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped grid position is used as an index into imgUrlList, whose URLs follow
				// the order of the grid's items.
				Common.imageBrowser(view.getContext(), position, imgUrlList);
			}
		});
		gridView.measure(0, 0);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch(msg.what){
		case 1:
			String strJson = msg.getData().getString("ret");
			List<ShopImgInfo> listRet = DataConvert.getS_shopImages(strJson);
			mListInfo.addAll(listRet);
			// Walks the whole list and appends each item's URL in order, so imgUrlList lines up
			// with the grid positions.
			for (int i = 0; i < mListInfo.size(); i++) {
				imgUrlList.add(mListInfo.get(i).getImgUrl());
			}
			mAdapter.notifyDataSetChanged();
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
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// 弹出toast消息
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

}
