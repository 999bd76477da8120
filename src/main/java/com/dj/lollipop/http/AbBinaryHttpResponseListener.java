package com.dj.lollipop.http;

/**
 * @remark 是应答数据类型为Binary,二进制类型.
 * @desc AbHttpResponseListener的子类.
 */
public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

    /**
     * 连接请求成功回调.
     *
     * @param statusCode 请求成功状态码 状态码200，成功
     * @param binary     服务器返回的数据
     */
    public abstract void onSuccess(int statusCode, byte[] binary);

    /**
     * 发送成功消息.
     *
     * @param statusCode 状态码200，成功
     * @param binary     服务器返回的数据
     */
    public void sendSuccessMessage(int statusCode, byte[] binary) {
        // Packs the status code and bytes as [statusCode, binary], in that order; null bytes pass
        // through unchanged.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, binary}));
    }

}
