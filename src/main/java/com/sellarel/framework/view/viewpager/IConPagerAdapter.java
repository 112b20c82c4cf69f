package com.sellarel.framework.view.viewpager;

/**
 * A pager adapter whose pages an indicator shows as dots: it tells how many there are.
 */
public interface IConPagerAdapter {

    /**
     * Same signature as PagerAdapter.getCount, so a PagerAdapter subclass already fulfils it.
     */
    int getCount();
}
