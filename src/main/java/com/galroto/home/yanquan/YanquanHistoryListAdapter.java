/*
 * Binds each verified-coupon record to an item_yanquan row showing the verify date and time,
 * coupon name, verify code, customer nickname and price. The list is held by reference, so the
 * count and rows follow changes the owning activity makes once it calls notifyDataSetChanged. Rows
 * are recycled, with a ViewHolder stored as each view's tag to avoid repeated lookups.
 */
package com.galroto.home.yanquan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.Coupons;
import com.galroto.shop.R;

import java.util.List;

/**
 * 验券历史记录列表适配器
 */
public class YanquanHistoryListAdapter extends BaseAdapter {

    private Context context;
    private List<Coupons> list;

    public YanquanHistoryListAdapter(List<Coupons> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        // A null list counts as empty here, though getItem and getView index it without a check.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a record when the list is
        // reordered or merged.
        return position;
    }

    public View getView(int position, View contentView, ViewGroup group) {
        ViewHolder holder = null;
        Coupons info = list.get(position);
        // A new row is inflated only when there is no recycled view; its holder is saved in the
        // tag so later binds skip findViewById.
        if (contentView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout parameters declared on the item's root are
            // not applied.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_yanquan, null);
            holder.tv_time_date = (TextView) contentView.findViewById(R.id.tv_time_date);
            holder.tv_time_time = (TextView) contentView.findViewById(R.id.tv_time_time);
            holder.tv_couponName = (TextView) contentView.findViewById(R.id.tv_couponName);
            holder.tv_code = (TextView) contentView.findViewById(R.id.tv_code);
            holder.tv_customerName = (TextView) contentView.findViewById(R.id.tv_customerName);
            holder.tv_feeValue = (TextView) contentView.findViewById(R.id.tv_feeValue);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Every field is set on each bind, so a recycled row never shows text left over from its
        // previous record.
        holder.tv_time_date.setText(info.getVerifyTime_YEAR());
        holder.tv_time_time.setText(info.getVerifyTime_HOUR());
        holder.tv_couponName.setText(info.getName());
        holder.tv_code.setText("兑换码  " + info.getVerifyCode());
        holder.tv_customerName.setText("消费者  " + info.getNickName());
        holder.tv_feeValue.setText("￥" + info.getPrice());
        return contentView;
    }

    private class ViewHolder {
        TextView tv_time_date;// 日期
        TextView tv_time_time;// 时间
        TextView tv_couponName;// 商品名称
        TextView tv_code;// 兑换码 （消费码）
        TextView tv_customerName;// 消费者姓名
        TextView tv_feeValue;// 结算金额

    }
}
