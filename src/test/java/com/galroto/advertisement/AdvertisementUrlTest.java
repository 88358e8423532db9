/*
 * Opens the ad detail screen for the first two ads the server lists, fetched through the app's own
 * request and parse helpers. A picture ad is rendered as HTML around its image, and its content
 * stays hidden until the page finishes. A page ad loads its URL directly, and Back steps back
 * through the web view's history before it leaves.
 */
package com.galroto.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.bean.ADInfo;
import com.galroto.shop.R;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.NetHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AdvertisementUrlTest extends AppTestCase {

	/** The ad detail screen as a tap on this ad of the server's opens it. */
	private static advertisementUrl open(ADInfo info) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), advertisementUrl.class).putExtra("ADInfo", info);
		return Robolectric.buildActivity(advertisementUrl.class, intent).setup().get();
	}

	private static void back(advertisementUrl activity) {
		// Down and up together make one full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aPictureAdShowsItsPictureAPageAdItsPageAndBackGoesBackInThePageFirst() throws Exception {
		// The list is fetched synchronously in the test, so it is ready before any screen is
		// built.
		List<ADInfo> ads = DataConvert.getADList(DataConvert.getResultJson(NetHelper.httpStringGet(null,
				RuntimeEnvironment.getApplication(), Common4Server.getURL("api/ads", ""))));

		advertisementUrl picture = open(ads.get(0));
		WebView wv = (WebView) picture.findViewById(R.id.AD_wv);
		assertEquals("新店开业，全场护理八折", ((TextView) picture.findViewById(R.id.title)).getText().toString());
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data
				.contains("<img src=\"http://127.0.0.1:18080/img/ad1_detail.png\""));
		// The loading spinner gives way to the page once the host has loaded it.
		assertFalse(picture.findViewById(R.id.layout_main).isShown());
		// Robolectric loads no page, so the test calls the client's onPageFinished itself and
		// drains the looper so the layout switch takes effect.
		wv.getWebViewClient().onPageFinished(wv, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picture.findViewById(R.id.layout_main).isShown());

		advertisementUrl page = open(ads.get(1));
		wv = (WebView) page.findViewById(R.id.AD_wv);
		assertEquals("商户入驻指南", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://127.0.0.1:18080/page/ad2.html", shadowOf(wv).getLastLoadedUrl());
		// The user follows a link in the page (the host keeps the history); Back returns to the
		// ad's page, a second Back leaves.
		shadowOf(wv).pushEntryToHistory("http://127.0.0.1:18080/page/ad2.html");
		shadowOf(wv).pushEntryToHistory("http://127.0.0.1:18080/page/more.html");
		back(page);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());
	}
}
