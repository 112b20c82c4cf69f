// Stand-in for the design library's android.support.design.widget.CoordinatorLayout (not served): a FrameLayout
// (the code only holds it from layouts; its children lay out as in a frame).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
