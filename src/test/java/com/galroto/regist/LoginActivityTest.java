/*
 * Tests the login screen in three ways. First, an automatic re-login from a stored token after a
 * simulated process restart, including the case where the stored device fingerprint differs so the
 * device registers again. Second, the field checks and a password the server rejects. Third, the
 * protocol link, the hotline dialog and the double Back to exit. Screens reached through
 * startActivity are built from the captured Intent. Toasts, dialogs and result codes are read
 * through Robolectric shadows.
 */
package com.galroto.regist;

import static com.galroto.Screens.newProcess;
import static com.galroto.Screens.pressBack;
import static com.galroto.Screens.text;
import static com.galroto.Screens.texts;
import static com.galroto.Screens.toast;
import static com.galroto.Screens.waitFinishing;
import static com.galroto.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.galroto.AppTestCase;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void storedTokenLogsInAgainInANewProcessAndAChangedDeviceRegistersFirst() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		login();
		// the first start registered the device and keeps its fingerprint
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getInterfaceInfo with default "" stays empty until a fingerprint has been
				// stored, so this polls until registration has saved one.
				return !PreferenceHelper.getInterfaceInfo(app, "").isEmpty();
			}
		});
		String strFingerprint = PreferenceHelper.getInterfaceInfo(app, "");
		assertTrue(strFingerprint.startsWith("galroto_shop_android_"));
		String strToken = UserInfo.getAccessToken();

		// UserInfo outlives the process, the login flag does not
		newProcess();
		assertFalse(UserInfo.isLogin());
		assertEquals(strToken, UserInfo.getAccessToken());
		assertEquals("微美薇美容会所（中山路店）", UserInfo.getShopName());
		assertEquals("1001", UserInfo.getShopID());

		// Building LoginActivity with a stored token is enough to log in. The account field comes
		// prefilled and the activity finishes by itself with RESULT_OK and checkUpdate set to
		// true, without a button press.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(ACCOUNT, ((EditText) activity.findViewById(R.id.editText_phone)).getText().toString());
		waitFinishing(activity);
		assertTrue(UserInfo.isLogin());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("checkUpdate", false));

		// another SIM or network: the device registers again, then the token is checked
		PreferenceHelper.setInterfaceInfo("galroto_shop_android_old", app);
		newProcess();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFinishing(activity);
		assertTrue(UserInfo.isLogin());
		assertEquals(strFingerprint, PreferenceHelper.getInterfaceInfo(app, ""));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordKeepTheForm() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run account first, so each click reports only the first field still missing.
		// Only the third click, with both fields filled, gets an answer from the server.
		click(activity, R.id.btn_login);
		assertEquals("请输入账号", toast());
		((EditText) activity.findViewById(R.id.editText_phone)).setText(ACCOUNT);
		click(activity, R.id.btn_login);
		assertEquals("请输入密码", toast());
		((EditText) activity.findViewById(R.id.editText_passwd)).setText("1234567");
		click(activity, R.id.btn_login);
		// the server's own text reaches the user
		waitToast("密码错误，请重新输入");
		assertFalse(UserInfo.isLogin());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void protocolHotlineAndBackTwice() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.tv_protocol);
		Intent protocol = nextStarted();
		assertEquals(RegistProtocolActivity.class.getName(), protocol.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(RegistProtocolActivity.class, protocol).setup().get();
		assertEquals("服务协议", text(screen, R.id.title));
		// The body check runs over the activity's whole content root, not only the title view.
		assertTrue(texts(screen.findViewById(android.R.id.content)).startsWith("微美薇商家服务协议"));
		click(screen, R.id.btn_prv);
		assertTrue(screen.isFinishing());

		click(activity, R.id.tv_connectUs);
		// getLatestDialog gives the most recently created dialog, which here is the hotline dialog
		// opened by the click above.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_phone).performClick();
		assertFalse(dialog.isShowing());
		// The number tap both closes the dialog and starts ACTION_DIAL, which only opens the
		// dialer with the tel: URI filled in. It does not place a call.
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// No clock time passes between the two presses. The first only warns by toast. The second
		// finishes with RESULT_CANCELED, unlike the token path, which finishes with RESULT_OK.
		pressBack(activity);
		assertEquals("再按一次退出程序", toast());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
