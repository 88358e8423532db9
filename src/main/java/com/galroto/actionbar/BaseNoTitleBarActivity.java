/*
 * Activity without a window title that draws its own title bar inside the content layout, with a
 * back button that runs dispatchBeforeFinish before finish.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galroto.shop.R;

public  abstract class BaseNoTitleBarActivity extends
		BaseFragmentActivity
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
	}

	/**
	 * Not called from onCreate here; it finds btn_prv in the content view, so a subclass calls it
	 * after setContentView with a layout holding that button.
	 */
	public void initCustomBar()
	{
		View btnPrv = findViewById( R.id.btn_prv );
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

		TextView title = (TextView) findViewById( R.id.title );
		title.setText( resid );
	}

	@SuppressLint( "NewApi" )
	public void setTitle( String strTitle )
	{

		TextView title = (TextView) findViewById( R.id.title );
		title.setText( strTitle );
	}

	/**
	 * 按下返回键，在执行finish()之前调用此函数. 方法作用:进行数据保存等操作
	 */
	public abstract void dispatchBeforeFinish();
}
