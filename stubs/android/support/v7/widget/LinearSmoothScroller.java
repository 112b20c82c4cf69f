// Stand-in for the support library's android.support.v7.widget.LinearSmoothScroller (not served): brings its
// target item into view, at the list's start, its end, or as near as it is, as getVerticalSnapPreference says.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    protected int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }

    /** The direction towards the target; null, as here, where the layout manager does not say. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    @Override
    int snapPreference() {
        // Used for horizontal lists too, unlike the support class.
        return getVerticalSnapPreference();
    }
}
