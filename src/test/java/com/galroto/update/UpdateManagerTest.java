package com.galroto.update;

import static com.galroto.Screens.offer;
import static com.galroto.Screens.offerShown;
import static com.galroto.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.galroto.AppTestCase;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.me.MeSettingActivity;
import com.galroto.shop.R;
import com.galroto.util.DataConvert;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UpdateManagerTest extends AppTestCase {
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
		assertEquals(View.GONE, ok.getVisibility());
		final Intent[] install = new Intent[1];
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
		assertArrayEquals(bytesServed, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertFalse(window.isShowing());
	}

	/** The seeded server never forces; the offer's forced branch rests on this reading of the reply. */
	@Test
	public void forcedFlagOfTheVersionReplyIsRead() {
		VersionUpdateInfo forced = DataConvert.getVersionUpdateInfo(
				"{\"versionNO\":\"v1.2\",\"versionURL\":\"" + APK_URL + "\",\"isForced\":true}");
		assertTrue(forced.isForced());
		assertEquals("1.2", forced.getVersion());
		assertFalse(DataConvert.getVersionUpdateInfo("{\"versionNO\":\"v1.2\",\"versionURL\":\"\"}").isForced());
	}
}
