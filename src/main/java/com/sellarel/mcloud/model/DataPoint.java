package com.sellarel.mcloud.model;

public class DataPoint {
}
