// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.ILoadingLayout (not served):
// the labels of the header and footer that a pull shows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
