/*
 * Shows the user's mobile number as a QR code of size 800 built by EncodingHandler, and frees that
 * bitmap when the activity is destroyed.
 */
package com.galroto.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;

public class erweima extends BaseActionBarActivity {

	/** 显示二维码图片 */
	private ImageView qrImgImageView;
	private Bitmap qrCodeBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo); // 绑定xml
		setTitle("我的二维码");

		qrImgImageView = (ImageView) this.findViewById(R.id.iv_qr_image);
		String mobile = UserInfo.getMobile();

		try {
			qrCodeBitmap = EncodingHandler.createQRCode(mobile, 800);
			qrImgImageView.setImageBitmap(qrCodeBitmap);

		} catch (Exception e) {
			e.printStackTrace();

		}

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
		if (qrImgImageView != null) {
			// The view drops its reference before recycle(), since drawing a recycled bitmap
			// throws.
			qrImgImageView.setImageBitmap(null);
		}
		if (qrCodeBitmap != null) {
			qrCodeBitmap.recycle();
			qrCodeBitmap = null;
		}
		System.gc();
	}

	@Override
	public void onMyRefresh() {
		 

	}

	@Override
	public void onMyLoadMore() {
		 

	}

	@Override
	public void netErrorReLoad() {
		 

	}

}
