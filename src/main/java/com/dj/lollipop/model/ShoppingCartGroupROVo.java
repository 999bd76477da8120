/*
 * Counterpart of ShoppingCartGroupRO that wraps each item in a ShoppingCartROVo and adds a checked
 * flag for the whole group.
 */
package com.dj.lollipop.model;

import java.util.List;

public class ShoppingCartGroupROVo {
    private String goodName;
    private List<ShoppingCartROVo> goods;
    /**
     * Starts false and changes only through setIschecked; nothing here keeps it in step with the
     * items' own flags.
     */
    private boolean ischecked=false;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public List<ShoppingCartROVo> getGoods() {
        return goods;
    }

    public void setGoods(List<ShoppingCartROVo> goods) {
        this.goods = goods;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
