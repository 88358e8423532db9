package com.galroto.actionbar;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

/**
 * Fragment counterpart of the activity bases; the subclass must call initHandler,
 * initRefreshLayout and initAnimLoading itself, since this class calls none of them.
 */
public  abstract class BaseFragment extends Fragment
{
	/**
	 * Unlike the activity bases, this start page is not final; resetCurrentPage reads it at call
	 * time.
	 */
	public int PageStartNo = 1;
	// 自定义ActionBar标题资源文件id
	private int titleResid;

	public BaseFragment()
	{
		super();
	}

	public BaseFragment( int nTitleResid )
	{
		super();
		// A fragment the system recreates goes through the no-argument constructor, leaving
		// titleResid at 0.
		this.titleResid = nTitleResid;
	}

	/**
	 * 当前页码加1
	 * 
	 * @return 加1前的页码数
	 */
	public int addCurrentPage()
	{

		return viewOpt.nCurrentPage++;
	}

	/**
	 * 重置当前页码
	 */
	public void resetCurrentPage()
	{

		viewOpt.nCurrentPage = PageStartNo;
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
	 * 获取下拉刷新对象
	 * 
	 * @return 下拉刷新对象
	 */
	public PullToRefreshLayout getRefreshLayout()
	{

		return viewOpt.pullToRefreshLayout;
	}

	private ActionBar actionBar;
	private CommonViewOpt viewOpt = new CommonViewOpt()
	{

		@Override
		public void dispatchMyHandler( Message msg )
		{

			dispatchHandler( msg );
		}

		@Override
		public void Refresh()
		{

			onMyRefresh();
		}

		@Override
		public void LoadMore()
		{

			onMyLoadMore();

		}

		@Override
		public void netError()
		{

			netErrorReLoad();
		}
	};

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
	 * 初始化loading动画
	 * 
	 * @param contentView
	 */
	public void initAnimLoading( View contentView )
	{

		viewOpt.initAnimLoading( contentView );
	}

	// 定制Action Bar
	private void customActionBar()
	{

		actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
		actionBar.setCustomView( titleResid );

	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		// A title layout given to the constructor is set on the action bar here, when the activity
		// has one (MainActivity has none).
		if( titleResid != 0 && getActivity().getActionBar() != null )
		{
			customActionBar();
		}
	}

	/**
	 * 获取定义的标题View中控件的对象。
	 * 
	 * @param nResID
	 * @return 控件对象，未定制ActionBar时返回null
	 */
	public View getSettingView( int nResID )
	{

		// actionBar is set only by customActionBar, so this is null without a title layout or bar.
		if( actionBar == null )
		{
			return null;
		}
		return actionBar.getCustomView().findViewById( nResID );
	}

	/**
	 * 初始化消息处理
	 */
	public void initHandler()
	{

		// getActivity() is null while the fragment is detached, so call this only once attached.
		viewOpt.initHandler( getActivity() );
	}

	/**
	 * 初始化下拉刷新控件
	 * 
	 * @param v 包含刷新控件的根View
	 */
	public void initRefreshLayout( View v )
	{

		viewOpt.initRefreshLayout( v );
	}

	// 重写此方法，实现下拉刷新逻辑
	public abstract void onMyRefresh();

	// 重写此方法，实现上拉加载更多逻辑
	public abstract void onMyLoadMore();

	// 无网络重新加载
	public abstract void netErrorReLoad();

	// 在子类中定义消息处理的分支
	public abstract void dispatchHandler( Message msg );

	// 保存Bundle中的数据
	public abstract void onMySaveInstanceState( Bundle outState );

	@Override
	public void onSaveInstanceState( Bundle outState )
	{

		// The framework state is written first, then the subclass adds its own entries.
		super.onSaveInstanceState( outState );
		onMySaveInstanceState( outState );
	}
}
