package com.galroto.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistProtocolActivityTest extends AppTestCase {

	@Test
	public void protocolLinkAtLoginShowsTheAgreementAndBackClosesIt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_protocol);
		Intent intent = nextStarted();
		assertEquals(RegistProtocolActivity.class.getName(), intent.getComponent().getClassName());

		RegistProtocolActivity activity = Robolectric.buildActivity(RegistProtocolActivity.class, intent).setup().get();
		assertEquals("服务协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("微美薇商家服务协议"));
		assertTrue(text.isShown());

		click(activity, R.id.btn_prv);
		assertTrue(activity.isFinishing());
	}
}
