/*
 * Loads the customer list when the view is built and again each time the tab is shown. The
 * listener callback passes the server reply through the handler to dispatchHandler. There it is
 * sorted into ordered buckets and flattened into mList, the same list the adapter reads.
 */
package com.galroto.customer;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.CustomerInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The customers tab: the shop's customers from the server, grouped by initial, A to Z and then #.
 */
public class Fragment_customer extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {

	private View contentView;
	private TextView tv_noresult;
	private CustomerListAdapter mAdapter;
	private List<CustomerInfo> mList = new ArrayList<CustomerInfo>();

	private final int REQ_GET_CUSTOMER = 1;

	public Fragment_customer() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_customer, null);
		initAnimLoading(contentView);
		initHandler();
		ListView lv_customer = (ListView) contentView.findViewById(R.id.lv_customer);
		// The adapter keeps this exact list, so mList is cleared and refilled in place and never
		// replaced.
		mAdapter = new CustomerListAdapter(mList, contentView.getContext());
		lv_customer.setAdapter(mAdapter);
		tv_noresult = (TextView) contentView.findViewById(R.id.textView_noResult);
		getDataFromServer();
		return contentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shown again (e.g. after a customer was added by scanning): reload.
		if (!hidden) {
			getDataFromServer();
		}
	}

	private void getDataFromServer() {
		DataFromServer.getCustomerList(REQ_GET_CUSTOMER, getHandler(), contentView.getContext(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success only the result part of the reply is passed on. On failure the error text
		// goes out as RetStatus.ERROR; dispatchHandler here handles only case 1.
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// getCustomerMap needs a bucket for every initial and for "#"; the map keeps this order.
			Map<String, Set<CustomerInfo>> mapCustomer = new LinkedHashMap<String, Set<CustomerInfo>>();
			for (char c = 'A'; c <= 'Z'; c++) {
				mapCustomer.put(String.valueOf(c), new LinkedHashSet<CustomerInfo>());
			}
			mapCustomer.put("#", new LinkedHashSet<CustomerInfo>());
			DataConvert.getCustomerMap(msg.getData().getString("ret"), mapCustomer);
			// Flattening the buckets in map order gives A to Z and then #, with insertion order
			// kept inside each bucket. For example, customers filed under C, A and # come out as
			// A, C, #.
			mList.clear();
			for (Set<CustomerInfo> set : mapCustomer.values()) {
				mList.addAll(set);
			}
			// An empty reply shows the no-result text instead of a blank list.
			tv_noresult.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		getDataFromServer();
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
