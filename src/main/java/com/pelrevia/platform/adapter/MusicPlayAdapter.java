/*
 * Lists track names, one row per string, with a play ToggleButton visible only on the row at
 * mSelect. changeSelect moves that selection and redraws the list. Toggle changes on the visible
 * row go to SendBroad.sendPlayPose with the new checked state.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelrevia.platform.R;
import com.pelrevia.platform.service.SendBroad;

import java.util.List;

public class MusicPlayAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<String> mDataList;
	/**
	 * -1 matches no position, so no toggle is visible until changeSelect is called.
	 */
	private int mSelect = -1;
	private Context context;
	
	public MusicPlayAdapter(Context context, List<String> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
		this.context = context;
	}

	/**
	 * Redraws only when the selection actually changes; passing -1 hides every toggle.
	 */
	public void changeSelect(int postion){
		if(postion != mSelect){
			mSelect = postion;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// Requires a non-null list, which the constructor stores as given.
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			// Inflated without a parent, so the list applies default layout parameters.
			convertView = mInflater.inflate(R.layout.plans_music_item_view, null, false);
			
			viewHolder = new ViewHolder();
			viewHolder.musicNaneTv = (TextView)convertView.findViewById(R.id.plans_music_item);
			viewHolder.playIv = (ToggleButton)convertView.findViewById(R.id.play_toggleButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The selected row shows the toggle unchecked; every other row hides it and sets it
		// checked. A recycled row's previous listener is cleared first, so these calls send no
		// broadcast.
		viewHolder.playIv.setOnCheckedChangeListener(null);
		if(mSelect == position){
			viewHolder.playIv.setChecked(false);
			viewHolder.playIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.playIv.setChecked(true);
			viewHolder.playIv.setVisibility(View.GONE);
		}
		
		// A fresh listener per bind; only later changes to the button, such as a tap on the
		// visible toggle, reach it.
		viewHolder.playIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SendBroad.sendPlayPose(context, true);
				}else{
					SendBroad.sendPlayPose(context, false);
				}
			}
		});
		
		// Each string is shown unchanged as the track name.
		viewHolder.musicNaneTv.setText(mDataList.get(position));
		return convertView;
	}
	
	class ViewHolder {
		TextView musicNaneTv;
		ToggleButton playIv;
	}
	
}
