/*
 * Mutable holder that gathers the choices made while placing an order and has no behaviour. Within
 * this package the Number fields refer to the package's own Number class, which shadows
 * java.lang.Number.
 */
package com.pelrevia.platform.model.pojo;

import java.util.Map;

public class MakeOrderData {
    public String productCode;
    public String productType;
    public int payType;
    public String totalFees;
    public ProductListBean pListData;
    public Map<String, String> proOptionData;
    public Number numberData;
    public Number numberData1;
    public Number numberData2;
    public PhoneNameBean phoneNameBean;
    public PhoneNameBean phoneNameBean1;
    public PhoneNameBean phoneNameBean2;
    public String companyNameData;
    public ProductPlan planData;
    public boolean scIdentityCard;
    public boolean isUploadIdentityCard;
}
