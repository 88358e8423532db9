/*
 * Tests the "me" tab of the main screen: it shows the shop name and the account, and saves the
 * server's shop info so a new process reads it back. The hotline dialog is run through cancel,
 * reopen and call, and four entries each open their screen. The two public static helpers let
 * other tests wait for and check the same saved info.
 */
package com.galroto.me;

import static com.galroto.Screens.newProcess;
import static com.galroto.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galroto.AppTestCase;
import com.galroto.MainActivity;
import com.galroto.bean.UserInfo;
import com.galroto.me.setting.AboutActivity;
import com.galroto.me.setting.FeedBackActivity;
import com.galroto.me.shopinfo.ShopInfoActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class MeTabTest extends AppTestCase {

	/** Until the server's shop info has been saved (the screens show no sign of it). */
	public static Callable<Boolean> shopInfoSaved() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The saved info shows on no screen, so the "userinfo" preferences are polled; a
				// non-empty "linkman" means the save has happened.
				return !RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
						.getString("linkman", "").isEmpty();
			}
		};
	}

	/** The seeded shop info, as a new process reads it back. */
	public static void assertShopInfoKept() {
		// Read after a new process, so the values come from what was stored.
		newProcess();
		assertEquals("王丽", UserInfo.getLinkman());
		assertEquals("厦门市思明区中山路88号", UserInfo.getAddress());
		assertEquals("0592-5551234", UserInfo.getFixPhone());
		assertEquals("13800138000", UserInfo.getMobile());
	}

	@Test
	public void meTabShowsTheShopKeepsItsInfoAndOpensItsScreens() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.layout_me);
		waitUntil(shopInfoSaved());
		// The main screen's fragment tagged "2" holds the tab's views.
		View me = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		assertEquals("微美薇美容会所（中山路店）", text(me, R.id.tv_shopName));
		assertEquals(ACCOUNT, text(me, R.id.tv_account));
		assertShopInfoKept();

		me.findViewById(R.id.layout_hotline).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_cancel).performClick();
		assertFalse(dialog.isShowing());
		me.findViewById(R.id.layout_hotline).performClick();
		// The reopened hotline dialog is the same instance, showing again.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_phone).performClick();
		// Tapping the number closes the dialog before the dial intent goes out.
		assertFalse(dialog.isShowing());
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// links and screens pair by index: each click must start the screen at the same position.
		int[] links = {R.id.layout_shopInfo, R.id.layout_feedback, R.id.layout_about, R.id.layout_setting};
		Class<?>[] screens = {ShopInfoActivity.class, FeedBackActivity.class, AboutActivity.class,
				MeSettingActivity.class};
		for (int i = 0; i < links.length; i++) {
			me.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}
}
