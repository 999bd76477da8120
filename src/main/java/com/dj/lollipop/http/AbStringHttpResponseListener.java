package com.dj.lollipop.http;

/**
 * @remark 应答数据类型为String
 * @desc AbHttpResponseListener的子类.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    /**
     * 连接请求成功回调.
     *  @param statusCode  请求成功状态码 状态码200，成功
     * @param content 服务器返回的数据
     */
    public abstract void onSuccess(int statusCode, String content);

    /**
     * 发送成功消息.
     *
     * @param statusCode  请求成功状态码 状态码200，成功
     * @param string        服务器返回的数据
     */
    public void sendSuccessMessage(int statusCode, String string) {
        // Packs the status code and text as [statusCode, string], in that order; null passes
        // through unchanged.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, string}));
    }

}
