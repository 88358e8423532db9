package com.galroto.customer;

import static com.galroto.AppTestCase.login;
import static com.galroto.AppTestCase.nextStarted;
import static com.galroto.AppTestCase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.MainActivity;
import com.galroto.shop.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers for area D: the main screen after a real login, and rows of a list as shown. */
public class AppScreens {

	/** MainActivity after logging in through LoginActivity, on its home tab; nothing queued as started. */
	public static MainActivity openMain() throws Exception {
		return openMainController().get();
	}

	public static ActivityController<MainActivity> openMainController() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		login();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.layout_chart) != null;
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return controller;
	}

	/** Taps the customers tab and waits for its list to fill from the server. */
	public static ListView customersTab(final MainActivity main) throws Exception {
		main.findViewById(R.id.layout_customer).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.lv_customer);
				return list != null && list.isShown() && list.getAdapter().getCount() > 0;
			}
		});
		return (ListView) main.findViewById(R.id.lv_customer);
	}

	/** Waits for the app to start an activity of this class; earlier started ones are passed over. */
	public static Intent waitStarted(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = nextStarted();
				if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
					found[0] = intent;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** A tap on the home scan tile; the scanner, started with its tip, hands back strCode. */
	public static void scanAtHome(MainActivity main, String strCode) {
		main.findViewById(R.id.layout_scanYanquan).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CamerScanActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("请扫描微美薇二维码", scan.getStringExtra("tipText"));
		nextStarted();
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("ret", strCode));
	}

	/** The text of the view with this id in each row of the list, as the list's adapter draws it. */
	public static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row.findViewById(id);
			texts.add(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null);
		}
		return texts;
	}
}
