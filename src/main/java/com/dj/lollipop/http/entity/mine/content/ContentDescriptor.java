package com.dj.lollipop.http.entity.mine.content;

/**
 * 内容描述，ContentBody的父接口
 */
public interface ContentDescriptor {

}
