/*
 * ClusterSearch that ignores the key and returns the very list given to its constructor, so later
 * changes to that list show through.
 */
package com.sellarel.doctor.team.patient.cluster.search;

import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;

import java.util.List;

public class ClusterSearchAll implements ClusterSearch {

    private List<ClusterChoiceItem> items;

    public ClusterSearchAll(List<ClusterChoiceItem> list) {
        items = list;
    }

    @Override
    public List<ClusterChoiceItem> filter(String key) {
        return items;
    }

}
