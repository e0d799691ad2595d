// Stand-in for scratchoff's ScratchoffController: touch listener on the scratch view feeding the drawer and the processor.
package com.jackpocket.scratchoff;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class d implements View.OnTouchListener {
    public double i;
    public int g;
    public boolean k;
    public boolean j;
    public WeakReference<View> a;
    public WeakReference<View> f;
    public c_2<View> b;
    public com.jackpocket.scratchoff.a.c_2 c;
    public b d;

    public d(Context context) {
    }

    // Clears the progress so the threshold can be reached again.
    public void b() {
        if (c != null) {
            c.b();
        }
        if (b != null) {
            b.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                b.start(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                b.line(event.getX(), event.getY());
                break;
        }
        if (c != null) {
            c.a(event);
        }
        return true;
    }
}
