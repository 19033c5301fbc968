/*
 * Supplies order rows for a list view. getView inflates order_item_view once per recycled row,
 * caches its image and six text views in a ViewHolder tag, and copies an OrderListBean's fields
 * into them. The image URL goes to BitmapCacheManager at an icon size read once from dimension
 * resources. The list is held by reference: addData grows it or adopts a new one, and clearData
 * empties and drops it. Neither notifies the list view, so the rows change only after
 * notifyDataSetChanged.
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

public class FinedOrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept by reference from the constructor or addData; null means no rows.
	 */
	private List<OrderListBean> resultList;

    private int mIconWidth;
    private int mIconHeight;
	
	/**
	 * When a list is already held, its elements are appended and that list is mutated; otherwise
	 * addDataList itself becomes the backing list.
	 */
	public void addData(List<OrderListBean> addDataList){
		if(resultList != null){
			resultList.addAll(addDataList);
		}else{
			resultList = addDataList;
		}
		
	}
	
	public FinedOrderListAdapter(Context context,
			List<OrderListBean> resultList) {
		mInflater = LayoutInflater.from(context);
		this.resultList = resultList;

        
        // Icon pixel sizes are resolved once here, so every getView call passes the same
        // dimensions to the image loader.
        mIconWidth = context.getResources().getDimensionPixelSize(
                R.dimen.product_list_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(
                R.dimen.product_list_icon_height);
		
	}

	@Override
	public int getCount() {
		// Null, after clearData or a null constructor argument, yields zero rows instead of an
		// exception.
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
		
		// Inflating against parent with attachToRoot false keeps the layout's own parameters
		// without adding the row; the list view adds it itself.
		if (convertView == null) {			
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
		// Position indexes the list directly, from 0 to getCount() - 1.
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
     * Loads url into imageView scaled to the cached icon size, with product_default_icon as the
     * fallback drawable.
     */
    private void setIconImage(ImageView imageView, String url) {
    	BitmapCacheManager.setImageDrawable(imageView, url, mIconWidth, mIconHeight, 0, R.drawable.product_default_icon);
    }
	
	/**
	 * Clears the held list in place, so a caller sharing it also sees it empty, then nulls the
	 * field so the next addData adopts whatever list it receives.
	 */
	public void clearData(){
		if(resultList != null){
			resultList.clear();
			resultList = null;
		}
	}
	
	/**
	 * Holds the row's seven views so a recycled row needs no new findViewById lookups.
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
