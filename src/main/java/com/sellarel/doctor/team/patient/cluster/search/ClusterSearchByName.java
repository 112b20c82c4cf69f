/*
 * Searches cluster labels by name or by pinyin. When the list is set, PinyinSearch precomputes,
 * for each label, a set of initials spellings and a set of full pinyin spellings, stored at the
 * item's index. filter walks the items in order and keeps each one that matches the key by any of
 * three tests. Results keep the original order, and an item is added at most once.
 */
package com.sellarel.doctor.team.patient.cluster.search;

import android.text.TextUtils;

import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.util.PinyinSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ClusterSearchByName implements ClusterSearch {

    private List<ClusterChoiceItem> items;

    /**
     * Parallel to items: entry i belongs to items.get(i), and filter reads both lists by the same
     * position.
     */
    private List<Set<String>> initialsSets;

    private List<Set<String>> fullPinyinSets;

    public ClusterSearchByName(List<ClusterChoiceItem> list) {
        this.items = list;
        setItems(list);
    }

    private boolean isEmptyList(List<ClusterChoiceItem> items) {
        return items == null || items.isEmpty();
    }

    @Override
    public List<ClusterChoiceItem> filter(String key) {
        // A null or empty key, or no items, gives an empty list rather than every item.
        List<ClusterChoiceItem> selectedItems = new ArrayList<>();

        if (!isEmptyList(items) && !TextUtils.isEmpty(key)) {
            int length = items.size();
            for (int index = 0; index < length; index++) {
                ClusterChoiceItem choiceItem = items.get(index);
                // First test is a case-insensitive substring of the label; for example, key "ab"
                // matches label "xAby".
                if (choiceItem.getLabel().toLowerCase().contains(key.toLowerCase())) {
                    selectedItems.add(choiceItem);
                } else {
                    // Runs only when the label failed: checks whether any initials spelling starts
                    // with the key, ignoring case.
                    Set<String> acronyms = initialsSets.get(index);
                    boolean contains = false;
                    for (String initial : acronyms) {
                        if (initial.toLowerCase().startsWith(key.toLowerCase())) {
                            selectedItems.add(choiceItem);
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {
                        Set<String> names = fullPinyinSets.get(index);
                        for (String name : names) {
                            // Last test: a full spelling starting with the lower-cased key; the
                            // spellings themselves are not lower-cased here.
                            if (name.startsWith(key.toLowerCase())) {
                                selectedItems.add(choiceItem);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return selectedItems;
    }

    /**
     * Rebuilds both spelling lists from scratch, keeping them aligned with the new items; a null
     * or empty list leaves them empty.
     */
    public void setItems(List<ClusterChoiceItem> items) {
        this.items = items;
        this.initialsSets = new ArrayList<>();
        this.fullPinyinSets = new ArrayList<>();
        if (!isEmptyList(items)) {
            int length = items.size();
            for (int index = 0; index < length; index++) {
                Set<String> acronympSet = PinyinSearch.toInitialsSet(items.get(index).getLabel());
                Set<String> pinyinSet = PinyinSearch.toFullPinyinSet(items.get(index).getLabel());
                initialsSets.add(acronympSet);
                fullPinyinSets.add(pinyinSet);
            }
        }
    }

}
