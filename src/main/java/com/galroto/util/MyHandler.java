package com.galroto.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its activity weakly, so a pending message does not keep a
 * finished activity alive. Subclasses check mActivity.get() before touching the activity.
 */
public class MyHandler extends Handler {
	protected WeakReference<Activity> mActivity;

	public MyHandler(Activity activity)
	{
		super(Looper.getMainLooper());
		mActivity = new WeakReference<Activity>(activity);
	}
}
