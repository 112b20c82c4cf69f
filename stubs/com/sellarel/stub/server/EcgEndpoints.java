package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * wave file its "ecg_url" points at (a file stored on this server through /file/put/). ecgDataSync keeps the
 * segments of a recording that the ECG recorder's measuring sends (op put-segment: up_data's "segments", each with
 * segmentid, wave, event, note) in table "ecgSegments" under the record's measureuid, and answers them (op
 * get-segment: the list of a measureuid's segments, or of its record's, recordid; one with segmentid).
 */
public class EcgEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    @Override
    public void register(ApiServer s) {
        this.s = s;
        s.on("/doctor/memberRecordDownload", this::recordDownload);
        s.on("/doctor/ecgSingleData", this::singleData);
        s.on("/doctor/ecgDataSync", this::dataSync);
    }

    private ApiServer.Reply dataSync(ApiServer.Request req) {
        int doctorId = req.doctorId();
        String op = req.required("op");
        String uid = req.str("measureuid");
        if ((uid == null || uid.isEmpty()) && req.integer("recordid") != null) {
            JsonObject record = s.store.table("records").get(req.integer("recordid"));
            uid = record == null ? null : record.get("measureuid").getAsString();
        }
        if (uid == null || uid.isEmpty()) {
            throw new ApiServer.Fail(10002, "缺少参数 measureuid");
        }
        Store.Table segments = s.store.table("ecgSegments");
        if ("put-segment".equals(op)) {
            for (JsonElement e : JsonParser.parseString(req.required("up_data")).getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject segment = e.getAsJsonObject();
                JsonObject old = segment(uid, segment.get("segmentid").getAsString());
                if (old != null) {
                    segments.remove(old.get("id").getAsInt());
                }
                segment.addProperty("measureuid", uid);
                segment.addProperty("doctorid", doctorId);
                segments.insert(segment);
            }
            return ApiServer.Reply.ok();
        }
        if (!"get-segment".equals(op)) {
            throw new ApiServer.Fail(10002, "op 只能是 put-segment 或 get-segment");
        }
        String segmentId = req.str("segmentid");
        if (segmentId == null) {
            return ApiServer.Reply.list(segments.where("measureuid", uid));
        }
        JsonArray one = new JsonArray();
        JsonObject found = segment(uid, segmentId);
        if (found != null) {
            one.add(found);
        }
        return ApiServer.Reply.list(one);
    }

    private JsonObject segment(String uid, String segmentId) {
        for (JsonElement e : s.store.table("ecgSegments").where("measureuid", uid)) {
            if (segmentId.equals(e.getAsJsonObject().get("segmentid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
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
