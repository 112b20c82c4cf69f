package com.sellarel.framework.data.sparse;

/**
 * An Integer lookup whose initValues hook does nothing, so construction builds only the values map.
 */
public abstract class IntegerLookup extends SparseLookup<Integer> {

    @Override
    protected void initValues() {
    }

}
