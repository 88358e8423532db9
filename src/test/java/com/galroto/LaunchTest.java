/*
 * Checks the launch path for a logged-out user: the splash screen starts MainActivity when three
 * seconds of looper time have passed and finishes, and MainActivity then starts LoginActivity for
 * a result.
 */
package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galroto.regist.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

	@Test
	public void splashHandsOverToMainWhichSendsALoggedOutUserToLogin() throws Exception {
		Activity splash = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
		// Idling 2900 ms and then 100 ms brackets the hand-over: nothing is started just before
		// the three-second mark, and MainActivity is started right at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(11, login.requestCode);
	}
}
