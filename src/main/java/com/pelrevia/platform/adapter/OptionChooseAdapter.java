/*
 * Backs a list of option strings. Each new row inflates option_choose_item_tv once and stores its
 * two TextViews in a ViewHolder tag, which recycled rows reuse. A string containing a comma is
 * split at its first comma into the number column and a visible type column. A string without a
 * comma goes whole into the first column, and the type column is hidden. setData swaps the list
 * without notifying the view.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.platform.R;

import java.util.List;

/**
 * 选项列表：套餐和机型每行一个字符串；号码行为"号码,号码类型"，按逗号拆成号码和类型两列。
 */
public class OptionChooseAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<String> mDataList;
	
	public OptionChooseAdapter(Context context, List<String> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	/**
	 * 替换数据，之后需调用notifyDataSetChanged刷新
	 */
	public void setData(List<String> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.option_choose_item_tv, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.phoneNumberTv = (TextView)convertView.findViewById(R.id.phoneNumber);
			viewHolder.numberTypeTv = (TextView)convertView.findViewById(R.id.numberType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 点击时按phoneNumber的文字匹配号码，所以这里只放号码本身
		String item = mDataList.get(position);
		// Only the first comma splits the string: "A,B" shows "A" and "B", while "A,B,C" shows "A"
		// and "B,C".
		int index = item.indexOf(',');
		if(index >= 0){
			viewHolder.phoneNumberTv.setText(item.substring(0, index));
			viewHolder.numberTypeTv.setText(item.substring(index + 1));
			viewHolder.numberTypeTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.phoneNumberTv.setText(item);
			// The text is cleared and the view set to GONE because a recycled row may still show
			// the type from an earlier row.
			viewHolder.numberTypeTv.setText("");
			viewHolder.numberTypeTv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView phoneNumberTv;
		TextView numberTypeTv;
	}
	
}
