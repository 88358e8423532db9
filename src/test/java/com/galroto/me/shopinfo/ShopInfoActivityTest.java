/*
 * Logs in, opens the shop-info screen and checks that the saved contact details are still shown
 * after a pause and resume. It then follows a tap on the shop-images row to the image grid, and a
 * tap on one picture to the image browser. Each screen is built from the Intent that the previous
 * one started. The extras on that Intent, the URL array and the picked index, are all that carry
 * the choice from the grid to the browser.
 */
package com.galroto.me.shopinfo;

import static com.galroto.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.galroto.AppTestCase;
import com.galroto.bean.ShopImgInfo;
import com.galroto.me.MeTabTest;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class ShopInfoActivityTest extends AppTestCase {

	@Test
	public void shopInfoIsKeptAndAShopImageOpensInTheBrowserAtItsPlace() throws Exception {
		login();
		ActivityController<ShopInfoActivity> controller = Robolectric.buildActivity(ShopInfoActivity.class).setup();
		ShopInfoActivity info = controller.get();
		// The pause and resume run only once MeTabTest's saved-info condition holds, so the
		// contact fields are read after the data is stored.
		waitUntil(MeTabTest.shopInfoSaved());
		controller.pause().resume();
		assertEquals("王丽", text(info, R.id.tv_linkman));
		assertEquals("厦门市思明区中山路88号", text(info, R.id.tv_address));
		MeTabTest.assertShopInfoKept();

		click(info, R.id.layout_shopImglist);
		Intent toImages = nextStarted();
		assertEquals(ShopImageActivity.class.getName(), toImages.getComponent().getClassName());
		ShopImageActivity images = Robolectric.buildActivity(ShopImageActivity.class, toImages).setup().get();
		final GridView grid = (GridView) images.findViewById(R.id.gridView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 4;
			}
		});
		// Position 2 is the third of four pictures. The browser must receive all four URLs, with
		// urls[2] equal to the grid's own item 2, and must open at page 2, not at the first page.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent toBrowser = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), toBrowser.getComponent().getClassName());
		String[] urls = toBrowser.getStringArrayExtra("image_urls");
		assertEquals(4, urls.length);
		assertEquals(((ShopImgInfo) grid.getAdapter().getItem(2)).getImgUrl(), urls[2]);
		ImagePagerActivity browser = Robolectric.buildActivity(ImagePagerActivity.class, toBrowser).setup().get();
		ViewPager pager = (ViewPager) browser.findViewById(R.id.pager_image);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}
}
