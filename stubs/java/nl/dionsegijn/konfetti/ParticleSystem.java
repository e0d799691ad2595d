// Stand-in for Konfetti's ParticleSystem builder: collects settings, burst(n) adds n particles to the view.
package nl.dionsegijn.konfetti;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ParticleSystem {
    private final KonfettiView view;
    private final Random random = new Random();
    private final List<Integer> colors = new ArrayList<>();
    private final List<Size> sizes = new ArrayList<>();
    private double minDegrees, maxDegrees;
    private float minSpeed, maxSpeed;
    /**
     * Defaults to false here, while Konfetti fades out by default.
     */
    private boolean fade;
    /**
     * Defaults to 0, so particles are dropped on their first draw unless setTimeToLive is called;
     * Konfetti defaults to 2000 ms.
     */
    private long ttl;
    private float minX, maxX, minY, maxY;

    ParticleSystem(KonfettiView view) {
        this.view = view;
    }

    public ParticleSystem addColors(int... colors) {
        for (int c : colors) {
            this.colors.add(c);
        }
        return this;
    }

    public ParticleSystem setDirection(double minDegrees, double maxDegrees) {
        this.minDegrees = minDegrees;
        this.maxDegrees = maxDegrees;
        return this;
    }

    public ParticleSystem setSpeed(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    public ParticleSystem setFadeOutEnabled(boolean fade) {
        this.fade = fade;
        return this;
    }

    public ParticleSystem setTimeToLive(long ttl) {
        this.ttl = ttl;
        return this;
    }

    // every shape is drawn as a rect
    public ParticleSystem addShapes(Shape... shapes) {
        return this;
    }

    public ParticleSystem addSizes(Size... sizes) {
        for (Size s : sizes) {
            this.sizes.add(s);
        }
        return this;
    }

    public ParticleSystem setPosition(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        return this;
    }

    public void burst(int count) {
        float density = view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int n = 0; n < count; n++) {
            KonfettiView.Particle p = new KonfettiView.Particle();
            p.x = between(minX, maxX);
            p.y = between(minY, maxY);
            double rad = Math.toRadians(minDegrees + random.nextDouble() * (maxDegrees - minDegrees));
            float speed = between(minSpeed, maxSpeed);
            p.vx = (float) Math.cos(rad) * speed;
            p.vy = (float) Math.sin(rad) * speed;
            // With no addColors or addSizes call, nextInt(0) throws here, while Konfetti falls
            // back to a default color and size.
            p.color = colors.get(random.nextInt(colors.size()));
            p.size = sizes.get(random.nextInt(sizes.size())).sizeInDp * density;
            p.born = now;
            p.ttl = ttl;
            p.fade = fade;
            view.add(p);
        }
        view.invalidate();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
