/*
 * Test helpers that launch MainActivity, reset the static state Robolectric keeps between tests,
 * and drive views with taps and runs of the main looper. startApp comes first in a test, since
 * translator and the pause and resume calls act on the activity and controller it leaves behind.
 */
package com.dratabex.englishtobengalidictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dratabex.englishtobengalidictionary.database.DatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the app as a person would and drives its views. */
final class AppTestSupport {

    /** The controller of the last app started, to pause and resume it. */
    static ActivityController<MainActivity> controller;

    private AppTestSupport() {
    }

    /**
     * The static state of the app outlives a test under Robolectric, while each test gets new app
     * folders: the dictionary cached for the last test's folders is dropped.
     */
    static void dropCachedDictionary() throws Exception {
        // The field is static, so the first argument to set is null for the receiver; the second
        // clears the cached value.
        Field dictionary = DatabaseManager.class.getDeclaredField("dictionary");
        dictionary.setAccessible(true);
        dictionary.set(null, null);
    }

    /** Starts MainActivity on a fresh state, as the launcher would. */
    static MainActivity startApp() throws Exception {
        dropCachedDictionary();
        // keyCount restarts at zero so the count toward the interstitial begins afresh, and
        // wordList is emptied so one test's suggestions do not carry into the next.
        AppState.keyCount = 0;
        AppState.wordList.clear();
        // setup runs create, start and resume; visible attaches the window, so isShown reports
        // real visibility.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        // On a device the input field has the focus when the page opens.
        View input = activity.findViewById(R.id.guj_edittext);
        input.requestFocus();
        // The shadow's current focus is set as well, so code asking the activity for its focused
        // view finds the input.
        shadowOf(activity).setCurrentFocus(input);
        return activity;
    }

    static TranslatorFragment translator(MainActivity activity) {
        return (TranslatorFragment) activity.getFragmentManager().findFragmentById(R.id.page_container);
    }

    /** A finger's tap: down and up on the view, then the main looper runs what they post. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at (1,1) inside the view, 50 ms apart, short enough to count as a tap
        // rather than a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A thousand rounds of 10 ms make the ten seconds; if the condition never holds the method
        // returns quietly, and the caller's next assertion fails instead.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }
}
