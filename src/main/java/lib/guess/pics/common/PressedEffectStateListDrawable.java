package lib.guess.pics.common;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * Shows the given drawable, tinted with pressedColor while pressed. A null drawable shows nothing.
 */
public class PressedEffectStateListDrawable extends StateListDrawable {

    private final int pressedColor;
    private boolean pressed;

    public PressedEffectStateListDrawable(Drawable drawable, int pressedColor) {
        this.pressedColor = pressedColor;
        if (drawable != null) {
            // Own state, so the tint does not reach other users of the same resource.
            addState(StateSet.WILD_CARD, drawable.mutate());
        }
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean nowPressed = StateSet.stateSetMatches(new int[]{android.R.attr.state_pressed}, states);
        boolean changed = nowPressed != pressed;
        pressed = nowPressed;
        if (pressed) {
            setColorFilter(new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY));
        } else {
            clearColorFilter();
        }
        // Report the change, so the view redraws although the shown drawable stays the same.
        return super.onStateChange(states) || changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
