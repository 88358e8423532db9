/*
 * Binds a customer list, owned and filled by the caller, to rows showing an avatar, nickname and
 * phone; the owner calls notifyDataSetChanged after changing it. The group header depends on the
 * row before it, so the list must be ordered with equal initials next to each other.
 */
package com.galroto.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.CustomerInfo;
import com.galroto.shop.R;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;

import java.util.List;

/**
 * Customers in group order; the first row of each initial shows the initial above it.
 */
public class CustomerListAdapter extends BaseAdapter {
	private List<CustomerInfo> mList;
	private Context context;

	public CustomerListAdapter(List<CustomerInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public CustomerInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. The holder kept in the tag spares the four findViewById calls, and
		// every field is set again below, so nothing from the old row remains.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_customer, parent, false);
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.img_customer = (CircleImageView) convertView.findViewById(R.id.img_customer);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomerInfo info = getItem(position);
		// Example: spells A, A, B show a header on rows 0 and 2 and hide it on row 1. The else
		// branch must hide it, because a recycled row may still show one.
		if (position == 0 || !getItem(position - 1).getSpell().equals(info.getSpell())) {
			holder.tv_group.setText(info.getSpell());
			holder.tv_group.setVisibility(View.VISIBLE);
		} else {
			holder.tv_group.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(info.getIcon(), holder.img_customer, DisplayImageOptionsMgr.getDisplayHeadOptions());
		holder.tv_name.setText(info.getNickName());
		holder.tv_phone.setText(info.getMobile());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_group;
		CircleImageView img_customer;
		TextView tv_name;
		TextView tv_phone;
	}
}
