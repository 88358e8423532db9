/*
 * Tests the password change screen: four local field checks, a wrong old password refused by the
 * server, then a real change proven by logging in with the old and the new password. The finally
 * block changes it back, so later tests can still log in with PASSWORD. Every form use goes
 * through open, which waits until the server's public key has arrived.
 */
package com.galroto.me.setting;

import static com.galroto.Screens.toast;
import static com.galroto.Screens.waitFinishing;
import static com.galroto.Screens.waitToast;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.galroto.AppTestCase;
import com.galroto.OtherServer;
import com.galroto.bean.UserInfo;
import com.galroto.regist.LoginActivity;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class ModifyPasswdActivityTest extends AppTestCase {
	private static final String NEW_PASSWORD = "654321";

	private static ModifyPasswdActivity open() throws Exception {
		final ModifyPasswdActivity activity = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
		// the key's arrival shows nowhere on the screen
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The key is a private field, read by reflection; the wait ends once it is
				// non-empty.
				return !ReflectionHelpers.<String>getField(activity, "strPublicKey").isEmpty();
			}
		});
		return activity;
	}

	private static void fill(ModifyPasswdActivity activity, String strOld, String strNew, String strConfirm) {
		((EditText) activity.findViewById(R.id.editText_currentps)).setText(strOld);
		((EditText) activity.findViewById(R.id.editText_newps)).setText(strNew);
		((EditText) activity.findViewById(R.id.editText_confirmps)).setText(strConfirm);
		// Local checks toast at once; answers from the server come later and are awaited with
		// waitToast.
		click(activity, R.id.btn_modifypwd);
	}

	private static void change(String strOld, String strNew) throws Exception {
		ModifyPasswdActivity activity = open();
		fill(activity, strOld, strNew, strNew);
		waitFinishing(activity);
		assertEquals("修改成功", toast());
	}

	/** Logs in by the form (not the stored token) with strPassword. */
	private static LoginActivity loginWith(String strPassword) {
		// Clearing the login flag and the token means the form's own login is tested, not the
		// stored token.
		UserInfo.setLogin(false);
		UserInfo.setAccessToken("");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText_phone)).setText(ACCOUNT);
		((EditText) activity.findViewById(R.id.editText_passwd)).setText(strPassword);
		click(activity, R.id.btn_login);
		return activity;
	}

	@Test
	public void checksTheFieldsAndTheNewPasswordHoldsAtTheNextLogin() throws Exception {
		login();
		ModifyPasswdActivity activity = open();
		fill(activity, "", NEW_PASSWORD, NEW_PASSWORD);
		assertEquals("请输入密码", toast());
		fill(activity, PASSWORD, "", NEW_PASSWORD);
		assertEquals("请输入新密码", toast());
		fill(activity, PASSWORD, NEW_PASSWORD, "");
		assertEquals("请再次输入新密码", toast());
		// The confirmation differs from the new password only in its last digit.
		fill(activity, PASSWORD, NEW_PASSWORD, "654320");
		assertEquals("两次输入的密码不相同", toast());
		// A wrong old password passes the local checks, so the refusal comes from the server.
		fill(activity, "000000", NEW_PASSWORD, NEW_PASSWORD);
		waitToast("原密码不正确");

		change(PASSWORD, NEW_PASSWORD);
		// The finally block restores PASSWORD even if these asserts fail, so the shared account
		// keeps the password other tests use.
		try {
			loginWith(PASSWORD);
			waitToast("密码错误，请重新输入");
			loginWith(NEW_PASSWORD);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return UserInfo.isLogin();
				}
			});
		} finally {
			change(NEW_PASSWORD, PASSWORD);
		}
		// The restored password logs in again.
		loginWith(PASSWORD);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return UserInfo.isLogin();
			}
		});

		// a key the server fails to give: its text shows
		OtherServer.serve("publicKey", "{\"success\":false,\"error\":{\"code\":\"E\",\"desc\":\"服务繁忙\"}}");
		// Only the toast matters here, so the activity is not kept; the server's desc text is what
		// shows.
		Robolectric.buildActivity(ModifyPasswdActivity.class).setup();
		waitToast("服务繁忙");
	}
}
