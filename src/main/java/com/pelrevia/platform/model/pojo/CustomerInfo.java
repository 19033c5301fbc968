/*
 * Gathers the customer details entered for an order into one holder, which Order.setCustomerData
 * copies field by field. It has no parsing or Parcelable support; callers fill it through one of
 * two constructors.
 */
package com.pelrevia.platform.model.pojo;

public class CustomerInfo {
    public String customerName;
    public String customerAddress;
    public String customerPhone;
    public String customerIdNumber;
    /**
     * Boxed, so it may be null, but Order.setCustomerData unboxes it into an int and throws
     * NullPointerException when it is null.
     */
    public Integer customerIdType;
    public boolean customerIsTelephone;
    public String customerTelephoneNumber;
    public String customerBankName;
    public String customerBankNumber;
    public String customerBankUsername;
    public String customerRemark;
    public String customerPayNumber;
    public String deliveryAddress;
    public String telecomNumber;
    public String owner;
    public String town;

    /**
     * Short form: sets only the identity, contact and telephone fields, and the bank, payment,
     * remark, delivery, telecomNumber, owner and town fields stay null.
     */
    public CustomerInfo(String customerName, String customerAddress, String customerPhone, String customerIdNumber, Integer customerIdType, boolean customerIsTelephone, String customerTelephoneNumber) {
        this.customerName = customerName;
        this.customerAddress = customerAddress;
        this.customerPhone = customerPhone;
        this.customerIdNumber = customerIdNumber;
        this.customerIdType = customerIdType;
        this.customerIsTelephone = customerIsTelephone;
        this.customerTelephoneNumber = customerTelephoneNumber;
    }

    /**
     * Full form. Its parameters put customerPayNumber before customerRemark, the reverse of the
     * field order, so positional arguments must follow this list; swapping these two String
     * arguments still compiles.
     */
    public CustomerInfo(String customerName, String customerAddress, String customerPhone, String customerIdNumber, Integer customerIdType, boolean customerIsTelephone, String customerTelephoneNumber, String customerBankName, String customerBankNumber, String customerBankUsername, String customerPayNumber, String customerRemark, String deliveryAddress, String telecomNumber, String owner, String town) {
        this.customerName = customerName;
        this.customerAddress = customerAddress;
        this.customerPhone = customerPhone;
        this.customerIdNumber = customerIdNumber;
        this.customerIdType = customerIdType;
        this.customerIsTelephone = customerIsTelephone;
        this.customerTelephoneNumber = customerTelephoneNumber;
        this.customerBankName = customerBankName;
        this.customerBankNumber = customerBankNumber;
        this.customerBankUsername = customerBankUsername;
        this.customerPayNumber = customerPayNumber;
        this.customerRemark = customerRemark;
        this.deliveryAddress = deliveryAddress;
        this.owner = owner;
        this.telecomNumber = telecomNumber;
        this.town = town;
    }
}
