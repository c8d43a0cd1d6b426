/*
 * Holds the result of an order request: the order id, the czmethod value, goods id, price and
 * unit, plus an error code and message, each read and written through its own plain getter and
 * setter.
 */
package com.elribex.sdk.data.model;

public class ServerOrder {

    private String orderId;
    private String czmethod;
    private String goodsId;
    /**
     * The price and its unit are separate fields, and nothing here converts between units or
     * checks that the two agree.
     */
    private float price;
    private String unit;
    private int errorCode;
    private String errorMessage;

    public String getCzmethod() {
        return czmethod;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public void setCzmethod(String czmethod) {
        this.czmethod = czmethod;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
