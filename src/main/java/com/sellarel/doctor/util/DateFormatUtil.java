/*
 * Converts between Date and short text forms, and maps day and period codes to Chinese labels.
 * Each call makes its own SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.sellarel.doctor.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatChineseDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(date);
    }

    public static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The ParsePosition overload returns null on text it cannot parse instead of throwing. Any
        // text after a valid date is ignored.
        return sdf.parse(date, new ParsePosition(0));
    }

    /**
     * Uses a Sunday-first week: "1" gives Sunday through "7" Saturday. Any other input, null
     * included, gives an empty string.
     */
    public static String weekdayName(String d){
        String n="";
        if("1".equals(d)){
            n="周日";
        }else if("2".equals(d)){
            n="周一";
        }else if("3".equals(d)){
            n="周二";
        }else if("4".equals(d)){
            n="周三";
        }else if("5".equals(d)){
            n="周四";
        }else if("6".equals(d)){
            n="周五";
        }else if("7".equals(d)){
            n="周六";
        }
        return n;
    }

    /**
     * "1", "2" and "3" give morning, afternoon and evening. Other input gives an empty string.
     */
    public static String periodName(String d){
        String n="";
        if("1".equals(d)){
            n="上午";
        }else if("2".equals(d)){
            n="下午";
        }else if("3".equals(d)){
            n="晚上";
        }
        return n;
    }

}
