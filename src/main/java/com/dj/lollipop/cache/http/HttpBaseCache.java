/*
 * Keeps one lazily created shared instance, whose getCacheKey returns the request URL's text
 * unchanged as the cache key.
 */
package com.dj.lollipop.cache.http;

public class HttpBaseCache {
	
	private static HttpBaseCache mHttpCache;
	
	public static HttpBaseCache getInstance(){
		if(mHttpCache==null){
			mHttpCache = new HttpBaseCache();
		}
		return mHttpCache;
	}
	
	
	public String getCacheKey(String url){
		final StringBuilder sb = new StringBuilder(url.length());
        sb.append(url);
        return sb.toString();
	}


}
