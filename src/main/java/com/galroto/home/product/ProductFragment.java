/*
 * Loads one status tab of products or services into a paged list, ten rows per request. Requests
 * go through DataFromServer with this fragment as the callback. dispatchDataFromServer turns each
 * raw reply into a handler message. dispatchHandler parses that message and merges the rows into
 * mList, which the ProductAdapter displays. The product flag and status code are kept in the
 * arguments bundle, so they survive recreation.
 */
package com.galroto.home.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.Product;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseListFragment{
	private ProductAdapter mAdapter;
	private List<Product> mList = new ArrayList<Product>();
	private String status = "";
	private  boolean isProduct = true;
	/**
	 * The framework uses this empty constructor when it recreates the fragment; the state then
	 * comes from the arguments in onCreate.
	 */
	public ProductFragment()
	{
		super();
	}
	/**
	 * nIndex becomes the status string sent with each request; -1 is the all-statuses tab. Both
	 * are kept as arguments, so a fragment the system recreates reads them back in onCreate.
	 */
	public ProductFragment(boolean bProduct,int nIndex)
	{
		super();
		status = String.valueOf(nIndex);
		isProduct = bProduct;
		Bundle args = new Bundle();
		args.putBoolean("bProduct", bProduct);
		args.putInt("nIndex", nIndex);
		setArguments(args);
    }
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reading the arguments back here overwrites the field values, so a recreated fragment
		// gets the same status as the instance first built.
		status = String.valueOf(getArguments().getInt("nIndex"));
		isProduct = getArguments().getBoolean("bProduct");
	}
	public void getDataFromServer()
	{	
		// The all-statuses tab's -1 is sent as an empty string, and status keeps that empty value
		// afterward.
		if(status.equals("-1")){status = "";}
		if(isProduct)
		{
			DataFromServer.getS_productList(getHandler(), getActivity(), status,10,getCurrentPage(),this);	
		}
		else
		{
			DataFromServer.getS_serviceList(getHandler(), getActivity(), status,10,getCurrentPage(),this);
		}
	}
	public void dispatchDataFromServer(String strRet)
	{
		// A successful reply goes on as message 1 carrying the raw text. A failed one goes on as
		// message 45 carrying the error description.
		if (DataConvert.getSuccessFlag(strRet))
		{
			Common.sendMessage(getHandler(), strRet, 1);
		}
		else
		{
			Common.sendMessage(getHandler(),
					DataConvert.getErrorDesc(strRet),
					45);
		}
	}
	public void initAdapter(View v)
	{
		mAdapter = new ProductAdapter(mList,getActivity());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 1.0F));
		mListView.setAdapter(mAdapter);
	}
	@Override
	public void onMyLoadMore() {
		if(isProduct)
		{
			DataFromServer.getS_productList(getHandler(), getActivity(), status,10,getCurrentPage(),this);	
		}
		else
		{
			DataFromServer.getS_serviceList(getHandler(), getActivity(), status,10,getCurrentPage(),this);
		}
	}

	@Override
	public void onMyRefresh() {
		if(isProduct)
		{
			DataFromServer.getS_productList(getHandler(), getActivity(), status,10,getCurrentPage(),this);	
		}
		else
		{
			DataFromServer.getS_serviceList(getHandler(), getActivity(), status,10,getCurrentPage(),this);
		}
		
	}
	@Override
	public void dispatchHandler(Message msg) {
		// This switch acts only on what == 1 and reads the reply from the "ret" key of the message
		// data.
		switch (msg.what) {
		case 1:
			java.util.List<Product> itemList;
			String strRet = msg.getData().getString("ret");
			if(isProduct)
			{
				itemList = DataConvert.getS_product(strRet);
			}
			else
			{
				itemList = DataConvert.getS_Service(strRet);
			}
			// The first page replaces the list: the list is cleared, and an empty first page shows
			// a no-result notice and stops there.
			if (getCurrentPage() == PageStartNo)
			{
				mList.clear();
				mAdapter.notifyDataSetChanged();
				if(itemList.size() == 0) {
					noResult("没有相关信息");
					break;
				}
			}
			// A page shorter than 10 rows ends paging. For example, 7 rows hide the load-more
			// footer and block pull-up. Exactly 10 rows leave paging open, so a final full page
			// leads to one more request.
			if(itemList.size() < 10)
			{
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}
			else
			{
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			mList.addAll(itemList);
			mAdapter.notifyDataSetChanged();
			break;	
		}
	}
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	@Override
	public void onMyItemClick(View view, int pos) {
		
	}
	@Override
	public void netErrorReLoad() {
		
	}
}
