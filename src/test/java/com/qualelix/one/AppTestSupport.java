package com.qualelix.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualelix.one.http.RequestManager;
import com.qualelix.one.message.MessageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import standin.ShopServer;

/**
 * What the tests share: one stand-in shop server for the whole run (the app keeps the address it
 * reads first), with its seeded store anew for each test, a main looper that is run while replies come back, and the texts on a screen.
 */
public final class AppTestSupport {

    /**
     * Static, so within one Robolectric sandbox it lives across all test classes.
     */
    private static ShopServer server;
    private static Application application;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server once and points the app's address settings at it. The settings
     * are set again on each call: a test class in another Robolectric sandbox (e.g. another
     * graphics mode) has its own copy of this class and its own server, and the chat socket reads
     * its address at each bind. Called before each test, it also gives the test the seeded store
     * anew and lets ButterKnife take clicks again: its listeners refuse clicks until a task they
     * post to the main looper runs, and a test that ends first drops that task.
     */
    public static synchronized ShopServer server() throws IOException {
        try {
            // Sets ButterKnife's static "enabled" flag by reflection. If the field is renamed,
            // this throws and every test fails at setUp.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            server = new ShopServer();
            server.start();
        } else if (application != RuntimeEnvironment.getApplication()) {
            // A new test (Robolectric makes the application anew): the seeded store again.
            server.reset();
        }
        application = RuntimeEnvironment.getApplication();
        // Set only after start(), so that url() names the running server.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.url());
        System.setProperty(MessageManager.CHAT_URL_PROPERTY, server.chatUrl());
        return server;
    }

    /** Runs the main looper, its clock too, while the requests come back on their own threads. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 50 ms, so delayed posts run. The sleep
            // gives the network threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs whatever was posted during the last slice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the view shows the text, for at most twenty seconds; returns whether it does. */
    public static boolean waitForText(View root, String text) throws InterruptedException {
        // 200 rounds of settle(100) add up to the twenty-second limit.
        for (int i = 0; i < 200; i++) {
            if (String.join("\n", texts(root)).contains(text)) {
                return true;
            }
            settle(100);
        }
        return false;
    }

    /** The non-empty texts of the visible text views under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
