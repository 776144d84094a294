package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen, for the ask-goods and purchasing-ring tests. */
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

    /** Clicks once the main looper is idle: ButterKnife drops a second click posted in the same turn. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    static boolean waitFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            settle(100);
        }
        return activity.isFinishing();
    }
}
