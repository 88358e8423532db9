/*
 * Shows an advertisement passed in the "ADInfo" intent extra. A picture ad is handed to
 * Common.loadImgUrl; any other ad has its content URL loaded as a page. The WebView is set up in
 * init() before the extra is read, so wv exists when loading starts. Back walks the WebView
 * history first and closes the screen only when none remains. The lifecycle callbacks required by
 * the base class are left empty.
 */
package com.galroto.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ADInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.RetStatus;

public class advertisementUrl extends BaseActionBarActivity{
	WebView wv;
	ADInfo mInfo;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.advertisement_url);  
        setTitle(R.string.advertisement);
        initAnimLoading();
        // init must run before the extra is read, because both loading paths use wv.
        init();
       
        
        // 获取已有的intent对象  
        Intent intent = getIntent();  
        // Without the extra, or with a null parcel, the page stays blank and the title stays the
        // generic advertisement string.
        if(intent!=null&&intent.hasExtra("ADInfo"))  
        {  	
        	mInfo = intent.getParcelableExtra("ADInfo");
        	if(mInfo!=null){
        		// ADInfo.getTitle falls back to a default text when the stored title is empty, so
        		// the bar always gets some title.
        		setTitle(mInfo.getTitle());
        		// bPic is true only when the ad's style field equals "1".
        		if(mInfo.bPic()){
        			Common.loadImgUrl(wv, mInfo.getContentUrl());
        		}
        		else{
        			wv.loadUrl(mInfo.getContentUrl());        			
        		}
        	}
        }
    } 
	
	public void init() {  
	        /*WebView加载web资源  */
	        wv = (WebView) findViewById(R.id.AD_wv);  
	        wv.getSettings().setJavaScriptEnabled(true);
	        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
	        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开   
	        wv.setWebViewClient(new WebViewClient() {  
	            @Override  
	            public boolean shouldOverrideUrlLoading(WebView view, String url)  
	            {  
	                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器   
	            	view.loadUrl(url);   
	                // Returning true after loading in the same view keeps link navigation inside
	                // this WebView.
	                return true;  
	            }  
	 
	        });
	        
	        //进度条  
	        wv.setWebViewClient(new WebViewClient(){  
	            @Override  
	            public void onPageFinished(WebView view, String url)//webview完成  
	            {  
	                super.onPageFinished(view, url);  
	                // When a page finishes, a message with empty text and RetStatus.DO_NOTHING is
	                // posted to the activity's handler.
	                Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
	            }   
	        });  
	    }

	    @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back first steps back through the WebView's history, for example from a followed
	        // link to the ad's first page.
	        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {  
	            //点击后退按钮,让WebView后退一页   
	            wv.goBack();   
	            return true;  
	        }  else if(keyCode == KeyEvent.KEYCODE_BACK){
	        	// Only when no history remains does Back close the screen, through ConfirmExit.
	        	ConfirmExit();
	        	return true;
	        }else{
	            return super.onKeyDown(keyCode, event);  
	        }  
	    }  
	    public void ConfirmExit(){
	    	finish();
	    }

		@Override
		public void onMyLoadMore() {
			
		}

		@Override
		public void onMyRefresh() {
			
			
		}

		@Override
		public void dispatchHandler(Message msg) {
			
            
		}

		@Override
		public void dispatchBeforeFinish() {
			
			
		}

		@Override
		public void netErrorReLoad() {
			
		} 
	   
}
