package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen: taps and swipes as a finger does, searches, and what to wait for. */
final class UiSteps {

    private UiSteps() {
    }

    /** The intent as another activity gets it: the system passes extras through a Parcel. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The view under root whose text is the text, or the list row that shows it. */
    static View item(Activity activity, String text) {
        View found = findText(activity.getWindow().getDecorView(), text);
        View row = found;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.getParent() instanceof RecyclerView ? row : found;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the activity to start the screen, passing over the others it starts. */
    static Intent waitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            settle(100);
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    static void search(EditText key, String word) {
        // Robolectric keeps the focused view of an activity apart: the user has tapped the box.
        key.requestFocus();
        shadowOf((Activity) key.getContext()).setCurrentFocus(key);
        key.setText(word);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Taps the view as a finger does, once the main looper is idle (ButterKnife drops a second
     * click posted in the same turn): brings it onto its window if none of it is there (the
     * enclosing scroll view or list scrolls to it), then sends a touch, down and up, at the centre
     * of its rectangle, or of the part of it the window shows, to the root view of its window. A
     * view with no size, or still outside its window, fails the test.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        frame(view);
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            frame(view);
        }
        assertTrue(view + " is outside its window", view.getGlobalVisibleRect(shown));
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        touch(view, down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a finger from the right of the view to its left, as one opens a list row's menu. */
    static void swipeLeft(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(view + " is outside its window", view.getGlobalVisibleRect(shown));
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, shown.right - 1, shown.exactCenterY());
        for (int i = 1; i <= 10; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, shown.right - 1 - i * (shown.width() - 2) / 10f, shown.exactCenterY());
        }
        touch(view, down, MotionEvent.ACTION_UP, shown.left + 1, shown.exactCenterY());
        settle(500);
    }

    /**
     * Drags a list cell onto another as a finger does: puts the finger down on the cell's centre,
     * holds it there past the long-press time (the cell's long click may start the drag), moves it
     * in ten steps over the other cell to a quarter of the way past its centre (ItemTouchHelper
     * swaps the cells only once the dragged cell's far edge passes the other's), and lifts it there.
     */
    static void drag(View from, View to) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Rect start = new Rect();
        Rect end = new Rect();
        assertTrue(from + " is outside its window", from.getGlobalVisibleRect(start));
        assertTrue(to + " is outside its window", to.getGlobalVisibleRect(end));
        float dx = (end.exactCenterX() - start.exactCenterX()) * 1.25f;
        float dy = (end.exactCenterY() - start.exactCenterY()) * 1.25f;
        long down = SystemClock.uptimeMillis();
        touch(from, down, MotionEvent.ACTION_DOWN, start.exactCenterX(), start.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            touch(from, down, MotionEvent.ACTION_MOVE, start.exactCenterX() + i * dx / 10, start.exactCenterY() + i * dy / 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        touch(from, down, MotionEvent.ACTION_UP, start.exactCenterX() + dx, start.exactCenterY() + dy);
        settle(500);
    }

    /** Sends one touch event at (x, y) of the window to the root view of the view's window. */
    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets the window settle as a phone draws it. Robolectric draws no frames, and a frame's draw
     * calls computeScroll, which moves on a scroll that a tap started (a pager turning to a tab's
     * page): frames of 16 ms run until the view stands still, for at most a second.
     */
    private static void frame(View view) {
        int[] before = new int[2];
        int[] after = new int[2];
        view.getLocationInWindow(after);
        for (int i = 0; i < 60 && (i == 0 || !Arrays.equals(before, after)); i++) {
            before = after.clone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            computeScroll(view.getRootView());
            view.getLocationInWindow(after);
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean waitFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            settle(100);
        }
        return activity.isFinishing();
    }
}
