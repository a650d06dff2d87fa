/*
 * Turns a view into animated particles. explode draws the view into a bitmap and hands it, with
 * the view's bounds in content-frame coordinates, to the ParticleFactory. It then runs one
 * ValueAnimator per explosion while the view itself shrinks away. Each animation frame invalidates
 * the field, and onDraw lets every running Explosion move and draw its particles for its current
 * fraction. Several explosions can run at once, and each leaves the list when its animator ends.
 */
package lib.guess.pics.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lib.guess.pics.explosion.factory.ParticleFactory;
import lib.guess.pics.explosion.particle.Particle;

/**
 * Draws explosions over the activity's content. It adds itself to the content frame on the first
 * explode and removes itself when the last explosion ends.
 */
public class ExplosionField extends View {

    /** The factories cut the view into cells of this size; a smaller view is left alone. */
    private static final int PART_WH = 8;
    /**
     * Each explosion's animator runs its fraction from 0 to 1 over this many milliseconds.
     */
    private static final long EXPLOSION_DURATION = 1000;
    /**
     * Milliseconds for the target view's shrink and fade.
     */
    private static final long HIDE_DURATION = 150;

    private final ParticleFactory mParticleFactory;
    /**
     * Running explosions in start order. They are drawn in that order, so later ones paint over
     * earlier ones.
     */
    private final ArrayList<Explosion> mExplosions = new ArrayList<>();

    public ExplosionField(Context context, ParticleFactory particleFactory) {
        super(context);
        mParticleFactory = particleFactory;
    }

    public void explode(final View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w < PART_WH || h < PART_WH) {
            return;
        }
        ViewGroup content = getContentFrame();
        if (content == null) {
            return;
        }
        // Added only once; a field that is already attached stays where it is for further
        // explosions.
        if (getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        int[] viewLoc = new int[2];
        int[] contentLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        content.getLocationInWindow(contentLoc);
        Rect bound = new Rect(0, 0, w, h);
        // Window positions make the bound relative to the content frame that the field fills.
        // Example: a 100x50 view at (120, 300) in the window, with the content frame at (0, 80),
        // gives a bound from (120, 220) to (220, 270).
        bound.offset(viewLoc[0] - contentLoc[0], viewLoc[1] - contentLoc[1]);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Captures the view as it looks now, at its own size.
        view.draw(new Canvas(bitmap));
        final Explosion explosion = new Explosion(mParticleFactory.generateParticles(bitmap, bound));
        // The particles are made by now, so the bitmap's memory is freed at once and nothing may
        // read the bitmap later.
        bitmap.recycle();

        mExplosions.add(explosion);
        explosion.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes only this explosion; the others keep running.
                mExplosions.remove(explosion);
                invalidate();
                // Detached when the last explosion ends, so the next explode attaches it again.
                if (mExplosions.isEmpty() && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ExplosionField.this);
                }
            }
        });
        explosion.animator.start();

        // Shrink and fade the view out, then leave it hidden at full size so it can be shown again.
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(HIDE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A view made GONE during the fade stays GONE.
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.INVISIBLE);
                        }
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setAlpha(1f);
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each explosion reads its own animator's fraction, so explosions started at different
        // times draw at different stages.
        for (Explosion explosion : mExplosions) {
            explosion.draw(canvas);
        }
    }

    /**
     * Walks ContextWrapper base contexts until an Activity turns up, so a field made with a
     * wrapped context still finds its window. Returns null when the chain holds no Activity.
     */
    private ViewGroup getContentFrame() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    private static class Explosion {
        final Particle[][] particles;
        /**
         * The fraction from 0 to 1 that draw passes to each particle's advance.
         */
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        /**
         * One paint shared by all particles of this explosion.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Explosion(Particle[][] particles) {
            this.particles = particles;
            animator.setDuration(EXPLOSION_DURATION);
        }

        void draw(Canvas canvas) {
            // ofFloat makes the animated value a Float, which this cast relies on.
            float factor = (Float) animator.getAnimatedValue();
            for (Particle[] row : particles) {
                for (Particle particle : row) {
                    particle.advance(canvas, paint, factor);
                }
            }
        }
    }
}
