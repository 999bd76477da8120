package com.dj.lollipop.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品信息
 */
public class GoodInfoRO implements Serializable {
    private String goodId;

    private String title;

    private BigDecimal price;

    private String pictureUrl;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
