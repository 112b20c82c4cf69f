/*
 * Gson model of a drug search response: the matching medicines under "data", plus an integer
 * barcode_state whose values are not interpreted in this class.
 */
package com.sellarel.doctor.team.drug.model;

import com.google.gson.annotations.SerializedName;
import com.sellarel.doctor.bean.Medicine;

import java.io.Serializable;
import java.util.ArrayList;

public class DrugSearchResult implements Serializable{
    @SerializedName("data")
    public ArrayList<Medicine> drugs;

    @SerializedName("barcode_state")
    public int barcodeState;
}
