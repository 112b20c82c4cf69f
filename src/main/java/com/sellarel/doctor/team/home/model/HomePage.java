package com.sellarel.doctor.team.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The team home's counts: all patients, this month's measures and measuring users, new users,
 * users off their drugs and users without a measure. Kept as the strings the server sends.
 */
public class HomePage implements Serializable {

    /**
     * All counts stay strings as sent; a missing key leaves null, and any parsing falls to the
     * caller.
     */
    @SerializedName("all_users")
    private String allPatientCount;

    @SerializedName("measure_count")
    private String monthMeasureTimes;

    @SerializedName("measure_users")
    private String monthMeasureUsers;

    @SerializedName("add_users")
    private String monthAddUsers;

    /**
     * Holds the count of users off their drugs.
     */
    @SerializedName("off_drug_users")
    private String drugUsers;

    @SerializedName("no_measure_users")
    private String noMeasureUsers;

    public String getAllPatientCount() {
        return allPatientCount;
    }

    public String getMonthMeasureTimes() {
        return monthMeasureTimes;
    }

    public String getMonthMeasureUsers() {
        return monthMeasureUsers;
    }

    public String getMonthAddUsers() {
        return monthAddUsers;
    }

    public String getDrugUsers() {
        return drugUsers;
    }

    public String getNoMeasureUsers() {
        return noMeasureUsers;
    }
}
