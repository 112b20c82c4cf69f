/*
 * Gson wrapper whose "data" array becomes PatientRecord objects; getData returns null when the key
 * is missing.
 */
package com.sellarel.doctor.team.patient.a;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecordListResponse implements Serializable {
    @SerializedName(value = "data")
    private List<PatientRecord> data;

    public List<PatientRecord> getData() {
        return data;
    }
}
