package com.sellarel.mcloud.chart;

public class BaseLineChart {
}
