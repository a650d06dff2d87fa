/*
 * Moves one circular particle inward within a bounding rectangle as the animation factor grows,
 * while shrinking and fading it. caculate updates the position, radius and alpha from the factor,
 * and draw paints the circle with the base color's alpha scaled by that alpha.
 */
package lib.guess.pics.explosion.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * 向内侧坠落的粒子
 */
public class InnerFallingParticle extends Particle {
    static Random random = new Random();

    float radius = 8;
    float alpha = 1;

    /**
     * The starting point is kept so that direction choices depend on where the particle began, not
     * on where it is now.
     */
    float ox;
    float oy;

    Rect mBound;

    public InnerFallingParticle(int color, float cx, float cy, Rect bound) {
        super(color, cx, cy);
        mBound = bound;
        ox = cx;
        oy = cy;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setAlpha((int) (Color.alpha(this.color) * alpha));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void caculate(float factor) {

        // Up to factor 0.5, only particles that started above the bound's center move; after that,
        // all of them move down. For example, with factor 0.3 and a height of 100, nextInt(50)
        // gives 0 to 49, so the step down is at most 14.7 px.
        if (factor <= 0.5) {
            if (oy < mBound.exactCenterY()) {
                cy += random.nextInt(mBound.height() / 2) * factor;
                if (ox > mBound.exactCenterX()) {
                    cx -= random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
                } else {
                    cx += random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
                }
            }
        } else {
            cy += random.nextInt(mBound.height() / 2) * factor;
            if (ox > mBound.exactCenterX()) {
                cx -= random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
            } else {
                cx += random.nextInt(mBound.width() / 2) * factor * random.nextFloat();
            }
        }

        // nextInt(2) is 0 or 1, so each step shrinks the radius by either 0 or factor.
        radius -= random.nextInt(2) * factor;

        // The alpha lies in [1 - factor, 2 × (1 - factor)). For example, factor 0.5 gives 0.5 up
        // to just under 1.0.
        alpha = (1 - factor) * (random.nextFloat() + 1);
    }
}
