package com.dj.lollipop.model;

/**
 * 分页参数：totalNum为商品总数
 */
public class PagingParam {
    private Integer totalNum;

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }
}
