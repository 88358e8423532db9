/*
 * FragmentActivity base without action bar handling that shares the CommonViewOpt wiring of
 * BActionBarActivity: the helper's refresh, load-more, reload and message callbacks go to abstract
 * methods here. onCreate builds the handler; the loading spinner and refresh layout must be set up
 * by the subclass after its content view exists. It also exposes bStopAnim so a subclass can keep
 * the spinner running while messages arrive.
 */
package com.galroto.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

public  abstract class BaseFragmentActivity extends
		FragmentActivity
{
	private CommonViewOpt viewOpt = new CommonViewOpt()
	{

		@Override
		public void dispatchMyHandler( Message msg )
		{
			BaseFragmentActivity.this.dispatchHandler( msg );
		}

		@Override
		public void Refresh()
		{
			BaseFragmentActivity.this.onMyRefresh();

		}

		@Override
		public void LoadMore()
		{
			BaseFragmentActivity.this.onMyLoadMore();
		}

		@Override
		public void netError()
		{
			BaseFragmentActivity.this.netErrorReLoad();
		}

	};
	public final int PageStartNo = 1;
	
	public abstract void dispatchHandler( Message msg );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		initHandler();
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
		// Reports the activity to Umeng analytics; paired with the onPause call below.
		MobclickAgent.onResume( this );
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		MobclickAgent.onPause( this );
	}

	/**
	 * 是否要停止动画
	 * 
	 * @param bStop true为停止动画，false为不停止
	 */
	public void setFlagStopAnim( boolean bStop )
	{
		// Read by the handler on each message: when false, the spinner keeps turning after a
		// reply.
		viewOpt.bStopAnim = bStop;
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

	/**
	 * 初始化下拉刷新组件
	 * 
	 * @param bReset 下拉刷新时是否将页码重置为起始页
	 */
	public void initRefreshLayout( boolean bReset )
	{

		// Set before wiring; the refresh listener reads bReset on every pull, so with false a
		// pull-down keeps the current page.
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
	 * @return 当前页码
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

		// Returns the page before the increment: page 2 yields 2 and leaves 3.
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
