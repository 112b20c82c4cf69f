package com.sellarel.mcloud;

public class ChartView extends android.view.View {
}
