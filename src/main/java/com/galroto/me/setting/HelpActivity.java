/*
 * Shows the help screen with one image, and on destroy detaches that image from its view and then
 * asks the VM for a collection.
 */
package com.galroto.me.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;

public class HelpActivity extends BaseActionBarActivity {
	private ImageView imageView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.help);
		setContentView(R.layout.activity_help);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// setImageResource(0) clears the view's drawable, dropping its reference to the help
		// image; the null check covers a view that was never found.
		if (imageView1 != null) {
			imageView1.setImageResource(0);
		}
		System.gc();
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

}
