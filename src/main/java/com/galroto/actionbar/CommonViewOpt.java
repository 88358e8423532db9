/*
 * Shared view and paging state behind the base activities and fragment: it finds the refresh
 * layout, loading spinner, main layout and network error layout by fixed ids, and builds one
 * handler that updates them on each reply. The refresh listener adjusts nCurrentPage and then
 * calls Refresh or LoadMore; the handler ends the pull, undoes a failed load-more's page step,
 * switches views by msg.what and finally passes the message to dispatchMyHandler. Owners subclass
 * it anonymously to route the four abstract callbacks to their own methods.
 */
package com.galroto.actionbar;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galroto.shop.R;
import com.galroto.util.MyHandler;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;
import com.galroto.widget.pullableview.PullToRefreshLayout;

public abstract class CommonViewOpt
{

	public MyHandler mHandler;
	public View layout_netError, layout_main;
	public int PageStartNo = 1;
	public int nCurrentPage = PageStartNo;
	/**
	 * bReset decides whether a pull-down returns to the first page, and bStopAnim whether a reply
	 * stops the spinner; both default to true and are read when the event happens.
	 */
	public boolean bReset = true;
	public boolean bStopAnim = true;
	public abstract void Refresh();
	public abstract void LoadMore();
	public abstract void netError();
	public abstract void dispatchMyHandler( Message msg );
	public PullToRefreshLayout pullToRefreshLayout;

	public void initRefreshLayout( Activity ac )
	{

		pullToRefreshLayout = (PullToRefreshLayout) ac
				.findViewById( R.id.refresh_view );
		init();
	}

	private void init()
	{

		// 设置下拉刷新监听器
		pullToRefreshLayout
				.setOnRefreshListener( new PullToRefreshLayout.OnRefreshListener()
				{

					@Override
					public void onRefresh( PullToRefreshLayout pullToRefreshLayout )
					{

						// With bReset true and page 4, a pull-down sets the page to 1 before
						// Refresh runs, so the subclass reloads from the start.
						if( bReset )
						{
							nCurrentPage = PageStartNo;
						}
						Refresh();

					}

					@Override
					public void onLoadMore( PullToRefreshLayout pullToRefreshLayout )
					{

						// 加载操作
						nCurrentPage++;
						// The page is stepped before LoadMore, so the subclass reads the page to
						// fetch: 1 becomes 2.
						LoadMore();

					}
				} );
	}

	public void initRefreshLayout( View v )
	{

		pullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById( R.id.refresh_view );
		init();
	}

	private RotateAnimation rotateAnimation;
	public View img_loadingAnim;

	public void initAnimLoading( Activity ac )
	{

		img_loadingAnim = ac.findViewById( R.id.img_loadingAnim );

		// The main layout is hidden only when a spinner exists to take its place; the error layout
		// is set up either way.
		if( img_loadingAnim != null )
		{
			layout_main = ac.findViewById( R.id.layout_main );
			if( layout_main != null )
			{
				layout_main.setVisibility( View.INVISIBLE );
			}

			rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation( ac,
					R.anim.rotating );
			LinearInterpolator lir = new LinearInterpolator();
			rotateAnimation.setInterpolator( lir );

			img_loadingAnim.startAnimation( rotateAnimation );
		}
		initNetErrorLayout( ac );

	}

