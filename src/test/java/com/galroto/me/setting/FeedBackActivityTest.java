/*
 * Tests the feedback form. The counter counts every character, spaces included, and
 * whitespace-only text is refused with a toast. A send that fails keeps the screen and the text,
 * and a good send closes the screen with a thank-you toast.
 */
package com.galroto.me.setting;

import static com.galroto.Screens.text;
import static com.galroto.Screens.toast;
import static com.galroto.Screens.waitFinishing;
import static com.galroto.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.galroto.AppTestCase;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedBackActivityTest extends AppTestCase {

	@Test
	public void countsChecksEmptyAndSendsOrKeepsTheTextOnFailure() throws Exception {
		login();
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) activity.findViewById(R.id.feedback);
		content.setText("  ");
		// Two spaces count as 2, so the counter counts raw length, while the send check treats
		// blank text as empty.
		assertEquals("2字/200", text(activity, R.id.textView_leftChars));
		click(activity, R.id.feedback_save);
		// The empty check toasts at once, without a request.
		assertEquals("请输入反馈内容", toast());

		content.setText("预约提醒能否提前一天");
		// Ten characters typed, ten counted.
		assertEquals("10字/200", text(activity, R.id.textView_leftChars));
		// a token the server no longer knows makes the send fail; the text stays for a retry
		String strToken = UserInfo.getAccessToken();
		// Any token the server does not know makes the send fail.
		UserInfo.setAccessToken("expired");
		click(activity, R.id.feedback_save);
		waitToast("反馈失败，请检查网络后重试");
		assertFalse(activity.isFinishing());
		assertEquals("预约提醒能否提前一天", content.getText().toString());

		// The real token is restored, and the same kept text is sent again.
		UserInfo.setAccessToken(strToken);
		click(activity, R.id.feedback_save);
		waitFinishing(activity);
		assertEquals("您已经成功反馈，我们将尽快处理您的宝贵意见，非常感谢您的参与", toast());
	}
}
