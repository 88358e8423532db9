package com.galroto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galroto.bean.UserInfo;
import com.galroto.regist.LoginActivity;
import com.galroto.shop.R;
import com.galroto.stub.ShopServer;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Base of the tests: the server stand-in runs, the user has granted the app's permissions and the
 * server root is read from the app's setting, as MainActivity does. Helpers wait on the main
 * looper for replies that come back from the server's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	public static final String ACCOUNT = "shop01";
	public static final String PASSWORD = "123456";

	@Before
	public void startHost() {
		ShopServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
		Common4Server.setHostRoot(Common.getPropertiesURL(RuntimeEnvironment.getApplication(), "webHost"));
		// Each test is a new process: the login flag lives in memory only.
		UserInfo.setLogin(false);
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Logs the shop in through the login screen, as a user does. */
	public static void login() throws Exception {
		final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.editText_phone)).setText(ACCOUNT);
		((EditText) activity.findViewById(R.id.editText_passwd)).setText(PASSWORD);
		final Button login = (Button) activity.findViewById(R.id.btn_login);
		login.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return UserInfo.isLogin();
			}
		});
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
