/*
 * Declares a disk cache of network response entries looked up by string key, with calls to set it
 * up, read, store, remove one entry and clear all. Each Entry carries the body bytes, response
 * headers, an etag, a server time and an absolute expiry time, all in milliseconds where timed.
 */
package com.dj.lollipop.cache;

import java.util.Collections;
import java.util.Map;

/**
 * 磁盘持久化缓存，缓存网络访问的响应数据
 * 
 */
public interface DiskCache {

    /**
     * 初始化缓存
     */
    public void initialize();

    /**
     * 获取缓存实体
     */
    public Entry get(String key);

    /**
     *  将网络访问的响应存储到缓存中
     */
    public void put(String key, Entry entry);

    /**
     * 清除缓存
     */
    public void clear();

    /**
     * 清除指定缓存实体
     */
    public void remove(String key);

    /**
     * 缓存实体
     * 
     */
    public static class Entry {

        /** 网络访问返回的数据 */
        public byte[] data;

        /** HTTP响应头 */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** 缓存过期时间毫秒 */
        public long expiredTimeMillis;

        /** 服务器时间毫秒 */
        public long serverTimeMillis;

        /** 唯一标识 */
        public String etag;

        /**
         * 判断缓存实体有效期是否过期
         */
        public boolean isExpired() {
            // Compares against the current wall-clock time. An entry whose expiredTimeMillis is
            // left at its default of 0 therefore counts as expired straight away.
            return this.expiredTimeMillis < System.currentTimeMillis();
        }
    }

}
