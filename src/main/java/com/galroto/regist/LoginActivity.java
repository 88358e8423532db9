/*
 * Login screen that gets the server's public key, RSA-encrypts the password with it and submits
 * account and password. It can also skip the form by revalidating a stored access token. Server
 * replies arrive on two callbacks, OnRunFinish for Data2Server calls and OnDataFromServerFinish
 * for DataFromServer calls, which turn them into HANDLE_* messages that dispatchHandler then acts
 * on. Device registration is redone when the stored interface string changes, and a token check
 * follows it. Success sets RESULT_OK and finishes; two back presses within two seconds give
 * RESULT_CANCELED.
 */
package com.galroto.regist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.bean.UserInfo;
import com.galroto.shop.R;
import com.galroto.update.UpdateManager;
import com.galroto.util.BitmapResWorkerTask;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.PreferenceHelper;
import com.galroto.util.RSAUtil;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

public class LoginActivity extends BaseFragmentActivity implements Data2Server.OnRunFinishListener,DataFromServer.OnDataFromServerFinishListener {
	private int			MAX_SEC = 59;
	private Button 		m_btnLogin;
	private EditText 	m_editPhone,m_editPwd;
	/**
	 * Created in onCreate with bCenterWindow set; checkUpdate runs either there or later from
	 * HANDLE_CHECK_AUTOINSTALL.
	 */
	private UpdateManager upVersion;

	/**
	 * Stays empty until a getPublicKey reply succeeds; while it is empty, a login click only
	 * fetches a key.
	 */
	private String strPublicKey = "";
	/**
	 * Request codes tag each call so the shared callbacks can tell replies apart; key and profile
	 * fetches come back through OnDataFromServerFinish, the others through OnRunFinish.
	 */
	private final int REQ_GETKEY = 1;
	private final int REQ_LOGIN = 2;
	private final int REQ_GETKEY_LOGIN = 3;
	
