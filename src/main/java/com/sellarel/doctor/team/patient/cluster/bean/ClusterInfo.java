package com.sellarel.doctor.team.patient.cluster.bean;

import java.io.Serializable;

/**
 * A cluster being edited: its name prefills the create screen's input.
 */
public class ClusterInfo implements Serializable {
    /**
     * Has no setter. The value arrives only through deserialization.
     */
    private String name;

    public String getName() {
        return name;
    }
}
