/*
 * Holds one purchase order, filled by the game or the order flow. The two full constructors set
 * the caller's identity, server, order and goods ids, price and extra data, and differ only in the
 * currency unit. The seven-argument form always sets the unit to "USD", while the eight-argument
 * form takes the unit as given. orderId, purchaseCode and purchaseData are left null by every
 * constructor and can only be filled through their setters, so they are set only after the object
 * is created.
 */
package com.elribex.sdk.data.model;

public class OrderInfo {

    private String orderId;
    private String serverId;
    private String cpOrderId;
    private String gameGoodsId;
    private String googleGoodsId;
    /**
     * A float cannot hold most decimal prices exactly; for example, 0.99 is stored as the nearest
     * float value and may print with extra digits.
     */
    private float goodsPrice;
    private String goodsPriceUnit;
    private String extData;
    private String uid;
    private String purchaseCode;
    private String purchaseData;

    /**
     * Leaves every field at its default, so all strings, including goodsPriceUnit, are null and
     * goodsPrice is 0.0f, unlike the other constructors, which always set a unit.
     */
    public OrderInfo() {
    }

    public OrderInfo(String uid, String serverId, String cpOrderId, String gameGoodsId, String googleGoodsId, float goodsPrice, String extData) {
        this.uid = uid;
        this.serverId = serverId;
        this.cpOrderId = cpOrderId;
        this.gameGoodsId = gameGoodsId;
        this.googleGoodsId = googleGoodsId;
        this.goodsPrice = goodsPrice;
        this.extData = extData;
        // Callers who need a currency other than "USD" must use the eight-argument constructor or
        // call setGoodsPriceUnit afterwards.
        this.goodsPriceUnit = "USD";
    }

    public OrderInfo(String uid, String serverId, String cpOrderId, String gameGoodsId, String googleGoodsId, float goodsPrice, String extData, String goodsPriceUnit) {
        this.uid = uid;
        this.serverId = serverId;
        this.cpOrderId = cpOrderId;
        this.gameGoodsId = gameGoodsId;
        this.googleGoodsId = googleGoodsId;
        this.goodsPrice = goodsPrice;
        this.extData = extData;
        // The unit is stored as passed, without validation, so a null or empty value is kept
        // unchanged.
        this.goodsPriceUnit = goodsPriceUnit;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtData() {
        return extData;
    }

    public String getGameGoodsId() {
        return gameGoodsId;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsPriceUnit() {
        return goodsPriceUnit;
    }

    public String getGoogleGoodsId() {
        return googleGoodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUid() {
        return uid;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setGameGoodsId(String gameGoodsId) {
        this.gameGoodsId = gameGoodsId;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsPriceUnit(String goodsPriceUnit) {
        this.goodsPriceUnit = goodsPriceUnit;
    }

    public void setGoogleGoodsId(String googleGoodsId) {
        this.googleGoodsId = googleGoodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseCode(String purchaseCode) {
        this.purchaseCode = purchaseCode;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