	public void initAnimLoading( View contentView )
	{

		img_loadingAnim = contentView.findViewById( R.id.img_loadingAnim );

		if( img_loadingAnim != null )
		{

			layout_main = contentView.findViewById( R.id.layout_main );
			if( layout_main != null )
			{
				layout_main.setVisibility( View.INVISIBLE );
			}

			rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
					contentView.getContext(), R.anim.rotating );
			LinearInterpolator lir = new LinearInterpolator();
			rotateAnimation.setInterpolator( lir );

			img_loadingAnim.startAnimation( rotateAnimation );
		}
		initNetErrorLayout( contentView );

	}

	private void initNetErrorLayout( View v )
	{

		layout_netError = v.findViewById( R.id.layout_netError );
		if( layout_netError != null )
		{
			layout_netError.setVisibility( View.INVISIBLE );

			// The reload link calls netError, which owners route to netErrorReLoad.
			layout_netError.findViewById( R.id.tv_reload ).setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{

					netError();

				}
			} );
		}
	}

	private void initNetErrorLayout( Activity ac )
	{

		layout_netError = ac.findViewById( R.id.layout_netError );
		if( layout_netError != null )
		{
			layout_netError.setVisibility( View.INVISIBLE );

			layout_netError.findViewById( R.id.tv_reload ).setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{

					netError();

				}
			} );
		}
	}

	/**
	 * 开启Loading动画
	 */
	public void startLoadingAnimation()
	{

		// The spinner restarts only after initAnimLoading found it; main and error views are
		// hidden so only the spinner shows.
		if( rotateAnimation != null && img_loadingAnim != null )
		{
			img_loadingAnim.setVisibility( View.VISIBLE );
			img_loadingAnim.startAnimation( rotateAnimation );

		}

		if( layout_main != null )
			layout_main.setVisibility( View.INVISIBLE );
		if( layout_netError != null )
			layout_netError.setVisibility( View.INVISIBLE );

	}

	/**
	 * 初始化消息处理
	 */
	public void initHandler( Activity ac )
	{

		mHandler = new MyHandler( ac )
		{

			@Override
			public void handleMessage( Message msg )
			{

				System.out.println( msg );
				// Messages arriving after the activity reference is gone are dropped,
				// dispatchMyHandler included.
				if( mActivity.get() != null )
				{
					if( img_loadingAnim != null
							&& rotateAnimation != null && bStopAnim )
					{
						img_loadingAnim.clearAnimation();
						img_loadingAnim.setVisibility( View.INVISIBLE );
					}

					if( pullToRefreshLayout != null )
					{
						if( pullToRefreshLayout.getIsPullDown() )
						{
							pullToRefreshLayout.refreshFinish( 0 );
						}
						if( pullToRefreshLayout.getIsPullUp() )
						{
							// 网络异常时回退页码
							if( msg.what == RetStatus.NET_ERROR )
							{
								// A failed load-more undoes the step made in onLoadMore: page 2
								// goes back to 1, so the next pull-up asks for page 2 again.
								nCurrentPage--;
							}
							pullToRefreshLayout.loadmoreFinish( 0 );
						}
					}

					if( msg.what == RetStatus.NET_ERROR )
					{
						// 无网络
						if( pullToRefreshLayout != null )
						{
							// With a refresh layout the main view stays visible and the layout
							// shows its own error state; without one the main view is hidden
							// behind the error layout.
							pullToRefreshLayout.showNetError( true );
							if( layout_main != null )
								layout_main.setVisibility( View.VISIBLE );

						}
						else
						{
							if( layout_main != null )
								layout_main.setVisibility( View.INVISIBLE );
						}
						if( layout_netError != null )
						{
							layout_netError.setVisibility( View.VISIBLE );
						}
					}
					else if( msg.what == RetStatus.ERROR )
					{
						// 显示返回的提示信息
						String strTip = msg.getData().getString( "ret" );
						if( !strTip.isEmpty() )
						{
							ToastUtil.showLongToast( mActivity.get(), strTip );
						}
					}
					else
					{
						// Any other code counts as a reply with content: views are restored and
						// the error layout is removed with GONE.
						if( pullToRefreshLayout != null )
						{
							pullToRefreshLayout.setVisibility( View.VISIBLE );
							pullToRefreshLayout.showNetError( false );
						}
						if( layout_netError != null )
						{
							layout_netError.setVisibility( View.GONE );
						}
						if( layout_main != null )
							layout_main.setVisibility( View.VISIBLE );
					}
					dispatchMyHandler( msg );

				}

			}

		};
	}
}
