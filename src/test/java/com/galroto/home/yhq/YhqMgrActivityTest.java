/*
 * Opens the shop's coupon manager and checks the title, the first row of the first status tab
 * field by field, and that no further page can be pulled. It then hands the expected row count of
 * every status tab to a shared helper.
 */
package com.galroto.home.yhq;

import static com.galroto.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.galroto.AppTestCase;
import com.galroto.home.StatusTabs;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YhqMgrActivityTest extends AppTestCase {

	@Test
	public void eachStatusTabListsTheShopsCouponsOfThatStatus() throws Exception {
		login();
		YhqMgrActivity activity = Robolectric.buildActivity(YhqMgrActivity.class).setup().get();
		assertEquals("门店优惠", text(activity.getActionBar().getCustomView(), R.id.title));
		// The list of tab 0, as the helper hands it back once loaded.
		ListView lv = StatusTabs.loaded(activity, 0);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("护理体验券", text(row, R.id.tv_name));
		assertEquals("满200减50", text(row, R.id.tv_title));
		// The price shows as a bare number here, without the currency sign the confirm screen
		// uses.
		assertEquals("50", text(row, R.id.tv_price));
		assertEquals("使用期限：2025-01-01至2030-12-31", text(row, R.id.tv_validTime));
		assertEquals("上架", text(row, R.id.tv_status));
		// All 9 came on page 1: nothing more to pull up.
		assertFalse(StatusTabs.page(activity, 0).mListView.bCanPullUp);

		// One expected count per tab, in tab order; the first, 9, matches the single full page
		// seen above.
		StatusTabs.eachTabListsItsStatus(activity, new int[] { 9, 2, 1, 1, 3, 1, 1 });
	}
}
