/*
 * Shows the saved search history as a list between a header row and a clear footer, read through
 * SearchAutoAdapter from the store name given at construction. Tapping an entry copies it into the
 * action bar search box and asks the host YuyueSearchActivity to search, while tapping the footer
 * clears the adapter. The store name survives recreation through the saved state bundle, and
 * updateData reloads the list after the activity writes a new keyword.
 */
package com.galroto.home.yuyue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.search.SearchAutoAdapter;
import com.galroto.search.SearchAutoData;
import com.galroto.shop.R;

public class YuyueSearchResultFragment extends Fragment
{
    
    
    private View mRootView;
    /** 搜索自动完成框。 */
    EditText mAutoEditF;
    /** 按下搜索的按钮。 */
    View mSearchButtonF;
    /** 搜索结果列表控件。 */
    ListView mAutoListView;
    /** 搜索器适配器。 */
    private SearchAutoAdapter mSearchAutoAdapter;
    
    /**
     * Store name for the history; kept in saved state because a recreated fragment is built with
     * the empty constructor.
     */
    String SEARCH_HISTORY = "";
    
    public YuyueSearchResultFragment()
    {
        
    }
    
    public YuyueSearchResultFragment(String str)
    {
        SEARCH_HISTORY = str;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        outState.putString("SEARCH_HISTORY", SEARCH_HISTORY);
        Log.d("SearchResultFragment", "instanceSave");
        
    }
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        if (savedInstanceState != null)
        {
            Log.d("SearchResultFragment", "onCreateView instanceSave");
            SEARCH_HISTORY = savedInstanceState.getString("SEARCH_HISTORY");
        }   
        
        mRootView = inflater.inflate(R.layout.search_lay1, container, false);

        // The search box and button come from the activity's action bar custom view, so the
        // activity must set that view before this fragment's view is created.
        mAutoEditF = (EditText) getActivity().getActionBar().getCustomView().findViewById(R.id.auto_edit); // 搜索编辑框
        mSearchButtonF = getActivity().getActionBar().getCustomView().findViewById(R.id.search_button);
        mAutoListView = (ListView) mRootView.findViewById(R.id.auto_listview);
        initView();
        
        return mRootView;
    }

    private void initView()
    {
        mSearchAutoAdapter = new SearchAutoAdapter(mRootView.getContext(),
                3, SEARCH_HISTORY);
        LayoutInflater inflater = LayoutInflater.from(mRootView.getContext());
        View headerView = inflater.inflate(R.layout.searchrecord, null);
        View footerView = inflater.inflate(R.layout.clear_searchrecord, null);
        mAutoListView.addHeaderView(headerView, null, false);
        mAutoListView.addFooterView(footerView);
        mAutoListView.setAdapter(mSearchAutoAdapter);
        mSearchAutoAdapter.initSearchHistory(SEARCH_HISTORY);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Position 0 is the non-selectable header and the last position is the clear
                // footer, so the adapter index is position - 1. With three entries, positions 1 to
                // 3 are entries and 4 is the footer.
                int nFooterPos = mAutoListView.getCount() - 1;

                // 点击最后一项--清空按钮
                if (position == nFooterPos)
                {
                    mSearchAutoAdapter.clear();
                }
                else if (position == 0)
                {
                    // 点击第一项--搜索记录,不做任何处理
                }else
                {
                    SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
                            .getItem(position - 1);
                    mAutoEditF.setText(data.getContent());
                    // 点击每一项，则直接将内容传递进搜索框内，以便修改
                    // 点击自动提示执行同点击软键盘的搜索一样的功能
                    if(getActivity() != null) {
                        ((YuyueSearchActivity)getActivity()).doSearch();
                    }
                }
            }
        });
    }
    
    public void updateData()
    {
        // Before onCreateView runs, the adapter is still null, so the reload is skipped.
        if((null != SEARCH_HISTORY) && (null != mSearchAutoAdapter))
        {
            mSearchAutoAdapter.initSearchHistory(SEARCH_HISTORY);
        }
    }
}
