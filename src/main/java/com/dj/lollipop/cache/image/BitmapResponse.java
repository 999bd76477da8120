/*
 * Pairs a request URL, given at construction, with the Bitmap loaded for it.
 */
package com.dj.lollipop.cache.image;

import android.graphics.Bitmap;

public class BitmapResponse {
	
	private Bitmap mBitmap;
	private String requestURL;
	
	public BitmapResponse(String requestURL){
		this.requestURL = requestURL;
	}
	
	/**
	 * Returns null until setBitmap has been called.
	 */
	public Bitmap getBitmap(){
		return mBitmap;
	}
	
	public void setBitmap(Bitmap bmp){
		this.mBitmap = bmp;
	}

	/**
	 * @return the requestURL
	 */
	public String getRequestURL() {
		return requestURL;
	}

	/**
	 * @param requestURL the requestURL to set
	 */
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

}
