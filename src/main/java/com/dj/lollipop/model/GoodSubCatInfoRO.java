package com.dj.lollipop.model;

/**
 * 商品子分类
 */
public class GoodSubCatInfoRO {
    private String goodCatId;

    private String title;

    private String picUrl;

    public String getGoodCatId() {
        return goodCatId;
    }

    public void setGoodCatId(String goodCatId) {
        this.goodCatId = goodCatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
