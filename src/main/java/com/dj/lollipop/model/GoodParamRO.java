/*
 * Plain data holder for goods parameters: a list of category names, a nested list of detail
 * strings, and a string-to-string map of detail values. The setters assign the given references
 * directly, without checks or copies.
 */
package com.dj.lollipop.model;

import java.util.List;
import java.util.Map;

public class GoodParamRO {
    private List<String> paramCategorys;

    /**
     * Nothing here ties the number of inner lists to the size of paramCategorys.
     */
    private List<List<String>> paramDetails;

    private Map<String, String> paramDetailValues;

    public List<String> getParamCategorys() {
        return paramCategorys;
    }

    public void setParamCategorys(List<String> paramCategorys) {
        this.paramCategorys = paramCategorys;
    }

    public List<List<String>> getParamDetails() {
        return paramDetails;
    }

    public void setParamDetails(List<List<String>> paramDetails) {
        this.paramDetails = paramDetails;
    }

    public Map<String, String> getParamDetailValues() {
        return paramDetailValues;
    }

    public void setParamDetailValues(Map<String, String> paramDetailValues) {
        this.paramDetailValues = paramDetailValues;
    }
}
