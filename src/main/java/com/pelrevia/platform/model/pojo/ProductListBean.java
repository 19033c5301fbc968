/*
 * Turns product JSON into list-item beans holding name, prices, image URLs, category and an
 * identity flag, either for a whole array or for a single object. Both parse overloads copy the
 * same keys and share two helpers: parseProductImage turns relative image paths into full URLs,
 * and parseMarketPrice pulls the market price out of the attribute array. The bean is a Parcelable
 * whose icon array is written with its own count, so the reader knows whether an array follows.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表Bean
 */

public class ProductListBean implements Parcelable {
    public int productId;
    public String name; // 商品名称
    public int price; // 商品价格
    public String[] iconUrls; // 商品大图列表
    public int marketPrice; // 参考价（市场价）
    public String description; // 商品描述
    public String category; // 商品分类名称
    public String productCode;//商品编码
    public String bright;//商品详情亮点

    public boolean scIdentityCard;//实名信息

    /**
     * Returns null for a null or empty array; otherwise it builds one bean per object element and
     * skips the rest. A call whose argument has the static type JSONArray resolves to this
     * overload rather than to parse(Object), which would keep only the first element.
     */
    public static ArrayList<ProductListBean> parse(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        ArrayList<ProductListBean> listBeans = null;

        final int N = jsonArray.length();
        listBeans = new ArrayList<ProductListBean>(N);
        for (int i = 0; i < N; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                ProductListBean listBean = new ProductListBean();
                listBean.productId = jsonObject.optInt("productId");
                listBean.name = jsonObject.optString("productName");
                listBean.price = jsonObject.optInt("price");
                listBean.description = jsonObject.optString("description");
                listBean.iconUrls = parseProductImage(jsonObject.opt("productImage"));
                listBean.marketPrice = parseMarketPrice(jsonObject.opt("proAttribute"));
                listBean.category = jsonObject.optString("categoryName");
                listBean.productCode = jsonObject.optString("productCode");
                listBean.bright = jsonObject.optString("bright");
                listBean.scIdentityCard = jsonObject.optBoolean("scIdentityCard");

                listBeans.add(listBean);
            }
        }

        return listBeans;
    }

    /**
     * Parses one product from a JSONObject, or from the first element of a JSONArray when the
     * argument's static type is Object; returns null if no object is found.
     */
    public static ProductListBean parse(Object object) {
        if (object == null) {
            return null;
        }

        JSONObject jsonObject = null;
        if (object instanceof JSONArray) {
            jsonObject = ((JSONArray) object).optJSONObject(0);
        } else if (object instanceof JSONObject) {
            jsonObject = (JSONObject) object;
        }
        if (jsonObject == null) {
            return null;
        }
        ProductListBean listBean = new ProductListBean();
        listBean.productId = jsonObject.optInt("productId");
        listBean.name = jsonObject.optString("productName");
        listBean.price = jsonObject.optInt("price");
        listBean.description = jsonObject.optString("description");
        listBean.iconUrls = parseProductImage(jsonObject.opt("productImage"));
        listBean.marketPrice = parseMarketPrice(jsonObject.opt("proAttribute"));
        listBean.category = jsonObject.optString("categoryName");
        listBean.productCode = jsonObject.optString("productCode");
        listBean.bright = jsonObject.optString("bright");
        listBean.scIdentityCard = jsonObject.optBoolean("scIdentityCard");
        return listBean;
    }

    /**
     * A JSONArray of paths gives one full URL per element under the fixed shop base address, and a
     * plain String gives a one-element array. An empty array or any other type gives null.
     */
    private static String[] parseProductImage(Object productImage) {
        if (productImage == null) {
            return null;
        }
        if (productImage instanceof JSONArray) {
            final JSONArray jsonArray = (JSONArray) productImage;
            final int N = jsonArray.length();
            if (N > 0) {
                String[] iconUrls = new String[N];
                for (int i = 0; i < N; i++) {
                    iconUrls[i] = "http://www.shop.example/" + jsonArray.optString(i);
                }
                return iconUrls;
            }
        } else if (productImage instanceof String) {
            String[] iconUrls = new String[1];
            iconUrls[0] = "http://www.shop.example/" + productImage;
            return iconUrls;
        }
        return null;
    }

    /**
     * Searches the attribute array for the first object whose propertyKey is the market-price
     * label, then parses its propertyValue as an int. For example, "199" returns 199, while
     * "199.5" or "" throws NumberFormatException and returns 0. A missing label or non-array input
     * also returns 0.
     */
    private static int parseMarketPrice(Object proAttribute) {
        if (proAttribute == null) {
            return 0;
        }
        String marketPrice = null;
        if (proAttribute instanceof JSONArray) {
            final JSONArray jsonArray = (JSONArray) proAttribute;
            final int N = jsonArray.length();
            for (int i = 0; i < N; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    final String propertyKey = jsonObject.optString("propertyKey");
                    if ("市场价".equals(propertyKey)) { // 找到了
                        marketPrice = jsonObject.optString("propertyValue");
                        // Stops at the first match, so a later entry with the same label is
                        // ignored.
                        break;
                    }
                }
            }
        }
        if (marketPrice != null) {
            try {
                return Integer.parseInt(marketPrice);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public ProductListBean() {
    }

    /**
     * The count read here decides whether a string array follows. For 0, iconUrls stays null and
     * no array is read, which matches how writeToParcel handles a null array.
     */
    private ProductListBean(Parcel in) {
        productId = in.readInt();
        name = in.readString();
        int size = in.readInt();
        if (size > 0) {
            iconUrls = new String[size];
            in.readStringArray(iconUrls);
        }
        price = in.readInt();
        marketPrice = in.readInt();
        description = in.readString();
        category = in.readString();
        productCode = in.readString();
        bright = in.readString();
        // The flag travels as an int, and only 1 reads back as true.
        scIdentityCard = in.readInt() == 1;
    }

    public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
        @Override
        public ProductListBean createFromParcel(Parcel in) {
            return new ProductListBean(in);
        }

        @Override
        public ProductListBean[] newArray(int size) {
            return new ProductListBean[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(name);
        // Writes the count before the array so the Parcel constructor can size iconUrls; the field
        // order below must stay identical to the reading order.
        if (iconUrls == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(iconUrls.length);
        }
        if (iconUrls != null) {
            dest.writeStringArray(iconUrls);
        }
        dest.writeInt(price);
        dest.writeInt(marketPrice);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(productCode);
        dest.writeString(bright);
        dest.writeInt(scIdentityCard ? 1 : 0);
    }
}
