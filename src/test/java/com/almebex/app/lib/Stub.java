package com.almebex.app.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.helper.SQLiteHandler;
import com.almebex.app.lib.helper.SessionManager;

import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Shared by the tests and the example: starts the stub server unless it is running, logs a
 * customer in as the host app's login would, and waits for Volley's answers.
 */
public final class Stub {

    /** Every request that the app queued since start(), in order. */
    public static final List<Request<?>> sent = new CopyOnWriteArrayList<>();
    private static final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();

    public static void start() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            // already running
        } catch (java.io.IOException e) {
            StubServer.start();
        }
        sent.clear();
        pending.clear();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request);
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        });
    }

    /** What the host app's login does: the session's flag and the user row. */
    public static void logIn(String customerId) {
        Context context = AppController.getInstance();
        context.getSharedPreferences(SessionManager.getSessionName(), Context.MODE_PRIVATE)
                .edit().putBoolean("isLoggedIn", true).commit();
        ContentValues user = new ContentValues();
        user.put("customer_id", customerId);
        try (SQLiteHandler db = new SQLiteHandler(context, SessionManager.getDatabaseName())) {
            db.getWritableDatabase().insert("user", null, user);
        }
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app's requests");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Volley's image loader hands its answers on 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until every queued request is answered. */
    public static void settle() {
        await(pending::isEmpty);
    }

    /** The last request sent to a URL that ends with the given path. */
    public static Request<?> last(String path) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getUrl().endsWith(path)) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** The body that a request sends. */
    public static String body(Request<?> request) throws Exception {
        return new String(request.getBody(), "utf-8");
    }

    /** Hands a request an answer, or an error, as if its server had sent it. */
    public static void answer(Request<?> request, Object answer) {
        ExecutorDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        if (answer instanceof VolleyError) {
            delivery.postError(request, (VolleyError) answer);
        } else {
            delivery.postResponse(request, Response.success(answer, null));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the row at the position, as a finger would make it. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
