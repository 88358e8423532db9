/*
 * Adapts the sender list shared with CharBoxListActivity for its ListView. getView inflates a row
 * only when none is recycled, caches the row's views in a ViewHolder kept as the row's tag, and
 * then binds the sender at that position. The unread badge appears only when the stored count
 * parses above zero.
 */
package com.galroto.home.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.CharSenderInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;

import java.util.List;

/**
 * Rows of CharBoxListActivity: icon, name, last message, its time and the unread count.
 */
public class CharSenderListAdapter extends BaseAdapter {
	/**
	 * Held by reference: the activity changes this list and then calls notifyDataSetChanged; the
	 * adapter never copies or edits it.
	 */
	private List<CharSenderInfo> mList;
	private Context context;

	public CharSenderListAdapter(List<CharSenderInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public CharSenderInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position; the activity reads the sender from its list by position,
		// not by this id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs once per
		// inflated row, not once per bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chart_sender, parent, false);
			holder.img_sender = (CircleImageView) convertView.findViewById(R.id.img_sender);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_lastContent = (TextView) convertView.findViewById(R.id.tv_lastContent);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_msgCount = (TextView) convertView.findViewById(R.id.tv_msgCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CharSenderInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getSenderIcon(), holder.img_sender, DisplayImageOptionsMgr.getDisplayHeadOptions());
		holder.tv_name.setText(info.getSenderName());
		holder.tv_lastContent.setText(info.getLastContent());
		holder.tv_time.setText(info.getLastSendTime());
		// The count is stored as a string: "3" shows a badge reading 3, and "0" hides it. Both
		// branches set visibility because a recycled row may still show another sender's badge.
		if (Common.parseInt(info.getMessageCount()) > 0) {
			holder.tv_msgCount.setText(info.getMessageCount());
			holder.tv_msgCount.setVisibility(View.VISIBLE);
		} else {
			holder.tv_msgCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one row's views; it is attached with setTag and read back with getTag.
	 */
	private class ViewHolder {
		CircleImageView img_sender;
		TextView tv_name;
		TextView tv_lastContent;
		TextView tv_time;
		TextView tv_msgCount;
	}
}
