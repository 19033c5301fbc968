/*
 * Holds the detail of one order and builds it from a JSON response in one of two shapes, chosen by
 * orderType. A "photo" order fills only orderType and the picture URLs, which come from
 * orderFiles; any other order fills the product, customer, bank and contact fields and leaves the
 * pictures null. The bean is Parcelable, and its Parcel constructor reads the 29 strings in
 * exactly the order writeToParcel writes them.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailBean implements Parcelable {
	public String productName;
	public String productImage;
	public String packageName;
	public String phoneNumber;
	public String bankMumber;
	public String contactAddress;
	public String contactPhone;
	public String idNumber;
	public String customerName;
	public String bankName;
	public String productType;
	public String productPrice;
	/**
	 * Kept as a string here, unlike the int idType of Order, because parse reads it with optString
	 * and it is parceled as a string.
	 */
	public String idType;
	public String telephoneNumber;
	public String remark;
	public String pic1;
	public String pic2;
	public String pic3;
	public String pic4;
	public String orderType;		// 订单类型
    public String phoneNumberA;	// 亲情号码1
    public String phoneNumberB;
    public String phoneNameA;		// 亲情号码1归属人
    public String phoneNameB;		// 亲情号码2归属人
    public String phoneNameC;		// 缴费号码归属人
    public String payPhoneNumber; 	// 缴费号码
    public String telecomNumber; 	// 运营商
    public String owner; 			// 机主
    public String deliveryAddress; 
	
	public OrderDetailBean() {}

	/**
	 * Parcel order differs from declaration order: remark is read after orderType, following the
	 * pictures. Any added field must go at the same position here and in writeToParcel, or every
	 * later field is read from the wrong slot.
	 */
	public OrderDetailBean(Parcel in) {
		productName = in.readString();
		productImage = in.readString();
		packageName = in.readString();
		phoneNumber = in.readString();
		bankMumber = in.readString();
		contactAddress = in.readString();
		contactPhone = in.readString();
		idNumber = in.readString();
		customerName = in.readString();
		bankName = in.readString();
		productType = in.readString();
		productPrice = in.readString();
		idType =  in.readString();
		telephoneNumber =  in.readString();
		pic1 =  in.readString();
		pic2 =  in.readString();
		pic3 =  in.readString();
		pic4 =  in.readString();
		orderType = in.readString();
		remark = in.readString();
        phoneNumberA = in.readString();
        phoneNumberB = in.readString();
        phoneNameA = in.readString();
        phoneNameB = in.readString();
        phoneNameC = in.readString();
        payPhoneNumber = in.readString();  	
        telecomNumber = in.readString(); 
        owner = in.readString(); 
        deliveryAddress = in.readString();
	}
	
	public static final Parcelable.Creator<OrderDetailBean> CREATOR = new Parcelable.Creator<OrderDetailBean>() {
		public OrderDetailBean createFromParcel(Parcel in) {
			return new OrderDetailBean(in);
		}

		public OrderDetailBean[] newArray(int size) {
			return new OrderDetailBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(productImage);
		dest.writeString(packageName);
		dest.writeString(phoneNumber);
		dest.writeString(bankMumber);
		dest.writeString(contactAddress);
		dest.writeString(contactPhone);
		dest.writeString(idNumber);
		dest.writeString(customerName);
		dest.writeString(bankName);
		dest.writeString(productType);
		dest.writeString(productPrice);
		dest.writeString(idType);
		dest.writeString(telephoneNumber);
		dest.writeString(pic1);
		dest.writeString(pic2);
		dest.writeString(pic3);
		dest.writeString(pic4);
		dest.writeString(orderType);
		dest.writeString(remark);
        dest.writeString(phoneNumberA);
        dest.writeString(phoneNumberB);
        dest.writeString(phoneNameA);
        dest.writeString(phoneNameB);
        dest.writeString(phoneNameC);
        dest.writeString(payPhoneNumber);
        dest.writeString(telecomNumber); 
        dest.writeString(owner); 
        dest.writeString(deliveryAddress);
	}

	/**
	 * Accepts a JSONObject or a JSONArray, of which only the first element is used. Null input,
	 * another type or a non-object first element returns null.
	 */
	public static OrderDetailBean parse(Object object) {
		if (object == null) {
			return null;
		}
		JSONObject jsonObject = null;
		if (object instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) object;
			jsonObject = jsonArray.optJSONObject(0);
		} else if (object instanceof JSONObject) {
			jsonObject = (JSONObject) object;
		}
		if (jsonObject == null) {
			return null;
		}
		
		OrderDetailBean bean = new OrderDetailBean();
		bean.orderType = jsonObject.optString("orderType");
		// Only the exact value "photo" takes the picture branch; a missing orderType does not
		// match and falls into the else branch.
		if (jsonObject.optString("orderType") != null
				&& "photo".equals(jsonObject.optString("orderType"))) {
			JSONArray jsonArray = jsonObject.optJSONArray("orderFiles");
			// getJSONObject throws for an element that is not a JSON object. The catch then stops
			// the loop, keeps the pictures already set, and parse still returns the bean.
			try {
				// Each of the first three orderFiles entries supplies one picture: index 0 gives
				// pic1, index 1 gives pic2 and index 2 gives pic4, each read from its own key and
				// prefixed with the file host. Later entries are ignored; for example, an array of
				// two entries sets pic1 and pic2 and leaves pic4 null.
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					if (i == 0 && jsonArray.getJSONObject(i) != null) {
						bean.pic1 = "http://www.platform.example/file/"
								+ jsonArray.getJSONObject(0)
										.optString("sfzzm");
					} else if (i == 1 && jsonArray.getJSONObject(i) != null) {
						bean.pic2 = "http://www.platform.example/file/"
								+ jsonArray.getJSONObject(1)
										.optString("sfzfm");
					} else if (i == 2 && jsonArray.getJSONObject(i) != null) {
						bean.pic4 = "http://www.platform.example/file/"
								+ jsonArray.getJSONObject(2).optString("ywd");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			bean.productName = jsonObject.optString("productName");
			// The image path is prefixed with the site host, so a missing productImage still
			// yields the bare host prefix rather than null.
			bean.productImage = "http://www.platform.example/" + jsonObject.optString("productImage");
			bean.packageName = jsonObject.optString("packageName");
			bean.phoneNumber = jsonObject.optString("phoneNumber");
			bean.bankMumber = jsonObject.optString("bankMumber");
			bean.contactAddress = jsonObject.optString("contactAddress");
			bean.contactPhone = jsonObject.optString("contactPhone");
			bean.idNumber = jsonObject.optString("idNumber");
			bean.customerName = jsonObject.optString("customerName");
			bean.bankName = jsonObject.optString("bankName");
			bean.productType = jsonObject.optString("productType");
			bean.productPrice = jsonObject.optString("productPrice");
			bean.idType = jsonObject.optString("idType");
			// The JSON key here is telephoneNum, not telephoneNumber.
			bean.telephoneNumber = jsonObject.optString("telephoneNum");
			bean.remark = jsonObject.optString("remark");
	        bean.phoneNumberA = jsonObject.optString("phoneNumberA");
	        bean.phoneNumberB = jsonObject.optString("phoneNumberB");
	        bean.phoneNameA = jsonObject.optString("phoneNameA");
	        bean.phoneNameB = jsonObject.optString("phoneNameB");
	        bean.phoneNameC = jsonObject.optString("phoneNameC");
	        bean.payPhoneNumber = jsonObject.optString("payPhoneNumber");
	        bean.telecomNumber = jsonObject.optString("telecomNumber"); 
	        bean.owner = jsonObject.optString("owner"); 
	        bean.deliveryAddress = jsonObject.optString("deliveryAddress");
		}
		return bean;
	}
}
