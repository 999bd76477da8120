package com.dj.lollipop.model;

import java.util.List;

/**
 * 首页数据：热门、新品、每日精选三张图片与轮播图
 */
public class IndexDataFragmentData {
    private String hot;

    private String newSales;

    private String daily;

    private List<String> banner;

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getNewSales() {
        return newSales;
    }

    public void setNewSales(String newSales) {
        this.newSales = newSales;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
