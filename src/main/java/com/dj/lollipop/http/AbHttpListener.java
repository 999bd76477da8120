/*
 * Base callback for HTTP results: only onFailure must be implemented, while the success, start and
 * finish hooks do nothing by default.
 */
package com.dj.lollipop.http;

import java.util.List;

public abstract class AbHttpListener {
    public abstract void onFailure(String msg);
    public void onSuccess(List<?> list) {}
    public void onSuccess(String string) {}
    public void onStart() {}
    public void onFinish() {}
}
