/*
 * Drives the add-customer flow under Robolectric. A code scanned on the home tab starts
 * CustomerAddActivity with the code in its "result" extra, and the test builds the activity from
 * that same intent. The customers tab is then polled until the new name appears. The failure test
 * builds the activity straight from a code and reads the tip text, which must match the latest
 * toast while the screen stays open.
 */
package com.galroto.customer;

import static com.galroto.Screens.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.MainActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CustomerAddActivityTest extends AppTestCase {

	@Test
	public void scannedUserCodeIsAddedAndTheCustomersTabListsThem() throws Exception {
		final MainActivity main = AppScreens.openMain();
		final ListView list = AppScreens.customersTab(main);
		// Checking that the name is absent first means the later wait proves the add rather than
		// finding data already present.
		assertFalse(AppScreens.column(list, R.id.tv_name).contains("周琳"));
		// Scanning happens from the home tab, so that tab must be shown before scanAtHome.
		click(main, R.id.layout_home);

		AppScreens.scanAtHome(main, "USER10007");
		Intent add = AppScreens.waitStarted(CustomerAddActivity.class);
		assertEquals("USER10007", add.getStringExtra("result"));
		// setup() runs the lifecycle through resume, which submits the code; waitFinishing then
		// blocks until the activity finishes itself on success.
		final CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class, add).setup().get();
		waitFinishing(activity);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// The refreshed list arrives asynchronously, so the column is polled rather than read
		// once.
		click(main, R.id.layout_customer);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppScreens.column(list, R.id.tv_name).contains("周琳");
			}
		});
	}

	/** The server's text shows for a code of no user and for a user who is already a customer. */
	@Test
	public void failureShowsTheServersText() throws Exception {
		AppScreens.openMain();
		assertEquals("用户码不存在", addAndWaitForTip("USER99999"));
		assertEquals("该用户已经是您的客户", addAndWaitForTip("USER10001"));
	}

	/**
	 * Returns the tip once it is non-empty; a screen that is not finishing separates a failure
	 * from the success path.
	 */
	private static String addAndWaitForTip(String code) throws Exception {
		final CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class,
				new Intent().putExtra("result", code)).setup().get();
		final TextView tip = (TextView) activity.findViewById(R.id.textView_tip);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tip.getText().length() > 0;
			}
		});
		assertFalse(activity.isFinishing());
		assertEquals(tip.getText().toString(), ShadowToast.getTextOfLatestToast());
		return tip.getText().toString();
	}
}
