// Stand-in for scratchoff's threshold processor: measures the share of the scratch view cleared by touches and acts once at the threshold.
package com.jackpocket.scratchoff.a;

import android.view.MotionEvent;
import android.view.View;

import com.jackpocket.scratchoff.b;
import com.jackpocket.scratchoff.d;

public class c_2 {
    private static final int CELL = 4;

    private final d controller;
    private b listener;
    private boolean[] cleared;
    private int cols, rows, count;
    private boolean reached;
    private float lastX, lastY;

    public c_2(d controller) {
        this.controller = controller;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    // Clears the progress.
    public void b() {
        cleared = null;
        count = 0;
        reached = false;
    }

    // Marks the grid cells whose centre lies within radius g of this stroke segment, then checks the threshold.
    public void a(MotionEvent event) {
        final View view = controller.a.get();
        int w = view.getWidth();
        int h = view.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Progress here is measured on a grid of 4-pixel cells that the stroke passes over, not,
        // as in the scratchoff library, by counting the cleared pixels of the drawn scratch layer.
        int c = (w + CELL - 1) / CELL;
        int r = (h + CELL - 1) / CELL;
        if (cleared == null || c != cols || r != rows) {
            cols = c;
            rows = r;
            cleared = new boolean[cols * rows];
            count = 0;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        mark(lastX, lastY, x, y, controller.g);
        lastX = x;
        lastY = y;

        if (!reached && count / (double) (cols * rows) >= controller.i) {
            reached = true;
            if (listener != null) {
                listener.a(controller);
            }
            if (controller.k) {
                if (controller.j) {
                    view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE));
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void mark(float x0, float y0, float x1, float y1, float radius) {
        int c0 = Math.max(0, (int) ((Math.min(x0, x1) - radius) / CELL));
        int c1 = Math.min(cols - 1, (int) ((Math.max(x0, x1) + radius) / CELL));
        int r0 = Math.max(0, (int) ((Math.min(y0, y1) - radius) / CELL));
        int r1 = Math.min(rows - 1, (int) ((Math.max(y0, y1) + radius) / CELL));
        float dx = x1 - x0;
        float dy = y1 - y0;
        float len2 = dx * dx + dy * dy;
        for (int row = r0; row <= r1; row++) {
            for (int col = c0; col <= c1; col++) {
                int idx = row * cols + col;
                if (cleared[idx]) {
                    continue;
                }
                float cx = (col + 0.5f) * CELL;
                float cy = (row + 0.5f) * CELL;
                float t = len2 == 0 ? 0 : ((cx - x0) * dx + (cy - y0) * dy) / len2;
                t = Math.max(0, Math.min(1, t));
                float px = x0 + t * dx - cx;
                float py = y0 + t * dy - cy;
                if (px * px + py * py <= radius * radius) {
                    cleared[idx] = true;
                    count++;
                }
            }
        }
    }
}
