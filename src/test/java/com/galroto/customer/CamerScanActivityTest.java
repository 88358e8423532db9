/*
 * Runs the scanner screen on Robolectric's camera. startPreview plays the host's part by calling
 * the surface callbacks and then reads the activity's camera field. qrFrame draws a real QR code
 * into a preview frame for the activity's preview callback to decode. The two tests start the
 * scanner from the home tile and from the coupon check, and they check the tip text each caller
 * sets, the torch, frames without a code, the returned "ret" text and the camera's release on
 * pause.
 */
package com.galroto.customer;

import static com.galroto.Screens.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.home.yanquan.YanquanActivity;
import com.galroto.shop.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class CamerScanActivityTest extends AppTestCase {

	@Test
	public void scanFromHomeShowsTipDecodesAQrFrameAndReturnsItsText() throws Exception {
		click(AppScreens.openMain(), R.id.layout_scanYanquan);
		// The scan intent is taken from the started queue so that the activity gets the tip extra
		// the home screen put in it.
		Intent scan = nextStarted();
		final CamerScanActivity activity = Robolectric.buildActivity(CamerScanActivity.class, scan).setup().get();
		assertEquals("请扫描微美薇二维码", ((TextView) activity.findViewById(R.id.tv_scanTip)).getText().toString());
		Camera camera = startPreview(activity);
		assertTrue(shadowOf(camera).isPreviewing());

		shadowOf(camera).invokePreviewCallback(qrFrame(camera, "USER10007"));
		// The result may come after the callback returns, so the test waits on the looper for the
		// activity to finish.
		waitFinishing(activity);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("USER10007", shadowOf(activity).getResultIntent().getStringExtra("ret"));
	}

	/** From the coupon check: the torch switches; frames without a code keep it scanning; pausing releases the camera. */
	@Test
	public void scanFromYanquanSwitchesTorchSkipsFramesWithoutACodeAndReleasesCamera() throws Exception {
		AppScreens.openMain();
		YanquanActivity yanquan = Robolectric.buildActivity(YanquanActivity.class).setup().get();
		click(yanquan, R.id.layout_scan);
		ActivityController<CamerScanActivity> controller = Robolectric.buildActivity(CamerScanActivity.class,
				shadowOf(yanquan).getNextStartedActivityForResult().intent).setup();
		final CamerScanActivity activity = controller.get();
		assertEquals("请扫描微美薇用户优惠券二维码", ((TextView) activity.findViewById(R.id.tv_scanTip)).getText().toString());
		final Camera camera = startPreview(activity);
		click(activity, R.id.layout_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		click(activity, R.id.layout_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		byte[] blank = new byte[frameSize(camera)];
		Arrays.fill(blank, (byte) 255);
		// An all-white frame holds no code, and the activity must keep scanning after it.
		shadowOf(camera).invokePreviewCallback(blank);
		final byte[] frame = qrFrame(camera, "880012345601");
		// Once the blank frame is done, a later frame with a code still decodes.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The frame is offered on every poll until one is decoded and the activity
				// finishes.
				shadowOf(camera).invokePreviewCallback(frame);
				return activity.isFinishing();
			}
		});
		assertEquals("880012345601", shadowOf(activity).getResultIntent().getStringExtra("ret"));

		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(shadowOf(camera).isPreviewing());
	}

	/** The host's part: the preview surface comes into being, as on a device. */
	private static Camera startPreview(CamerScanActivity activity) {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView_scan);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The activity opens the camera in its surface callback, and the test reads it from the
		// private field named camera.
		return ReflectionHelpers.getField(activity, "camera");
	}

	private static int frameSize(Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by a half-size chroma plane: for 640x480 that
		// is 307200 + 153600 = 460800 bytes.
		return size.width * size.height * 3 / 2;
	}

	/** An NV21 preview frame at the camera's preview size holding a QR code of text. */
	private static byte[] qrFrame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code fills three quarters of the shorter side and leaves a quiet border; at 640x480
		// that is a 360-pixel square.
		int side = Math.min(size.width, size.height) * 3 / 4;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[frameSize(camera)];
		// The value 128 gives the chroma plane neutral colour; the loop below overwrites only the
		// first width*height luma bytes.
		Arrays.fill(frame, (byte) 128);
		// Centres the square: at 640x480 with a side of 360, left is 140 and top is 60.
		int left = (size.width - side) / 2;
		int top = (size.height - side) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = x >= left && x < left + side && y >= top && y < top + side
						&& matrix.get(x - left, y - top);
				// A set module becomes black luma 0 and everything else white 255, row by row.
				frame[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}
}
