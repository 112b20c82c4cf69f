// Stand-in for com.allenliu.badgeview.BadgeFactory (badge library, not served): makes BadgeViews.
package com.allenliu.badgeview;

import android.content.Context;

public final class BadgeFactory {

    private BadgeFactory() {
    }

    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }

    public static BadgeView createCircle(Context context) {
        return new BadgeView(context).setShape(BadgeView.SHAPE_CIRCLE);
    }
}
