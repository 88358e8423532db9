/*
 * Installs a scan action bar with a finish button and a flashlight toggle. Subclasses provide
 * openFlash and closeFlash. The bar keeps the on/off state in bFlashOn and swaps the icon to match
 * after each call.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.galroto.shop.R;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public abstract class ScanActionBarActivity extends BActionBarActivity {
ActionBar actionBar;
ImageView img_flash;
/**
 * Starts false, so the first tap always calls openFlash; the flag is changed only here in the
 * click handler.
 */
boolean bFlashOn = false;
   @SuppressLint("NewApi")
@Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       actionBar = getActionBar();
       actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       actionBar.setCustomView(R.layout.actionbar_scan_title);
       View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_finish);
       btnPrv.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			finish();
		}
       });
       
       img_flash = (ImageView)actionBar.getCustomView().findViewById(R.id.img_flash);
       View layout_flash = actionBar.getCustomView().findViewById(R.id.layout_flash);
       layout_flash.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The flag and icon change only after the subclass call returns, so an exception in
			// openFlash or closeFlash leaves the state as it was.
			if(!bFlashOn){
				openFlash();
				bFlashOn = true;
				img_flash.setImageResource(R.drawable.flashlight_open);
			}
			else{
				closeFlash();
				bFlashOn = false;
				img_flash.setImageResource(R.drawable.flashlight_close);
			}
		}
	});
       
   }
   
   /**
    * Called from the flash toggle when bFlashOn is false; the bar updates its own state and icon
    * afterwards.
    */
   abstract public void openFlash();
   
   abstract public void closeFlash();
   
   @Override
   public void dispatchHandler(Message msg){   	   
   }   
}
