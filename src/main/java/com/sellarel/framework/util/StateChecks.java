package com.sellarel.framework.util;

import com.sellarel.framework.Logger;

/**
 * 
 * Component that performs precondition, postcondition, invariant, and general purpose validation checks for
 * application-state.
 * 
 */
public class StateChecks
{

    /**
     * Throw an {@link IllegalStateException} if <code>condition</code> is <code>false</code>. If
     * {@link Logger#enabled} is <code>false</code> this method is a no-op.
     * 
     * @param condition
     *            Condition that must be satisfied.
     * @param message
     *            Detailed message for why this check failed.
     */
    public static void checkState(final boolean condition, final String message)
    {
        if (Logger.enabled && !condition)
        {
            throw new IllegalStateException(message);
        }
    }

}
