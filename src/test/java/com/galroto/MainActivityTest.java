/*
 * Drives MainActivity's three tabs and its exit paths, mostly after a login through the login
 * screen. assertTab matches fragment tags "0" to "2" to BARS and TABS by index, so both arrays
 * follow the activity's tab order. The tests cover switching and recreation, the gotoHome and exit
 * extras, the double Back, and a login result that either selects home and offers an update or
 * closes the activity.
 */
package com.galroto;

import static com.galroto.Screens.offer;
import static com.galroto.Screens.offerShown;
import static com.galroto.Screens.pressBack;
import static com.galroto.Screens.text;
import static com.galroto.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;

import com.galroto.customer.Fragment_customer;
import com.galroto.home.Fragment_home;
import com.galroto.me.Fragment_me;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends AppTestCase {
	private static final int[] BARS = {R.id.layout_home, R.id.layout_customer, R.id.layout_me};
	private static final Class<?>[] TABS = {Fragment_home.class, Fragment_customer.class, Fragment_me.class};

	/** Only tab nTab's fragment shows, and only its bar is marked (disabled). */
	private static void assertTab(MainActivity activity, int nTab) {
		// Fragment transactions run on the main looper, so it is drained before the fragments are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < BARS.length; i++) {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			// A fragment not yet created counts as hidden; only nTab's fragment must exist and be
			// visible.
			assertEquals(i == nTab, fragment != null && fragment.isVisible());
			if (fragment != null)
				assertEquals(TABS[i], fragment.getClass());
			assertEquals(i != nTab, activity.findViewById(BARS[i]).isEnabled());
		}
	}

	@Test
	public void tabsSwitchAndTheTabSurvivesRecreation() throws Exception {
		login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		click(activity, R.id.layout_customer);
		assertTab(activity, 1);
		click(activity, R.id.layout_me);
		assertTab(activity, 2);
		click(activity, R.id.layout_home);
		assertTab(activity, 0);
		click(activity, R.id.layout_me);

		// Recreation goes through saved state, and the "me" tab must come back selected.
		controller.recreate();
		activity = controller.get();
		assertTab(activity, 2);
		// the restored fragments are reused, not added again
		assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void gotoHomeAndExitExtrasAndBackTwice() throws Exception {
		login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		click(activity, R.id.layout_me);
		// Even with the value false, the gotoHome extra brings the home tab up.
		controller.newIntent(new Intent(activity, MainActivity.class).putExtra("gotoHome", false));
		assertTab(activity, 0);

		// The first Back only shows the toast; the second finishes the activity and kills this
		// process.
		pressBack(activity);
		assertEquals("再按一次退出程序", toast());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Clears the kill record so the exit-extra check below cannot pass on the earlier kill.
		ShadowProcess.clearKilledProcesses();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// An exit extra with an empty value is enough to finish and kill.
		controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("exit", ""));
		assertTrue(controller.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void loginResultSelectsHomeAndChecksForAnUpdateOrCancelledCloses() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The login intent is kept so that its result can be fed back later, to both activities.
		Intent toLogin = shadowOf(activity).getNextStartedActivityForResult().intent;
		login();
		// With checkUpdate true, the update offer appears only later, so the test waits on the
		// looper for it.
		shadowOf(activity).receiveResult(toLogin, Activity.RESULT_OK, new Intent().putExtra("checkUpdate", true));
		assertTab(activity, 0);
		waitUntil(offerShown(activity));
		assertEquals("发现新版本 V1.1，是否立即更新？", text(offer(activity).getContentView(), R.id.tv_update_msg));

		MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled login leaves the app: MainActivity finishes.
		shadowOf(cancelled).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}
}
