/*
 * Integer status codes shared by the HTTP code; 200 and 500 match HTTP, while 600, 601, 602 and
 * 900 fall outside the standard HTTP ranges.
 */
package com.dj.lollipop.http;

public class AbHttpStatus {
    public final static int SUCCESS_CODE = 200;
    public final static int SERVER_FAILURE_CODE =500;
    public final static int UNTREATED_CODE =900;
    public final static int CONNECT_FAILURE_CODE =600;
    public final static int CONNECT_TIMEOUT_CODE =601;
    public final static int RESPONSE_TIMEOUT_CODE =602;
}
