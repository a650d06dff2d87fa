/*
 * Base class for an animated particle that holds a color and a center point. advance runs one
 * frame by recomputing the state for the factor and then drawing, so each draw shows the freshly
 * computed position.
 */
package lib.guess.pics.explosion.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Particle {
    int color;
    float cx;
    float cy;

    public Particle(int color, float cx, float cy) {
        this.color = color;
        this.cx = cx;
        this.cy = cy;
    }

    protected abstract void caculate(float factor);

    protected abstract void draw(Canvas canvas, Paint paint);


    public void advance(Canvas canvas, Paint paint, float factor) {
        caculate(factor);
        draw(canvas, paint);
    }
}
