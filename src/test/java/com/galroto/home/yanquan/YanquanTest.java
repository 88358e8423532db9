/*
 * Exercises coupon verification from the history screen through the confirm screen and back. A
 * typed or scanned code starts the confirm screen with request code 11 and the code in its
 * "result" extra; that screen fetches the coupon and shows its fields. Confirming posts the use,
 * toasts and finishes with RESULT_OK. The history reloads once that result is handed back, and the
 * test checks that the used coupon heads it with no duplicates. A used coupon and an unknown code
 * each end in the server's text as a toast and the confirm screen closing.
 */
package com.galroto.home.yanquan;

import static com.galroto.Screens.text;
import static com.galroto.Screens.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.AppTestCase;
import com.galroto.bean.Coupons;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class YanquanTest extends AppTestCase {

	/** The confirm screen for this code, once the server's coupon (or its error) has come. */
	private static ConfirmYanquanActivity confirmScreen(Intent intent) throws Exception {
		// The code reaches the confirm screen only through the intent's "result" extra, as
		// confirmIntent and the history screen both set it.
		final ConfirmYanquanActivity activity = Robolectric.buildActivity(ConfirmYanquanActivity.class, intent).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Either a filled name (the coupon arrived) or a finishing screen (an error closed
				// it) ends the wait, so the error cases can share this helper.
				return !text(activity, R.id.tv_name).isEmpty() || activity.isFinishing();
			}
		});
		return activity;
	}

	private static Intent confirmIntent(String strCode) {
		return new Intent(RuntimeEnvironment.getApplication(), ConfirmYanquanActivity.class).putExtra("result", strCode);
	}

	@Test
	public void aTypedCodeShowsItsCouponConfirmingUsesItAndTheHistoryMergesIt() throws Exception {
		login();
		final YanquanActivity activity = Robolectric.buildActivity(YanquanActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_customer);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() > 0;
			}
		});
		// The count before the use, so that after the reload exactly one more entry can be
		// expected.
		final int nBefore = lv.getCount();

		EditText edt = (EditText) activity.findViewById(R.id.edt_quanCode);
		edt.setText("880012345601");
		// The keyboard's GO action submits the typed code; no button is pressed.
		edt.onEditorAction(EditorInfo.IME_ACTION_GO);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The scan test checks the same request code 11, so both entry paths start the confirm
		// screen the same way.
		assertEquals(11, started.requestCode);
		ConfirmYanquanActivity confirm = confirmScreen(started.intent);
		assertEquals("880012345601", text(confirm, R.id.tv_code));
		assertEquals("护理体验券", text(confirm, R.id.tv_name));
		assertEquals("￥50", text(confirm, R.id.tv_price));
		assertEquals("2025-01-01至2030-12-31", text(confirm, R.id.tv_validTime));
		assertEquals("满200减50", text(confirm, R.id.tv_limit));

		confirm.findViewById(R.id.tv_confirm).performClick();
		waitFinishing(confirm);
		assertEquals("确认消费成功", ShadowToast.getTextOfLatestToast());
		// A successful use reports RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

		// Back on the history: the used coupon heads it, each entry once.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == nBefore + 1;
			}
		});
		// A set of the codes shown: if the merge listed the used coupon twice, the set would end
		// up smaller than the row count.
		Set<String> codes = new HashSet<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			codes.add(((Coupons) lv.getItemAtPosition(i)).getVerifyCode());
		}
		assertEquals(lv.getCount(), codes.size());
		assertEquals("880012345601", ((Coupons) lv.getItemAtPosition(0)).getVerifyCode());
		// An entry that was in the history before the use is still listed after the merge.
		assertTrue(codes.contains("880012345604"));
	}

	@Test
	public void aScannedCodeOpensTheConfirmScreenForIt() throws Exception {
		login();
		YanquanActivity activity = Robolectric.buildActivity(YanquanActivity.class).setup().get();
		activity.findViewById(R.id.layout_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		// The scan screen gets its hint text through the "tipText" extra.
		assertEquals("请扫描微美薇用户优惠券二维码", scan.intent.getStringExtra("tipText"));
		// The scanner answers in the "ret" extra; the history screen must pass it on as the
		// confirm screen's "result" extra.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ret", "880012345602"));
		ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ConfirmYanquanActivity.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals(11, confirm.requestCode);
		assertEquals("880012345602", confirm.intent.getStringExtra("result"));
	}

	@Test
	public void aUsedCouponAndAnUnknownCodeShowTheServersTextAndClose() throws Exception {
		login();
		// This coupon still loads and shows; only the confirm click brings the server's refusal.
		ConfirmYanquanActivity used = confirmScreen(confirmIntent("880012345604"));
		assertEquals("新客专享券", text(used, R.id.tv_name));
		used.findViewById(R.id.tv_confirm).performClick();
		waitFinishing(used);
		assertEquals("该优惠券已使用", ShadowToast.getTextOfLatestToast());
		// A refused use closes the screen without an OK result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(used).getResultCode());

		ConfirmYanquanActivity unknown = confirmScreen(confirmIntent("880099999999"));
		// An unknown code never fills the name, so the helper returned because the screen was
		// finishing; this waits for that to be settled before the toast is read.
		waitFinishing(unknown);
		assertEquals("券码不存在，请核对后重新输入", ShadowToast.getTextOfLatestToast());
	}
}
