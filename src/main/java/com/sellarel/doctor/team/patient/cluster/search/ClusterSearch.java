/*
 * Strategy that turns a search key into the ClusterChoiceItem entries to show.
 */
package com.sellarel.doctor.team.patient.cluster.search;

import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;

import java.util.List;

public interface ClusterSearch {
    List<ClusterChoiceItem> filter(String key);
}
