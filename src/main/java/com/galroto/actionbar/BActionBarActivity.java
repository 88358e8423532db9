/*
 * Base activity that puts a custom view in the framework action bar and hands the shared
 * CommonViewOpt's refresh, load-more, reload and message callbacks to abstract methods of
 * subclasses. onCreate switches the bar to custom-view mode, calls the initCustomBar hook, then
 * builds the handler. The loading spinner and refresh layout are wired only when a subclass calls
 * initAnimLoading or initRefreshLayout after its content view exists. The page counter lives in
 * the helper, so the page methods here and its refresh listener change the same value.
 */
package com.galroto.actionbar;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import com.umeng.analytics.MobclickAgent;
import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

public  abstract class BActionBarActivity extends ActionBarActivity
{
	/**
	 * Each callback of the helper is routed to the abstract method of this activity that a
	 * subclass implements.
	 */
	private CommonViewOpt viewOpt = new CommonViewOpt()
	{

		@Override
		public void dispatchMyHandler( Message msg )
		{
			BActionBarActivity.this.dispatchHandler( msg );
		}

		@Override
		public void Refresh()
		{
			BActionBarActivity.this.onMyRefresh();

		}

		@Override
		public void LoadMore()
		{
			BActionBarActivity.this.onMyLoadMore();
		}

		@Override
		public void netError()
		{
			BActionBarActivity.this.netErrorReLoad();
		}

	};
	/**
	 * resetCurrentPage uses this value, while the helper keeps its own start page, also 1, for
	 * pull-down resets.
	 */
	public final int PageStartNo = 1;
	
	public BActionBarActivity()
	{
		super();
	}

	public abstract void dispatchHandler( Message msg );

	public ActionBar actionBar;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		// initCustomBar runs inside a subclass's super.onCreate, before any content view it sets
		// afterwards, so overrides should touch only the action bar.
		actionBar = getActionBar();
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
		initCustomBar();
		initHandler();
	}

	public void initCustomBar()
	{

	}

	// 重写此方法，实现下拉刷新逻辑
	public abstract void onMyRefresh();

	// 重写此方法，实现上拉加载更多逻辑
	public abstract void onMyLoadMore();

	// 无网络重新加载
	public abstract void netErrorReLoad();

	@Override
	protected void onResume()
	{

		super.onResume();
		MobclickAgent.onResume( this );
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		MobclickAgent.onPause( this );
	}

	/**
	 * 初始化Loading图片的动画
	 */
	public void initAnimLoading()
	{

		viewOpt.initAnimLoading( this );
	}

	/**
	 * 初始化下拉刷新组件
	 */
	public void initRefreshLayout()
	{

		viewOpt.initRefreshLayout( this );
	}

	public void initRefreshLayout( boolean bReset )
	{

		viewOpt.bReset = bReset;
		viewOpt.initRefreshLayout( this );
	}

	/**
	 * 初始化消息处理
	 */
	private void initHandler()
	{

		viewOpt.initHandler( this );
	}

	/**
	 * 获取消息处理器对象
	 * 
	 * @return 消息处理器对象
	 */
	public MyHandler getHandler()
	{

		return viewOpt.mHandler;
	}

	/**
	 * 获取下拉刷新对象
	 * 
	 * @return 下拉刷新对象
	 */
	public PullToRefreshLayout getRefreshLayout()
	{

		return viewOpt.pullToRefreshLayout;
	}

	/**
	 * 开启Loading图片动画
	 */
	public void startLoadingAnimation()
	{

		viewOpt.startLoadingAnimation();
	}

	/**
	 * 获取当前页码
	 * 
	 * @return 当前页码数
	 */
	public int getCurrentPage()
	{

		return viewOpt.nCurrentPage;
	}

	/**
	 * 当前页码加1
	 * 
	 * @return 加1前的页码
	 */
	public int addCurrentPage()
	{

		// Post-increment: with page 3 this returns 3 and leaves 4.
		return viewOpt.nCurrentPage++;
	}

	/**
	 * 重置当前页码
	 */
	public void resetCurrentPage()
	{

		viewOpt.nCurrentPage = PageStartNo;
	}
}
