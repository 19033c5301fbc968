/*
 * Binds a list of agent ranking beans to rows showing the agent name, sales count and finished
 * orders. Each row's text views are cached in a holder kept in the row's tag. addData and
 * clearData grow, adopt or empty the same list object the caller passed in.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.model.pojo.AgentRankingBean;

import java.util.List;

public class RankingListAdapter extends BaseAdapter{
	
    /**
     * Shared by reference with the caller, and null after clearData.
     */
    private List<AgentRankingBean> resultList;
    private LayoutInflater mInflater;
    
    public RankingListAdapter(Context context,List<AgentRankingBean> resultList){
        mInflater = LayoutInflater.from(context);
        this.resultList = resultList;
    }
    
	@Override
	public int getCount() {
		// A null list shows as an empty ranking instead of failing.
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder viewHolder;
        // A new row is inflated only when none is recycled; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_sellranking_item_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.agentName = (TextView) convertView.findViewById(R.id.sellranking_name);
            viewHolder.salesCount = (TextView) convertView.findViewById(R.id.sellranking_sales);
            viewHolder.finishOrder = (TextView) convertView.findViewById(R.id.sellranking_finishorder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // All three fields are rewritten on every bind, so a recycled row never shows a previous
        // agent.
        viewHolder.agentName.setText(resultList.get(position).agentName);
        viewHolder.salesCount.setText(resultList.get(position).salesCount);
        viewHolder.finishOrder.setText(resultList.get(position).finishOrder);
        
        return convertView;
	}

    /**
     * 添加新数据到数据集中
     *
     * @param addDataList  新加入的数据集
     */
    public void addData(List<AgentRankingBean> addDataList) {
        // Appends into the current list, or adopts the given one when none exists.
        if(resultList != null) {
            resultList.addAll(addDataList);
        } else {
            resultList = addDataList;
        }
    }

    /**
     * 清空数据集
     */
    public void clearData() {
        // Empties the list before dropping it, so a list shared with the caller becomes empty too.
        if(resultList != null) {
            resultList.clear();
            resultList = null;
        }
    }
	
    public static class ViewHolder {
    	public TextView agentName;
        public TextView salesCount;
        public TextView finishOrder;   
    }
}
