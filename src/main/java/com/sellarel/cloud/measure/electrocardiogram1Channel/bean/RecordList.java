/*
 * Receives a record-download response holding a count, a nested record, a syncid and a type. It
 * turns the nested record into a Record for an account by writing it back out as JSON and handing
 * that to Record.createRead.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import org.json.JSONObject;

public class RecordList {

    @SerializedName("count")
    public Integer count;
    @SerializedName("down")
    public EcgRecord data;
    /**
     * Filled from the syncid field of the response.
     */
    @SerializedName("syncid")
    public Integer patientId;
    @SerializedName("type")
    public String type;

    /**
     * The nested object is written back under its wire names, such as value1 and ecg_url, so
     * Record.createRead gets the server's key names. If data is null, Gson writes the text null
     * and the JSONObject constructor throws.
     */
    public Record getRecord(Account account) throws Exception {
        String json = new Gson().toJson(data);
        JSONObject record = new JSONObject(json);
        return Record.createRead(record, account);
    }

    private class EcgRecord {

        @SerializedName("value1")
        String heartRate;
        @SerializedName("value2")
        String events;
        @SerializedName("value3")
        Integer fullData;
        @SerializedName("value_duration")
        Integer duration;
        @SerializedName("recordid")
        String recordId;
        @SerializedName("source")
        String source;
        @SerializedName("ecg_url")
        String ecgUrl;
        @SerializedName("report_url")
        String reportUrl;
        @SerializedName("pdf_url")
        String pdfUrl;
        @SerializedName("measureuid")
        String measureuid;
        @SerializedName("state")
        Integer state;

        private byte[] hrBytes;
        private byte[] eventBytes;

    }

}
