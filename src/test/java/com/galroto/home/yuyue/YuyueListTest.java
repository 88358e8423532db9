/*
 * Tests the appointment list: ten rows on the first page, a pull-up loading the rest, and a left
 * swipe revealing a delete item that removes the row. A confirm button marks a row, and its number
 * opens a dialer only after a confirmation screen. The server's state is read back through the
 * app's own GET and parser, so each change is checked both on screen and on the server. The two
 * static helpers are also used by the search test in this package.
 */
package com.galroto.home.yuyue;

import static com.galroto.widget.Finger.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.bean.YuyueInfo;
import com.galroto.shop.R;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.NetHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class YuyueListTest extends AppTestCase {

	/** The appointments the server now holds, through the app's own GET. */
	static List<YuyueInfo> onServer() {
		// Page 1 with size 100 is read as every appointment at once, so the count equals the
		// server's total only while it holds no more than 100.
		return DataConvert.getS_yuyuelist(NetHelper.httpStringGet(null, RuntimeEnvironment.getApplication(),
				Common4Server.getURL("api/appointment/list", "page=1&size=100")));
	}

	static YuyueInfo onServer(String strId) {
		for (YuyueInfo info : onServer()) {
			// A linear scan by id; null when no appointment has that id, which is how deletions
			// are asserted.
			if (info.getYuyueId().equals(strId)) {
				return info;
			}
		}
		return null;
	}

	/** The shown row (a swipe-menu row around the adapter's view) whose name is strName. */
	static ViewGroup row(ListView lv, String strName) {
		// Only rows laid out on screen are children of the ListView, so a row scrolled out of view
		// is not found and null comes back.
		for (int i = 0; i < lv.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) lv.getChildAt(i);
			if (strName.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void firstPageOfTenThenAPullUpLoadsTheRestAndASwipeDeletesARow() throws Exception {
		login();
		final YuyueListActivity activity = Robolectric.buildActivity(YuyueListActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_yuyue);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 10;
			}
		});
		final int nTotal = onServer().size();
		// More than ten must exist, or the pull-up would have nothing to load.
		assertTrue(nTotal > 10);

		// The user scrolls to the end, then drags the list up past it: page 2 joins page 1.
		drag(activity, lv, lv.getWidth() / 2, lv.getHeight() - 10, 0, -lv.getHeight() * 3);
		// The first drag flings up three list heights to reach the end; this half-height drag from
		// the bottom is the pull past the end that loads page 2.
		drag(activity, lv, lv.getWidth() / 2, lv.getHeight() - 10, 0, -lv.getHeight() / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == nTotal;
			}
		});

		// Scrolled to the end, a left swipe on the last row, 王芳's (412), shows its delete item; a
		// tap on that deletes the row.
		drag(activity, lv, lv.getWidth() / 2, lv.getHeight() - 10, 0, -lv.getHeight() * 3);
		ViewGroup row = row(lv, "王芳");
		// The swipe starts 20 px in from the row's right edge and moves 150 px left.
		drag(activity, row, row.getWidth() - 20, row.getHeight() / 2, -150, 0);
		View deleteItem = row.getChildAt(1);
		assertEquals("删除", ((TextView) deleteItem).getText().toString());
		// The row is scrolled by exactly the delete item's width: the menu is fully open, not
		// partly.
		assertEquals(deleteItem.getWidth(), row.getScrollX());
		// A drag of zero length acts as a tap on the delete item.
		drag(activity, deleteItem, deleteItem.getWidth() / 2, deleteItem.getHeight() / 2, 0, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == nTotal - 1;
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(onServer("412"));
		// The row is gone from the screen as well as from the server.
		assertNull(row(lv, "王芳"));
	}

	@Test
	public void confirmMarksTheRowAndTheServerAndTheNumberOpensTheDialerAfterConfirming() throws Exception {
		login();
		final YuyueListActivity activity = Robolectric.buildActivity(YuyueListActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.lv_yuyue);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getChildCount() > 0;
			}
		});
		// The first row is 张小美's unconfirmed 401.
		final ViewGroup row = (ViewGroup) lv.getChildAt(0);
		// An unconfirmed row shows the confirm label on its button.
		assertEquals("确认", ((TextView) row.findViewById(R.id.btn_cfm)).getText().toString());
		row.findViewById(R.id.btn_cfm).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "确认成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The server now holds 1 in the confirmed field for this appointment.
		assertEquals(1, onServer("401").getConfirmed());
		assertEquals("已确认", ((TextView) lv.getChildAt(0).findViewById(R.id.btn_cfm)).getText().toString());

		lv.getChildAt(0).findViewById(R.id.layout_callphone).performClick();
		// Tapping the number only opens the call screen; nothing dials yet.
		Intent intent = nextStarted();
		assertEquals(CallPhoneActivity.class.getName(), intent.getComponent().getClassName());
		CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class, intent).setup().get();
		assertEquals("13900000001", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
		// Building the call screen starts nothing by itself; only its OK button dials.
		assertNull(nextStarted());
		call.findViewById(R.id.btn_ok).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		// The call screen closes once it has handed the number to the dialer.
		assertTrue(call.isFinishing());
	}
}
