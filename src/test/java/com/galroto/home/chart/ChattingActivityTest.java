/*
 * Covers consultations across MainActivity, CharBoxListActivity and ChattingActivity. The first
 * test waits for the home dot and opens the box from the chart tile. It then opens each sender
 * through openConversation, sends a reply, and checks both the lists and the server through
 * serverGet. Pausing and resuming the box controller around each conversation mirrors a real
 * screen switch. Both screens keep a static MessageDBHelper named msgDB, read by reflection, and
 * destroying MainActivity must close both. The second test feeds two canned pages through
 * OtherServer and pulls down to fetch the older one.
 */
package com.galroto.home.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.MainActivity;
import com.galroto.OtherServer;
import com.galroto.customer.AppScreens;
import com.galroto.shop.R;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.NetHelper;
import com.galroto.widget.Finger;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ChattingActivityTest extends AppTestCase {

	/**
	 * The box lists who wrote; a tap opens the conversation, which is then read on the server
	 * and takes a reply. Once all are read the home dot goes, the box still lists them from its
	 * store, and closing MainActivity closes the store.
	 */
	@Test
	public void consultationsAreListedReadAndRepliedTo() throws Exception {
		ActivityController<MainActivity> main = AppScreens.openMainController();
		final View dot = main.get().findViewById(R.id.img_newMsgTip_zixun);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dot.getVisibility() == View.VISIBLE;
			}
		});
		click(main.get(), R.id.layout_chart);
		// MainActivity is paused while the box is in front; it is resumed at the end so its dot
		// can refresh.
		main.pause();
		ActivityController<CharBoxListActivity> box = Robolectric.buildActivity(CharBoxListActivity.class,
				AppScreens.waitStarted(CharBoxListActivity.class)).setup();
		final ListView senders = (ListView) box.get().findViewById(R.id.lv_sender);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return senders.getAdapter().getCount() == 3;
			}
		});
		assertEquals(Arrays.asList("赵敏", "李婷", "张小美"), AppScreens.column(senders, R.id.tv_name));
		assertEquals(Arrays.asList("大概八点左右。", "优惠券可以和会员折扣一起用吗？", "[图片]"),
				AppScreens.column(senders, R.id.tv_lastContent));
		// Unread counts per sender, in the row order above.
		assertEquals(Arrays.asList("3", "1", "2"), AppScreens.column(senders, R.id.tv_msgCount));

		ChattingActivity chat = openConversation(box, "张小美", "u01");
		final ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
		// The fourth message has no text (null) and shows an image instead.
		assertEquals(Arrays.asList("你好，周六下午还有补水护理的位置吗？", "您好，周六下午三点以后都可以预约。", "好的，那我约三点半。", null),
				AppScreens.column(messages, R.id.tv_chatContent));
		// Customer messages align left and the shop's align right. The mask keeps only the
		// horizontal bits of the gravity.
		assertEquals(Arrays.asList(Gravity.LEFT, Gravity.RIGHT, Gravity.LEFT, Gravity.LEFT), gravities(messages));
		assertEquals(View.VISIBLE, row(messages, 3).findViewById(R.id.img_chatContent).getVisibility());

		((EditText) chat.findViewById(R.id.edt_content)).setText("好的，已为您留位。");
		click(chat, R.id.btn_send);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Four loaded messages plus the reply make five.
				return messages.getAdapter().getCount() == 5;
			}
		});
		assertEquals("好的，已为您留位。", AppScreens.column(messages, R.id.tv_chatContent).get(4));
		assertEquals(Gravity.RIGHT, (int) gravities(messages).get(4));
		// A successful send clears the input.
		assertEquals("", ((EditText) chat.findViewById(R.id.edt_content)).getText().toString());
		String conversation = serverGet("u01");
		assertTrue(conversation, conversation.contains("\"content\":\"好的，已为您留位。\""));
		// Opening u01 marked it read on the server, so it leaves the unread senders while u05
		// stays.
		assertTrue(serverGet(null).contains("u05"));
		assertFalse(serverGet(null).contains("u01"));
		// Fetched again, the reply is not listed twice.
		assertEquals(5, ((ListView) openConversation(box, "张小美", "u01").findViewById(R.id.lv_chat)).getAdapter().getCount());

		openConversation(box, "李婷", "u02");
		openConversation(box, "赵敏", "u05");
		// With all three opened, the unread senders reply has an empty result.
		assertEquals("[]", DataConvert.getResultJson(serverGet(null)));
		// Back on the box: all are listed from its store, none unread; the reply is now the latest message.
		assertEquals(Arrays.asList("张小美", "赵敏", "李婷"), AppScreens.column(senders, R.id.tv_name));
		// No counts remain, so every count view shows no text.
		assertEquals(Arrays.asList(null, null, null), AppScreens.column(senders, R.id.tv_msgCount));
		assertEquals("好的，已为您留位。", AppScreens.column(senders, R.id.tv_lastContent).get(0));

		// The box is stopped before main resumes, as when returning to the home screen.
		box.pause().stop();
		main.resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dot.getVisibility() != View.VISIBLE;
			}
		});

		// The stores are fetched before destroy so their open state can still be checked
		// afterwards.
		SQLiteDatabase chatStore = ((MessageDBHelper) ReflectionHelpers.getStaticField(ChattingActivity.class, "msgDB")).getReadableDatabase();
		SQLiteDatabase boxStore = ((MessageDBHelper) ReflectionHelpers.getStaticField(CharBoxListActivity.class, "msgDB")).getReadableDatabase();
		main.pause().stop().destroy();
		assertFalse(chatStore.isOpen());
		assertFalse(boxStore.isOpen());
	}

	/** Twelve messages of one second, fetched on two pages: the older page sorts above, in the server's id order. */
	@Test
	public void messagesOfOneSecondKeepTheServersOrderAcrossPages() throws Exception {
		JSONArray[] pages = { new JSONArray(), new JSONArray() };
		List<String> expected = new ArrayList<String>();
		// Ids run from 12 down to 1. Ids 3 to 12 (ten messages) go on page 1 and ids 1 and 2 on
		// page 2, all with the same sendTime, so order can come only from ids. Inserting at index
		// 0 leaves expected as m1 through m12.
		for (int nId = 12; nId >= 1; nId--) {
			pages[nId > 2 ? 0 : 1].put(new JSONObject().put("id", String.valueOf(nId)).put("type", "USER")
					.put("content", "m" + nId).put("msgContentType", "TEXT").put("sendTime", "2025-06-20 10:00:00"));
			expected.add(0, "m" + nId);
		}
		// The consult/messages endpoint is given both bodies, each declaring its currentPage out
		// of two.
		OtherServer.serve("consult/messages",
				new JSONObject().put("success", true).put("result", pages[0]).put("currentPage", 1).put("totalPages", 2).toString(),
				new JSONObject().put("success", true).put("result", pages[1]).put("currentPage", 2).put("totalPages", 2).toString());
		Intent intent = new Intent().putExtra("senderId", "u09").putExtra("senderName", "新客");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		final ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the first page is in, which holds ten messages.
				return messages.getAdapter().getCount() == 10;
			}
		});
		int w = messages.getWidth(), h = messages.getHeight();
		// The first drag scrolls to the top. The second, starting there, is the pull-down that
		// fetches page 2.
		Finger.drag(chat, messages, w / 2, 10, 0, 3 * h);
		Finger.drag(chat, messages, w / 2, 10, 0, h / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return messages.getAdapter().getCount() == 12;
			}
		});
		// The older page (m1, m2) sorts above m3 to m12.
		assertEquals(expected, AppScreens.column(messages, R.id.tv_chatContent));
	}

	/** Taps the sender's row; the conversation opens for that customer and loads. The box is resumed after it. */
	private static ChattingActivity openConversation(ActivityController<CharBoxListActivity> box, String name, String senderId)
			throws Exception {
		ListView senders = (ListView) box.get().findViewById(R.id.lv_sender);
		int position = AppScreens.column(senders, R.id.tv_name).indexOf(name);
		// Passing the row's own view makes the box's item listener fire as a real tap would.
		senders.performItemClick(senders.getAdapter().getView(position, null, senders), position, position);
		Intent intent = AppScreens.waitStarted(ChattingActivity.class);
		assertEquals(senderId, intent.getStringExtra("senderId"));
		// The box stays paused while the conversation is in front and is resumed once it has
		// loaded.
		box.pause();
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		assertEquals(name, ((TextView) chat.findViewById(R.id.title)).getText().toString());
		// The spinner hides once the server's messages are in.
		final View loading = chat.findViewById(R.id.img_loadingAnim);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() != View.VISIBLE;
			}
		});
		box.resume();
		return chat;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static List<Integer> gravities(ListView list) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			result.add(((LinearLayout) row(list, i).findViewById(R.id.layout_msg)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
		return result;
	}

	/** What the server now holds: one customer's conversation, or (null) the senders with unread messages. */
	private static String serverGet(String senderId) {
		// A null senderId selects the unread senders. Otherwise it selects that sender's
		// conversation, first page of ten.
		String strURL = senderId == null ? Common4Server.getURL("api/consult/senders", "page=1&size=10")
				: Common4Server.getURL("api/consult/messages", "senderId=" + senderId + "&page=1&size=10");
		// Returns raw JSON text; callers match substrings or pass it to DataConvert.getResultJson.
		return NetHelper.httpStringGet(null, RuntimeEnvironment.getApplication(), strURL);
	}
}
