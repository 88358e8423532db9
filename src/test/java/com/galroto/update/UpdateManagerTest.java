/*
 * Drives the version check from the settings screen. An optional offer can be dismissed or
 * accepted. Accepting hides the OK button, downloads the package and starts an install Intent
 * whose file must match, byte for byte, what the server returns at APK_URL. A forced offer, served
 * through OtherServer, hides the later button and must stay open after a Back key and a tap on the
 * screen behind it.
 */
package com.galroto.update;

import static com.galroto.Screens.offer;
import static com.galroto.Screens.offerShown;
import static com.galroto.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galroto.AppTestCase;
import com.galroto.OtherServer;
import com.galroto.me.MeSettingActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UpdateManagerTest extends AppTestCase {
	/**
	 * The forced offer points here, and the first test downloads from here to compare the
	 * installed file, so a server must answer on this port.
	 */
	private static final String APK_URL = "http://127.0.0.1:18080/download/galroto_shop_1.1.apk";

	@Test
	public void offerCanBeLeftOrAcceptedWhichDownloadsAndInstalls() throws Exception {
		login();
		MeSettingActivity activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
		click(activity, R.id.layout_newVersion);
		waitUntil(offerShown(activity));
		PopupWindow window = offer(activity);
		assertEquals("发现新版本 V1.1，是否立即更新？", text(window.getContentView(), R.id.tv_update_msg));
		window.getContentView().findViewById(R.id.btn_update_later).performClick();
		assertFalse(window.isShowing());

		click(activity, R.id.layout_newVersion);
		waitUntil(offerShown(activity));
		window = offer(activity);
		View ok = window.getContentView().findViewById(R.id.btn_update_ok);
		ok.performClick();
		// OK is hidden as soon as it is pressed, before the download finishes. The install Intent
		// is then polled for.
		assertEquals(View.GONE, ok.getVisibility());
		final Intent[] install = new Intent[1];
		// The started Intent is kept in a one-element array because the anonymous Callable can
		// only capture effectively final locals.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = nextStarted();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		byte[] bytesServed;
		InputStream in = new URL(APK_URL).openStream();
		try {
			bytesServed = in.readAllBytes();
		} finally {
			in.close();
		}
		// The install Intent carries a file URI. That file is read from disk and compared with a
		// fresh download of the same URL, so a truncated or altered file fails here.
		assertArrayEquals(bytesServed, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertFalse(window.isShowing());
	}

	/** A forced offer holds: Back and a tap on the screen beneath reach the offer and close nothing. */
	@Test
	public void forcedOfferCanNotBeLeft() throws Exception {
		// The served versionNO is "v1.2", and the message checked below shows it as "V1.2".
		OtherServer.serve("version", "{\"success\":true,\"result\":{\"versionNO\":\"v1.2\",\"versionURL\":\""
				+ APK_URL + "\",\"isForced\":true}}");
		MeSettingActivity activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
		click(activity, R.id.layout_newVersion);
		waitUntil(offerShown(activity));
		PopupWindow window = offer(activity);
		assertEquals("发现新版本 V1.2，需要更新后才能继续使用。", text(window.getContentView(), R.id.tv_update_msg));
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.btn_update_later).getVisibility());

		for (int nAction : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			// The key goes in as a down then an up, like a real press, injected through UI
			// automation rather than dispatched to one view.
			ShadowUiAutomation.injectInputEvent(new KeyEvent(nAction, KeyEvent.KEYCODE_BACK));
		}
		int[] loc = new int[2];
		// The tap lands 5 px inside the top-left corner of the modify-password row. If touches got
		// past the offer, that spot could start a screen, which assertNull(nextStarted()) would
		// catch.
		activity.findViewById(R.id.layout_modifyPwd).getLocationOnScreen(loc);
		long now = SystemClock.uptimeMillis();
		for (int nAction : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, nAction, loc[0] + 5, loc[1] + 5, 0));
		}
		// Runs the pending main-looper work, so any dismissal, finish or startActivity caused by
		// the events has happened before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertNull(nextStarted());
		assertTrue(window.isShowing());
	}
}
