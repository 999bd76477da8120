package com.dj.lollipop.model;

import java.util.List;

/**
 * 商品一级分类，children为其子分类
 */
public class GoodCatInfoRO {
    private String goodCatId;

    private String picUrl;

    private List<GoodSubCatInfoRO> children;

    public String getGoodCatId() {
        return goodCatId;
    }

    public void setGoodCatId(String goodCatId) {
        this.goodCatId = goodCatId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<GoodSubCatInfoRO> getChildren() {
        return children;
    }

    public void setChildren(List<GoodSubCatInfoRO> children) {
        this.children = children;
    }
}
