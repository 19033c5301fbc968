/*
 * Binds a list of product beans to list rows that show an icon, the name, the price after a yuan
 * sign, and one text line for each newline-separated highlight. When built with isShow true, each
 * row also shows a recommend logo and a favorite checkbox. Unchecking that box opens a
 * confirmation dialog whose confirm button sends a favorite-cancel request through the
 * application's request manager, with this adapter as the listener. The mRequesting flag keeps to
 * one cancel request at a time, and mPosition records the row that the finished request removes
 * from the list before the list is redrawn.
 */
package com.pelrevia.platform.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.util.StringUtil;

import java.util.List;

/**
 * 产品列表适配器
 */
public class ProductListAdapter extends BaseAdapter implements RequestManager.RequestListener {

    /**
     * Held by reference, so addData and clearData also change the caller's list. It is null after
     * clearData, and getCount then reports zero.
     */
    private List<ProductListBean> mDataList;

    private LayoutInflater mInflater = null;

    /**
     * icon的宽度和高度
     */
    private int mIconWidth, mIconHeight;

    /**
     * When true, getView makes the logo and checkbox visible. When false, they keep whatever
     * visibility the row layout gives them, because nothing here hides them.
     */
    private boolean isShow = false;

    /**
     * True from the moment a cancel request is executed until onRequestFinished or onRequestError
     * clears it. While it is set, requestData drops new calls.
     */
    private boolean mRequesting;

    /**
     * Index removed from mDataList when the pending cancel request finishes. It is only set when
     * no request is pending.
     */
    private int mPosition;

    /**
     * Set only by the three-argument constructor. It is used for the dialog and the toast, and
     * onRequestFinished skips the list update while it is null.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param dataList    需要被该适配器管理的数据集
     */
    public ProductListAdapter(Context context, List<ProductListBean> dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;

        // Icon size is read once, in pixels, and passed to every image load for the rows.
        mIconWidth = context.getResources().getDimensionPixelSize(R.dimen.product_list_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(R.dimen.product_list_icon_height);
    }

    /**
     * 构造函数
     *
     * @param dataList    需要被该适配器管理的数据集
     * @param isShow 　是否要显示推荐logo和收藏选择框
     */
    public ProductListAdapter(Context context, List<ProductListBean> dataList, boolean isShow) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;

        mIconWidth = context.getResources().getDimensionPixelSize(R.dimen.product_list_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(R.dimen.product_list_icon_height);

        this.isShow = isShow;

        this.context = context;
    }

    /**
     * 添加新数据到数据集中
     *
     * @param addDataList  新加入的数据集
     */
    public void addData(List<ProductListBean> addDataList) {
        // Appends into the existing list. With no list present, it adopts the given list itself,
        // so later appends modify that caller's list.
        if(mDataList != null) {
            mDataList.addAll(addDataList);
        } else {
            mDataList = addDataList;
        }
    }

    /**
     * 清空数据集
     */
    public void clearData() {
        // Empties the list before dropping the reference, so a list shared with the caller is
        // emptied too.
        if(mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.product_list_item_view, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.imgIv = (ImageView) convertView.findViewById(R.id.product_item_img_iv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.product_item_name_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.product_item_price_tv);
            viewHolder.descriptionLayout =
                    (LinearLayout) convertView.findViewById(R.id.product_item_description_layout);
            viewHolder.recommendLogoIv = (ImageView) convertView.findViewById(R.id.product_item_recommend_logo_iv);
            viewHolder.favoriteSelect = (CheckBox) convertView.findViewById(R.id.favorite_select);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(isShow) {
            viewHolder.recommendLogoIv.setVisibility(View.VISIBLE);
            viewHolder.favoriteSelect.setVisibility(View.VISIBLE);
        }

        final ProductListBean product = mDataList.get(position);

        // The listener is replaced on every bind, so a recycled checkbox acts on the position it
        // currently shows.
        viewHolder.favoriteSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView,boolean isChecked) {
                // Only unchecking reacts. Both dialog buttons re-check the box, which calls this
                // listener again with isChecked true and does nothing.
                if(!isChecked){
                    new AlertDialog.Builder(context).setTitle("确定取消该收藏?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling the dialog restores the checkmark, so nothing
                                    // changes.
                                    buttonView.setChecked(true);
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Kept only when no other cancellation is pending, as
                                    // requestData then ignores this call.
                                    if(!mRequesting) {
                                        mPosition = position;
                                    }

                                    requestData(position);

                                    // The row stays checked here; it disappears only when
                                    // onRequestFinished removes it.
                                    buttonView.setChecked(true);
                                }
                            })
                            .show();
                }
            }
        });

        // 设置产品名称
        viewHolder.nameTv.setText(product.name);

        // 设置价格
        viewHolder.priceTv.setText("￥" + product.price);

        // 设置亮点描述
        viewHolder.descriptionLayout.removeAllViews();
        // Views from the last bind were removed first, so a recycled row does not keep old lines.
        // For example, "A\nB" becomes two stacked TextViews.
        String[] descriptions = StringUtil.split(product.bright,"\n");
        if((descriptions != null) && (descriptions.length > 0)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            for(int i = 0; i < descriptions.length; i++) {
                // Inflated without a parent, so the layout params come from the addView call
                // below.
                TextView descItemTv = (TextView) mInflater.inflate(R.layout.product_description_item, null);
                descItemTv.setText(descriptions[i]);
                viewHolder.descriptionLayout.addView(descItemTv, lp);
            }
        }

        // 设置LOGO
        if(product.iconUrls != null) {
            // Only the first URL is used. With no URL array, a null URL is passed along with the
            // default icon resource.
            setIconImage(viewHolder.imgIv, product.iconUrls[0]);
        } else {
            setIconImage(viewHolder.imgIv, null);
        }

        return convertView;
    }

    /**
     * 设置LOGO
     *
     * @param view LOGO控件
     * @param url  图片的URL
     */
    private void setIconImage(ImageView view, String url) {
        BitmapCacheManager.setImageDrawable(
                view, url, mIconWidth, mIconHeight, 0.0f, R.drawable.product_default_icon);
    }

    /**
     * 产品列表ViewHolder类
     */
    public static class ViewHolder {
        public ImageView imgIv;
        public TextView nameTv;
        public TextView priceTv;
        public LinearLayout descriptionLayout;
        public ImageView recommendLogoIv;
        public CheckBox favoriteSelect;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Cleared first, so further cancels are accepted even when the list update below is
        // skipped.
        mRequesting = false;

        if(context != null) {
            // Removes the row recorded when the dialog was confirmed, then redraws the list.
            mDataList.remove(mPosition);

            notifyDataSetChanged();

            // The toast is shown only when the result bundle carries a "cancel_success" string.
            resultData.setClassLoader(String.class.getClassLoader());
            String msg = resultData.getString("cancel_success");
            if(msg != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

            }
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
        // On error only the flag is cleared. The row stays in the list, and its checkbox was
        // already re-checked.
        mRequesting = false;
    }

    /**
     * Builds a cancel request from the agent id and the product code of the row at position, then
     * executes it with this adapter as listener. Calls made while a request is pending are
     * ignored.
     */
    private void requestData(int position) {
        if(!mRequesting) {

            Request request =
                    RequestFactory.createFavoriteCancelRequest(
                            PlatformApplication.getInstance().getAgentId(),mDataList.get(position).productCode);
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);

            mRequesting = true;
        }
    }

}
