package com.raldevik.sgzj.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app (README): VivoApplication and MainActivity booted by Robolectric from the
 * manifest, with the platform-server stand-in running. Prints what the screen shows and what
 * reaches the page. Not in the test suite: mvn test -Dtest=AppRun.
 */
public class AppRun extends GameTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        printScreen("first launch", activity);
        activity.findViewById(R.id.btnYes).performClick();
        idle();
        printScreen("after 同意", activity);
        page(activity, "init", "");
        System.out.println("== to the page");
        for (String message : logs("EgretNative")) System.out.println("  " + message);
    }

    private static void printScreen(String title, MainActivity activity) {
        System.out.println("== screen, " + title);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
