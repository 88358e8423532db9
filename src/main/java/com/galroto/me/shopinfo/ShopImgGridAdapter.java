/*
 * Maps a list of shop image records to grid cells, each showing a title and an image that
 * ImageLoader loads by URL. Cells are reused through a view holder kept in the view's tag, and a
 * cell's image height is set once, when the cell is first inflated.
 */
package com.galroto.me.shopinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopImgInfo;
import com.galroto.shop.R;
import com.galroto.util.Common;

import java.util.List;

public class ShopImgGridAdapter extends BaseAdapter {

	private List<ShopImgInfo> mList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Default layout, replaced by the constructor's argument.
	 */
	private int nResItemID = R.layout.user_img_item;
	
	public ShopImgGridAdapter(List<ShopImgInfo> listInfo, Context context, int _nResItemID) {
		mLayoutInflater = LayoutInflater.from(context);
		nResItemID = _nResItemID;
		// The list is kept by reference, not copied, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.mList = listInfo;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShopImgInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(nResItemID, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);

			// Half of the display width minus a 9.8dp margin; for example, a 1080 px display with
			// a 30 px margin gives (1080 - 30) / 2 = 525 px.
			float nWidth = (Common.nDisplayW - Common.dip2px(convertView.getContext(), 9.8f))/2;
			//设置图片高度
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)viewHolder.imageView.getLayoutParams();
			para .height = (int) nWidth;
			viewHolder.imageView.setLayoutParams(para);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		ShopImgInfo info = getItem(position);
		// Items with an empty URL skip the loader call.
		if (!info.getImgUrl().equals("")) {
			ImageLoader.getInstance().displayImage(info.getImgUrl(), viewHolder.imageView);
		}
		viewHolder.textView_title.setText(info.getName());
		return convertView;
	}

	private static class MyGridViewHolder {
		ImageView imageView;
		TextView textView_title;
	}
}
