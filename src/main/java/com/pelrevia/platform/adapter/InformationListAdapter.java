/*
 * Supplies a two-sided message thread. Each ConsultAnswerBean is classed by whether its
 * answerPersion equals the username given at construction; getView inflates the right-hand layout
 * for those rows and the left-hand layout for the rest. Reporting two view types lets the list
 * recycle a row only into a position of the same side, so the holder's three text views always sit
 * in the matching layout. addData and clearData change the held list without notifying the view.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.model.pojo.ConsultAnswerBean;

import java.util.List;

public class InformationListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<ConsultAnswerBean> resultList;
	
	/**
	 * Must be non-null, since getItemViewType calls equals on it for every row.
	 */
	private String username;

	/**
	 * Type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	};
	public InformationListAdapter(Context context, List<ConsultAnswerBean> list, String username) {
		mInflater = LayoutInflater.from(context);
		resultList = list;
		this.username = username;
	}
	@Override
	public int getCount() {
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		ConsultAnswerBean cab = resultList.get(position);

		// An entry whose answerPersion is null or different falls to IMVT_COM_MSG.
		if(username.equals(cab.answerPersion))
			return IMsgViewType.IMVT_TO_MSG;
		else
			return IMsgViewType.IMVT_COM_MSG;
		
	}
	

	@Override
	public int getViewTypeCount() {
		// Matches the two IMsgViewType codes; adding a type needs this count raised too.
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultAnswerBean cab = resultList.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null) {
			
			// The type is consulted only when inflating; a recycled convertView already has the
			// layout for this position's type.
			if(IMsgViewType.IMVT_TO_MSG == this.getItemViewType(position)) {
				// Inflated with no parent, so the list supplies default layout parameters for the
				// row.
				convertView = mInflater.inflate(R.layout.my_information_right_item_view, null);
			} else {
				convertView = mInflater.inflate(R.layout.my_information_left_item_view, null);
			}
			
			viewHolder = new ViewHolder();
			viewHolder.sendTime = (TextView)convertView.findViewById(R.id.sendtime_text);
			viewHolder.message = (TextView)convertView.findViewById(R.id.message_text);
			viewHolder.name = (TextView)convertView.findViewById(R.id.username_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		

		viewHolder.message.setText(cab.answerContent);
		viewHolder.sendTime.setText(cab.createTime);
		viewHolder.name.setText(cab.answerPersion);
		return convertView;
	}
	
	/**
	 * Appends into the held list, or adopts addDataList itself if none is held.
	 */
	public void addData(List<ConsultAnswerBean> addDataList) {
		if(resultList != null) {			
			resultList.addAll(addDataList);
		} else {
			resultList = addDataList;
		}
	}
	
	/**
	 * Empties and drops the list; getCount then reports zero until addData runs.
	 */
	public void clearData() {
		if(resultList != null) {
			resultList.clear();
			resultList = null;
		}
	}
	
	public static class ViewHolder {		
		TextView sendTime;
		TextView name;
		TextView message;
	}
	
	
}
