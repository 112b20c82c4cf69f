/*
 * String checks for null, blank and equality, plus a GB2312 byte count.
 */
package com.sellarel.framework.util;

import java.io.UnsupportedEncodingException;

/**
 * 用于判断字符串的状态
 */
public class StringUtils
{
    /**
     * 判断字符串为空
     * 
     * @param s
     * @return
     */
    public static boolean isNullOrBlank(String s)
    {
        // trim() removes leading and trailing characters up to space, so a string of only
        // whitespace counts as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param s
     * @return
     */
    public static boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * 判断给定字符串是否为空相同
     * 
     * @param s1
     *            字符串
     * @param s2
     *            字符串
     * @return 为空相同则true，不相同则false
     */
    public static boolean isEqual(String s1, String s2)
    {
        // Delegates to equalsSafe, so two nulls are equal and null never equals a non-null string.
        if (ObjectUtils.equalsSafe(s1, s2))
        {
            return true;
        }
        return false;
    }

    public static int getByteLength(String chars)
    {
        try
        {
            // Encodes to GB2312, then decodes as ISO-8859-1, which maps each byte to one char. The
            // length is therefore the GB2312 byte count: "a中" gives 1 + 2 = 3. If the charset is
            // unsupported, the plain char count is returned.
            chars = new String(chars.getBytes("gb2312"), "iso-8859-1");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return chars.length();
    }

}
