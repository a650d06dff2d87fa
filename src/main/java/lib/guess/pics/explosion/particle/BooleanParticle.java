package lib.guess.pics.explosion.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

import lib.guess.pics.explosion.factory.BooleanFactory;

/**
 * Splits the view in two: the left half moves left and the right half right, both dropping and
 * fading.
 */
public class BooleanParticle extends Particle {
    static Random random = new Random();

    float radius = BooleanFactory.PART_WH;
    float alpha = 1;

    float ox;
    float oy;

    // -1 for the left half, 1 for the right half.
    int direction;
    float spread;
    float fall;

    Rect mBound;

    public BooleanParticle(int color, float x, float y, Rect bound) {
        super(color, x, y);
        mBound = bound;
        ox = x;
        oy = y;

        direction = x + BooleanFactory.PART_WH / 2f < bound.exactCenterX() ? -1 : 1;
        // Some spread within each half, so the halves crumble as they part.
        spread = bound.width() * (0.5f + random.nextFloat() * 0.5f);
        fall = bound.height() * (0.5f + random.nextFloat());
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setAlpha((int) (Color.alpha(this.color) * alpha));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void caculate(float factor) {
        cx = ox + direction * spread * factor;
        cy = oy + fall * factor * factor;
        alpha = 1 - factor;
    }
}
