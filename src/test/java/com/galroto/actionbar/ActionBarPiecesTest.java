/*
 * Exercises the action-bar base activities and BaseFragment through minimal subclasses that count
 * or record the callbacks their bars make. Each test builds one subclass, takes the bar's custom
 * view and clicks its buttons. It checks the text set through the activity, the done callback, the
 * option listener, and that the back button finishes.
 */
package com.galroto.actionbar;

import static com.galroto.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.AppTestCase;
import com.galroto.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The action-bar bases no screen of the app subclasses yet, each with a small subclass playing the screen. */
public class ActionBarPiecesTest extends AppTestCase {

	public static class PicSel extends PicSelActionBarActivity {
		/**
		 * Counts the onPicSelected calls that the bar's done button makes.
		 */
		int nDone;

		@Override
		public void onPicSelected() {
			nDone++;
		}
	}

	public static class SelReceiver extends SelMsgReceiverActionBarActivity {
		int nDone;

		@Override
		public void onPicSelected() {
			nDone++;
		}

		/**
		 * These overrides are empty because only the picker bar's behaviour is checked here.
		 */
		@Override
		public void dispatchBeforeFinish() {
		}

		@Override
		public void dispatchHandler(Message msg) {
		}

		@Override
		public void onMyRefresh() {
		}

		@Override
		public void onMyLoadMore() {
		}

		@Override
		public void netErrorReLoad() {
		}
	}

	public static class Option extends BaseOptionActionBarActivity {
		/**
		 * Records each dispatchBeforeFinish call together with whether the activity was already
		 * finishing, which shows the order of the two.
		 */
		final List<String> events = new ArrayList<String>();

		@Override
		public void dispatchBeforeFinish() {
			events.add("beforeFinish finishing=" + isFinishing());
		}

		@Override
		public void dispatchHandler(Message msg) {
		}

		@Override
		public void onMyRefresh() {
		}

		@Override
		public void onMyLoadMore() {
		}

		@Override
		public void netErrorReLoad() {
		}
	}

	public static class Titled extends BaseFragment {
		public Titled() {
			// Passes the title layout to the base, which puts it on the activity's action bar.
			super(R.layout.actionbar_title);
		}

		@Override
		public void onMyRefresh() {
		}

		@Override
		public void onMyLoadMore() {
		}

		@Override
		public void netErrorReLoad() {
		}

		@Override
		public void dispatchHandler(Message msg) {
		}

		@Override
		public void onMySaveInstanceState(Bundle outState) {
		}
	}

	@Test
	public void aFragmentGivenATitleLayoutPutsItOnTheBar() {
		Option activity = Robolectric.buildActivity(Option.class).setup().get();
		Titled fragment = new Titled();
		// commitNow runs the transaction at once, without waiting on the looper, so the fragment
		// is attached when getSettingView is called.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
		View title = fragment.getSettingView(R.id.title);
		// The fragment's title view must be the very view inside the bar, not a copy.
		assertSame(activity.getActionBar().getCustomView().findViewById(R.id.title), title);
	}

	@Test
	public void picturePickerBarShowsTheCountReportsDoneAndGoesBack() {
		PicSel activity = Robolectric.buildActivity(PicSel.class).setup().get();
		View bar = activity.getActionBar().getCustomView();
		activity.setBtnText("完成(2/9)");
		assertEquals("完成(2/9)", text(bar, R.id.textView_selNum));
		// Done and back have the same ids as in the receiver picker, whose test below checks the
		// same behaviour.
		bar.findViewById(R.id.btn_pic_sel_done).performClick();
		assertEquals(1, activity.nDone);
		bar.findViewById(R.id.btn_prv).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void receiverPickerBarShowsTheCountReportsDoneAndGoesBack() {
		SelReceiver activity = Robolectric.buildActivity(SelReceiver.class).setup().get();
		View bar = activity.getActionBar().getCustomView();
		activity.setBtnText("确定(3)");
		assertEquals("确定(3)", text(bar, R.id.textView_selNum));
		bar.findViewById(R.id.btn_pic_sel_done).performClick();
		assertEquals(1, activity.nDone);
		bar.findViewById(R.id.btn_prv).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionBarCallsItsListenerOnceSetAndSavesBeforeGoingBack() {
		final Option activity = Robolectric.buildActivity(Option.class).setup().get();
		View bar = activity.getActionBar().getCustomView();
		activity.setTitle("选择客户");
		assertEquals("选择客户", text(bar, R.id.title));
		View option = bar.findViewById(R.id.tv_option);
		// A click before any listener is set must not throw and records nothing, so clicked holds
		// only the later click.
		option.performClick();
		final List<View> clicked = new ArrayList<View>();
		activity.setListener(new BaseOptionActionBarActivity.OnOptionBtnOnClickListener() {
			public void onOptBtnClick(View v) {
				clicked.add(v);
			}
		});
		option.performClick();
		assertEquals(1, clicked.size());
		assertSame(option, clicked.get(0));
		bar.findViewById(R.id.btn_prv).performClick();
		// beforeFinish runs before finish, so isFinishing is still false when it is called.
		assertEquals("[beforeFinish finishing=false]", activity.events.toString());
		assertTrue(activity.isFinishing());
	}
}
