// Stand-in for the wheel widget library, which can't be had here: a plain wheel that shows its
// adapter's current item. scroll() steps the item over the given time on the main looper (wrapping
// when cyclic, clamped otherwise); a vertical drag moves one item. No shadows are drawn.
package kankan.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {
    private static final int TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelAdapter adapter;
    private View itemView;
    private int currentItem;
    private boolean cyclic;
    private boolean scrolling;
    private int startItem, itemsToScroll, time;
    private long startTime;
    private float downY;

    private final Runnable tick = new Runnable() {
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= time) {
                finishScrolling(itemsToScroll);
            } else {
                moveBy((int) (itemsToScroll * elapsed / time));
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        adapter = viewAdapter;
        itemView = null;
        removeAllViews();
        showItem();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        if (!cyclic && (index < 0 || index >= adapter.getItemsCount())) return;
        currentItem = wrap(index);
        showItem();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
    }

    public void setDrawShadows(boolean drawShadows) {
    }

    public void scroll(int itemsToScroll, int time) {
        handler.removeCallbacks(tick);
        startItem = currentItem;
        this.itemsToScroll = itemsToScroll;
        this.time = time;
        startTime = SystemClock.uptimeMillis();
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
        handler.post(tick);
    }

    public void stopScrolling() {
        if (!scrolling) return;
        handler.removeCallbacks(tick);
        long elapsed = Math.min(SystemClock.uptimeMillis() - startTime, time);
        finishScrolling(time <= 0 ? itemsToScroll : (int) (itemsToScroll * elapsed / time));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                scroll(dy < 0 ? 1 : -1, 0);
            }
        }
        return true;
    }

    private void finishScrolling(int moved) {
        moveBy(moved);
        scrolling = false;
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    private void moveBy(int moved) {
        currentItem = wrap(startItem + moved);
        showItem();
    }

    private int wrap(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return 0;
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * Only the current item's view is ever in the layout, while the library's wheel also lays out
     * the neighbouring items, as many as its setVisibleItems asks for.
     */
    private void showItem() {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        View view = adapter.getItem(currentItem, itemView, this);
        if (view != itemView) {
            removeAllViews();
            addView(view);
            itemView = view;
        }
    }
}
