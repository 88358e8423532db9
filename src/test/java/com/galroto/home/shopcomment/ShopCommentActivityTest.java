/*
 * Drives the comment list opened from the main screen's comment tile through both of its pages. It
 * checks two rows field by field, the second drawn into the recycled view of the first. The first
 * page must reach ten rows before any row is read. The pull-up only counts once row 9 is selected
 * and the looper has idled. The second page brings the count to twelve and turns further pull-ups
 * off.
 */
package com.galroto.home.shopcomment;

import static com.galroto.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galroto.AppTestCase;
import com.galroto.customer.AppScreens;
import com.galroto.shop.R;
import com.galroto.widget.Finger;
import com.galroto.widget.pullableview.PullableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ShopCommentActivityTest extends AppTestCase {

	@Test
	public void commentsTileShowsCommentsAPageAtATimeWithPicturesAndReplies() throws Exception {
		// The click on the main screen only starts the activity; the test then builds it itself
		// from the intent that start carried.
		click(AppScreens.openMain(), R.id.layout_comment);
		ShopCommentActivity activity = Robolectric.buildActivity(ShopCommentActivity.class,
				AppScreens.waitStarted(ShopCommentActivity.class)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 10;
			}
		});
		// A null convertView makes the adapter inflate a fresh row, so every field checked here
		// comes from the first comment alone.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("张小美", text(first, R.id.tv_userName));
		assertEquals("5.0分", text(first, R.id.tv_score));
		assertEquals("2025-05-20 18:30:00", text(first, R.id.tv_time));
		assertEquals("环境很好，护理师手法专业，皮肤水润了很多。", text(first, R.id.tv_content));
		assertEquals(2, ((ViewGroup) first.findViewById(R.id.layout_imgs)).getChildCount());
		assertEquals("商家回复：感谢您的认可，欢迎再次光临！", text(first, R.id.tv_replyContent));
		// The reply area is shown because this comment carries a shop reply.
		assertEquals(View.VISIBLE, first.findViewById(R.id.layout_reply).getVisibility());
		// A comment with neither pictures nor a reply, drawn in the recycled row of the first.
		View second = list.getAdapter().getView(1, first, list);
		assertEquals("李婷", text(second, R.id.tv_userName));
		// The row was recycled from the first comment, which had two pictures and a visible reply,
		// so GONE here shows the adapter hides those areas itself rather than relying on a new
		// layout's defaults.
		assertEquals(View.GONE, second.findViewById(R.id.layout_imgs).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.layout_reply).getVisibility());

		// Pulling up at the end of the list loads page 2, the last.
		list.setSelection(9);
		// Idling the main looper after the selection lets the list lay out at its end, so the drag
		// below reaches the last row.
		shadowOf(Looper.getMainLooper()).idle();
		View layout = activity.findViewById(R.id.refresh_view);
		// The drag starts three quarters of the way down the refresh layout and moves up by half
		// its height: a pull-up past the end of the list.
		Finger.drag(activity, layout, layout.getWidth() / 2, layout.getHeight() * 3 / 4, 0, -layout.getHeight() / 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 12;
			}
		});
		assertEquals("Amy", AppScreens.column(list, R.id.tv_userName).get(11));
		// Twelve rows were the whole set, so the list no longer lets a pull-up load more.
		assertFalse(((PullableListView) list).bCanPullUp);
	}
}
