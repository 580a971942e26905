/*
 * A single Robolectric test that runs the launch path from start to end. It starts
 * WebServiceStandIn, makes AsyncTasks run inline, builds SplashScreen, and then builds whatever
 * activity the splash started from its intent, printing each screen.
 */
package com.telnotia.legal_swip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotia.legal_swip.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.webservice.WebServiceStandIn;

/**
 * The README's start command: starts the web-service stand-in, launches SplashScreen on
 * Robolectric (the phone's stand-in) and prints each screen that shows, with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn.start();
        // With an inline executor, doInBackground runs on this thread during setup, while
        // onPostExecute is still posted to the main looper; that is why the looper is idled below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        // This is null when the splash started nothing, as happens when no user row 1 exists; then
        // only the splash is printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(shown);
        }
    }

    private static void print(Activity activity) {
        // "(finished)" means the activity called finish, as the splash does after it starts the
        // next screen.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : " (showing)"));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, and views with empty text are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
