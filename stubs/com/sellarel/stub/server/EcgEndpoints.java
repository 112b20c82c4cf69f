package com.sellarel.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Stands in for the API server's one-channel ECG paths (the app's server can't be had), which the
 * ECG report screen (Dcg1ReportActivity) calls: memberRecordDownload answers one stored ECG record
 * of a patient (a row of MeasureEndpoints' table "records": type, syncid = the patient, recordid);
 * ecgSingleData answers a stretch of that record's wave, the bytes [offset, offset + length) of the
 * wave file its "ecg_url" points at (a file stored on this server through /file/put/).
 */
public class EcgEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    @Override
    public void register(ApiServer s) {
        this.s = s;
        s.on("/doctor/memberRecordDownload", this::recordDownload);
        s.on("/doctor/ecgSingleData", this::singleData);
    }

    private JsonObject record(ApiServer.Request req, String type) {
        req.doctorId();
        Integer recordId = req.integer("recordid");
        Integer syncId = req.integer("syncid");
        if (recordId == null) {
            throw new ApiServer.Fail(10002, "缺少参数 recordid");
        }
        for (JsonElement e : s.store.table("records").where("recordid", recordId)) {
            JsonObject row = e.getAsJsonObject();
            boolean sameType = type == null || type.equals(row.get("type").getAsString());
            boolean samePatient = syncId == null || syncId == row.get("syncid").getAsInt();
            if (sameType && samePatient && !row.get("deleted").getAsBoolean()) {
                return row;
            }
        }
        throw new ApiServer.Fail(10003, "记录不存在");
    }

    private ApiServer.Reply recordDownload(ApiServer.Request req) {
        String type = req.required("type");
        JsonObject row = record(req, type);
        return ApiServer.Reply.ok().put("count", 1).put("down", row.deepCopy())
                .put("syncid", row.get("syncid").getAsInt()).put("type", type);
    }

    private ApiServer.Reply singleData(ApiServer.Request req) throws Exception {
        JsonObject row = record(req, null);
        if (!row.has("ecg_url") || row.get("ecg_url").isJsonNull()) {
            throw new ApiServer.Fail(10003, "记录没有波形");
        }
        String url = row.get("ecg_url").getAsString();
        byte[] wave = read(url.startsWith("/") ? s.baseUrl() + url : url);
        int offset = Math.max(0, req.integer("offset") == null ? 0 : req.integer("offset"));
        int length = Math.max(0, req.integer("length") == null ? wave.length : req.integer("length"));
        int from = Math.min(offset, wave.length);
        int to = (int) Math.min((long) from + length, wave.length);
        return ApiServer.Reply.bytes("application/octet-stream", Arrays.copyOfRange(wave, from, to));
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn.getResponseCode() != 200) {
            throw new ApiServer.Fail(10003, "波形文件不存在");
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
