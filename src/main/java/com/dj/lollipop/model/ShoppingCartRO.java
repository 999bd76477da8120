/*
 * Serializable cart entry pairing a GoodInfoRO with a quantity. Java serialization of an entry
 * with a non-null goodInfo also needs GoodInfoRO to be Serializable.
 */
package com.dj.lollipop.model;

import java.io.Serializable;

public class ShoppingCartRO implements Serializable {

    private GoodInfoRO goodInfo;

    private Integer goodCount;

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

}
