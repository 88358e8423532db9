package com.galroto.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.bean.VersionUpdateInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the app's version; when it is newer than the installed one, offers the
 * update in a window (centred when bCenterWindow, else below the anchor view). Accepting downloads
 * the apk and starts its install. A forced update has no "later" and can not be dismissed.
 */
public class UpdateManager implements DataFromServer.OnDataFromServerFinishListener {
	private static final int HANDLE_VERSION = 1;
	private static final int HANDLE_DOWNLOAD_PROGRESS = 2;
	private static final int HANDLE_DOWNLOAD_OK = 3;
	private static final int HANDLE_DOWNLOAD_FAIL = 4;
	private static final String APK_NAME = "galroto_shop_update.apk";

	/** true: the window is shown in the middle of the screen */
	public boolean bCenterWindow = false;

	private Activity mActivity;
	private View mAnchorView;
	private VersionUpdateInfo mVerInfo;
	private PopupWindow mPopupWindow;
	private TextView tv_msg;
	private Button btn_ok;
	private Button btn_later;
	private File mApkFile;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_VERSION:
				VersionUpdateInfo info = DataConvert.getVersionUpdateInfo(msg.getData().getString("ret"));
				if (info != null && !info.getVersion().isEmpty()
						&& compareVersion(info.getVersion(), getApkVersion(mActivity)) > 0) {
					mVerInfo = info;
					showUpdateWindow();
				}
				break;
			case HANDLE_DOWNLOAD_PROGRESS:
				if (tv_msg != null)
					tv_msg.setText(mActivity.getString(R.string.update_downloading, msg.arg1));
				break;
			case HANDLE_DOWNLOAD_OK:
				mPopupWindow.dismiss();
				installApk(mApkFile);
				break;
			case HANDLE_DOWNLOAD_FAIL:
				ToastUtil.showLongToast(mActivity, R.string.update_download_fail);
				setOfferState();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Activity activity, View anchorView)
	{
		mActivity = activity;
		mAnchorView = anchorView;
	}

	public void checkUpdate()
	{
		DataFromServer.getAppVersion(mHandler, mActivity, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A failed check stays silent; the offer only appears for a newer version.
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(mHandler, DataConvert.getResultJson(strRet), HANDLE_VERSION);
		}
	}

	/**
	 * The installed versionName, "" when it is unknown.
	 */
	public static String getApkVersion(Context context)
	{
		String strVersion = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null)
				strVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * Compares dotted versions part by part, each by its leading number, so "1.10" is above "1.9";
	 * a missing part counts as 0.
	 */
	public static int compareVersion(String strVer1, String strVer2)
	{
		String[] parts1 = strVer1.split("\\.");
		String[] parts2 = strVer2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int n1 = i < parts1.length ? Common.parseInt(parts1[i].replaceAll("^(\\d*).*$", "$1")) : 0;
			int n2 = i < parts2.length ? Common.parseInt(parts2[i].replaceAll("^(\\d*).*$", "$1")) : 0;
			if (n1 != n2)
				return n1 < n2 ? -1 : 1;
		}
		return 0;
	}

	private void showUpdateWindow()
	{
		if (mActivity.isFinishing())
			return;
		if (mPopupWindow != null && mPopupWindow.isShowing())
			return;

		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_update, null);
		tv_msg = (TextView) view.findViewById(R.id.tv_update_msg);
		btn_ok = (Button) view.findViewById(R.id.btn_update_ok);
		btn_later = (Button) view.findViewById(R.id.btn_update_later);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadApk();
			}
		});
		btn_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow = new PopupWindow(view, Common.dip2px(mActivity, 280),
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			@Override
			public void dismiss() {
				// A forced offer holds: neither Back nor a touch outside closes it.
				if (!mVerInfo.isForced())
					super.dismiss();
			}
		};
		// Focusable, so Back and the touches go to the offer and not to the screen beneath.
		mPopupWindow.setFocusable(true);
		if (!mVerInfo.isForced()) {
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setOfferState();

		// Posted so the window waits until the anchor is attached to its window.
		mAnchorView.post(new Runnable() {
			@Override
			public void run() {
				if (mActivity.isFinishing())
					return;
				if (bCenterWindow)
					mPopupWindow.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
				else
					mPopupWindow.showAsDropDown(mAnchorView);
			}
		});
	}

	/**
	 * The offer: the message and the buttons ("later" only when the update is not forced).
	 */
	private void setOfferState()
	{
		if (tv_msg == null)
			return;
		if (mVerInfo.isForced()) {
			tv_msg.setText(mActivity.getString(R.string.update_msg_forced, mVerInfo.getVersion()));
			btn_later.setVisibility(View.GONE);
		} else {
			tv_msg.setText(mActivity.getString(R.string.update_msg, mVerInfo.getVersion()));
			btn_later.setVisibility(View.VISIBLE);
		}
		btn_ok.setVisibility(View.VISIBLE);
	}

	private void downloadApk()
	{
		btn_ok.setVisibility(View.GONE);
		btn_later.setVisibility(View.GONE);
		tv_msg.setText(mActivity.getString(R.string.update_downloading, 0));

		final String strUrl = mVerInfo.getVersionURL();
		mApkFile = new File(mActivity.getExternalFilesDir(null), APK_NAME);
		final File file = mApkFile;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(30 * 1000);
					long nTotal = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long nCount = 0;
					int nLastPercent = 0;
					int nRead;
					while ((nRead = is.read(buf)) != -1) {
						fos.write(buf, 0, nRead);
						nCount += nRead;
						if (nTotal > 0) {
							int nPercent = (int) (nCount * 100 / nTotal);
							if (nPercent != nLastPercent) {
								nLastPercent = nPercent;
								mHandler.obtainMessage(HANDLE_DOWNLOAD_PROGRESS, nPercent, 0).sendToTarget();
							}
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					mHandler.sendEmptyMessage(HANDLE_DOWNLOAD_OK);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(HANDLE_DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	private void installApk(File file)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
