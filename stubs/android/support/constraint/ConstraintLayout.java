// Stand-in for android.support.constraint.ConstraintLayout (not served): a FrameLayout (the code only holds it
// from layouts; the layouts written here place their children without constraints).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
