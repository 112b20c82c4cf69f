package com.sellarel.mcloud;

public class ChartBuilder {
}
