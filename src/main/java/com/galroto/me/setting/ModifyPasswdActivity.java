/*
 * Changes the user's password, sending it encrypted with RSA. onCreate wires the form and at once
 * requests the server's public key, which OnDataFromServerFinish stores in strPublicKey for
 * REQ_GETKEY. A click checks the network and the current password, then checks that both new
 * fields are filled and equal. It then encrypts the current and new passwords with the stored key
 * and sends them through Data2Server.modUserPwd. OnRunFinish posts message 1 on success, which
 * dispatchHandler shows as a toast before closing; otherwise it posts an ERROR message carrying
 * the server's error text.
 */
package com.galroto.me.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.regist.Checker;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RSAUtil;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

public class ModifyPasswdActivity extends BaseActionBarActivity implements
		Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {

	Button btn_modifypwd;

	EditText editText_currentps, editText_newps, editText_confirmps;
	// 请求码
	private final int REQ_GETKEY = 0X01;// 获取公钥
	private final int REQ_MODPWD = 0X02;// 修改密码
	/**
	 * Holds the key text from the server and is replaced when a REQ_GETKEY reply succeeds.
	 */
	private String strPublicKey="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypasswd);
		setTitle("密码修改");
		initEvent();

		// 向服务器请求获取公钥
		DataFromServer.getPublicKey(REQ_GETKEY, getHandler(), this, this);
	}

	private void initEvent() {

		btn_modifypwd = (Button) findViewById(R.id.btn_modifypwd);
		editText_currentps = (EditText) findViewById(R.id.editText_currentps);
		editText_newps = (EditText) findViewById(R.id.editText_newps);
		editText_confirmps = (EditText) findViewById(R.id.editText_confirmps);

		btn_modifypwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strPwdCurrent = editText_currentps.getText().toString()
						.trim();
				String strPwdNew = editText_newps.getText().toString().trim();
				String strPwdNew2 = editText_confirmps.getText().toString()
						.trim();
				// && stops at the first false, so the current password is checked only after the
				// network check passes.
				if (Checker.checkNetWork(getHandler(), v.getContext())&&
						Checker.checkPwd(strPwdCurrent, v.getContext()) ) {
					if (strPwdNew.trim().equals("")) {
						ToastUtil.showLongToast(ModifyPasswdActivity.this,
								"请输入新密码");
					} else if (strPwdNew2.trim().equals("")) {
						ToastUtil.showLongToast(ModifyPasswdActivity.this,
								"请再次输入新密码");
					} else if (!(strPwdNew.equals(strPwdNew2))) {
						ToastUtil.showLongToast(ModifyPasswdActivity.this,
								"两次输入的密码不相同");
					} else {
						// 加密
						strPwdCurrent = RSAUtil.encryptByCertificate(strPwdCurrent, strPublicKey);// 当前密码
						strPwdNew = RSAUtil.encryptByCertificate(strPwdNew, strPublicKey);// 新密码
						
						Data2Server.modUserPwd(getHandler(), v.getContext(),
								strPwdCurrent, strPwdNew, ModifyPasswdActivity.this);
					}
				}
			}
		});
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {// 请求成功
			// 发送消息加载ui
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// 弹出toast消息
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:// 成功
			ToastUtil.showLongToast(ModifyPasswdActivity.this, "修改成功");
			finish();
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSuccessFlag(strRet)) {// 请求成功
			switch (nReqCode) {
			case REQ_GETKEY:// 公钥
				strPublicKey = DataConvert.getResultJson(strRet);
				break;
			}
		} else {
			// 弹出toast消息
			Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
		}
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