	private final int REQ_REG_DEVICE = 3;
	private final int REQ_CHECK_TOKEN = 4;
	private final int REQ_DETAIL_USERINFO = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_login);
		initAnimLoading();
		// Account saved by the last successful login, prefilled into the phone field below.
		strAccount2Show = PreferenceHelper.getAccountName(this,"");
		layout_main = findViewById(R.id.layout_main);
		m_editPhone = (EditText)findViewById(R.id.editText_phone);
		m_editPwd = (EditText)findViewById(R.id.editText_passwd);
		
		View tv_protocol = findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),RegistProtocolActivity.class);
				startActivity(intent);
			}
		});

		View tv_connectUs = findViewById(R.id.tv_connectUs);
		tv_connectUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialogCall();
			}
		});

		initLoginBtn();
		upVersion = new UpdateManager(this,layout_main);
		upVersion.bCenterWindow = true;
		boolean bCheckUpdate = true;
		String strInterfaceInfo = PreferenceHelper.getInterfaceInfo(this,"");
		// Registration runs on first start or when SIM, network generation or model has changed;
		// otherwise a stored access token is checked so the user can skip the form.
		if (strInterfaceInfo.equals("") || !getCurrentInterfaceInfo().equals(strInterfaceInfo))
		{
			Data2Server.registerDevice(REQ_REG_DEVICE, getHandler(), this, this);
		}
		else if (!UserInfo.getAccessToken().equals(""))
		{
			// The animation keeps running during the token check, and the update check waits; it
			// runs via HANDLE_CHECK_AUTOINSTALL only if the check does not succeed.
			setFlagStopAnim(false);
			bCheckUpdate = false;
			Data2Server.checkToken(REQ_CHECK_TOKEN, getHandler(), LoginActivity.this, this);
		}
		
		m_editPhone.setText(strAccount2Show);
		// The key is requested on every start, alongside whichever registration or token request
		// was sent above.
		DataFromServer.getPublicKey(REQ_GETKEY, getHandler(), this, this);//先获取service公开密钥

		if (bCheckUpdate)
		{
			upVersion.checkUpdate();
		}
	}

	public void loadBitmap(int nRes,ImageView imageView)
	{
		BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
		task.execute(nRes,500,500);
	}
	
	/**
	 * The null check makes repeat calls harmless; the listener is bound only once.
	 */
	private void initLoginBtn() {
		if (m_btnLogin == null)
		{
			m_btnLogin = (Button)findViewById(R.id.btn_login);
			m_btnLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strPhone = m_editPhone.getText().toString();
					String strPwd = m_editPwd.getText().toString();
					// Short-circuit evaluation runs checkPwd only when the account is non-empty,
					// so at most one toast appears.
					if (Checker.checkAccount(strPhone, v.getContext()) && Checker.checkPwd(strPwd, v.getContext()))
					{
						// Without a key the click only fetches one under REQ_GETKEY_LOGIN; the
						// login itself is sent from HANDLE_LOGIN_OK2, using the field values at
						// that later moment.
						if (strPublicKey.isEmpty())
							DataFromServer.getPublicKey(REQ_GETKEY_LOGIN, getHandler(),LoginActivity.this,LoginActivity.this);
						else
						{
							if (DataConvert.bDebug)
							{
								strPhone = "testuser01";
								strPwd = "test_password";
							}
							// The password is replaced by its encryption under the server key
							// before userLogin sends it.
							strPwd = RSAUtil.encryptByCertificate(strPwd, strPublicKey);
							Data2Server.userLogin(REQ_LOGIN,getHandler(),v.getContext(), strPhone, strPwd, LoginActivity.this);
						}
					}
				}
			});
		}
	}
	
	/**
	 * A successful login forwards only the result JSON, while registration and token replies
	 * forward the whole reply string. Any failure posts the error description as
	 * HANDLE_SHOW_REMIND.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet))
		{
			if (nReqCode == REQ_LOGIN)
			{
				String resultJson = DataConvert.getResultJson(strRet);
				Common.sendMessage(getHandler(), resultJson, HANDLE_LOGIN_OK);
			}
			else if (nReqCode == REQ_REG_DEVICE)
			{
				Common.sendMessage(getHandler(), strRet, HANDLE_REG_DEVICE_OK);
			}		
			else if (nReqCode == REQ_CHECK_TOKEN)
			{
				boolean bLogin = DataConvert.getSuccessFlag(strRet);
				if (bLogin)
					Common.sendMessage(getHandler(), strRet,HANDLE_LOGIN_OK_SIMPLE);
				else
				{
					setFlagStopAnim(true);
					Common.sendMessage(getHandler(), strRet, HANDLE_CHECK_AUTOINSTALL);
				}
			}		
		}
		else
		{
			if (nReqCode == REQ_CHECK_TOKEN)
			{
				// Stopping the animation hands the form back to the user after a failed token
				// check, and the update check that onCreate skipped runs now.
				setFlagStopAnim(true);
				Common.sendMessage(getHandler(), strRet, HANDLE_CHECK_AUTOINSTALL);
			}
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), HANDLE_SHOW_REMIND);
		}
	}
	/**
	 * NO_NET and SHOW_REMIND reuse RetStatus codes, so a RetStatus.NET_ERROR message, such as
	 * Checker.checkNetWork sends, lands in the HANDLE_NO_NET case.
	 */
	private static final int HANDLE_NO_NET = RetStatus.NET_ERROR;
	private static final int HANDLE_GET_KEY_OK = -3;
	private static final int HANDLE_REG_DEVICE_OK = 1;
	private static final int HANDLE_SHOW_REMIND = RetStatus.ERROR;
	private static final int HANDLE_CHECK_AUTOINSTALL = 63;
	private static final int HANDLE_DETAIL_USERINFO = 49;
	private static final int HANDLE_LOGIN_OK_SIMPLE = 8;
	private static final int HANDLE_LOGIN_OK = 7;
	private static final int HANDLE_LOGIN_OK2 = 62;

	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// The token is valid: the account is marked logged in, and the full profile is fetched
		// before the activity finishes.
		case HANDLE_LOGIN_OK_SIMPLE:
			UserInfo.setLogin(true);
			DataFromServer.getDetailUserInfo(REQ_DETAIL_USERINFO, getHandler(), this, this);
			break;
		case HANDLE_CHECK_AUTOINSTALL:
			if (upVersion!=null)
				upVersion.checkUpdate();
			break;
		case HANDLE_DETAIL_USERINFO:
			{
				String strData = msg.getData().getString("ret");
				DataConvert.getMoreUserInfo(strData);
				// The checkUpdate extra is put on this activity's own intent, which is returned as
				// the result data.
				setResult(Activity.RESULT_OK, getIntent().putExtra("checkUpdate", true));
				finish();
				// finish only schedules teardown, so the statements after it still run.
				UserInfo.setLogin( true);
			}
			break;
		case HANDLE_REG_DEVICE_OK:
			// Saving the current interface string lets later starts skip registration until SIM,
			// generation or model changes.
			PreferenceHelper.setInterfaceInfo(getCurrentInterfaceInfo(), LoginActivity.this);
			// Without a stored token the form simply stays open for manual login.
			if (!UserInfo.getAccessToken().equals(""))
			{
				Data2Server.checkToken(REQ_CHECK_TOKEN, getHandler(), this, this);
			}			
			break;
		case HANDLE_LOGIN_OK:
			{
				String strData = msg.getData().getString("ret");
				// Both the session account and the remembered name come from the phone field as it
				// reads now.
				UserInfo.SetUserAccount(m_editPhone.getText().toString());
				DataConvert.getMoreUserInfo(strData);
				PreferenceHelper.setAccountName(m_editPhone.getText().toString(), this);
				setResult(Activity.RESULT_OK);
				finish();
				UserInfo.saveUserInfo(this, true);
			}
			break;
		case HANDLE_LOGIN_OK2:
			{
				String strPhone = m_editPhone.getText().toString();
				String strPwd = m_editPwd.getText().toString();
				// strPublicKey was just set from the REQ_GETKEY_LOGIN reply, so this completes the
				// click that found no key.
				strPwd = RSAUtil.encryptByCertificate(strPwd, strPublicKey);
				Data2Server.userLogin(REQ_LOGIN,getHandler(),this, strPhone, strPwd, LoginActivity.this);
			}
			break;
		case HANDLE_NO_NET:
			layout_main.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Back is always consumed. The first press, or any press more than 2000 ms after the last
	 * toast, shows a toast and restarts the window; a press within 2000 ms cancels and finishes.
	 * Example: presses at t=0 and t=1500 ms exit, while presses at t=0 and t=2500 ms just show the
	 * toast twice. Since mExitTime starts at 0, the first press always toasts.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean bPressedBack = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			bPressedBack = true;

			if(System.currentTimeMillis()-mExitTime>2000){ 
				ToastUtil.showLongToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			}else
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} 

		if (!bPressedBack)
			return super.onKeyDown(keyCode, event); 
		else
			return true;
	}
	private String strAccount2Show = "";
	@Override
	public void onMyRefresh() {
		
	}
	@Override
	public void onMyLoadMore() {
		
	}
	private long mExitTime = 0;
	private View layout_main;
	@Override
	public void netErrorReLoad() {
		
	}
	/**
	 * REQ_GETKEY stores the key, REQ_GETKEY_LOGIN stores it and resumes the pending login, and
	 * REQ_DETAIL_USERINFO forwards the profile JSON. A failed key fetch leaves strPublicKey
	 * unchanged, so the next click fetches again if it is still empty.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet))
		{
			if (nReqCode == REQ_GETKEY)
			{
				strPublicKey = DataConvert.getResultJson(strRet);
				Common.sendMessage(getHandler(), strRet,HANDLE_GET_KEY_OK);
			}
			else if(nReqCode == REQ_DETAIL_USERINFO)
			{
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet),HANDLE_DETAIL_USERINFO);
			}	
			else if (nReqCode == REQ_GETKEY_LOGIN)
			{
				strPublicKey = DataConvert.getResultJson(strRet);
				Common.sendMessage(getHandler(), strRet,HANDLE_LOGIN_OK2);
			}	
		}
		else
		{

			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), HANDLE_SHOW_REMIND);			
		}
	}
	private AlertDialog dialog_call;
	/**
	 * The dialog is built once and reused; both options dismiss it, and the call option then dials
	 * the fixed number through Common.launchPhoneCall.
	 */
	private void showDialogCall()
	{
		if (dialog_call == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = LayoutInflater.from(this).inflate(R.layout.layout_call_phone, null);
			builder.setView( layout );
			TextView tv_callphone = (TextView)layout.findViewById(R.id.tv_phone);
			TextView tv_cancel = (TextView)layout.findViewById(R.id.tv_cancel);
			tv_callphone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_call.dismiss();
					Common.launchPhoneCall(v.getContext(), "4000000000");
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_call.dismiss();
				}
			});
			dialog_call = builder.create();
			dialog_call.setCanceledOnTouchOutside(true);

		}
		dialog_call.show();
	}
	/**
	 * Concatenates fixed prefix, subscriber ID, generation and model with no separators. A null
	 * subscriber ID becomes empty, and unlisted network types add nothing. Example: on LTE the
	 * result is the prefix, the ID, "4G" and the model joined together.
	 */
	private String getCurrentInterfaceInfo()
	{
		String simID = "";
		String netType = "";
		TelephonyManager mTelephonyMgr =
				(TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
		simID = mTelephonyMgr.getSubscriberId();
		if (simID == null)
			simID = "";
		
		switch (mTelephonyMgr.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			netType = "4G";
			break;
			
		default:
			break;
		}

		String strRet = String.format("%s%s%s%s", Common4Server.getInterfaceFixString(),simID,netType,Build.MODEL);
		return strRet;
	}
}
