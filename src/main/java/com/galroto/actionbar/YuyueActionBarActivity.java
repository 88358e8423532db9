/*
 * Installs an action bar with a finish button and a search button. Search clicks go straight to
 * the subclass's doSearch, and handler messages are ignored.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.galroto.shop.R;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public abstract class YuyueActionBarActivity extends BActionBarActivity {
ActionBar actionBar;
   @SuppressLint("NewApi")
@Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       actionBar = getActionBar();
       actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       actionBar.setCustomView(R.layout.actionbar_yuyue_title);
       View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_finish);
       btnPrv.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			finish();
		}
       });
       
       // The search button holds no state of its own; each tap calls doSearch once.
       View btnSearch = actionBar.getCustomView().findViewById(R.id.btn_search);
       btnSearch.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			doSearch();
		}
       });
       
   }
   
   @Override
   public void dispatchHandler(Message msg){   	   
   }
   
   /**
    * Runs on the UI thread on every tap of the search button, with no argument.
    */
   abstract public void doSearch();
}
