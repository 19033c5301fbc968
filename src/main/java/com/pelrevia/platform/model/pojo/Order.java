/*
 * Mutable record of a broadband order's ids, payment type, customer and fee fields. The caller
 * fills it, and setCustomerData fills the customer part. It has no parsing or Parcelable support.
 */
package com.pelrevia.platform.model.pojo;

/**
 * 宽带订单
 */
public class Order {
    public int id;
    /** 产品ID */
    public String productId;
    public String optionKey;
    public String optionValue;
    /** 代办订单*/
    public String agentId;
    public String feeId;
    public String numberId;
    public String numberAId;
    public String numberBId;
    public String phoneAId;
    public String phoneBId;
    public String phoneCId;
    public int payType;
    public String clientName;
    public String clientAdds;
    public String clientPhone;
    public String idNumber;
    public int idType;
    public String telephoneNumber;
    public String bankName;
    public String bankNumber;
    public String bankCusomerName;
    public String remark;
    public String totalFees;
    public String kdNumber;
    public String payNumber;
    public String deliveryAddress;
    public String telecomNumber;
    public String owner;
    public String town;

    /**
     * Copies the customer fields from a CustomerInfo and renames several of them, for example
     * customerAddress to clientAdds and customerBankUsername to bankCusomerName;
     * customerIsTelephone is not copied. customerInfo must be non-null, and customerIdType must be
     * non-null because it is unboxed into the int idType.
     */
    public void setCustomerData(CustomerInfo customerInfo) {
        this.clientName = customerInfo.customerName;
        this.clientAdds = customerInfo.customerAddress;
        this.clientPhone = customerInfo.customerPhone;
        this.idNumber = customerInfo.customerIdNumber;
        this.idType = customerInfo.customerIdType;
        this.telephoneNumber = customerInfo.customerTelephoneNumber;
        this.bankName = customerInfo.customerBankName;
        this.bankNumber = customerInfo.customerBankNumber;
        this.bankCusomerName = customerInfo.customerBankUsername;
        this.remark = customerInfo.customerRemark;
        this.payNumber = customerInfo.customerPayNumber;
        this.deliveryAddress = customerInfo.deliveryAddress;
        this.telecomNumber = customerInfo.telecomNumber;
        this.owner = customerInfo.owner;
        this.town = customerInfo.town;
    }
}
