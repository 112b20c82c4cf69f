/*
 * Acts as a no-argument Kotlin function that returns a new yyyy-MM-dd SimpleDateFormat on each
 * call; the fragment's lazy field calls it once and keeps the result.
 */
package com.sellarel.doctor.team.msg.fragment;

import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DateFormatProvider extends Lambda implements Function0 {

    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    @Override public Object invoke() {
        return createFormat();
    }

    public final SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    DateFormatProvider() {
        super(0);
    }
}
