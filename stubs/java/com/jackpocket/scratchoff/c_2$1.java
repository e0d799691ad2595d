// Stand-in for scratchoff's layout runnable: makes the scratch view the same size as the view behind it.
package com.jackpocket.scratchoff;

import android.view.View;
import android.view.ViewGroup;

public class c_2$1 implements Runnable {
    private final View scratchView;
    private final View behindView;

    public c_2$1(c_2<View> drawer, View scratchView, View behindView) {
        this.scratchView = scratchView;
        this.behindView = behindView;
    }

    @Override
    public void run() {
        int w = behindView.getWidth();
        int h = behindView.getHeight();
        if (scratchView.getWidth() != w || scratchView.getHeight() != h) {
            ViewGroup.LayoutParams lp = scratchView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            scratchView.setLayoutParams(lp);
        }
    }
}
