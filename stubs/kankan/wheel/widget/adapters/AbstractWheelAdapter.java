// Stand-in for the wheel widget library, which can't be had here: the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelAdapter {
    public abstract View getItem(int index, View cachedView, ViewGroup parent);

    public abstract int getItemsCount();
}
