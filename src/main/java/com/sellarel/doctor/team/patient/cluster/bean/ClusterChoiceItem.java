/*
 * Gson model of one pickable cluster label; selected is kept as the String received and is the
 * only field with a setter, so a screen can change the choice in place.
 */
package com.sellarel.doctor.team.patient.cluster.bean;

import com.google.gson.annotations.SerializedName;

public class ClusterChoiceItem {

    @SerializedName("label")
    String label;

    @SerializedName("selected")
    String selected;

    public String getLabel() {
        return label;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
