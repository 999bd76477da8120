/*
 * Holds one network response to be stored locally: its HTTP status code, raw body bytes and
 * headers, all final. The shorter constructors set the status to HTTP_OK (200). The one that takes
 * only data also uses an empty, immutable header map.
 */
package com.dj.lollipop.cache;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * 封装网络访问之后再本地持久化的响应数据
 * 
 */
public class CacheResponse {

    /**
     * HTTP状态码
     */
    public final int statusCode;

    /**
     * 这次网络访问从服务器获得的响应数据
     */
    public final byte[] data;

    /**
     * HTTP响应头
     */
    public final Map<String, String> headers;

    public CacheResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        // The array and map are stored as passed in, not copied, so later changes by the caller
        // show through.
        this.data = data;
        this.headers = headers;
    }

    public CacheResponse(byte[] data) {
        this(HttpURLConnection.HTTP_OK, data, Collections.<String, String> emptyMap());
    }

    public CacheResponse(byte[] data, Map<String, String> headers) {
        this(HttpURLConnection.HTTP_OK, data, headers);
    }

}
