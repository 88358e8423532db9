package com.galroto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.galroto.shop.R;
import com.galroto.util.BitmapResWorkerTask;

public class FirstStartActivity extends Activity {
	
	
	private ImageView layout_parent;	  
	private BitmapResWorkerTask task;
	
	/**
	 * Only the first call starts a decode. Later calls are ignored while the task field is set.
	 * The resource id is passed with 500 and 500.
	 */
	public void loadBitmap(int nRes, ImageView imageView) {
	    if (task == null) {
	        task = new BitmapResWorkerTask(imageView);
	        task.execute(nRes, 500, 500);
	    }
	}
	private int LOAD_DISPLAY_TIME = 3000; // 启动画面显示3秒
	private long mExitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_first_start);
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		ImageView img_firstStart = (ImageView)findViewById(R.id.img_firstStart);
		loadBitmap(R.drawable.first_loading, img_firstStart);
		// After LOAD_DISPLAY_TIME ms (3000, so 3 s), this opens MainActivity and finishes the
		// splash, so Back cannot return to it.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				// 进入主界面
				Intent mainIntent = new Intent(FirstStartActivity.this, MainActivity.class);
				FirstStartActivity.this.startActivity(mainIntent);
				FirstStartActivity.this.finish();
			}
		}, LOAD_DISPLAY_TIME);	
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the splash cannot be dismissed before the delayed switch runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
