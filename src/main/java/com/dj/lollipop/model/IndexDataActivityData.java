/*
 * Data holder pairing a list of banner strings with a list of GoodInfoRO goods.
 */
package com.dj.lollipop.model;

import java.util.List;

public class IndexDataActivityData {
    private List<String> banner;

    private List<GoodInfoRO> goods;

    /**
     * Leaves both lists null until the setters are called.
     */
    public IndexDataActivityData() {

    }

    /**
     * Stores the given lists as passed, without copying them.
     */
    public IndexDataActivityData(List<String> banner, List<GoodInfoRO> goods) {
        this.banner = banner;
        this.goods = goods;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<GoodInfoRO> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodInfoRO> goods) {
        this.goods = goods;
    }
}
