package com.sellarel.mcloud;

public interface ChartViewListener {
}
