package com.galroto.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.shop.R;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;

/**
 * Abstract paged list screen, like BaseSwipeMenuListFragment without the swipe menu. Subclasses
 * supply the adapter, the data load and row clicks; every server result goes to
 * dispatchDataFromServer.
 */
public abstract class BaseListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {

	public View view;
	public PullableListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pull_list_fragment, container, false);
		// The list and adapter must exist before the first page is requested.
		initAnimLoading(view);
		initHandler();
		initView(view);

		getDataFromServer();

		return view;
	}

	private void initView(View v) {
		mListView = (PullableListView) v.findViewById(R.id.lv_main);

		initAdapter(v);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onMyItemClick(view, position);
			}
		});

		initRefreshLayout(v);
	}

	public abstract void getDataFromServer();
	public abstract void dispatchDataFromServer(String strRet);

	public abstract void onMyItemClick(View v, int position);

	public abstract void initAdapter(View v);

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		dispatchDataFromServer(strRet);
	}

	/**
	 * Shows strText in place of the list; does nothing when no refresh layout exists.
	 */
	public void noResult(String strText) {
		if (getRefreshLayout() != null) {
			getRefreshLayout().showNoResult(true, strText);
		}
	}
}
