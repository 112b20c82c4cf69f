package com.sellarel.mcloud.listener;

public interface SingleTapListener {
}
