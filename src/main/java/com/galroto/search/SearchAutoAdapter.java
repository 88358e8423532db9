package com.galroto.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the search history that YuyueSearchActivity.saveSearchHistory stores: preferences file
 * and key strName, entries comma-separated and newest first ("c,b,a,").
 */
public class SearchAutoAdapter extends BaseAdapter {
	private Context mContext;
	// 最多显示的记录数
	private int nMaxMatch;
	private String strName;
	private List<SearchAutoData> mList = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch, String name) {
		mContext = context;
		nMaxMatch = maxMatch;
		strName = name;
	}

	/**
	 * Reloads the newest entries (at most maxMatch) stored under name.
	 */
	public void initSearchHistory(String name) {
		strName = name;
		String strHistory = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
		mList.clear();
		for (String strItem : strHistory.split(",")) {
			// The first save leaves an empty entry ("kw,,"); empty entries are skipped.
			if (!strItem.isEmpty() && mList.size() < nMaxMatch) {
				mList.add(new SearchAutoData(strItem));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list and the stored history.
	 */
	public void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(strName, Context.MODE_PRIVATE);
		sp.edit().remove(strName).commit();
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getContent());
		return convertView;
	}
}
