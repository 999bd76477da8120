package com.dj.lollipop.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @remark 请求回调的父类：回调都在主线程执行.
 * @desc 消息what为0时obj为[statusCode, data]，交给子类的onSuccess；1为失败[statusCode, content, error]；
 * 2为开始；3为结束.
 */
public abstract class AbHttpResponseListener {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] response = (Object[]) msg.obj;
            switch (msg.what) {
                case SUCCESS_MESSAGE:
                    int statusCode = (Integer) response[0];
                    if (AbHttpResponseListener.this instanceof AbModelHttpResponseListener) {
                        ((AbModelHttpResponseListener<Object>) AbHttpResponseListener.this).onSuccess(statusCode, response[1]);
                    } else if (AbHttpResponseListener.this instanceof AbStringHttpResponseListener) {
                        ((AbStringHttpResponseListener) AbHttpResponseListener.this).onSuccess(statusCode, (String) response[1]);
                    } else if (AbHttpResponseListener.this instanceof AbBinaryHttpResponseListener) {
                        ((AbBinaryHttpResponseListener) AbHttpResponseListener.this).onSuccess(statusCode, (byte[]) response[1]);
                    }
                    break;
                case FAILURE_MESSAGE:
                    onFailure((Integer) response[0], (String) response[1], (Throwable) response[2]);
                    break;
                case START_MESSAGE:
                    onStart();
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
            }
        }
    };

    public abstract void onStart();

    public abstract void onFinish();

    /**
     * @param statusCode 状态码，连接失败时为AbHttpStatus.CONNECT_FAILURE_CODE
     * @param content    服务器返回的错误信息
     * @param error      异常，服务器返回错误时为null
     */
    public abstract void onFailure(int statusCode, String content, Throwable error);

    public Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    public void sendFailureMessage(int statusCode, String content, Throwable error) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{statusCode, content, error}));
    }

    public void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }
}
