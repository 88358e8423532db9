/*
 * Action bar activity whose custom bar comes from a layout resource, actionbar_title by default,
 * with a back button and optional setting and OK buttons. Clicks on the optional buttons go to the
 * one listener set through setListener, and the back button runs dispatchBeforeFinish before
 * finish.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.shop.R;

public  abstract class BaseActionBarActivity extends
		BActionBarActivity
{
	private int titleResid = R.layout.actionbar_title;

	public BaseActionBarActivity()
	{
		super();
	}

	public BaseActionBarActivity( int nTitleResid )
	{
		super();
		// -1 keeps the default title layout; any other value replaces it.
		if( nTitleResid != -1 )
		{
			titleResid = nTitleResid;
		}

	}

	@Override
	public void initCustomBar()
	{

		actionBar.setCustomView( titleResid );

		// The setting and OK buttons are looked up after setCustomView so they come from the new
		// layout; a layout without them leaves them unwired, while btn_prv must exist and be a
		// LinearLayout.
		initSettingBtn();
		initOkBtn();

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

		// Writes into the custom bar's title view rather than the window title.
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

	private void initSettingBtn()
	{

		View vBtnSetting = actionBar.getCustomView().findViewById(
				R.id.imageView_setting );
		if( vBtnSetting != null )
		{
			vBtnSetting.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{

					// The listener is read at click time, so it may be set or changed after the
					// bar is built.
					if( mListener != null )
					{
						mListener.onSettingBtnClick( v );
					}
				}
			} );
		}
	}

	private void initOkBtn()
	{

		View vBtnOk = actionBar.getCustomView().findViewById( R.id.ok );
		if( vBtnOk != null )
		{
			vBtnOk.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{

					if( mListener != null )
					{
						mListener.onOKBtnClick( v );
					}
				}
			} );
		}
	}

	private OnSettingBtnOnClickListener mListener;

	public void setListener( OnSettingBtnOnClickListener listen )
	{

		this.mListener = listen;
	}

	/**
	 * 按下返回键，在执行finish()之前调用此函数. 方法作用:进行数据保存等操作
	 */
	public abstract void dispatchBeforeFinish();

	public interface OnSettingBtnOnClickListener
	{

		public void onSettingBtnClick( View v );

		public void onOKBtnClick( View v );

	}
}
