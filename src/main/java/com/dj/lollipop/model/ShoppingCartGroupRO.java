/*
 * Groups shopping cart entries under a goodName string; the list of ShoppingCartRO items is stored
 * and returned by reference.
 */
package com.dj.lollipop.model;

import java.util.List;

public class ShoppingCartGroupRO {
    private String goodName;

    private List<ShoppingCartRO> goods;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public List<ShoppingCartRO> getGoods() {
        return goods;
    }

    public void setGoods(List<ShoppingCartRO> goods) {
        this.goods = goods;
    }
}
