/*
 * Plain holder of one month's measurement summary: a month name, start and end bounds as long
 * values, and the total and abnormal counts kept as strings. It has no logic of its own; callers
 * fill it through the setters and read it back through the getters.
 */
package com.sellarel.mcloud.data.bean.java;

/**
 * 一个月的测量统计：月份名、起止时间、测量次数与异常次数（文字）。
 */
public class MeasureStatistical {

    private String measureMonth;
    /**
     * Nothing here checks that the start bound comes before the end bound.
     */
    private long measureMonthStart;
    private long measureMonthEnd;
    /**
     * The counts are strings, so any number formatting happens before they are set.
     */
    private String measureSumTimes;
    private String measureExceptionTimes;

    public String getMeasureMonth() {
        return measureMonth;
    }

    public void setMeasureMonth(String measureMonth) {
        this.measureMonth = measureMonth;
    }

    public long getMeasureMonthStart() {
        return measureMonthStart;
    }

    public void setMeasureMonthStart(long measureMonthStart) {
        this.measureMonthStart = measureMonthStart;
    }

    public long getMeasureMonthEnd() {
        return measureMonthEnd;
    }

    public void setMeasureMonthEnd(long measureMonthEnd) {
        this.measureMonthEnd = measureMonthEnd;
    }

    public String getMeasureSumTimes() {
        return measureSumTimes;
    }

    public void setMeasureSumTimes(String measureSumTimes) {
        this.measureSumTimes = measureSumTimes;
    }

    public String getMeasureExceptionTimes() {
        return measureExceptionTimes;
    }

    public void setMeasureExceptionTimes(String measureExceptionTimes) {
        this.measureExceptionTimes = measureExceptionTimes;
    }
}
