package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

/**
 * Event posted when fetching the live wave data has finished.
 */
public class EcgPlaceholder {
}
