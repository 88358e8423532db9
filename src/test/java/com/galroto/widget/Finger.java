package com.galroto.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the screen: put down on a view, moved in steps, lifted; events go to the window. */
public class Finger {
	private final View decor;
	private final float fx, fy;
	private final long down;
	private int nEvents;

	/** Puts the finger down at (x, y) of view. */
	public Finger(Activity activity, View view, float x, float y) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		decor = activity.getWindow().getDecorView();
		fx = loc[0] + x;
		fy = loc[1] + y;
		down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, fx, fy);
	}

	/** Moves it by (dx, dy) from where it went down, in ten steps; the layout runs after. */
	public Finger move(float dx, float dy) {
		for (int i = 1; i <= 10; i++) {
			send(MotionEvent.ACTION_MOVE, fx + dx * i / 10, fy + dy * i / 10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	public void lift(float dx, float dy) {
		send(MotionEvent.ACTION_UP, fx + dx, fy + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The whole gesture: down, move by (dx, dy), up. */
	public static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
		new Finger(activity, view, x, y).move(dx, dy).lift(dx, dy);
	}

	private void send(int nAction, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(down, down + 10 * nEvents++, nAction, x, y, 0);
		decor.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
