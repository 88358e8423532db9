/*
 * Binds a list of CouponInfo records to list rows, inflating one item layout per row and reusing
 * recycled rows through a holder kept in the view's tag. Each row shows name, title, price, a
 * validity range built from the start and end times, and a status badge whose text and background
 * come from the record's check-state code.
 */
package com.galroto.home.yhq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.CouponInfo;
import com.galroto.shop.R;

import java.util.List;

public class CouponCheckStateAdapter extends BaseAdapter {
	private List<CouponInfo> mList;
	private Context context;

	public CouponCheckStateAdapter(List<CouponInfo> list, Context context) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView have no such guard and expect a
		// non-null list and a position below this count.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CouponInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than identifying a
		// coupon.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder holder;
		if (convertView == null) {
			holder = new MyGridViewHolder();
			// Inflating with a null parent means the root element's layout params from the XML are
			// not applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_check_status, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_validTime = (TextView) convertView.findViewById(R.id.tv_validTime);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			// Storing the holder in the tag lets a recycled row skip the five findViewById lookups
			// in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}
		CouponInfo info = getItem(position);
		holder.tv_name.setText(info.getCouponName());
		holder.tv_title.setText(info.getCouponTitle());
		holder.tv_price.setText(info.getPrice());
		// With start time A and end time B the text becomes the prefix, then A, the joining
		// character, then B.
		holder.tv_validTime.setText("使用期限："+info.getStartTime() + "至" +info.getEndTime());
		// The check state must be non-null here. A code outside 0 to 5 sets neither text nor
		// background, so a recycled row keeps the badge of whatever row it showed before.
		if(info.getCheckState().equals("0")){//'0'：下架；
			holder.tv_status.setText("下架");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_red);
		}else if(info.getCheckState().equals("1")){//'1'：上架 ；
			holder.tv_status.setText("上架");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_blue);
		}else if(info.getCheckState().equals("2")){//'2': 待审核;
			holder.tv_status.setText("待审核");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_blue);
		}else if(info.getCheckState().equals("3")){//'3': 审核通过; 
			holder.tv_status.setText("审核通过");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_green);
		}else if(info.getCheckState().equals("4")){//'4': 审核不通过;
			holder.tv_status.setText("审核不通过");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_red);
		}else if(info.getCheckState().equals("5")){//'5':违规下架
			holder.tv_status.setText("违规下架");
			holder.tv_status.setBackgroundResource(R.drawable.bg_yhqstate_red);
		}
		return convertView;
	}

	/**
	 * Caches the row's five text views.
	 */
	private static class MyGridViewHolder {
		TextView tv_name;
		TextView tv_title;
		TextView tv_price;
		TextView tv_validTime;
		TextView tv_status;
	}

}
