/*
 * Tests the product and service list screens: paging by pull-up, refresh by pull-down, and the
 * seven status tabs through StatusTabs. It also tests the title popup, which swaps between
 * ProductActivity and ServerActivity by starting the other screen and finishing itself. Lists are
 * read once StatusTabs.loaded sees the spinner hidden, and gestures go through Finger.drag. The
 * last test checks that a recreated ServerActivity still shows services. It also uses OtherServer
 * for fixed product replies, one with a row lacking a status and one with no rows.
 */
package com.galroto.home.product;

import static com.galroto.Screens.text;
import static com.galroto.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galroto.AppTestCase;
import com.galroto.OtherServer;
import com.galroto.home.StatusTabs;
import com.galroto.shop.R;
import com.galroto.widget.Finger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class ProductActivityTest extends AppTestCase {

	/** Taps the title; the popup that offers products and services. */
	static PopupWindow popup(Activity activity) {
		activity.getActionBar().getCustomView().findViewById(R.id.layout_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void allPagesByPullingUpAndRefreshesByPullingDownAtTheTopAndEachTabListsItsStatus() throws Exception {
		login();
		ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		assertEquals("产品", text(activity.getActionBar().getCustomView(), R.id.tv_title));
		final ListView lv = StatusTabs.loaded(activity, 0);
		// The first page holds ten rows.
		assertEquals(10, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("玻尿酸保湿面膜", text(row, R.id.tv_proName));
		assertEquals("￥128", text(row, R.id.tv_price));
		assertEquals("上架", text(row, R.id.tv_status));
		// The third child of refresh_view is the load-more footer, visible while more pages
		// remain.
		View footer = ((ViewGroup) StatusTabs.page(activity, 0).view.findViewById(R.id.refresh_view)).getChildAt(2);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// Scrolled to the end, a drag up loads page 2 (the last 4); the footer then hides.
		int w = lv.getWidth(), h = lv.getHeight();
		// The first drag scrolls to the end. The second, from there, is the pull-up that loads
		// page 2, giving 10 + 4 = 14 rows.
		Finger.drag(activity, lv, w / 2, h - 10, 0, -3 * h);
		Finger.drag(activity, lv, w / 2, h - 10, 0, -h / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 14;
			}
		});
		assertEquals("补水喷雾", text(lv.getAdapter().getView(13, null, lv), R.id.tv_proName));
		// After the last page the footer hides.
		assertEquals(View.GONE, footer.getVisibility());

		// Away from the top a drag down only scrolls the list; at the top it reloads page 1.
		int nFirst = lv.getFirstVisiblePosition();
		// Away from the top, a half-height drag only scrolls up, and the count stays 14.
		Finger.drag(activity, lv, w / 2, 10, 0, h / 2);
		assertTrue(lv.getFirstVisiblePosition() < nFirst);
		assertEquals(14, lv.getCount());
		// The list is scrolled fully up, then pulled down at the top. The reload replaces all 14
		// rows with page 1's ten, and the footer shows again.
		Finger.drag(activity, lv, w / 2, 10, 0, 3 * h);
		Finger.drag(activity, lv, w / 2, 10, 0, h / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 10;
			}
		});
		assertEquals(View.VISIBLE, footer.getVisibility());

		// Expected rows per tab: "all" first, then tabs 1 to 6.
		StatusTabs.eachTabListsItsStatus(activity, new int[] { 10, 3, 2, 1, 5, 2, 1 });
	}

	@Test
	public void theTitlePopupSwitchesToServicesWhichListByStatusAndBack() throws Exception {
		login();
		ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
		PopupWindow popup = popup(products);
		shadowOf(Looper.getMainLooper()).idle();
		// centred under the title
		View title = products.getActionBar().getCustomView().findViewById(R.id.layout_title);
		int[] titleAt = new int[2], popupAt = new int[2];
		title.getLocationOnScreen(titleAt);
		popup.getContentView().getLocationOnScreen(popupAt);
		// The centres are compared within one pixel, since halving odd widths can differ by one.
		// For example, a title at x 100 with width 81 has its centre at 140.
		assertEquals(titleAt[0] + title.getWidth() / 2, popupAt[0] + popup.getContentView().getWidth() / 2, 1.0);
		// Choosing products on the products screen only closes the popup and starts nothing.
		popup.getContentView().findViewById(R.id.tv_product).performClick();
		assertFalse(popup.isShowing());
		assertNull(nextStarted());

		popup(products).getContentView().findViewById(R.id.tv_service).performClick();
		Intent intent = nextStarted();
		assertEquals(ServerActivity.class.getName(), intent.getComponent().getClassName());
		// Choosing services starts ServerActivity and finishes the products screen.
		assertTrue(products.isFinishing());

		ServerActivity services = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
		assertEquals("服务", text(services.getActionBar().getCustomView(), R.id.tv_title));
		ListView lv = StatusTabs.loaded(services, 0);
		assertEquals("深层补水护理", text(lv.getAdapter().getView(0, null, lv), R.id.tv_proName));
		StatusTabs.eachTabListsItsStatus(services, new int[] { 8, 2, 1, 1, 2, 1, 1 });

		popup(services).getContentView().findViewById(R.id.tv_product).performClick();
		assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(services.isFinishing());
	}

	@Test
	public void aRecreatedScreenKeepsItsKindRowsWithoutAStatusListAndAnEmptyRefreshEmptiesTheTab() throws Exception {
		login();
		// Turned, the services screen comes back with its services.
		final ActivityController<ServerActivity> services = Robolectric.buildActivity(ServerActivity.class).setup();
		StatusTabs.loaded(services.get(), 0);
		// recreate rebuilds the activity as a configuration change would. services.get() then
		// returns the new instance, whose decor view the wait searches.
		services.recreate();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(services.get().getWindow().getDecorView()).contains("深层补水护理");
			}
		});

		// A reply row with no status field must still list.
		OtherServer.serve("shop/products", "{\"success\":true,\"result\":[{\"id\":\"p1\",\"productName\":\"面霜\",\"price\":\"88\"}]}");
		ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		final ListView lv = StatusTabs.loaded(activity, 0);
		assertEquals(1, lv.getCount());
		assertEquals("面霜", text(lv.getAdapter().getView(0, null, lv), R.id.tv_proName));

		OtherServer.serve("shop/products", "{\"success\":true,\"result\":[]}");
		// A pull-down at the top fetches the empty reply, which must empty the list.
		Finger.drag(activity, lv, lv.getWidth() / 2, 10, 0, lv.getHeight() / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 0;
			}
		});
	}
}
