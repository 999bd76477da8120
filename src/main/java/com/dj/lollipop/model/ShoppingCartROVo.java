/*
 * Wraps one ShoppingCartRO with a checked flag that starts false.
 */
package com.dj.lollipop.model;

public class ShoppingCartROVo {
    private ShoppingCartRO shoppingCartRO;
    /**
     * The flag lives on the wrapper, not on the entry, so one entry can be checked in one wrapper
     * and unchecked in another.
     */
    private boolean ischecked=false;

    public ShoppingCartRO getShoppingCartRO() {
        return shoppingCartRO;
    }

    public void setShoppingCartRO(ShoppingCartRO shoppingCartRO) {
        this.shoppingCartRO = shoppingCartRO;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }


}
