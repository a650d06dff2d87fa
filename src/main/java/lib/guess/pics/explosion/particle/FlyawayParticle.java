package lib.guess.pics.explosion.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import lib.guess.pics.explosion.factory.FlyawayFactory;

/**
 * Rises away upward with a sideways drift, fading. Cells nearer the top leave first.
 */
public class FlyawayParticle extends Particle {
    static Random random = new Random();

    float radius = FlyawayFactory.PART_WH;
    float alpha = 1;

    float ox;
    float oy;

    // Share of the animation the particle waits before it leaves, up to 0.5.
    float delay;
    float rise;
    float drift;

    Rect mBound;

    public FlyawayParticle(int color, float x, float y, Rect bound) {
        super(color, x, y);
        mBound = bound;
        ox = x;
        oy = y;

        delay = (y - bound.top) / bound.height() * 0.4f + random.nextFloat() * 0.1f;
        rise = bound.height() * (2 + random.nextFloat() * 2);
        drift = (random.nextFloat() - 0.5f) * bound.width();
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setAlpha((int) (Color.alpha(this.color) * alpha));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void caculate(float factor) {
        float t = factor <= delay ? 0 : (factor - delay) / (1 - delay);
        // Speeds up as it rises.
        cx = ox + drift * t;
        cy = oy - rise * t * t;
        radius = FlyawayFactory.PART_WH * (1 - t / 2);
        alpha = 1 - t;
    }
}
