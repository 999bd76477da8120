package com.dj.lollipop.http.entity.mine.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 内容体实体
 *
 */
public interface ContentBody extends ContentDescriptor {

    String getFilename();

    /**
     * @param out 输出流
     * @param writeByteListener 写入文件回调监听
     * @throws IOException
     */
    void writeTo(final OutputStream out, WriteByteListener writeByteListener) throws IOException;

}
