/*
 * Immutable holder of a vivo order's fields and its role: every field is final and set once by the
 * constructor, and every value, the amount included, is a string.
 */
package com.fenvoria.sdkadapter.vivo.common.bean;

/**
 * The fields of a vivo order that the signature covers.
 */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String productName;
    private final String productDesc;
    /**
     * A separate immutable bean; the order keeps only its reference.
     */
    private final RoleInfoBean roleInfoBean;

    /**
     * Seven positional parameters, six of them strings, so swapping two, say productName and
     * productDesc, still compiles; keep the field order.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
