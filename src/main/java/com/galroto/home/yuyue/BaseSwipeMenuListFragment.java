/*
 * Base for list screens that show server data in a swipeable list, with an optional delete action
 * on each row. onCreateView inflates the layout and sets up the loading view and handler. It then
 * binds the list, wires the action-bar search box and the swipe menu, and last asks the subclass
 * to load data. Server replies come in through OnDataFromServerFinish and are passed to
 * dispatchDataFromServer. Subclasses fill the list in initAdapter and handle row taps and deletes
 * in onMyItemClick and onDelItem. The search keyword in strKeyWord is kept across recreation
 * through the saved-state bundle.
 */
package com.galroto.home.yuyue;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galroto.actionbar.BaseFragment;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableSwipeMenuListView;
import com.galroto.widget.swipelistview.SwipeMenu;
import com.galroto.widget.swipelistview.SwipeMenuCreator;
import com.galroto.widget.swipelistview.SwipeMenuItem;
import com.galroto.widget.swipelistview.SwipeMenuListView;

public abstract class BaseSwipeMenuListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
	
	/**
	 * Search-history and search-result panels of the hosting activity, set in initSearchEditEvent;
	 * they stay null when that method returns early.
	 */
	public View layout_history;
	public View layout_showResult;
	public View view;
	public PullableSwipeMenuListView mListView;
	/**
	 * Applied to the list only in initView, so a subclass must change it before onCreateView runs.
	 */
	public int nDividerHeight = 2;
	public String strKeyWord;
	
	/**
	 * Read once in initSwipeMenu; when false, no swipe menu or menu listener is installed, so
	 * onDelItem is never reached.
	 */
	public boolean mCanDel = true;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存每个Fragment自己的变量
        outState.putString("strKeyWord", strKeyWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Restores a keyword saved by onSaveInstanceState; on a fresh start the field keeps
    	// whatever value was set before the view was created.
    	if(savedInstanceState != null){
    		strKeyWord = savedInstanceState.getString("strKeyWord");
    	}
    	
    	view = inflater.inflate(R.layout.activity_swippullable_listview, container, false);
    	initAnimLoading(view);
    	initHandler();
    	// initView must run before initSwipeMenu, which uses mListView. getDataFromServer runs
    	// last so the adapter and refresh layout already exist when the subclass starts loading.
    	initView(view);
    	initSearchEditEvent();
    	initSwipeMenu();
    	
    	getDataFromServer();
		
		return view;
    }
    
    private void initSwipeMenu(){
    	if(mCanDel){
	        SwipeMenuCreator creator = new SwipeMenuCreator() {
	 
	            @Override
	            public void create(SwipeMenu menu) {
	                // create "delete" item
	                SwipeMenuItem deleteItem = new SwipeMenuItem(view.getContext().getApplicationContext());
	                // set item background
	                deleteItem.setBackground(R.color.red);
	                // set item width
	                deleteItem.setWidth(Common.dip2px(menu.getContext(), 50.0F));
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
	        mListView.setMenuCreator(creator);
	        // listen for menu item click events
	        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
	                // The creator adds exactly one item, so index 0 is the delete button and any
	                // other index is ignored.
	                switch (index) {
	                case 0:
	                  // delete
	                	onDelItem(position);
	                    break;
	                }
	            }
	        });
    	}
    }
    
    private void initSearchEditEvent(){
    	// Without an action bar the search box is not wired, and both panel fields stay null.
    	if(getActivity().getActionBar() != null){
			EditText editSearch = (EditText)getActivity().getActionBar().getCustomView().findViewById(R.id.auto_edit);
	    	if(editSearch == null){
	    		return;
	    	}
	    	
	    	// Focusing or tapping the search box switches from the result panel to the history
	    	// panel.
	    	editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					if(arg1){
						layout_showResult.setVisibility(View.GONE);
				    	layout_history.setVisibility(View.VISIBLE);
					}
				}
			});
	    	
	    	editSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					layout_showResult.setVisibility(View.GONE);
			    	layout_history.setVisibility(View.VISIBLE);
				}
			});
	    	
	    	// The listeners read these fields only when they fire, so assigning them after
	    	// registration still works.
	    	layout_showResult = getActivity().findViewById(R.id.layout_showResult);
	    	layout_history = getActivity().findViewById(R.id.layout_history);
    	}
    }
    
    private void initView(View v){
    	mListView = (PullableSwipeMenuListView)v.findViewById(R.id.lv_main);
    	// Pull-down is turned off for every list built on this base.
    	mListView.bCanPullDown = false;
    	
    	mListView.setDividerHeight(nDividerHeight);
    	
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
    
    @Override
    public abstract void dispatchHandler(Message msg);
    
    public abstract void onDelItem(int nPos);
    
    public void noResult(String strText){
  		// Does nothing while the refresh layout has not been set up.
  		if(getRefreshLayout() != null){
  			getRefreshLayout().showNoResult(true, strText);
  		}
  	}
    
    public abstract void onSavedInstanceState(Bundle outState);
    
    /**
     * Empty by default; YuyueResultListFragment calls it before each new search.
     */
    public void resetView(){
		
	}
}
