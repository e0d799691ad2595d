// Stand-in for Konfetti's KonfettiView: draws burst particles as small rects until their time to live ends.
package nl.dionsegijn.konfetti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KonfettiView extends View {
    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint();

    public KonfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleSystem build() {
        return new ParticleSystem(this);
    }

    void add(Particle p) {
        particles.add(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            long age = now - p.born;
            if (age >= p.ttl) {
                it.remove();
                continue;
            }
            // speed is in px per 16 ms frame
            float t = age / 16f;
            // Particles keep a straight line at constant speed, without the gravity and spin
            // Konfetti gives them.
            float x = p.x + p.vx * t;
            float y = p.y + p.vy * t;
            paint.setColor(p.color);
            if (p.fade) {
                // Alpha falls over the whole lifetime; Konfetti fades only after the time to live
                // runs out.
                paint.setAlpha((int) (255 * (1f - age / (float) p.ttl)));
            }
            canvas.drawRect(x, y, x + p.size, y + p.size, paint);
        }
        if (!particles.isEmpty()) {
            invalidate();
        }
    }

    static final class Particle {
        float x, y, vx, vy, size;
        int color;
        long born, ttl;
        boolean fade;
    }
}
