/*
 * One page of goods: the PagingParam that describes the page and the GoodInfoRO list it holds,
 * both read and written directly.
 */
package com.dj.lollipop.model;

import java.util.List;

public class PagingResult {

    private PagingParam pagingParam;
    private List<GoodInfoRO> result;

    public PagingParam getPagingParam() {
        return pagingParam;
    }

    public void setPagingParam(PagingParam pagingParam) {
        this.pagingParam = pagingParam;
    }

    public List<GoodInfoRO> getResult() {
        return result;
    }

    public void setResult(List<GoodInfoRO> result) {
        this.result = result;
    }
}
