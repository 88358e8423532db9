/*
 * Image picker activity whose action bar shows a custom layout with a back button that only
 * finishes, a selection count label and a done button that calls onPicSelected.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.galroto.shop.R;

public  abstract class PicSelActionBarActivity extends ActionBarActivity
{
	ActionBar actionBar;

	public PicSelActionBarActivity()
	{
		super();
	}

	@SuppressLint( "NewApi" )
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		actionBar = getActionBar();
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
		actionBar.setCustomView( R.layout.actionbar_pic_select );

		// The views are looked up from the custom view right after setCustomView, so the layout
		// must contain btn_prv, textView_selNum and btn_pic_sel_done.
		View btnPrv = actionBar.getCustomView().findViewById( R.id.btn_prv );
		btnPrv.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{

				finish();
			}
		} );
		textView_selNum = (TextView) actionBar.getCustomView().findViewById(
				R.id.textView_selNum );

		btn_pic_sel_done = actionBar.getCustomView().findViewById(
				R.id.btn_pic_sel_done );
		btn_pic_sel_done.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{

				onPicSelected();
			}
		} );
	}

	View btn_pic_sel_done;
	TextView textView_selNum;

	/**
	 * 图片选择完成后的处理
	 */
	public abstract void onPicSelected();

	/**
	 * 设置按钮的文字
	 * 
	 * @param str 显示的文字
	 */
	public void setBtnText( String str )
	{
		// textView_selNum is set in onCreate, so this works only after it.
		textView_selNum.setText( str );
	}

}
