package com.sellarel.base.fragment;

import android.widget.TextView;

/**
 * A fragment that shows its own title in its host screen's title view.
 */
public interface TitleBindable {

    /**
     * The view is the host's; the fragment fills it with its own title.
     */
    void bindTitleView(TextView titleView);
}
