// Stand-in for the support library's android.support.v4.app.FragmentTabHost (not served): a platform TabHost
// (the code only holds it from a layout).
package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class FragmentTabHost extends TabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
