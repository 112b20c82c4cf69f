package com.sellarel.framework.view.viewpager;

/**
 * A pager adapter whose tabs have two lines (a count over a name).
 */
public interface IDuplicateAdapter {

    /**
     * TabPageDuplicateIndicator asks this for each tab; a null result falls back to the page
     * title.
     */
    TabPageDuplicateIndicator.PagerTitle getDuplicateTitle(int position);
}
