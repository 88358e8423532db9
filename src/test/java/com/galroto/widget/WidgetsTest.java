/*
 * Checks the custom widgets in place on screens that use them: the list's empty-result tip,
 * MyViewPager's swipe and its paging switch, the home slideshow's timed advance and stop, the
 * round head image, and a search result list whose pull-down header stays idle. Timed behaviour is
 * driven with idleFor on the main looper rather than by real waiting. Gestures go through Finger,
 * so they pass down the whole view tree from the window's decor view.
 */
package com.galroto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.MainActivity;
import com.galroto.home.StatusTabs;
import com.galroto.home.product.ProductFragment;
import com.galroto.home.shopcomment.ShopCommentActivity;
import com.galroto.home.yhq.YhqMgrActivity;
import com.galroto.home.yuyue.YuyueSearchActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The widget pieces, each on a screen that uses it. */
public class WidgetsTest extends AppTestCase {

	/**
	 * Advances the main looper's clock by nMillis and runs each task that falls due by then. This
	 * is how the slideshow timer and the scroll animations complete.
	 */
	static void idleFor(long nMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(nMillis));
	}

	@Test
	public void anEmptyFirstPageShowsTheNoResultTextInPlaceOfTheList() throws Exception {
		login();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// No product has status 6: the server's page 1 is empty.
		final ProductFragment page = new ProductFragment(true, 6);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list turning INVISIBLE, rather than GONE, is the sign that the empty first
				// page has been handled, so the poll ends there.
				return page.mListView.getVisibility() == View.INVISIBLE;
			}
		});
		// The tip is the fourth child of the refresh layout, just as the header further down is
		// its second child. Both lookups depend on the order of that layout's children.
		TextView tip = (TextView) ((ViewGroup) page.view.findViewById(R.id.refresh_view)).getChildAt(3);
		assertEquals("没有相关信息", tip.getText().toString());
		assertEquals(View.VISIBLE, tip.getVisibility());
	}

	@Test
	public void aSwipeTurnsTheCouponPagesUntilPagingIsSwitchedOff() throws Exception {
		login();
		YhqMgrActivity activity = Robolectric.buildActivity(YhqMgrActivity.class).setup().get();
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.vPager);
		StatusTabs.loaded(activity, 0);
		int w = pager.getWidth(), h = pager.getHeight();
		// The drag starts 10 px inside the right edge and moves left by two thirds of the width,
		// level. That is enough to turn to item 1, after which tv1 is no longer enabled.
		Finger.drag(activity, pager, w - 10, h / 2, -w * 2 / 3, 0);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(activity.findViewById(R.id.tv1).isEnabled());
		// Lets the page scroll settle before paging is switched off, so the second drag starts
		// from a pager at rest on item 1.
		idleFor(1000);

		pager.setPagingEnabled(false);
		Finger.drag(activity, pager, w - 10, h / 2, -w * 2 / 3, 0);
		idleFor(1000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void theHomeAdsMoveOnEveryFewSecondsUntilStopped() throws Exception {
		login();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.layout_home);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				SlideShowView slides = (SlideShowView) activity.findViewById(R.id.slideshowView);
				return slides != null && ((ViewPager) slides.getChildAt(0)).getAdapter() != null;
			}
		});
		SlideShowView slides = (SlideShowView) activity.findViewById(R.id.slideshowView);
		ViewPager pager = (ViewPager) slides.getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// Every 4 s the next ad, round to the first; once stopped it stays.
		for (int i = 1; i <= 4; i++) {
			idleFor(4000);
			// For i = 1..4, i % 3 gives 1, 2, 0, 1. With three ads, the fourth 4-second tick has
			// wrapped past the last ad once and is back on the second.
			assertEquals(i % 3, pager.getCurrentItem());
		}
		slides.stopPlay();
		idleFor(4000);
		idleFor(4000);
		// Two more 4-second periods after stopPlay leave the pager on 1, where the fourth tick put
		// it.
		assertEquals(1, pager.getCurrentItem());
	}

	/**
	 * Native graphics mode makes draw and getPixel work on real pixels, which the corner and
	 * centre checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCommentersHeadImageIsDrawnInACircle() throws Exception {
		login();
		ShopCommentActivity activity = Robolectric.buildActivity(ShopCommentActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_comment);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the first row exists and its head image has a drawable, because the
				// picture is set some time after the rows are laid out.
				return lv.getChildCount() > 0
						&& ((ImageView) lv.getChildAt(0).findViewById(R.id.img_user)).getDrawable() != null;
			}
		});
		ImageView img = (ImageView) lv.getChildAt(0).findViewById(R.id.img_user);
		Bitmap picture = ((BitmapDrawable) img.getDrawable()).getBitmap();
		int w = img.getWidth(), h = img.getHeight();
		// Renders the ImageView into an ARGB bitmap of its own size. The opposite corners must be
		// transparent because a circle inside the view leaves them outside the drawn area.
		Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		img.draw(new Canvas(shown));
		assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
		assertEquals(Color.TRANSPARENT, shown.getPixel(w - 1, h - 1));
		// The centre is the picture's centre (to rounding), fully opaque.
		int nExpected = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		int nCentre = shown.getPixel(w / 2, h / 2);
		assertEquals(255, Color.alpha(nCentre));
		// Each channel may differ by up to 2 because the picture is scaled to the view, so the
		// centre pixel can be a blend of its neighbours.
		assertEquals(Color.red(nExpected), Color.red(nCentre), 2);
		assertEquals(Color.green(nExpected), Color.green(nCentre), 2);
		assertEquals(Color.blue(nExpected), Color.blue(nCentre), 2);
	}

	/** Types the keyword into the search box and taps search. */
	static void search(YuyueSearchActivity activity, String strKeyword) {
		// The search box and its button live in the action bar's custom view, not in the content
		// layout, so they are looked up there.
		View bar = activity.getActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.auto_edit)).setText(strKeyword);
		bar.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void theSearchResultsCannotBePulledDown() throws Exception {
		login();
		YuyueSearchActivity activity = Robolectric.buildActivity(YuyueSearchActivity.class).setup().get();
		search(activity, "张");
		final View result = activity.findViewById(R.id.activity_result01_framelayout);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) result.findViewById(R.id.lv_main);
				return lv != null && lv.getChildCount() > 0;
			}
		});
		ListView lv = (ListView) result.findViewById(R.id.lv_main);
		TextView header = (TextView) ((ViewGroup) result.findViewById(R.id.refresh_view)).getChildAt(1);
		// The finger goes down 10 px below the list's top at its horizontal centre and moves 300
		// px down without lifting. While it is held, the header must still show its idle text, so
		// the pull did not take effect.
		Finger finger = new Finger(activity, lv, lv.getWidth() / 2, 10).move(0, 300);
		assertEquals("下拉刷新", header.getText().toString());
		finger.lift(0, 300);
	}
}
