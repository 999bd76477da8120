/*
 * Mutable order record holding an id, the ordered GoodInfoRO and its count, status and step
 * strings, three BigDecimal amounts, and a money summary string. Each field has a getter and
 * setter that read or assign it directly. No amounts are computed or checked here, so totalMoney
 * equals goodTotalMoney plus deliverFee only if the caller sets it that way.
 */
package com.dj.lollipop.model;

import java.math.BigDecimal;

public class OrderInfoRO {
    private String id;

    private GoodInfoRO goodInfo;

    /**
     * Uses the Integer wrapper, so the count is null when unset rather than 0.
     */
    private Integer goodCount;

    private String orderStatus;

    /**
     * The money fields are BigDecimal, so decimal amounts stay exact; for example, 0.1 plus 0.2
     * gives 0.3 instead of a binary floating-point approximation.
     */
    private BigDecimal goodTotalMoney;

    private BigDecimal deliverFee;

    private BigDecimal totalMoney;

    private String moneySummary;

    private String orderStep;

    /**
     * Leaves every field null until the setters fill them.
     */
    public OrderInfoRO() {

    }

    /**
     * Assigns each stored field from the argument of the same name.
     */
    public OrderInfoRO(String id, GoodInfoRO goodInfo, Integer goodCount, String orderStatus, BigDecimal goodTotalMoney, BigDecimal deliverFee, BigDecimal totalMoney, String moneySummary, Integer orderType, String orderStep) {
        this.id = id;
        this.goodInfo = goodInfo;
        this.goodCount = goodCount;
        this.orderStatus = orderStatus;
        this.goodTotalMoney = goodTotalMoney;
        this.deliverFee = deliverFee;
        this.totalMoney = totalMoney;
        this.moneySummary = moneySummary;
        this.orderStep = orderStep;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GoodInfoRO getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfoRO goodInfo) {
        this.goodInfo = goodInfo;
    }

    public Integer getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(Integer goodCount) {
        this.goodCount = goodCount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getGoodTotalMoney() {
        return goodTotalMoney;
    }

    public void setGoodTotalMoney(BigDecimal goodTotalMoney) {
        this.goodTotalMoney = goodTotalMoney;
    }

    public BigDecimal getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(BigDecimal deliverFee) {
        this.deliverFee = deliverFee;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrderStep() {
        return orderStep;
    }

    public void setOrderStep(String orderStep) {
        this.orderStep = orderStep;
    }

    public String getMoneySummary() {
        return moneySummary;
    }

    public void setMoneySummary(String moneySummary) {
        this.moneySummary = moneySummary;
    }
}
