package lib.guess.pics.explosion.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import lib.guess.pics.explosion.factory.ExplodeParticleFactory;

/**
 * Flies outward from the centre of the bound, shrinking and fading.
 */
public class ExplodeParticle extends Particle {
    static Random random = new Random();

    float radius = ExplodeParticleFactory.PART_WH;
    float alpha = 1;

    float ox;
    float oy;

    // Offset from the start at the end of the explosion.
    float dx;
    float dy;

    Rect mBound;

    public ExplodeParticle(int color, float x, float y, Rect bound) {
        super(color, x, y);
        mBound = bound;
        ox = x;
        oy = y;

        // Along the line from the bound's centre through the cell's centre, one to three times as
        // far again, with a little jitter so the centre cells move too.
        float half = ExplodeParticleFactory.PART_WH / 2f;
        float reach = 1 + random.nextFloat() * 2;
        dx = (x + half - bound.exactCenterX() + (random.nextFloat() - 0.5f) * half) * reach;
        dy = (y + half - bound.exactCenterY() + (random.nextFloat() - 0.5f) * half) * reach;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setAlpha((int) (Color.alpha(this.color) * alpha));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void caculate(float factor) {
        // Fast at first, slowing down towards the end.
        float t = 1 - (1 - factor) * (1 - factor);
        cx = ox + dx * t;
        cy = oy + dy * t;
        radius = ExplodeParticleFactory.PART_WH * (1 - factor);
        alpha = 1 - factor;
    }
}
