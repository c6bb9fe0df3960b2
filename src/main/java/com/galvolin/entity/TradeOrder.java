/*
 * Holds one trade order read from the server's order list, with every field kept as the raw string
 * from the JSON. It is Serializable so TradeOrderResponse can store each instance in the request's
 * bundle under its array index. Fields whose JSON key was absent stay null.
 */
package com.galvolin.entity;

import java.io.Serializable;

public class TradeOrder implements Serializable {

    /**
     * Amounts and counts are strings, so callers must parse them and handle null when the key was
     * missing.
     */
    private String amount;
    private String finishAt;
    private String count;
    private String productDescription;
    private String userId;
    private String platformOrderId;
    private String createAt;
    private String gameCoinAmount;
    private String productName;
    /**
     * Status text exactly as the server sent it; no values are checked here.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    /**
     * Returns the same field as getPlatformOrderId, so the two getters always agree.
     */
    public String getOrderId() {
        return platformOrderId;
    }

    public void setFinishAt(String finishAt) {
        this.finishAt = finishAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDescription(String productDescription) {

        this.productDescription = productDescription;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setGameCoinAmount(String gameCoinAmount) {
        this.gameCoinAmount = gameCoinAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
