/*
 * Gson model of one patient cluster: a label plus the Patient objects listed under "users". It has
 * only getters, so its values come from deserialization.
 */
package com.sellarel.doctor.team.patient.cluster.bean;

import com.google.gson.annotations.SerializedName;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;
import java.util.List;

public class Cluster implements Serializable {

    @SerializedName("label")
    String label;
    @SerializedName("users")
    List<Patient> users;

    public String getLabel() {
        return label;
    }

    public List<Patient> getUsers() {
        return users;
    }
}
