/*
 * Scans a QR code from the camera's live preview. The camera is opened in onResume and released in
 * onPause, while the surface comes and goes through the SurfaceHolder callbacks; whichever of the
 * two is ready second starts the preview. Each frame goes to a new decoding thread unless one is
 * already running. A successful read is posted to the handler, and dispatchHandler returns it to
 * the caller. openFlash and closeFlash switch the torch while a camera is open.
 */
package com.galroto.customer;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galroto.actionbar.ScanActionBarActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR code scanner. Shows the "tipText" extra over the camera preview, decodes preview frames until
 * a code reads, then finishes with RESULT_OK and the text in "ret".
 */
@SuppressWarnings("deprecation")
public class CamerScanActivity extends ScanActionBarActivity implements SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean bHasSurface = false;
	// Set while a frame is being decoded (and for good once one reads), so frames are skipped.
	private volatile boolean bDecoding = false;
	private int nPreviewW, nPreviewH;

	private final int MSG_DECODED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_scan);
		TextView tv_scanTip = (TextView) findViewById(R.id.tv_scanTip);
		tv_scanTip.setText(getIntent().getStringExtra("tipText"));
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView_scan);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	/**
	 * Frames come to the callback once the preview runs, which starts as soon as the surface
	 * exists.
	 */
	private void openCamera() {
		try {
			// Throws RuntimeException when the camera is busy or not permitted; the catch shows a
			// toast and ends the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ToastUtil.showLongToast(this, "无法打开相机");
			finish();
			return;
		}
		// The frame size is read once here, and decode relies on it matching the byte array each
		// callback delivers.
		Camera.Size size = camera.getParameters().getPreviewSize();
		nPreviewW = size.width;
		nPreviewH = size.height;
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(previewCallback);
		if (bHasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no frame arrives after release. camera is
			// then set to null so openFlash and closeFlash skip it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera cam) {
			if (bDecoding) {
				return;
			}
			bDecoding = true;
			// The size is copied into finals for the worker thread, so a later openCamera that
			// changes the fields cannot affect a decode already running.
			final int nWidth = nPreviewW;
			final int nHeight = nPreviewH;
			new Thread() {
				@Override
				public void run() {
					String strText = decode(data, nWidth, nHeight);
					if (strText != null) {
						// The worker runs off the main thread. Finishing the activity happens in
						// dispatchHandler, reached through the handler.
						Common.sendMessage(getHandler(), strText, MSG_DECODED);
					} else {
						bDecoding = false;
					}
				}
			}.start();
		}
	};

	/**
	 * Reads a QR code from the luminance (Y) plane of an NV21 frame; null when none reads.
	 */
	private static String decode(byte[] data, int nWidth, int nHeight) {
		String strText = null;
		try {
			// Uses the whole frame as the crop, width times height bytes from offset 0, which is
			// the Y plane. For example, 640 by 480 reads the first 307200 bytes. false means no
			// horizontal mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, nWidth, nHeight, 0, 0,
					nWidth, nHeight, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Result result = new QRCodeReader().decode(bitmap);
			strText = result.getText();
		} catch (ReaderException e) {
			// 本帧未识别到二维码
		}
		return strText;
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case MSG_DECODED:
			Intent intent = new Intent();
			intent.putExtra("ret", msg.getData().getString("ret"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void openFlash() {
		if (camera != null) {
			// Reads, changes and writes back the full parameter set, so all other camera settings
			// are kept.
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}
	}

	@Override
	public void closeFlash() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// If the camera opened first, the preview starts here; otherwise openCamera starts it once
		// it has the camera.
		bHasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		bHasSurface = false;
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
