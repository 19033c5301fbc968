/*
 * Keeps a product's detail data as raw JSON array strings, filled by parse from a JSONObject or
 * from the first object of a JSONArray. Its getters decode those strings on demand into URL arrays
 * or string maps. Because the arrays are stored as text, each getter re-parses its string on every
 * call and returns null instead of throwing when anything fails. The option, image, attribute and
 * music strings are set only when the source array exists and is non-empty, so an absent or empty
 * array leaves the field null. All state, including the payment type and identity-card flag,
 * travels through a Parcel in a fixed field order.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrevia.platform.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfosBean implements Parcelable {
    /**
     * 产品属性Json
     */
    private String proOptionsJson;


    /**
     * JSON array text of the product's relative image paths, which getImageUrls turns into full
     * URLs.
     */
    private String imagesJson;

    public String marketingNum;
    /**
     * 是否需要身份证
     */
    public boolean isUploadIdentityCard;

    /**
     * Read with optInt, so a missing or non-numeric payType becomes 0.
     */
    public int payType;
    /**
     * 商品详情图
     */
    private String detailImageJson;
    /**
     * 商品的属性，json
     */
    private String proAttributeJson;
    /**
     * 音频文件的集合
     */
    private String musicFiles;

    /**
     * Prefixes each array element with the fixed shop base address and keeps the array order, so
     * two stored paths give two full URLs. Any exception while parsing imagesJson returns null
     * rather than reaching the caller.
     */
    public String[] getImageUrls() {
        try {

            JSONArray jsonArray = new JSONArray(imagesJson);
            String[] imageUrls = new String[jsonArray.length()];
            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = "http://www.shop.example/" + jsonArray.optString(i);
            }
            return imageUrls;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 获取详情图片Url列表
     */
    public String []  getDetailImageUrls(){
        // Same decoding as getImageUrls, applied to the detail-image array.
        try {

            JSONArray jsonArray = new JSONArray(detailImageJson);
            String[] imageUrls = new String[jsonArray.length()];
            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = "http://www.shop.example/" + jsonArray.optString(i);
            }
            return imageUrls;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取属性的Map
     */
    public Map<String, String> getProOptionMap() {
        try {

            // Returns null both when no options were stored and when the array is empty, so
            // callers must treat null as "no options".
            if (proOptionsJson == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(proOptionsJson);
            final int N = jsonArray.length();
            if (N <= 0) {
                return null;

            }
            // Maps each entry's "optinoKey" to its "optionValue". Entries that are not objects, or
            // that have an empty key or value, are skipped, and a repeated key keeps the last
            // value.
            Map<String, String> proOptionMap = new HashMap<String, String>();

            for (int i = 0; i < N; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String key = jsonObject.optString("optinoKey");
                    String value = jsonObject.optString("optionValue");

                    if (StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(value)) {
                        continue;
                    }
                    proOptionMap.put(key, value);
                }
            }
            return proOptionMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Maps each music entry's "musicName" to its "musicUrl" with the same null, empty-array and
     * skipping rules as getProOptionMap; two tracks with the same name keep only the later URL.
     */
    public Map<String, String> getMusicMap() {
        try {

            if (musicFiles == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(musicFiles);
            final int N = jsonArray.length();
            if (N <= 0) {
                return null;

            }
            Map<String, String> musicFilesMap = new HashMap<String, String>();

            for (int i = 0; i < N; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String key = jsonObject.optString("musicName");
                    String value = jsonObject.optString("musicUrl");

                    if (StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(value)) {
                        continue;
                    }
                    musicFilesMap.put(key, value);
                }
            }
            return musicFilesMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 获取套餐金额的Map
     */
    public Map<String, String> getPriceMap() {

        try {
            if (proOptionsJson == null) {
                return null;
            }

            // Reads the same option array as getProOptionMap, but pairs option values with prices
            // instead of keys with values.
            JSONArray jsonArray = new JSONArray(proOptionsJson);
            final int N = jsonArray.length();
            if (N <= 0) {
                return null;
            }

            Map<String, String> proPriceMap = new HashMap<String, String>();

            for (int i = 0; i < N; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                //  属性列表
                String optionKeyStr = jsonObject.optString("optionValue");

                //  对应的价格列表
                String pricesStr = jsonObject.optString("optionPrices");

                if ("".equals(optionKeyStr) || "".equals(pricesStr)) {
                    continue;
                }
                // Both strings are broken at commas by StringUtil.split and paired by position, so
                // the j-th option value gets the j-th price. The loop count comes from the number
                // of prices.
                String[] optionKey = StringUtil.split(optionKeyStr, ",");
                String[] prices = StringUtil.split(pricesStr, ",");
                String key;
                String value;
                for (int j = 0; j < prices.length; j++) {
                    key = optionKey[j];
                    value = prices[j];
                    //属性或者属性值其中之一为空，则继续
                    if (StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(value)) {
                        continue;
                    }
                    //属性为Key，属性值为Value
                    proPriceMap.put(key, value);
                }
            }
            // Pairs from all option entries share one map, so a value name repeated in two entries
            // keeps the price seen last.
            return proPriceMap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Accepts a JSONObject, or a JSONArray whose first element is used. Null, any other type, or
     * an array whose first element is not an object yields null.
     */
    public static ProductInfosBean parse(Object object) {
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
        ProductInfosBean productDetailBean = new ProductInfosBean();
        /**
         * "proOption":
         */
        JSONArray proJSONArray = jsonObject.optJSONArray("proOption");
        // An empty "proOption" array is not stored, so getProOptionMap and getPriceMap return null
        // for it, just as for a missing one.
        if (proJSONArray != null && proJSONArray.length() > 0) {
            productDetailBean.proOptionsJson = proJSONArray.toString();
        }

        JSONArray desImageJSONArray = jsonObject.optJSONArray("desImage");
        if (desImageJSONArray != null && desImageJSONArray.length() > 0) {
            productDetailBean.imagesJson = desImageJSONArray.toString();
        }

        /**
         * 商品详情图
         */
        JSONArray detailImageJSONArray = jsonObject.optJSONArray("detailImage");
        if (detailImageJSONArray != null && detailImageJSONArray.length() > 0) {
            productDetailBean.detailImageJson = detailImageJSONArray.toString();
        }

        /**
         * 商品的属性，json
         */
        JSONArray proAttributeJSONArray = jsonObject.optJSONArray("proAttribute");
        if (proAttributeJSONArray != null && proAttributeJSONArray.length() > 0) {
            productDetailBean.proAttributeJson = proAttributeJSONArray.toString();
        }

        /**
         * 音频文件的集合
         */
        JSONArray musicFilesJSONArray = jsonObject.optJSONArray("musicFiles");
        if (musicFilesJSONArray != null && musicFilesJSONArray.length() > 0) {
            productDetailBean.musicFiles= musicFilesJSONArray.toString();
        }

        productDetailBean.marketingNum = jsonObject.optString("marketingNum");
        // optBoolean and optInt fall back to false and 0 when the key is missing or cannot be
        // coerced.
        productDetailBean.isUploadIdentityCard = jsonObject.optBoolean("uploadIdentityCard");
        productDetailBean.payType  = jsonObject.optInt("payType");
        return productDetailBean;
    }

    public ProductInfosBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the flag comes back from a
     * single byte, where any non-zero value means true.
     */
    private ProductInfosBean(Parcel in) {
        proOptionsJson = in.readString();
        imagesJson = in.readString();
        marketingNum = in.readString();
        detailImageJson = in.readString();
        proAttributeJson =in.readString();
        musicFiles = in.readString();
        isUploadIdentityCard =in.readByte() != 0;
        payType =in.readInt();

    }


    public static final Creator<ProductInfosBean> CREATOR = new Creator<ProductInfosBean>() {
        @Override
        public ProductInfosBean createFromParcel(Parcel in) {
            return new ProductInfosBean(in);
        }

        @Override
        public ProductInfosBean[] newArray(int size) {
            return new ProductInfosBean[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proOptionsJson);
        dest.writeString(imagesJson);
        dest.writeString(marketingNum);
        dest.writeString(detailImageJson);
        dest.writeString(proAttributeJson);
        dest.writeString(musicFiles);
        // The boolean is packed as one byte, 1 or 0, to match the read in the Parcel constructor.
        dest.writeByte((byte) (isUploadIdentityCard ? 1 : 0));
        dest.writeInt(payType);

    }

}
