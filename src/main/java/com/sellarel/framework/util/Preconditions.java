package com.sellarel.framework.util;

import com.sellarel.framework.Logger;

// Simple Preconditions utility class; checks only run when Logger.enabled is set.
public class Preconditions
{

    /**
     * 校验表达式的正确性
     * 
     * @param expression
     *            表达式
     * @param errorMessage
     *            错误信息
     */
    public static void checkArgument(final boolean expression, final String errorMessage)
    {
        if (Logger.enabled && !expression)
        {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * 判空校验
     * 
     * @param reference
     *            传入的参数
     * @param name
     *            参数名
     * @param <T>
     *            任意类型
     * @return T 任意类型
     */
    public static <T> T checkNotNull(final T reference, final String name)
    {
        if (Logger.enabled && reference == null)
        {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return reference;
    }

    /**
     * 非负校验
     * 
     * @param value
     *            传入的参数值
     * @param name
     *            传入的参数名
     * @return int 当前值
     */
    public static int checkNotNegative(final int value, final String name)
    {
        if (Logger.enabled && value < 0)
        {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }
}
