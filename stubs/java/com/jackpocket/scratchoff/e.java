// Stand-in for scratchoff's layout helper: runs a Runnable once a view has been laid out.
package com.jackpocket.scratchoff;

import android.view.View;
import android.view.ViewTreeObserver;

public class e {
    public static void a(final View view, final Runnable runnable) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
