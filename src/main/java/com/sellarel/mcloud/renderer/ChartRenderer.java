package com.sellarel.mcloud.renderer;

public class ChartRenderer {
}
