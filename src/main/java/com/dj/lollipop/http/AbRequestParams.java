package com.dj.lollipop.http;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，以一个JSON对象作为请求体发送
 */
public class AbRequestParams extends AbJsonParams {

    private Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getJson() {
        return new JSONObject(new LinkedHashMap<String, Object>(params)).toJSONString();
    }
}
