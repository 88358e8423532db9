/*
 * Adapts the comment list shared with ShopCommentActivity. getView reuses recycled rows through a
 * ViewHolder tag and binds the user, score, time and text. It then rebuilds a row of 64 dp
 * thumbnails from the comment's picture list and shows the shop's reply block only when replyFlag
 * is set.
 */
package com.galroto.home.shopcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;

import java.util.List;

/**
 * Rows of ShopCommentActivity: user, score, time, text, pictures and the shop's reply if any.
 */
public class ShopCommentListAdapter extends BaseAdapter {
	/**
	 * Shared by reference with ShopCommentActivity, which appends pages to it and notifies.
	 */
	private List<ShopCommentInfo> mList;
	private Context context;

	public ShopCommentListAdapter(List<ShopCommentInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public ShopCommentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_comment, parent, false);
			holder.img_user = (CircleImageView) convertView.findViewById(R.id.img_user);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
			// Kept as a plain View because only its visibility changes.
			holder.layout_reply = convertView.findViewById(R.id.layout_reply);
			holder.tv_replyContent = (TextView) convertView.findViewById(R.id.tv_replyContent);
			holder.tv_replyTime = (TextView) convertView.findViewById(R.id.tv_replyTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopCommentInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getUserImg(), holder.img_user, DisplayImageOptionsMgr.getDisplayHeadOptions());
		holder.tv_userName.setText(info.getUserName());
		// The score is shown with the suffix "分".
		holder.tv_score.setText(info.getScore() + "分");
		holder.tv_time.setText(info.getTime());
		holder.tv_content.setText(info.getContent());

		// The pictures are rebuilt for each row, since recycled rows hold another comment's.
		holder.layout_imgs.removeAllViews();
		// This list must not be null, since size() is called on it; an empty list hides the
		// picture row.
		List<String> listImg = info.getImages();
		// Thumbnails are 64 dp square with a 6 dp right gap, converted to pixels for the current
		// screen density.
		int nSize = Common.dip2px(context, 64);
		for (int i = 0; i < listImg.size(); i++) {
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(nSize, nSize);
			para.rightMargin = Common.dip2px(context, 6);
			img.setLayoutParams(para);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(listImg.get(i), img);
			holder.layout_imgs.addView(img);
		}
		// Hidden when there are no pictures, so the empty row takes no space.
		holder.layout_imgs.setVisibility(listImg.size() > 0 ? View.VISIBLE : View.GONE);

		// replyFlag and the reply fields are read as fields, not through getters.
		if (info.replyFlag) {
			holder.layout_reply.setVisibility(View.VISIBLE);
			holder.tv_replyContent.setText("商家回复：" + info.strReplyContent);
			holder.tv_replyTime.setText(info.strReplyTime);
		} else {
			holder.layout_reply.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView img_user;
		TextView tv_userName;
		TextView tv_score;
		TextView tv_time;
		TextView tv_content;
		LinearLayout layout_imgs;
		View layout_reply;
		TextView tv_replyContent;
		TextView tv_replyTime;
	}
}
