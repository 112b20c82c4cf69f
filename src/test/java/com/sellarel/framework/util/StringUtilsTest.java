package com.sellarel.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void blankCountsWhitespaceAsEmptyButEmptyDoesNot() {
        assertTrue(StringUtils.isNullOrBlank(" \t"));
        assertFalse(StringUtils.isNullOrEmpty(" \t"));
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("a", null));
    }
}
