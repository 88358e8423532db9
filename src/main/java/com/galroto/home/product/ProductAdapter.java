/*
 * Binds a list of Product beans to item_product rows showing an image, a name, a price and a
 * colored status label. Rows are recycled through a holder stored as the view's tag, so
 * findViewById runs only when a row is first inflated. Images load through the shared ImageLoader
 * with the default display options.
 */
package com.galroto.home.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.Product;
import com.galroto.shop.R;
import com.galroto.util.DisplayImageOptionsMgr;

import java.util.List;

public class ProductAdapter extends BaseAdapter{
    private List<Product> mlist;
    private Context context;
    
    public ProductAdapter(List<Product> mlist,Context context){
    	this.mlist = mlist;
    	this.context = context;
    }
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives; getItem
        // has no such guard.
        return mlist == null ? 0 : mlist.size();
    }
    
    public Product getItem(int position) {
    	return mlist.get(position);
    }
    
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the data changes.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
    	MyGridViewHolder holder = null;
    	if(convertView == null)
    	{
    		holder = new MyGridViewHolder();
    		// Inflating with a null parent means the root's XML layout params are not applied.
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
    		holder.iv_Product = (ImageView) convertView.findViewById(R.id.img_product);
    		holder.tv_name = (TextView)convertView.findViewById(R.id.tv_proName);
    		holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
    		holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
    		convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (MyGridViewHolder)convertView.getTag();
    	}
    	Product info = getItem(position);
    	holder.tv_name.setText(info.getName());
    	// The price is appended after a currency sign through string concatenation.
    	holder.tv_price.setText("￥"+info.getPrice());
    	// Status codes 0 to 5 each set a fixed label. Codes 0, 4 and 5 use c_ff6256, codes 1 and 2
    	// use c_00b7ee, and code 3 uses c_3ba33b.
    	if(info.getStatus() == 0){
    		holder.tv_status.setText("下架");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_ff6256));
    	}else if(info.getStatus() == 1){
    		holder.tv_status.setText("上架");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_00b7ee));
    	}else if(info.getStatus() == 2){
    		holder.tv_status.setText("待审核");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_00b7ee));
    	}else if(info.getStatus() == 3){
    		holder.tv_status.setText("审核通过");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_3ba33b));
    	}else if(info.getStatus() == 4){
    		holder.tv_status.setText("审核不通过");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_ff6256));
    	}else if(info.getStatus() == 5){
    		holder.tv_status.setText("违规下架");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.c_ff6256));
    	}
    	ImageLoader.getInstance().displayImage(info.getImg(), holder.iv_Product, DisplayImageOptionsMgr.getDefaultOptions());
    	return convertView;
    }
    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class MyGridViewHolder{
    	ImageView iv_Product;
    	TextView tv_name;
    	TextView tv_price;
    	TextView tv_status;
    }
}
