/*
 * Settings screen offering password change, a version check and logout. On creation the version
 * labels start out reading as up to date; the app version is then fetched, and a successful reply
 * posts message 1. That message is parsed, and the labels flip to the update prompt when the
 * server version compares higher than the installed one. Logout goes through a lazily built
 * confirm dialog whose OK button calls Data2Server.userLogout. OnRunFinish maps the result to
 * LOGOUT_SUCC or LOGOUT_FAIL, and both cases clear the access token and close the screen.
 */
package com.galroto.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.UserInfo;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.me.setting.ModifyPasswdActivity;
import com.galroto.shop.R;
import com.galroto.update.UpdateManager;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;

public class MeSettingActivity extends BaseActionBarActivity implements
		Data2Server.OnRunFinishListener, View.OnClickListener,
		DataFromServer.OnDataFromServerFinishListener {

	private View layout_modPwd;
	private View layout_newVersion;
	AlertDialog alertDialogExit;

	private Button btn_logout;
	private TextView textView_version;
	private TextView tv_version;
	private UpdateManager upVersion;
	private VersionUpdateInfo verUpInfo;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_setting);
		setTitle(R.string.my_setting);

		layout_modPwd = findViewById(R.id.layout_modifyPwd);
		layout_modPwd.setOnClickListener(this);
		layout_newVersion = findViewById(R.id.layout_newVersion);
		layout_newVersion.setOnClickListener(this);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);

		textView_version = (TextView) findViewById(R.id.textView_version);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// The labels stay in the up-to-date state until the server reply handled in
		// dispatchHandler says otherwise.
		setVersionText(false);

		// Tapping the version row delegates to this manager's checkUpdate; it does not use the
		// verUpInfo fetched in this class.
		upVersion = new UpdateManager(this, layout_newVersion);

		DataFromServer.getAppVersion(getHandler(), this, this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.layout_modifyPwd:
			intent = new Intent(this, ModifyPasswdActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_newVersion:
			upVersion.checkUpdate();
			break;
		case R.id.btn_logout:
			confirmLogOut();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			// Success and failure both reach dispatchHandler, which clears the token and finishes
			// either way; only success also blanks the profile fields.
			Common.sendMessage(getHandler(), strRet, RetStatus.LOGOUT_SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.LOGOUT_FAIL);
		}
	}

	private void confirmLogOut() {
		// Built once; later calls reuse the same dialog and the shared listener.
		if (alertDialogExit == null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View viewForDialog = inflater.inflate(R.layout.dialog_exit_publish,
					null);

			dialogBuilder.setView(viewForDialog);
			((TextView) viewForDialog.findViewById(R.id.textView_tip))
					.setText("确定要退出登录吗？");
			viewForDialog.findViewById(R.id.textView_cancel).setOnClickListener(
					listener);
			viewForDialog.findViewById(R.id.textView_ok).setOnClickListener(
					listener);
			alertDialogExit = dialogBuilder.create();
		}
		alertDialogExit.show();
	}

	@Override
	public void dispatchBeforeFinish() {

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

	/**
	 * Shared by the dialog's cancel and OK views: both dismiss the dialog, and only OK sends the
	 * logout request.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialogExit.dismiss();
			
			if(v.getId()==R.id.textView_ok){
				Data2Server.userLogout(getHandler(), 
						MeSettingActivity.this, MeSettingActivity.this);
			}
		}
	};

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// Failures post the error text under what 45, which dispatchHandler handles only if 45
			// equals one of the RetStatus constants; otherwise the labels stay in the up-to-date
			// state.
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet),
					45);
		}
		
	}

	/**
	 * 
	 * @param bUpdate true 需要更新版本
	 *            
	 */
	private void setVersionText(boolean bUpdate) {
		// Returns quietly if called before the views are bound.
		if (textView_version == null || tv_version == null)
			return;

		String strCurrentVer = UpdateManager.getApkVersion(this);
		
		// With installed version 2.3, true shows the current-version line ending in V2.3 plus a
		// red update prompt; false shows the up-to-date line and a black V2.3.
		if (bUpdate) {
			
			textView_version.setText("当前版本为  V" + strCurrentVer);
			tv_version.setText("更新到最新版本");
			tv_version.setTextColor(getResources().getColor(R.color.red));
			return;
		} else {
			textView_version.setText("已是最新版本");
			
			tv_version.setText("V" + strCurrentVer);
			tv_version.setTextColor(getResources().getColor(R.color.black));
			return;
		}
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RetStatus.LOGOUT_SUCC:
			// Logout success saves with false, empties the token and blanks each listed profile
			// field before closing.
			UserInfo.saveUserInfo(MeSettingActivity.this, false);
			UserInfo.setAccessToken("");
			UserInfo.setAddress("");
			UserInfo.setCityID("");
			UserInfo.setFixPhone("");
			UserInfo.setMobile("");
			UserInfo.setImgUrl("");
			UserInfo.setLinkman("");
			UserInfo.SetUserAccount("");
			UserInfo.setShopID("");
			UserInfo.setID("");
			finish();
			break;

		case RetStatus.LOGOUT_FAIL:
			// On failure only the save flag and the token are reset; the other cached fields keep
			// their values.
			UserInfo.saveUserInfo(MeSettingActivity.this, false);
			UserInfo.setAccessToken("");

			finish();
			break;
			
		// Case labels must be distinct constants, so RetStatus.LOGOUT_SUCC and LOGOUT_FAIL cannot
		// be 1 here.
		case 1:
			String strJson = msg.getData().getString("ret");
			verUpInfo = DataConvert.getVersionUpdateInfo(DataConvert.getResultJson(strJson));
			// A null result or an empty version string leaves the labels untouched.
			if(verUpInfo != null && !verUpInfo.getVersion().isEmpty()){
				
				String strCurrentVer = UpdateManager.getApkVersion(this);
				// Compared part by part as numbers: "1.10" against "1.9" shows the update text.
				if(UpdateManager.compareVersion(verUpInfo.getVersion(), strCurrentVer)>0)//需要更新
					setVersionText(true);
				else
					setVersionText(false);
			}
			
			break;

		default:
			break;
		}
		
	}

}
