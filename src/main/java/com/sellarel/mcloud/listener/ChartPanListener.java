package com.sellarel.mcloud.listener;

public interface ChartPanListener {
}
