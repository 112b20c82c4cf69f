/*
 * Tracks for one keyed page how many pages exist, how many the stored preferences record as seen,
 * and a pending counter. Together these decide whether anything is still unseen. loadCounts must
 * run before hasUnseen reflects stored data. markSeen records every page as seen, lowers pending
 * by one without going below zero, and writes both values back.
 */
package com.sellarel.cloud.login.controller;

import android.content.Context;

import com.sellarel.cloud.base.bpmresult.BpmResultPreferences;

import java.util.ArrayList;
import java.util.List;

public class PageState {

    private final String key;
    private final int baseValue = 0;
    private final int stepValue = 1;

    private int totalCount = 1;
    private int seenCount = 0;
    private int pendingCount = 1;
    private List<Integer> imageIds = new ArrayList<>();

    public PageState(final String key, int pages){
        this.key = key;
        this.totalCount = pages;
    }

    public void loadCounts(Context context){
        seenCount = BpmResultPreferences.getInstance().getVersion(baseValue);
        pendingCount = BpmResultPreferences.getInstance().getStoredVersion(stepValue);
        // When more pages exist than were seen, pending is forced to 1, so hasUnseen is true
        // whatever was stored.
        if(totalCount > seenCount){
            pendingCount = stepValue;
        }
    }

    public boolean hasUnseen(){
        // Example: total 1, seen 1, pending 0 gives false. Total 1, seen 1, pending 1 still gives
        // true.
        return totalCount > seenCount || pendingCount >= stepValue;
    }

    public void markSeen(Context context){
        pendingCount = pendingCount > 0? (pendingCount-1):0;
        seenCount = totalCount;
        saveCounts(context);
    }

    public void addImageId(int id){
        imageIds.add(id);
    }

    private void saveCounts(Context context){
        BpmResultPreferences.getInstance().setVersion(seenCount);
        BpmResultPreferences.getInstance().setShowCounts(pendingCount);
    }
}
