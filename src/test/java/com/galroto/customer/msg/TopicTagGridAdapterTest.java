/*
 * Exercises TopicTagGridAdapter inside a GridView hosted by an activity that records the adapter's
 * click callbacks. The adapter gets three tag names and the 1-based numbers of the tags the topic
 * has. Only those tags are clickable, each click toggles selection and reports the position and
 * new state, and setSelAll(true) clears every selection.
 */
package com.galroto.customer.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galroto.AppTestCase;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicTagGridAdapterTest extends AppTestCase {

	/** The screen a caller would be: it hears the tag clicks; in its item layout the text is the tag. */
	public static class TagHost extends Activity implements TopicTagGridAdapter.OnTagGridItemClickListener {
		/**
		 * Each callback is stored as "position:selected" so the whole sequence can be compared as
		 * one string.
		 */
		final List<String> clicks = new ArrayList<String>();

		public void onTagGridItemClick(int nPos, boolean bSel) {
			clicks.add(nPos + ":" + bSel);
		}

		@Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
			// The activity acts as the inflater's factory, so every TextView in any item layout
			// gets the btn_topicTag id the adapter looks up. This lets
			// android.R.layout.activity_list_item serve as the item layout.
			if (name.equals("TextView")) {
				TextView tv = new TextView(context, attrs);
				tv.setId(R.id.btn_topicTag);
				return tv;
			}
			return super.onCreateView(parent, name, context, attrs);
		}
	}

	/**
	 * Grid children exist only after layout, which is why the test idles the main looper before
	 * calling this.
	 */
	static TextView tag(GridView grid, int i) {
		return (TextView) grid.getChildAt(i).findViewById(R.id.btn_topicTag);
	}

	@Test
	public void onlyTheTagsTheTopicHasToggleAndReportTheirState() {
		TagHost host = Robolectric.buildActivity(TagHost.class).setup().get();
		GridView grid = new GridView(host);
		host.setContentView(grid);
		// The topic has tags 1 and 3 (numbered from 1).
		TopicTagGridAdapter adapter = new TopicTagGridAdapter(Arrays.asList("补水", "美白", "祛痘"), Arrays.asList(1, 3),
				host, android.R.layout.activity_list_item);
		grid.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		TextView first = tag(grid, 0), second = tag(grid, 1);
		assertEquals("补水", first.getText().toString());
		assertTrue(first.isClickable());
		// The second tag is number 2, which is not in [1, 3], so it is not clickable.
		assertFalse(second.isClickable());

		first.performClick();
		assertEquals(Color.WHITE, first.getCurrentTextColor());
		first.performClick();
		tag(grid, 2).performClick();
		// Position 0 is toggled on and then off, then position 2 (tag number 3) is turned on.
		assertEquals("[0:true, 0:false, 2:true]", host.clicks.toString());

		// "All" mode clears every selection and leaves no tag to toggle.
		adapter.setSelAll(true);
		// Idling lets the grid rebind its views after setSelAll so the clickable state is read
		// fresh.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tag(grid, 0).isClickable());
		assertEquals(Arrays.asList(false, false, false), adapter.mTagSelState);
	}
}
