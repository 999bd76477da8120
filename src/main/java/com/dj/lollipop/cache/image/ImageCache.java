package com.dj.lollipop.cache.image;

import android.graphics.Bitmap;

public interface ImageCache {

    /**
     * 放进cahce中
     * @param url
     * @param bitmap
     */
    void putBitmap(final String url, final Bitmap bitmap);

	
	/**
	 * 从cache中取
	 * @param url
	 * @return
	 */
	Bitmap getBitmap(final String url);
	
	/**
	 * 从cache移除
	 */
    void removeBitmap(String url, int width, int height);
    
    String getCacheKey(String url, int maxWidth, int maxHeight);
}
