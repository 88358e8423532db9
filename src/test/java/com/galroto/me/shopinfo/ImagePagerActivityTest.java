package com.galroto.me.shopinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.galroto.AppTestCase;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ImagePagerActivityTest extends AppTestCase {

	@Test
	public void tapInTheShopImageGridOpensTheBrowserAtThatPicture() throws Exception {
		login();
		ShopImageActivity shopImages = Robolectric.buildActivity(ShopImageActivity.class).setup().get();
		final GridView grid = (GridView) shopImages.findViewById(R.id.gridView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 4;
			}
		});
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent intent = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());

		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_image);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(((com.galroto.bean.ShopImgInfo) grid.getAdapter().getItem(2)).getImgUrl(),
				intent.getStringArrayExtra("image_urls")[pager.getCurrentItem()]);
	}
}
