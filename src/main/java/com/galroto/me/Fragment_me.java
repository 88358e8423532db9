/*
 * Shows the signed-in shop's name, account and image from cached UserInfo values, and turns five
 * rows into links to the shop info, feedback, about and settings screens or to a hotline call
 * dialog. Shop info is requested from the server when the view is created, and again on each
 * resume while logged in with a non-empty shop ID. The reply goes to OnDataFromServerFinish, which
 * parses it and posts message 1; dispatchHandler then saves UserInfo. The labels themselves are
 * refilled from the cache only on the next onResume.
 */
package com.galroto.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.UserInfo;
import com.galroto.me.setting.AboutActivity;
import com.galroto.me.setting.FeedBackActivity;
import com.galroto.me.shopinfo.ShopInfoActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;

public class Fragment_me extends BaseFragment implements View.OnClickListener,
		DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Number handed to Common.launchPhoneCall from the hotline dialog's phone row.
	 */
	public static final String HOT_LINE = "4000000000";

	private View contentView;

	private ImageView img_shop;
	private TextView tv_shopName;

	private TextView tv_account;
	private TextView tv_hotline;

	private View layout_shopInfo;
	private View layout_hotline;
	private View layout_feedback;
	private View layout_about;
	private View layout_setting;
	private AlertDialog dialog_call;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_me, null);
		// The handler has to exist before the request below, because getHandler() is passed to the
		// server call whose result ends up in dispatchHandler.
		initHandler();
		init();
		// This request runs on every creation, whether or not the user is logged in; onResume
		// follows on first display and sends the same request again.
		DataFromServer.getS_ShopInfo(getHandler(), UserInfo.getShopID(),
				getActivity(), this);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserInfo.isLogin()) {
			// An empty shop ID skips only the refresh request; the cached labels and image below
			// are still applied.
			if (!UserInfo.getShopID().equals(""))
				DataFromServer.getS_ShopInfo(getHandler(), UserInfo.getShopID(),
						getActivity(), this);
			tv_account.setText(UserInfo.getUserAccount());
			tv_shopName.setText(UserInfo.getShopName());
			// Unlike init, there is no empty-URL check or placeholder here, so whatever UserInfo
			// holds is passed straight to the loader.
			ImageLoader.getInstance().displayImage(UserInfo.getShopImg(),
					img_shop, DisplayImageOptionsMgr.getDefaultOptions());
		}

	}

	private void init() {
		img_shop = (ImageView) contentView.findViewById(R.id.img_shop);
		tv_shopName = (TextView) contentView.findViewById(R.id.tv_shopName);
		tv_account = (TextView) contentView.findViewById(R.id.tv_account);
		tv_hotline = (TextView) contentView.findViewById(R.id.tv_hotline);

		layout_shopInfo = contentView.findViewById(R.id.layout_shopInfo);
		layout_hotline = contentView.findViewById(R.id.layout_hotline);
		layout_feedback = contentView.findViewById(R.id.layout_feedback);
		layout_about = contentView.findViewById(R.id.layout_about);
		layout_setting = contentView.findViewById(R.id.layout_setting);

		layout_shopInfo.setOnClickListener(this);
		layout_hotline.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_setting.setOnClickListener(this);

		tv_shopName.setText(UserInfo.getShopName());
		tv_account.setText(UserInfo.getUserAccount());
		// A null or empty image URL shows the placeholder background instead of loading anything.
		if (UserInfo.getShopImg() != null
				&& !UserInfo.getShopImg().equals("")) {
			ImageLoader.getInstance().displayImage(UserInfo.getShopImg(),
					img_shop, DisplayImageOptionsMgr.getDefaultOptions());

		} else {
			img_shop.setBackgroundResource(R.drawable.pictures_no);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_shopInfo:// 商家信息
			intent = new Intent(v.getContext(), ShopInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_hotline:// 热线电话
			showDialogCall();
			break;
		case R.id.layout_feedback:// 建议反馈
			intent = new Intent(v.getContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_about:// 关于我们
			intent = new Intent(v.getContext(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_setting:// 设置
			intent = new Intent(v.getContext(), MeSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void showDialogCall() {
		// The dialog is built once and kept in the field, so later taps reuse the same view and
		// listeners.
		if (dialog_call == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			View layout = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_call_phone, null);

			builder.setView(layout);

			final TextView tv_callphone = (TextView) layout
					.findViewById(R.id.tv_phone);
			final TextView tv_cancel = (TextView) layout
					.findViewById(R.id.tv_cancel);

			tv_callphone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// dialog_call is already assigned by the time a row can be tapped, because
					// show() only runs after create().
					dialog_call.dismiss();
					Common.launchPhoneCall(v.getContext(), HOT_LINE);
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

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// 获取商家信息成功，更新本地缓存中的商家信息
			UserInfo.saveUserInfo(getActivity(), true);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Failed replies are dropped: DataConvert.getS_ShopInfo is not run and nothing reaches the
		// handler.
		if (DataConvert.getSuccessFlag(strRet)) {
			DataConvert.getS_ShopInfo(strRet);
			// Message 1 carries the raw reply, but dispatchHandler ignores that payload and only
			// saves UserInfo.
			Common.sendMessage(getHandler(), strRet, 1);
		}

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

}
