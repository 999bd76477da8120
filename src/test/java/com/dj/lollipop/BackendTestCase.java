package com.dj.lollipop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.http.AbHttpUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

/**
 * Starts the backend stand-in once, points the app at it and gives each test a fresh store and
 * no logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected StubServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubServer.start(0);
        System.setProperty("lollipop.host", backend.host());
        backend.reset();
        App.userInfo = null;
        App.addressInfo = null;
    }

    /** Starts the activity as its intent would, up to visible. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the activity's text field. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity, as a user would, and waits until it closes. */
    protected static LoginActivity login(String cellphone, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity, R.id.loginName, cellphone);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> activity.isFinishing());
        return activity;
    }

    /** Logs in with the stand-in's sample account, which has an address, a cart and orders. */
    protected static void loginSample() {
        login("13800138000", "123456");
    }

    /** Asks the backend directly, as another client would; returns the body. */
    protected String request(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.host() + path).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A finger dragged over the view from one height to another. */
    protected static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * Once the backend has seen the app's requests, runs the main looper until their answers are
     * handled.
     */
    protected static void settle() {
        try {
            Field field = AbHttpUtil.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(AbHttpUtil.getInstance(null));
            waitFor(() -> requests.getActiveCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's requests finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
