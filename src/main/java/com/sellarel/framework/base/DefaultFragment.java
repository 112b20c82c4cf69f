/*
 * Concrete subclass adding nothing to BaseFragment's state and subscription handling.
 */
package com.sellarel.framework.base;

public class DefaultFragment extends BaseFragment {
}
