/*
 * Abstract request entity whose subclasses build their own JSON body in getJson.
 */
package com.dj.lollipop.http;

/**
 * 用于JSON通讯API传递数据实体
 */
public abstract class AbJsonParams {
    public abstract String getJson();

}
