/*
 * Binds OrderListBean records to order_item_view rows. Each new row's image and six text views are
 * found once and cached in a ViewHolder tag, then filled from the bean at every bind. The image
 * URL is loaded through BitmapCacheManager at a size taken once from dimension resources. The list
 * is shared with the caller: addData extends or replaces it, and clearData empties and drops it.
 * Neither refreshes the view until notifyDataSetChanged is called.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.module.image.BitmapCacheManager;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference; null means no rows.
	 */
	private List<OrderListBean> resultList;

    private int mIconWidth;
    private int mIconHeight;
	
	/**
	 * With a list already held, the new elements are appended to it, mutating it; with none,
	 * addDataList becomes the backing list as is.
	 */
	public void addData(List<OrderListBean> addDataList){
		if(resultList != null){
			resultList.addAll(addDataList);
		}else{
			resultList = addDataList;
		}
		
	}
	
	public OrderListAdapter(Context context,
			List<OrderListBean> resultList) {
		mInflater = LayoutInflater.from(context);
		this.resultList = resultList;

        
        // Resolved once per adapter so each bind passes fixed pixel sizes to the image loader.
        mIconWidth = context.getResources().getDimensionPixelSize(
                R.dimen.product_list_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(
                R.dimen.product_list_icon_height);
		
	}

	@Override
	public int getCount() {
		// Zero when the list is null, as after clearData.
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {			
			// attachToRoot false lets the row use its layout parameters from parent while the list
			// view handles adding it.
			convertView = mInflater.inflate(R.layout.order_item_view, parent, false);
			
			viewHolder = new ViewHolder();	
			viewHolder.orderImage = (ImageView)convertView.findViewById(R.id.order_item_img_iv);
			viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_item_number);
			viewHolder.wtNumber = (TextView) convertView.findViewById(R.id.order_item_wtnumber);
			viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_item_price);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.order_item_creatime);
			viewHolder.orderName = (TextView) convertView.findViewById(R.id.order_item_ordername);
			viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_item_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position is a direct 0-based list index, up to getCount() - 1.
		OrderListBean orderListBean = resultList.get(position);
		
		viewHolder.orderNumber.setText(orderListBean.orderNumber);
		viewHolder.wtNumber.setText(orderListBean.wtNumber);
		viewHolder.orderPrice.setText(orderListBean.orderPrice);
		viewHolder.createTime.setText(orderListBean.createTime);
		viewHolder.orderName.setText(orderListBean.orderName);
		viewHolder.orderStatus.setText(orderListBean.orderStatus);
		
        // A null URL gets the default icon, so a recycled row drops the previous order's image.
        setIconImage(viewHolder.orderImage, orderListBean.orderImage);
		return convertView;
	}
    
    /**
     * Loads url scaled to the cached icon size, falling back to product_default_icon.
     */
    private void setIconImage(ImageView imageView, String url) {
    	BitmapCacheManager.setImageDrawable(imageView, url, mIconWidth, mIconHeight, 0, R.drawable.product_default_icon);
    }
	
	/**
	 * Clears the list in place before dropping it, so a caller holding the same list also finds it
	 * empty.
	 */
	public void clearData(){
		if(resultList != null){
			resultList.clear();
			resultList = null;
		}
	}
	
	/**
	 * Caches the seven row views for reuse when a row is recycled.
	 */
	public static class ViewHolder {
		public ImageView orderImage;
		public TextView orderNumber;
		public TextView wtNumber;
		public TextView orderPrice;
		public TextView createTime;
		public TextView orderName;
		public TextView orderStatus;
	}
}
