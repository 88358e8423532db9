package com.galroto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galroto.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app in its host, Robolectric, as Android would launch it. It starts the
 * server stand-in, creates the launcher activity, lets the splash hand over and prints each
 * screen that shows with the texts it holds. It does the host's part (clock, looper, granted
 * permissions) and no more. Not a test: `mvn -q test-compile exec:exec` runs it.
 */
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			ShopServer.start();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
			Activity splash = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
			print(splash);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Activity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
			print(main);
			Activity login = Robolectric.buildActivity(
					Class.forName(next().getComponent().getClassName()).asSubclass(Activity.class), null).setup().get();
			// Let the device registration and the key request come back from the server.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(40);
				shadowOf(Looper.getMainLooper()).idle();
			}
			print(login);
		}

		private static Intent next() {
			return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}

		private static void print(Activity activity) {
			System.out.println("== screen: " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), activity);
		}

		private static void print(View view, Activity activity) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "-";
				String hint = view instanceof EditText && tv.getHint() != null ? " (hint: " + tv.getHint() + ")" : "";
				System.out.println("   " + view.getClass().getSimpleName() + " " + name + ": " + tv.getText() + hint);
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i), activity);
				}
			}
		}
	}
}
