/*
 * Tests MainActivity's home tab after login: the shop name, the appointment and consultation dots,
 * the ad slideshow, the tiles and scanned-code routing. home() logs in, builds MainActivity,
 * selects the home tab and returns the view of the fragment tagged "0". It keeps the activity in a
 * field so the scan test can pass it to AppScreens.scanAtHome. Started activities are read one at
 * a time with nextStarted, which yields null when none is pending.
 */
package com.galroto.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.MainActivity;
import com.galroto.advertisement.advertisementUrl;
import com.galroto.bean.ADInfo;
import com.galroto.customer.AppScreens;
import com.galroto.customer.CamerScanActivity;
import com.galroto.customer.CustomerAddActivity;
import com.galroto.home.chart.CharBoxListActivity;
import com.galroto.home.product.ProductActivity;
import com.galroto.home.shopcomment.ShopCommentActivity;
import com.galroto.home.yanquan.ConfirmYanquanActivity;
import com.galroto.home.yanquan.YanquanActivity;
import com.galroto.home.yhq.YhqMgrActivity;
import com.galroto.home.yuyue.YuyueListActivity;
import com.galroto.shop.R;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.NetHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HomeTest extends AppTestCase {

	private MainActivity activity;

	/** The shop logs in and opens the home tab. */
	private View home() throws Exception {
		login();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.layout_home);
		// Idling runs the pending fragment transaction, so findFragmentByTag returns the home
		// fragment with its view.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag("0").getView();
	}

	@Test
	public void homeShowsTheShopTheAdsAndTheDotsAndATapOnAnAdOpensIt() throws Exception {
		final View home = home();
		assertEquals("微美薇美容会所（中山路店）", ((TextView) home.findViewById(R.id.tv_shopName)).getText().toString());
		// Unconfirmed appointments remain (402, 407, 410); senders with unread messages as the server has them.
		String strSenders = DataConvert.getResultJson(NetHelper.httpStringGet(null, RuntimeEnvironment.getApplication(),
				Common4Server.getURL("api/consult/senders", "page=1&size=10")));
		// The expected consultation dot comes from the server's own reply: an empty "[]" means no
		// sender is unread, so the dot stays invisible.
		final int nZixun = strSenders.equals("[]") ? View.INVISIBLE : View.VISIBLE;
		// The slideshow's first child is its ViewPager. The wait also requires the pager's adapter
		// to hold three ads.
		final ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.slideshowView)).getChildAt(0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.img_newMsgTip_yuyue).getVisibility() == View.VISIBLE
						&& home.findViewById(R.id.img_newMsgTip_zixun).getVisibility() == nZixun
						&& pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
			}
		});

		// Tapping the first ad page starts advertisementUrl with that ad's ADInfo parcelable.
		pager.getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(advertisementUrl.class.getName(), intent.getComponent().getClassName());
		ADInfo info = intent.getParcelableExtra("ADInfo");
		assertEquals("1", info.getID());
		assertEquals("新店开业，全场护理八折", info.getTitle());
	}

	@Test
	public void eachTileStartsItsScreen() throws Exception {
		View home = home();
		int[] tiles = { R.id.layout_yanquan, R.id.layout_scanYanquan, R.id.layout_yuyue, R.id.layout_chart,
				R.id.layout_product, R.id.layout_yhq, R.id.layout_comment };
		Class<?>[] screens = { YanquanActivity.class, CamerScanActivity.class, YuyueListActivity.class,
				CharBoxListActivity.class, ProductActivity.class, YhqMgrActivity.class, ShopCommentActivity.class };
		// Discards any start made while opening the tab, so each tile's check sees only its own
		// start.
		nextStarted();
		// tiles and screens are parallel arrays: index i pairs a tile id with the class it must
		// start.
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void aScannedCodeOpensTheScreenOfTheTypeTheServerNames() throws Exception {
		home();
		// The server decides each code's type: a user code routes to CustomerAddActivity, and the
		// numeric code routes to ConfirmYanquanActivity.
		String[] codes = { "USER10007", "880012345605" };
		Class<?>[] screens = { CustomerAddActivity.class, ConfirmYanquanActivity.class };
		for (int i = 0; i < codes.length; i++) {
			AppScreens.scanAtHome(activity, codes[i]);
			// A one-element array lets the anonymous Callable hand the intent back out, since
			// captured locals must be final.
			final Intent[] started = new Intent[1];
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Polled because the type lookup replies asynchronously.
					started[0] = nextStarted();
					return started[0] != null;
				}
			});
			assertEquals(screens[i].getName(), started[0].getComponent().getClassName());
			assertEquals(codes[i], started[0].getStringExtra("result"));
		}

		// A code the server does not know: its text shows and nothing opens.
		AppScreens.scanAtHome(activity, "UNKNOWN-CODE");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The unknown code starts nothing.
		assertNull(nextStarted());
	}
}
