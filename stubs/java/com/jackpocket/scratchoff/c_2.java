// Stand-in for scratchoff's ScratchViewDrawer: records the scratched path and draws it with the clearing paint over the scratch view.
package com.jackpocket.scratchoff;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

// No anonymous classes here: their class file would be named c_2$1, which is the separate class c_2$1.
public class c_2<T> {
    public WeakReference<View> a;
    public d d;
    public Paint e_3;

    final Path path = new Path();
    private Overlay overlay;

    public c_2() {
    }

    void start(float x, float y) {
        path.moveTo(x, y);
        path.lineTo(x, y);
        update();
    }

    void line(float x, float y) {
        path.lineTo(x, y);
        update();
    }

    void clear() {
        path.reset();
        update();
    }

    private void update() {
        View view = a.get();
        if (overlay == null) {
            overlay = new Overlay(this);
            overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(overlay);
        }
        view.invalidate();
    }

    static final class Overlay extends Drawable {
        private final c_2<?> drawer;

        Overlay(c_2<?> drawer) {
            this.drawer = drawer;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(drawer.path, drawer.e_3);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
