/*
 * Starts the local API server, runs SplashActivity through its lifecycle under Robolectric, and
 * prints the activity's class name followed by each shown text view in the view tree. The print
 * walk is depth-first from the decor view, so the output lines follow the order of children in the
 * tree.
 */
package com.ralnevio.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the server stand-in, launches SplashActivity under
 * Robolectric and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Runs before setupActivity, which takes the activity through create, start and resume, so
        // the server is already up during those callbacks.
        ApiServer.start();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Only views that are shown are printed. An empty TextView prints its hint in brackets
        // instead of its text. EditText and Button extend TextView, so they print here too.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            // Any other ViewGroup is walked child by child. Leaf views that are not text views
            // print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
