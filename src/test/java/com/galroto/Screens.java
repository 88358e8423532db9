package com.galroto;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.bean.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the user sees and does, for the tests of login, main and the "me" screens. */
public final class Screens {
	/** A new process: the in-memory login flag is gone and UserInfo is read back from what was saved. */
	public static void newProcess() {
		UserInfo.setLogin(false);
		UserInfo.initUserInfo(RuntimeEnvironment.getApplication());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitToast(final String strText) throws Exception {
		AppTestCase.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return strText.equals(toast());
			}
		});
	}

	public static void waitFinishing(final Activity activity) throws Exception {
		AppTestCase.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	public static String text(View view, int nId) {
		return ((TextView) view.findViewById(nId)).getText().toString();
	}

	public static String text(Activity activity, int nId) {
		return text(activity.getWindow().getDecorView(), nId);
	}

	/** Every text shown in the tree, joined by "|". */
	public static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	public static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The update offer showing over activity, or null. */
	public static PopupWindow offer(Activity activity) {
		PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (window == null || !window.isShowing() || window.getContentView().getContext() != activity)
			return null;
		return window;
	}

	public static Callable<Boolean> offerShown(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return offer(activity) != null;
			}
		};
	}
}
