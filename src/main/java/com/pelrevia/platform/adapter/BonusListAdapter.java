/*
 * Supplies rows for a list of bonus records. Each BonusListBean is bound to an inflated
 * my_bonus_item_view row, and the row's five text views are cached in a ViewHolder stored as the
 * row's tag. The adapter keeps the caller's list itself, so addData and clearData change that
 * shared list. Neither method refreshes the view; the shown rows change only after
 * notifyDataSetChanged.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.model.pojo.BonusListBean;

import java.util.List;

public class BonusListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<BonusListBean> resultList;
	
	/**
	 * The list is kept by reference, not copied; null is allowed and reads as zero rows.
	 */
	public BonusListAdapter(Context context, List<BonusListBean> list) {
		mInflater = LayoutInflater.from(context);
		resultList = list;
	} 

	/**
	 * Appends into the list already held, which mutates that list; when none is held, as after
	 * clearData, addDataList itself becomes the backing list.
	 */
	public void addData(List<BonusListBean> addDataList) {
		if(resultList != null) {			
			resultList.addAll(addDataList);
		} else {
			resultList = addDataList;
		}
		
	}
	
	@Override
	public int getCount() {
		// A null list, as after clearData, counts as empty rather than failing.
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a newly inflated row runs findViewById; a recycled row reuses the holder kept in
		// its tag.
		if(convertView == null) {
			viewHolder = new ViewHolder();	
			convertView = mInflater.inflate(R.layout.my_bonus_item_view, parent, false);
			viewHolder.productName = (TextView)convertView.findViewById(R.id.bonus_product);
			viewHolder.datetime = (TextView)convertView.findViewById(R.id.bonus_datetime);
			viewHolder.username = (TextView)convertView.findViewById(R.id.bonus_username);
			viewHolder.bonus = (TextView)convertView.findViewById(R.id.bonus_bonus);
			viewHolder.orderCode = (TextView)convertView.findViewById(R.id.bonus_order_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BonusListBean bonusListBean = resultList.get(position);
		viewHolder.productName.setText(bonusListBean.productName);
		viewHolder.datetime.setText(bonusListBean.createTime);
		viewHolder.username.setText(bonusListBean.agentName);
		// The bonus text view shows the bean's orderActual value.
		viewHolder.bonus.setText(bonusListBean.orderActual);
		viewHolder.orderCode.setText(bonusListBean.orderCode);
		return convertView;
	}
	
	/**
	 * Empties the held list in place, which may be the caller's own, then drops the reference so
	 * getCount returns 0 until addData supplies a list.
	 */
	public void clearData() {
		if(resultList != null) {
			resultList.clear();
			resultList = null;
		}
	}
	
	private static class ViewHolder {		
		private TextView productName;
		private TextView datetime;
		private TextView username;
		private TextView bonus;
		private TextView orderCode;
	}
}
