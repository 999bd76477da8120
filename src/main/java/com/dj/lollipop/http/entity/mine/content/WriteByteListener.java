/*
 * Abstract write-progress callback that receives a written length and a total through onWritten.
 */
package com.dj.lollipop.http.entity.mine.content;

/**
 * 写入文件回调监听
 */
public  abstract class WriteByteListener {

    public abstract void onWritten(long len, long total);

}
