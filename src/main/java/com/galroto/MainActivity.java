package com.galroto;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.customer.Fragment_customer;
import com.galroto.home.Fragment_home;
import com.galroto.home.chart.CharBoxListActivity;
import com.galroto.home.chart.ChattingActivity;
import com.galroto.me.Fragment_me;
import com.galroto.regist.Checker;
import com.galroto.shop.R;
import com.galroto.update.UpdateManager;
import com.galroto.util.BitmapResWorkerTask;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.GeneralDeviceId;
import com.galroto.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
	protected static final String TAG = "MainActivity";

	private View layout_main;
	private UpdateManager upVersion;
	private ImageView layout_parent;

	public void loadBitmap(int nRes, ImageView imageView) {
		if (task == null) {
			task = new BitmapResWorkerTask(imageView);
			task.execute(nRes, 500, 500);
		}
	}

	/**
	 * The literal "${CHANNEL_NAME}" means the channel placeholder was never substituted. In that
	 * case Common4Server.channel keeps whatever value it already had.
	 */
	private void getChannel(){
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			String strTemp = appInfo.metaData.getString("UMENG_CHANNEL");
			if (!strTemp.equals("${CHANNEL_NAME}")) {
				Common4Server.channel = strTemp;
			}		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
	}
	private void initCommon4Server() {
		String strHost = Common.getPropertiesURL(getApplicationContext(),
				"webHost");
		Common4Server.setHostRoot(strHost);
	}

	public static enum TAB_INDEX {
		HOME, CUSTOMER, ME
	}
	private View currentButton;

	private List<View> layout_bars = new ArrayList<View>();
	private int nCurrentIndex = 0;
	private Fragment[] arrFragment = new Fragment[3];
	private FragmentManager fManager;
	private BitmapResWorkerTask task;
	private int LOAD_DISPLAY_TIME = 3000;
	
	private Intent intentService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_main);
		// 获取显示屏幕宽
		Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;
		initCommon4Server();
		getChannel();
		Common4Server.appVersion = UpdateManager.getApkVersion(MainActivity.this);
		Common4Server.deviceId = GeneralDeviceId.getMobileUUID(this);

		layout_parent = (ImageView) findViewById(R.id.layout_parent);
		layout_main = findViewById(R.id.layout_main);
		upVersion = new UpdateManager(this,layout_main);
		upVersion.bCenterWindow = true;
		layout_main.setVisibility(View.VISIBLE);
		
		// After recreation, the FragmentManager has already restored the fragments under tags "0"
		// to "2". Putting them back into arrFragment lets switchContent show them instead of
		// adding second copies.
		fManager = getSupportFragmentManager();
		if(savedInstanceState!=null)
		{
			for(int i=0; i<arrFragment.length; i++)
			{
				arrFragment[i] = fManager.findFragmentByTag(String.valueOf(i));
			}			
			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
		}
		initComponents();
		initContentTopHeight();
	}

	/**
	 * post() defers the read until after layout. Before layout, getTop() of the content view would
	 * still be 0.
	 */
	private void initContentTopHeight() {
		View v = findViewById(R.id.buttom_bar_group);
		v.post(new Runnable() {
			@Override
			public void run() {
				Common.contentTop = MainActivity.this.getWindow()
						.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			}
		});
	}

	/**
	 * The returned index is shared by arrFragment, layout_bars and the fragment tags. All three
	 * must keep the order HOME=0, CUSTOMER=1, ME=2.
	 */
	private int getTabIndex(TAB_INDEX nTabIndex) {
		int nIndex = 0;
		switch (nTabIndex) {
		case HOME:
			nIndex = 0;
			break;
		case CUSTOMER:
			nIndex = 1;
			break;
		case ME:
			nIndex = 2;
			break;
		default:
			break;
		}
		return nIndex;
	}

	private void hideAllFragment(FragmentTransaction ft) {
		for(int i=0; i<arrFragment.length;i++)
		{
			if(arrFragment[i]!=null) ft.hide(arrFragment[i]);
		}
	}

	/**
	 * The tab is chosen from nTabIndex. Every known fragment is hidden, then only the chosen one
	 * is added or shown. It is added under its index as tag, so restoration can find it by that
	 * tag.
	 */
	public void switchContent(Fragment to, View v, TAB_INDEX nTabIndex) {
		nCurrentIndex = getTabIndex(nTabIndex);
		Fragment fragment = arrFragment[nCurrentIndex];
		FragmentTransaction transaction = fManager.beginTransaction();
		hideAllFragment(transaction);
		if (fragment == null) {
			fragment = newFragment(nTabIndex); 
		}
		if (!fragment.isAdded()) {
			transaction.add(R.id.fl_content, fragment,
					String.valueOf(nCurrentIndex));
		}else
		{
			transaction.show(fragment);
		}
		transaction.commit();
		setButton(v);
	}

	/**
	 * This stores the new fragment in arrFragment as a side effect, so the next switch reuses it.
	 */
	private Fragment newFragment(TAB_INDEX nTabIndex) {
		Fragment frag = null;
		switch (nTabIndex) {
		case HOME:				
			frag = new Fragment_home(R.layout.actionbar_home_title);			
			break;
		case CUSTOMER:
			frag = new Fragment_customer();
			break;
		case ME:
			frag = new Fragment_me();
			break;
		default:
			break;
		}
		arrFragment[getTabIndex(nTabIndex)] = frag;
		return frag;
	}

	/**
	 * layout_bars must be filled in getTabIndex order. Restore and the login result both select a
	 * tab by position in this list.
	 */
	@SuppressLint("NewApi")
	private void initComponents() {
		View btn_home = findViewById(R.id.layout_home);
		View btn_customer = findViewById(R.id.layout_customer);
		View btn_me = findViewById(R.id.layout_me);

		layout_bars.add(btn_home);
		layout_bars.add(btn_customer);
		layout_bars.add(btn_me);
		

		btn_home.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(final View v) {
				switchContent(arrFragment[getTabIndex(TAB_INDEX.HOME)],v,TAB_INDEX.HOME);
			}
		});
		btn_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				switchContent(arrFragment[getTabIndex(TAB_INDEX.CUSTOMER)],v,TAB_INDEX.CUSTOMER);
			}
		});
		btn_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				switchContent(arrFragment[getTabIndex(TAB_INDEX.ME)],v,TAB_INDEX.ME);
			}
		});
	}

	/**
	 * The selected bar is disabled, together with its children tagged "btn" and "txt", so every
	 * bar needs both tags. The previous bar is re-enabled only when it has a different id.
	 */
	private void setButton(View v) {
		if (currentButton != null && currentButton.getId() != v.getId()) {
			currentButton.setEnabled(true);
			currentButton.findViewWithTag("btn").setEnabled(true);
			currentButton.findViewWithTag("txt").setEnabled(true);
		}
		v.setEnabled(false);
		v.findViewWithTag("btn").setEnabled(false);
		v.findViewWithTag("txt").setEnabled(false);
		currentButton = v;
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		ChattingActivity.closeMessageDB();
		CharBoxListActivity.closeMessageDB();
		if (layout_parent != null) {
			layout_parent.setBackgroundResource(0);
		}
		
		if(intentService!=null) stopService(intentService);
		System.gc();
		MobclickAgent.onKillProcess(this);
	}

	private long mExitTime;

	/**
	 * While layout_main is visible, Back exits only if the previous press was at most 2000 ms ago.
	 * Otherwise it shows a toast and records the time. Back is always consumed in this branch.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if(layout_main.getVisibility() != View.VISIBLE)
		{
			bRet = super.onKeyDown(keyCode, event);
		}else
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtil.showLongToast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					exitApp();
				}
				bRet = true;
			} else {
				bRet = super.onKeyDown(keyCode, event);
			}
			
		}
		return bRet;
	}

	/**
	 * This kills every running process whose name equals the package name, ignoring case,
	 * including this one. So it must come after finish().
	 */
	private void exitApp() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		for (int i = 0; i < pids.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = pids.get(i);
			if (info.processName.equalsIgnoreCase(getPackageName())) {
				android.os.Process.killProcess(info.pid);
			}
		}
	}

	/**
	 * The extra "gotoHome" selects the home tab, and "exit" closes the app. Only the presence of
	 * the key matters, not its value.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent.getExtras() != null
				&& intent.getExtras().containsKey("gotoHome")) {
			findViewById(R.id.layout_home).performClick();
		}
		if (intent.getExtras() != null && intent.getExtras().containsKey("exit")) {
			finish();
			exitApp();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("nCurrentIndex", nCurrentIndex);
		Log.d("testxx","MainActivity onSaveInstanceState nCurrentIndex="+nCurrentIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null)
		{
			for(int i=0; i<arrFragment.length; i++)
			{
				arrFragment[i] = fManager.findFragmentByTag(String.valueOf(i));
			}			
			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
			
			// The click replays the saved tab selection. nCurrentIndex must be 0 to 2, or get()
			// throws.
			layout_bars.get(nCurrentIndex).performClick();
		}
		Log.d("testxx","MainActivity onRestoreInstanceState nCurrentIndex="+nCurrentIndex);	
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// startActivityForResult 返回
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 11 is the one passed to the login check in onResume. A resultCode of 0
		// (RESULT_CANCELED) closes the activity. Any other result forces the home tab and may
		// trigger an update check.
		switch (requestCode) {
		case 11:
			if (resultCode == RESULT_CANCELED) {
				finish();				
			}
			else
			{
				layout_bars.get(0).performClick(); //强制菜单选首页
				if(data!=null && data.hasExtra("checkUpdate"))
				{
					boolean bCheck = data.getBooleanExtra("checkUpdate", false);
					if(bCheck)
					{
						upVersion.checkUpdate();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including each return from the login screen itself.
		Checker.checkLoginForResult(MainActivity.this, 11); // 如没登上跳到登录界面
	}
}
