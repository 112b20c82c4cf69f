package com.sellarel.framework.util;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils
{
    /**
     * Checks if the current device Language is part of supported Languages by the App.
     * 
     * @return always true; every locale is currently treated as supported.
     */
    public static boolean isLocaleSupported()
    {
        Locale currentLoc = Locale.getDefault();

        // Check for country; the result does not affect the return value
        TextUtils.equals(currentLoc.getCountry(), Locale.CHINA.getCountry());

        return true;
    }
}
