/*
 * Plain holder for the game's order, filled by H5Javascript.pay and sent field by field by
 * Connect.createOrder.
 */
package com.fenvoria.entity;

/**
 * The game's order; the amount is in fen.
 */
public class OrderInfo {
    private String cpOrderId;
    /**
     * Boxed, so it stays null until set and Connect then sends "null". Example: 6 yuan is 600.
     */
    private Integer amount;
    private String goodsName;
    private String goodsDesc;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
