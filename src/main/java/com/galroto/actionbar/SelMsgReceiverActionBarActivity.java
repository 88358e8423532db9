/*
 * Sets up an option-style action bar for picking message receivers: a back button that finishes
 * the activity, a count label, and a done button that hands control to the subclass's
 * onPicSelected. setBtnText is how the subclass updates the label, and it only works after
 * onCreate has found textView_selNum.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galroto.shop.R;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public abstract class SelMsgReceiverActionBarActivity extends BaseActionBarActivity {
ActionBar actionBar;
View btn_pic_sel_done;
TextView textView_selNum;

   @SuppressLint("NewApi")
@Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       actionBar = getActionBar();
       actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       actionBar.setCustomView(R.layout.actionbar_option_title);
       View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
       btnPrv.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			finish();
		}
       });
       
       // Looked up once here; setBtnText depends on it, so calling setBtnText before
       // super.onCreate completes would hit a null field.
       textView_selNum = (TextView) actionBar.getCustomView().findViewById(R.id.textView_selNum);
       btn_pic_sel_done = actionBar.getCustomView().findViewById(R.id.btn_pic_sel_done);
       btn_pic_sel_done.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			onPicSelected();
		}
       });
       
   }
   
   abstract public void onPicSelected();
   
   /**
    * Writes whatever text the caller builds into the selection count label, replacing the previous
    * text.
    */
   public void setBtnText(String str){
	   textView_selNum.setText(str);
   }
}
