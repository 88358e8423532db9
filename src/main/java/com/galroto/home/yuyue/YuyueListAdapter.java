/*
 * Binds YuyueInfo rows to item views that show avatar, name, phone, time and a confirm button. The
 * adapter holds the list it was given, and the owning screen changes that list and calls
 * notifyDataSetChanged. Tapping confirm passes the booking id to the context's
 * OnConfirmYuyueClickListener and marks the row confirmed at once. Tapping the phone area opens
 * CallPhoneActivity for that row.
 */
package com.galroto.home.yuyue;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.YuyueInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.NetHelper;
import com.galroto.util.ToastUtil;
import com.galroto.widget.CircleImageView;

import java.util.List;

public class YuyueListAdapter extends BaseAdapter{
	private List<YuyueInfo> mList;
	private Context context;
	private OnConfirmYuyueClickListener listener;
	
	public YuyueListAdapter(List<YuyueInfo> mList, Context context){
		this.mList = mList;
		this.context = context;
		// The context must implement OnConfirmYuyueClickListener, or this cast throws
		// ClassCastException.
		listener = (OnConfirmYuyueClickListener) context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (mList == null ? 0: mList.size());
	}

	@Override
	public YuyueInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled with a ViewHolder stored in the tag, so findViewById runs only when a
		// new row is inflated.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuyue, null);
			holder.img_customer = (CircleImageView) convertView.findViewById(R.id.img_customer);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.layout_callphone = convertView.findViewById(R.id.layout_callphone);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_confirm = (Button) convertView.findViewById(R.id.btn_cfm);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		YuyueInfo info = getItem(position);
		// The position is stored on the clickable views so their listeners look up the row at
		// click time, even after the view is reused for another row.
		holder.layout_callphone.setTag(position);
		holder.btn_confirm.setTag(position);
		
		ImageLoader.getInstance().displayImage(info.getImgUrl(), holder.img_customer, DisplayImageOptionsMgr.getDisplayHeadOptions());
		holder.tv_name.setText(info.getCustomerName());
		holder.tv_phone.setText(info.getPhone());
		holder.tv_time.setText(info.getTime());
		
		holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network the tap only shows an error and changes nothing.
				if(!NetHelper.checkNetWorkStatus(v.getContext())){
					ToastUtil.showLongToast(v.getContext(), R.string.network_error);
				}
				else{
					YuyueInfo info = getItem(Integer.parseInt(v.getTag().toString()));
					String yuyueId = info.getYuyueId();
					
					if(listener != null){
						listener.onConfirmYuyueClick(yuyueId);
					}
					
					// The row is marked confirmed before the server replies, so the button takes
					// its confirmed look and becomes unclickable right away.
					info.setConfirmed(1);
					notifyDataSetChanged();
				}
			}
		});
		
		holder.layout_callphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YuyueInfo info = getItem(Common.parseInt(String.valueOf(v.getTag())));
				Intent intent = new Intent(v.getContext(), CallPhoneActivity.class);
				// This key must match the one CallPhoneActivity reads.
				intent.putExtra("info", info);
				v.getContext().startActivity(intent);
			}
		});
		
		
		// Only 0 and 1 restyle the button; any other value keeps the look and clickability the
		// recycled view last had.
		if(info.getConfirmed() == 0){
			holder.btn_confirm.setText("确认");
			holder.btn_confirm.setTextColor(context.getResources().getColor(R.color.c_00b7ee));
			holder.btn_confirm.setBackgroundResource(R.drawable.btn_yuyue_cfm);
		}else if(info.getConfirmed() == 1){
			holder.btn_confirm.setText("已确认");
			holder.btn_confirm.setTextColor(context.getResources().getColor(R.color.c_999999));
			holder.btn_confirm.setBackgroundResource(R.color.white);
		}
		
		if(info.getConfirmed() == 0){
			holder.btn_confirm.setClickable(true);
		}
		if(info.getConfirmed() == 1){
			holder.btn_confirm.setClickable(false);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		CircleImageView img_customer;
		TextView tv_name;
		TextView tv_phone;
		View layout_callphone;
		TextView tv_time;
		Button btn_confirm;
	}
	
	/**
	 * 点击confirm的接口
	 */
	public interface OnConfirmYuyueClickListener{
		/**
		 * Receives the id of the booking whose confirm button was tapped.
		 */
		void onConfirmYuyueClick(String yuyueId);
	}

}
