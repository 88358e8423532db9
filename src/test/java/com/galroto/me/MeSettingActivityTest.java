/*
 * Tests the settings screen. It compares the installed version with the server's and shows an
 * update prompt when the server's is newer. Logging out needs a confirmation dialog, clears the
 * token and finishes the screen. A new start then shows the login form with the remembered
 * account. Putting the old token back shows the server has dropped it. The second test checks that
 * version numbers are compared part by part.
 */
package com.galroto.me;

import static com.galroto.Screens.offerShown;
import static com.galroto.Screens.text;
import static com.galroto.Screens.texts;
import static com.galroto.Screens.waitFinishing;
import static com.galroto.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.galroto.AppTestCase;
import com.galroto.OtherServer;
import com.galroto.Screens;
import com.galroto.bean.UserInfo;
import com.galroto.regist.LoginActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class MeSettingActivityTest extends AppTestCase {

	@Test
	public void showsTheServersVersionAndLogsOutAfterConfirming() throws Exception {
		login();
		final MeSettingActivity activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
		// the server offers 1.1 over the installed 1.0
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.tv_version).equals("更新到最新版本");
			}
		});
		// The installed version, shown with a V prefix.
		assertEquals("当前版本为  V1.0", text(activity, R.id.textView_version));

		// Kept so a later start can be made to hold the token again.
		String strToken = UserInfo.getAccessToken();
		click(activity, R.id.btn_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要退出登录吗？"));
		dialog.findViewById(R.id.textView_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling only closes the dialog; the screen stays open.
		assertFalse(activity.isFinishing());
		click(activity, R.id.btn_logout);
		// A second logout click reuses the same dialog object.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		dialog.findViewById(R.id.textView_ok).performClick();
		waitFinishing(activity);
		// Logging out leaves an empty token.
		assertEquals("", UserInfo.getAccessToken());

		// the next start holds no token: the login form shows the remembered account
		Screens.newProcess();
		assertEquals("", UserInfo.getAccessToken());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(ACCOUNT, text(login, R.id.editText_phone));
		// the server dropped the token: a start that still held it would fail its token check
		UserInfo.setAccessToken(strToken);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitToast("登录已失效，请重新登录");
		// the update check that the token start skipped runs now
		waitUntil(offerShown(login));
		assertFalse(login.isFinishing());
		// The failed token leaves the user logged out and on the login screen.
		assertFalse(UserInfo.isLogin());
	}

	@Test
	public void versionsCompareByTheNumberOfEachPart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The installed version is set to 1.9 through Robolectric's package manager shadow.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		// The server offers "v1.10": as text, "1.10" sorts before "1.9", but part by part 10 > 9,
		// so the offer only shows when each part is compared as a number.
		OtherServer.serve("version", "{\"success\":true,\"result\":{\"versionNO\":\"v1.10\",\"versionURL\":\"\"}}");
		final MeSettingActivity activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.tv_version).equals("更新到最新版本");
			}
		});
		assertEquals("当前版本为  V1.9", text(activity, R.id.textView_version));
	}
}
