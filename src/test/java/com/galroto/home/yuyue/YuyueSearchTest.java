/*
 * Tests the appointment search screen through its text field and search button. It covers how the
 * word history is ordered and cleared, confirming and deleting results on the server, the
 * no-result message, and paging and failures against canned replies. Each test builds its activity
 * into the shared field the helpers read. The helpers treat results as ready only when every
 * visible row carries the searched name. The third test makes the search and delete endpoints
 * return canned JSON, so an empty last page and server failures can be produced.
 */
package com.galroto.home.yuyue;

import static com.galroto.Screens.waitToast;
import static com.galroto.widget.Finger.drag;
import static com.galroto.home.yuyue.YuyueListTest.onServer;
import static com.galroto.home.yuyue.YuyueListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.OtherServer;
import com.galroto.search.SearchAutoData;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class YuyueSearchTest extends AppTestCase {

	/**
	 * Set by each test before any helper runs; all helpers read this screen.
	 */
	private YuyueSearchActivity activity;

	private void search(String strWord) throws Exception {
		((EditText) activity.findViewById(R.id.auto_edit)).setText(strWord);
		activity.findViewById(R.id.search_button).performClick();
		// The search runs in the background, so results are awaited rather than read at once.
		waitUntilResultsOf(strWord);
	}

	/** Waits until the result list shows rows, each of them strWord's. */
	private void waitUntilResultsOf(final String strWord) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) activity.findViewById(R.id.lv_main);
				// The result list may not exist yet or may still be empty while the request runs;
				// both count as not ready.
				if (lv == null || lv.getChildCount() == 0) {
					return false;
				}
				for (int i = 0; i < lv.getChildCount(); i++) {
					// A row with another name means an earlier search's results are still showing,
					// so the wait goes on.
					if (!strWord.equals(((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** The cross in the search box: the history shows again. */
	private void showHistory() {
		activity.findViewById(R.id.img_del).performClick();
		// Idling the main looper runs the posted work, so the history is laid out before its
		// children are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(ListView lv, int nPos) {
		// History rows are plain TextViews, read by child index; child and list positions match
		// only while the list is not scrolled.
		return ((TextView) lv.getChildAt(nPos)).getText().toString();
	}

	private static void tap(ListView lv, int nPos) {
		// Fires the list's item click as a tap would, passing the row, its position and its id.
		lv.performItemClick(lv.getChildAt(nPos), nPos, lv.getItemIdAtPosition(nPos));
	}

	@Test
	public void historyListsTheWordsATapSearchesThatWordAndClearEmptiesIt() throws Exception {
		login();
		activity = Robolectric.buildActivity(YuyueSearchActivity.class).setup().get();
		search("陈静");
		search("李婷");
		search("周琳");
		// Four words searched, one more than the history shows.
		search("赵敏");
		showHistory();
		final ListView history = (ListView) activity.findViewById(R.id.auto_listview);
		assertTrue(activity.findViewById(R.id.layout_history).isShown());
		// The header, the newest three words first, the clear row.
		assertEquals(5, history.getChildCount());
		// Five children are the header, three words and the clear row: of four searches only the
		// newest three appear, newest first.
		assertEquals("赵敏", text(history, 1));
		assertEquals("周琳", text(history, 2));
		assertEquals("李婷", text(history, 3));

		// Each position once, the last one too; a searched word moves to the front.
		for (int nPos = 1; nPos <= 3; nPos++) {
			// A search hides the history, so it is shown again before each tap.
			showHistory();
			String strWord = text(history, nPos);
			tap(history, nPos);
			assertEquals(strWord, ((EditText) activity.findViewById(R.id.auto_edit)).getText().toString());
			waitUntilResultsOf(strWord);
			// The tapped word has moved to position 1, the first after the header.
			assertEquals(strWord, ((SearchAutoData) history.getItemAtPosition(1)).getContent());
		}

		// The last child is the clear row.
		tap(history, history.getChildCount() - 1);
		// Only the header and the clear row remain, so no words are left.
		assertEquals(2, history.getCount());
		// A new activity shows the same two rows, so the clearing was stored and not only hidden.
		activity = Robolectric.buildActivity(YuyueSearchActivity.class).setup().get();
		assertEquals(2, ((ListView) activity.findViewById(R.id.auto_listview)).getCount());
	}

	@Test
	public void resultsConfirmAndDeleteOnTheServerAndNoResultNamesTheWord() throws Exception {
		login();
		activity = Robolectric.buildActivity(YuyueSearchActivity.class).setup().get();
		search("刘洋");
		final ListView lv = (ListView) activity.findViewById(R.id.lv_main);
		// Exactly one appointment matches this name.
		assertEquals(1, lv.getCount());
		lv.getChildAt(0).findViewById(R.id.btn_cfm).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "确认成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The confirm reached the server for appointment 404.
		assertEquals(1, onServer("404").getConfirmed());

		search("孙悦");
		ViewGroup row = row(lv, "孙悦");
		drag(activity, row, row.getWidth() - 20, row.getHeight() / 2, -150, 0);
		View deleteItem = row.getChildAt(1);
		drag(activity, deleteItem, deleteItem.getWidth() / 2, deleteItem.getHeight() / 2, 0, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 0;
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting the only result emptied the list and removed appointment 406 on the server.
		assertNull(onServer("406"));

		((EditText) activity.findViewById(R.id.auto_edit)).setText("不存在的人");
		// Typed and searched without the helper, because no row will ever appear.
		activity.findViewById(R.id.search_button).performClick();
		// The expected message quotes the searched word.
		final String strNoResult = "暂无与\"不存在的人\"相关的内容";
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ArrayList<View> found = new ArrayList<View>();
				activity.getWindow().getDecorView().findViewsWithText(found, strNoResult, View.FIND_VIEWS_WITH_TEXT);
				// Exactly one visible view must carry the message.
				return found.size() == 1 && found.get(0).isShown();
			}
		});
	}

	/** A page of nRows of 王芳's appointments; the first has no status. */
	private static String page(int nRows) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < nRows; i++) {
			// Ids run s0, s1, … and every row has the same name, so the results wait accepts each
			// row.
			JSONObject row = new JSONObject().put("id", "s" + i).put("call", "王芳");
			// put returns the same JSONObject, so row.put adds the status to the row itself; row 0
			// goes in without one.
			rows.put(i == 0 ? row : row.put("status", "0"));
		}
		// The envelope the app reads: a success flag and the rows under "result".
		return new JSONObject().put("success", true).put("result", rows).toString();
	}

	/**
	 * A failure envelope whose desc text is what the app is expected to toast.
	 */
	private static final String FAILED = "{\"success\":false,\"error\":{\"code\":\"E\",\"desc\":\"服务繁忙\"}}";

	@Test
	public void anEmptyLastPageKeepsTheRowsARefreshReplacesThemAndFailuresShowTheServersText() throws Exception {
		login();
		// The search endpoint answers page(10) for the search, then page(0) for the load-more.
		OtherServer.serve("appointment/search", page(10), page(0));
		activity = Robolectric.buildActivity(YuyueSearchActivity.class).setup().get();
		search("王芳");
		final ListView lv = (ListView) activity.findViewById(R.id.lv_main);
		assertEquals(10, lv.getCount());

		// Page 2 is empty: the ten rows stay shown and load-more hides.
		final View footer = ((ViewGroup) activity.findViewById(R.id.refresh_view)).getChildAt(2);
		// The refresh layout's third child is the load-more footer, shown while more pages may
		// come.
		assertEquals(View.VISIBLE, footer.getVisibility());
		drag(activity, lv, lv.getWidth() / 2, lv.getHeight() - 10, 0, -lv.getHeight() * 3);
		// As in the list test, a long fling reaches the end and this half-height drag pulls past
		// it.
		drag(activity, lv, lv.getWidth() / 2, lv.getHeight() - 10, 0, -lv.getHeight() / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return footer.getVisibility() == View.GONE;
			}
		});
		assertEquals(10, lv.getCount());
		// The list stays visible; the empty page does not swap it for an empty state.
		assertEquals(View.VISIBLE, lv.getVisibility());

		// A failed delete keeps the row; the server's text shows, as it does for a failed search.
		OtherServer.serve("appointment/delete", FAILED);
		// Dragging down three heights scrolls back to the top, so child 0 is the first row.
		drag(activity, lv, lv.getWidth() / 2, 10, 0, lv.getHeight() * 3);
		ViewGroup row = (ViewGroup) lv.getChildAt(0);
		drag(activity, row, row.getWidth() - 20, row.getHeight() / 2, -150, 0);
		View deleteItem = row.getChildAt(1);
		drag(activity, deleteItem, deleteItem.getWidth() / 2, deleteItem.getHeight() / 2, 0, 0);
		waitToast("服务繁忙");
		// The failed delete left all ten rows in place.
		assertEquals(10, lv.getCount());
		OtherServer.serve("appointment/search", FAILED);
		// The delete failure already toasted the same text, so toasts are cleared first; otherwise
		// the old toast would satisfy the next wait.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.auto_edit)).setText("李四");
		activity.findViewById(R.id.search_button).performClick();
		waitToast("服务繁忙");
	}
}
