// Stand-in for the wheel widget library, which can't be had here: told when a wheel starts and
// stops scrolling.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
