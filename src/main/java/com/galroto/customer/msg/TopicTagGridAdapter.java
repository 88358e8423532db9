/*
 * Supplies the views for a grid of tag buttons, one TextView per name, which the user can toggle
 * on and off. The constructor sets the tag names, one selection flag per tag and the list of
 * available tags. getView binds each recycled button to its position and styles it from that
 * shared state. The click handler put on each new view flips the flag and reports the change to
 * the listener taken from the context. setSelAll clears every flag and, when passed true, greys
 * out all tags.
 */
package com.galroto.customer.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.shop.R;
import com.galroto.util.Common;

import java.util.ArrayList;
import java.util.List;

public class TopicTagGridAdapter extends BaseAdapter  {

	private OnTagGridItemClickListener listener;
	private LayoutInflater mLayoutInflater;
	private List<String> mTagNames;
	public List<Boolean> mTagSelState = new ArrayList<Boolean>();//是否被点击了
	public List<Integer> mTagHas = new ArrayList<Integer>();//是否有该标签
	private boolean bSelAll = false;
	private int nResItemID = 0;
	public TopicTagGridAdapter(List<String> tagNames, List<Integer> tagHas, Context context, int _nResItemID){
		// A non-null context that does not implement OnTagGridItemClickListener makes this cast
		// throw ClassCastException.
		listener = (OnTagGridItemClickListener) context;
		mLayoutInflater = LayoutInflater.from(context);
		mTagNames = tagNames;
		// One selection flag per tag, all unselected. The list is sized only here, so mTagNames must not
		// change size afterwards.
		for(int i=0;i<mTagNames.size();i++)
			mTagSelState.add(false);
		// Entries in tagHas are 1-based tag numbers: getView enables position p only when the list
		// holds p+1, so a list of 1 and 3 enables positions 0 and 2.
		mTagHas = tagHas;
		nResItemID = _nResItemID;
	}
	
	/**
	 * Passing true makes every tag unclickable and grey on the next redraw, whatever tagHas holds;
	 * either way all selection flags are reset to false.
	 */
	public void setSelAll(boolean _bSelAll){
		bSelAll = _bSelAll;
		for(int i=0;i<mTagSelState.size();i++)
			mTagSelState.set(i, false);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mTagNames == null ? 0 : mTagNames.size();
	}

	@Override
	public String getItem(int position) {
		return mTagNames.get(position).toString();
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
			viewHolder.btn_topicTag = (TextView) convertView.findViewById(R.id.btn_topicTag);
			viewHolder.btn_topicTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// The position is read from the view tag instead of being captured, because
					// this listener is attached once per inflated view while getView later rebinds
					// that view to other positions and rewrites the tag.
					int nPos = Common.parseInt(v.getTag().toString());
					boolean bSel = false;
					if(!mTagSelState.get(nPos))
						bSel = true;
					mTagSelState.set(nPos, bSel);
					if(bSel){
						((TextView)v).setTextColor(v.getResources().getColor(R.color.white));
						v.setBackgroundResource(R.drawable.publish_tag_bg_sel);
					}
					else{
						((TextView)v).setTextColor(v.getResources().getColor(R.color.c_666666));
						v.setBackgroundResource(R.drawable.publish_tag_bg_normal);
					}
					
					if(listener != null){
						listener.onTagGridItemClick(nPos, mTagSelState.get(nPos));
					}
				}
			});	
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		String text = getItem(position);
		
		viewHolder.btn_topicTag.setTag(position);
		viewHolder.btn_topicTag.setText(text);
		
		// The enabled branch sets a drawable resource as the background, which replaces the plain
		// grey colour a recycled view may still carry from the disabled branch below.
		if(mTagHas.contains(position+1) && !bSelAll){
			viewHolder.btn_topicTag.setClickable(true);
			boolean bSel = mTagSelState.get(position);
			if(bSel){
				viewHolder.btn_topicTag.setTextColor(convertView.getResources().getColor(R.color.white));
				viewHolder.btn_topicTag.setBackgroundResource(R.drawable.publish_tag_bg_sel);
			}
			else{
				viewHolder.btn_topicTag.setTextColor(convertView.getResources().getColor(R.color.c_666666));
				viewHolder.btn_topicTag.setBackgroundResource(R.drawable.publish_tag_bg_normal);
			}
		}
		else{
			viewHolder.btn_topicTag.setClickable(false);
			viewHolder.btn_topicTag.setTextColor(convertView.getResources().getColor(R.color.c_666666));
			viewHolder.btn_topicTag.setBackgroundColor(convertView.getResources().getColor(R.color.c_dddddd));
		}
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView btn_topicTag;
	}

	public interface OnTagGridItemClickListener{
		public void onTagGridItemClick(int nPos, boolean bSel);
	}
}
