/*
 * Adapts one conversation's message list, shared with ChattingActivity, for its ListView. getView
 * reuses recycled rows through a ViewHolder tag, then sets the send time, the side and colour by
 * who sent the message, and either the text or the image.
 */
package com.galroto.home.chart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ChatMessage;
import com.galroto.shop.R;

import java.util.List;

/**
 * Rows of ChattingActivity: the customer's messages on the left, the shop's replies on the right;
 * a picture message shows its image.
 */
public class ChatMsgListAdapter extends BaseAdapter {
	/**
	 * The same list object that ChattingActivity refills and then notifies; this adapter only
	 * reads it.
	 */
	private List<ChatMessage> mList;
	private Context context;

	public ChatMsgListAdapter(List<ChatMessage> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public ChatMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resources.getColor(int) is deprecated on newer APIs; the warning is suppressed rather than
	 * switching to the call that takes a theme.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
			holder.tv_sendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
			holder.layout_msg = (LinearLayout) convertView.findViewById(R.id.layout_msg);
			holder.tv_chatContent = (TextView) convertView.findViewById(R.id.tv_chatContent);
			holder.img_chatContent = (ImageView) convertView.findViewById(R.id.img_chatContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChatMessage info = getItem(position);
		holder.tv_sendTime.setText(info.getTime());
		// isComMsg is true for a message from the customer: left side with a white background;
		// otherwise it is the shop's reply on the right in c_chat_reply. Both branches set gravity
		// and colour because recycled rows keep the previous message's settings.
		if (info.isComMsg()) {
			holder.layout_msg.setGravity(Gravity.LEFT);
			holder.tv_chatContent.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			holder.layout_msg.setGravity(Gravity.RIGHT);
			holder.tv_chatContent.setBackgroundColor(context.getResources().getColor(R.color.c_chat_reply));
		}
		// For a picture message the content is the image's address, handed to ImageLoader. The
		// text view is hidden and the image view shown, and the reverse for text, so a recycled
		// row never shows both.
		if (info.isTextMessage()) {
			holder.tv_chatContent.setVisibility(View.VISIBLE);
			holder.img_chatContent.setVisibility(View.GONE);
			holder.tv_chatContent.setText(info.getContent());
		} else {
			holder.tv_chatContent.setVisibility(View.GONE);
			holder.img_chatContent.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.getContent(), holder.img_chatContent);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_sendTime;
		LinearLayout layout_msg;
		TextView tv_chatContent;
		ImageView img_chatContent;
	}
}
