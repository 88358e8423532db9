/*
 * Action bar activity like BaseActionBarActivity but with actionbar_option_title as the default
 * layout and a single option button whose clicks go to an OnOptionBtnOnClickListener; the back
 * button runs dispatchBeforeFinish and then finish.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.shop.R;

public  abstract class BaseOptionActionBarActivity extends
		BActionBarActivity
{

	private int titleResid = R.layout.actionbar_option_title;

	public BaseOptionActionBarActivity()
	{
		super();
	}

	public BaseOptionActionBarActivity( int nTitleResid )
	{
		super();
		// -1 keeps the default layout; any other id replaces it.
		if( nTitleResid != -1 )
		{
			titleResid = nTitleResid;
		}

	}

	@Override
	public void initCustomBar()
	{

		actionBar.setCustomView( titleResid );

		// Looked up after setCustomView so the button comes from the chosen layout; a layout
		// without tv_option leaves it unwired.
		initOptionBtn();

		LinearLayout btnPrv = (LinearLayout) actionBar.getCustomView()
				.findViewById( R.id.btn_prv );
		btnPrv.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{

				dispatchBeforeFinish();
				finish();
			}
		} );
	}

	@Override
	@SuppressLint( "NewApi" )
	public void setTitle( int resid )
	{

		// Sets the text of the title view inside the custom bar, not the window title.
		TextView title = (TextView) actionBar.getCustomView().findViewById(
				R.id.title );
		title.setText( resid );
	}

	@SuppressLint( "NewApi" )
	public void setTitle( String strTitle )
	{

		TextView title = (TextView) actionBar.getCustomView().findViewById(
				R.id.title );
		title.setText( strTitle );
	}

	private void initOptionBtn()
	{

		View tv_option = actionBar.getCustomView().findViewById(
				R.id.tv_option );
		if( tv_option != null )
		{
			tv_option.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{

					// Checked on each click, so clicks before setListener do nothing.
					if( mListener != null )
					{
						mListener.onOptBtnClick( v );
					}
				}
			} );
		}
	}

	private OnOptionBtnOnClickListener mListener;

	public void setListener( OnOptionBtnOnClickListener listen )
	{

		this.mListener = listen;
	}

	/**
	 * 按下返回键，在执行finish()之前调用此函数. 方法作用:进行数据保存等操作
	 */
	public abstract void dispatchBeforeFinish();

	public interface OnOptionBtnOnClickListener
	{

		public void onOptBtnClick( View v );

	}
}
