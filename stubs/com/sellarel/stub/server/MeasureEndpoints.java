package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stands in for the API server's measuring paths (the app's server can't be had): the records a
 * doctor's account synchronises (memberRecordUpload, recordDel, recordDownload), the measuring modules the
 * device manager sets up for the account (appModule: table "appModules", one row per doctor and syncid with the
 * modules sent, "modules"), file uploads
 * (certificate / doctorAttachment grant a place, the file is then PUT there and served back), and
 * the measuring help pages the measure screens open.
 *
 * <p>Records: table "records", one row per measurement: type (bp, oxy, et, ...), the doctor, the
 * patient (syncid, or 0 for the doctor's own), its measureuid and the fields the app sent (value1,
 * state, readme ...), a "recordid" and a "serial" that grows with each change; a deleted record
 * keeps its row with "deleted" true. A sync answers with what changed after the serial the app
 * has: {"down_serial", "up": the sent rows with their recordid, "down": newer rows, "deleted":
 * recordids deleted since}.
 */
public class MeasureEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    /** The last serial given to a record change. */
    private int serial;

    @Override
    public void register(ApiServer s) {
        this.s = s;
        s.on("/doctor/memberRecordUpload", this::recordUpload);
        s.on("/doctor/recordDel", this::recordDel);
        s.on("/doctor/recordDownload", this::recordDownload);
        s.on("/doctor/appModule", this::appModule);
        s.on("/doctor/certificate", req -> grant(req, null, null));
        s.on("/doctor/doctorAttachment", req -> grant(req, req.integer("serviceid"), req.integer("syncid")));
        s.on("/file/put/", this::filePut);
        s.on("/file/", this::fileGet);
        s.on("/web/measure/", this::resultPage);
        s.on("/wx-page/help/", this::help);
        s.on("/help/", this::help);
    }

    // ------------------------------------------------------------------ records

    private synchronized ApiServer.Reply recordUpload(ApiServer.Request req) {
        int doctorId = req.doctorId();
        String type = req.required("type");
        int syncId = req.integer("up_syncid") == null ? 0 : req.integer("up_syncid");
        Integer known = req.integer("down_serial");
        int since = known == null ? 0 : known;
        Integer limit = req.integer("down_limit");
        Store.Table records = s.store.table("records");
        JsonArray up = new JsonArray();
        String upData = req.str("up_data");
        if (upData != null && !upData.trim().isEmpty()) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(upData);
            } catch (RuntimeException e) {
                throw new ApiServer.Fail(10002, "up_data 不是 JSON 数组");
            }
            if (!parsed.isJsonArray()) {
                throw new ApiServer.Fail(10002, "up_data 不是 JSON 数组");
            }
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                String uid = sent.has("measureuid") && !sent.get("measureuid").isJsonNull() ? sent.get("measureuid").getAsString() : null;
                if (uid == null || uid.isEmpty()) {
                    throw new ApiServer.Fail(10002, "缺少参数 measureuid");
                }
                JsonObject row = find(doctorId, type, uid);
                if (row == null) {
                    row = sent.deepCopy();
                    row.addProperty("type", type);
                    row.addProperty("doctorid", doctorId);
                    row.addProperty("syncid", syncId);
                    row.addProperty("deleted", false);
                    int id = records.insert(row);
                    row.addProperty("recordid", id);
                } else {
                    for (String k : sent.keySet()) {
                        row.add(k, sent.get(k));
                    }
                }
                row.addProperty("serial", ++serial);
                up.add(row.deepCopy());
            }
        }
        JsonArray down = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (JsonElement e : records.where("doctorid", doctorId)) {
            JsonObject row = e.getAsJsonObject();
            if (!type.equals(row.get("type").getAsString()) || row.get("serial").getAsInt() <= since) {
                continue;
            }
            if (row.get("deleted").getAsBoolean()) {
                deleted.add(row.get("recordid").getAsString());
            } else if (!contains(up, row) && (limit == null || limit <= 0 || down.size() < limit)) {
                down.add(row.deepCopy());
            }
        }
        if (up.size() > 0) {
            ApiServer.log("stored " + up.size() + " " + type + " record(s) of doctor " + doctorId);
        }
        ApiServer.Reply reply = ApiServer.Reply.ok().put("down_serial", serial).put("up", up).put("down", down).put("deleted", deleted);
        if (up.size() > 0) {
            // the result page of what was just measured (the last record sent)
            reply.put("url", s.baseUrl() + "/web/measure/" + up.get(up.size() - 1).getAsJsonObject().get("recordid").getAsInt());
        }
        return reply;
    }

    private synchronized ApiServer.Reply recordDel(ApiServer.Request req) {
        int doctorId = req.doctorId();
        String type = req.required("type");
        int count = 0;
        for (String id : req.required("recordid").split(",")) {
            JsonObject row;
            try {
                row = s.store.table("records").get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail(10002, "recordid 不正确: " + id);
            }
            if (row == null || row.get("doctorid").getAsInt() != doctorId || !type.equals(row.get("type").getAsString())) {
                throw new ApiServer.Fail(10003, "记录不存在: " + id);
            }
            if (!row.get("deleted").getAsBoolean()) {
                row.addProperty("deleted", true);
                row.addProperty("serial", ++serial);
                count++;
            }
        }
        return ApiServer.Reply.ok().put("count", count).put("down_serial", serial);
    }

    /** The doctor's (or one patient's, down_syncid) records of a type, newest first, a page (offset, limit). */
    private synchronized ApiServer.Reply recordDownload(ApiServer.Request req) {
        int doctorId = req.doctorId();
        String type = req.required("type");
        Integer syncId = req.integer("down_syncid");
        int offset = req.integer("offset") == null ? 0 : req.integer("offset");
        Integer limit = req.integer("limit");
        JsonArray all = new JsonArray();
        JsonArray rows = s.store.table("records").where("doctorid", doctorId);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (type.equals(row.get("type").getAsString()) && !row.get("deleted").getAsBoolean()
                    && (syncId == null || syncId == row.get("syncid").getAsInt())) {
                all.add(row.deepCopy());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && (limit == null || limit <= 0 || page.size() < limit); i++) {
            page.add(all.get(i));
        }
        return ApiServer.Reply.ok().put("total", all.size()).put("records", page);
    }

    /** Keeps the modules of up_data as the doctor's (or patient syncid's), in place of the ones kept; answers them. */
    private synchronized ApiServer.Reply appModule(ApiServer.Request req) {
        int doctorId = req.doctorId();
        int syncId = req.integer("syncid") == null ? 0 : req.integer("syncid");
        JsonObject row = null;
        for (JsonElement e : s.store.table("appModules").where("doctorid", doctorId)) {
            if (e.getAsJsonObject().get("syncid").getAsInt() == syncId) row = e.getAsJsonObject();
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("doctorid", doctorId);
            row.addProperty("syncid", syncId);
            row.add("modules", new JsonArray());
            s.store.table("appModules").insert(row);
        }
        String upData = req.str("up_data");
        if (upData != null) {
            row.add("modules", JsonParser.parseString(upData).getAsJsonArray());
        }
        return ApiServer.Reply.list(row.getAsJsonArray("modules"));
    }

    private JsonObject find(int doctorId, String type, String uid) {
        for (JsonElement e : s.store.table("records").where("measureuid", uid)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("doctorid").getAsInt() == doctorId && type.equals(row.get("type").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray rows, JsonObject row) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("recordid").getAsInt() == row.get("recordid").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ files

    /** Grants a place for a file of the given name and size: where to PUT it and where it will be read. */
    private synchronized ApiServer.Reply grant(ApiServer.Request req, Integer serviceId, Integer syncId) {
        int doctorId = req.doctorId();
        String name = req.required("filename");
        Integer size = req.integer("size");
        if (size == null || size < 0) {
            throw new ApiServer.Fail(10002, "缺少参数 size");
        }
        JsonObject file = newFile(s, doctorId, name, size);
        if (serviceId != null) file.addProperty("serviceid", serviceId);
        if (syncId != null) file.addProperty("syncid", syncId);
        return ApiServer.Reply.ok().put("url", "/file/put/" + file.get("id").getAsInt()).put("path", file.get("path").getAsString());
    }

    /** A row of table "files", not yet stored, for a file of that name and size; where it will be read in "path". */
    private static JsonObject newFile(ApiServer s, int doctorId, String name, int size) {
        JsonObject file = new JsonObject();
        file.addProperty("doctorid", doctorId);
        file.addProperty("filename", name);
        file.addProperty("size", size);
        file.addProperty("stored", false);
        int id = s.store.table("files").insert(file);
        file.addProperty("path", s.baseUrl() + "/file/" + id + "/" + name);
        return file;
    }

    /** Stores the bytes sent to a granted place; they must be as long as the grant said. */
    private synchronized ApiServer.Reply filePut(ApiServer.Request req) {
        JsonObject file;
        try {
            file = s.store.table("files").get(Integer.parseInt(req.path.substring("/file/put/".length())));
        } catch (NumberFormatException e) {
            file = null;
        }
        if (file == null) {
            throw new ApiServer.Fail(10003, "上传地址无效");
        }
        byte[] content = multipartContent(req.body);
        if (content.length != file.get("size").getAsInt()) {
            throw new ApiServer.Fail(10002, "文件大小不符: " + content.length + " != " + file.get("size").getAsInt());
        }
        s.store.files.put(file.get("id").getAsInt(), content);
        file.addProperty("stored", true);
        ApiServer.log("stored file " + file.get("filename").getAsString() + " (" + content.length + " bytes)");
        return ApiServer.Reply.ok().put("path", file.get("path").getAsString());
    }

    /** Stores bytes sent in a form (a team's picture) as a file, served as uploads are; returns its address. */
    static String storeFile(ApiServer s, int doctorId, String name, byte[] content) {
        JsonObject file = newFile(s, doctorId, name, content.length);
        s.store.files.put(file.get("id").getAsInt(), content);
        file.addProperty("stored", true);
        return file.get("path").getAsString();
    }

    private ApiServer.Reply fileGet(ApiServer.Request req) {
        String rest = req.path.substring("/file/".length());
        int slash = rest.indexOf('/');
        byte[] content = null;
        try {
            content = s.store.files.get(Integer.parseInt(slash < 0 ? rest : rest.substring(0, slash)));
        } catch (NumberFormatException e) {
            // not a stored file
        }
        if (content == null) {
            return ApiServer.Reply.fail(10003, "文件不存在").status(404);
        }
        String lower = rest.toLowerCase();
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".wav") ? "audio/wav" : lower.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        return ApiServer.Reply.bytes(type, content);
    }

    /** The part's content of a multipart body (the first part), or the body itself when it is not multipart. */
    static byte[] multipartContent(byte[] body) {
        if (body.length < 2 || body[0] != '-' || body[1] != '-') {
            return body;
        }
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
        if (eol < 0) {
            return body;
        }
        byte[] boundary = Arrays.copyOfRange(body, 0, eol);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), eol);
        if (start < 0) {
            return body;
        }
        start += 4;
        byte[] end = new byte[boundary.length + 2];
        end[0] = '\r';
        end[1] = '\n';
        System.arraycopy(boundary, 0, end, 2, boundary.length);
        int stop = indexOf(body, end, start);
        return Arrays.copyOfRange(body, start, stop < 0 ? body.length : stop);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The page of one stored record: its kind, time, values and note. */
    private ApiServer.Reply resultPage(ApiServer.Request req) {
        JsonObject row;
        try {
            row = s.store.table("records").get(Integer.parseInt(req.path.substring("/web/measure/".length())));
        } catch (NumberFormatException e) {
            row = null;
        }
        if (row == null || row.get("deleted").getAsBoolean()) {
            return ApiServer.Reply.bytes("text/html; charset=utf-8",
                    "<html><body>记录不存在</body></html>".getBytes(StandardCharsets.UTF_8)).status(404);
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>测量结果 · ")
                .append(row.get("type").getAsString()).append("</h3><ul>");
        for (String k : row.keySet()) {
            if (k.startsWith("value") || k.equals("state") || k.equals("readme") || k.equals("measuretime")) {
                html.append("<li>").append(k).append(": ").append(row.get(k).isJsonNull() ? "" : row.get(k).getAsString()
                        .replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        return ApiServer.Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ help pages

    private ApiServer.Reply help(ApiServer.Request req) {
        String[] parts = req.path.split("/");
        String device = parts.length >= 2 ? parts[parts.length - 2] : "";
        String name;
        switch (device) {
            case "bp": name = "血压计"; break;
            case "bpa": name = "臂式血压计"; break;
            case "oxy": case "bo": name = "血氧仪"; break;
            case "oxyl": name = "长期血氧仪"; break;
            case "bs": name = "血糖仪"; break;
            case "et": name = "耳温枪"; break;
            case "fh": name = "胎心仪"; break;
            case "fm": name = "胎动计数"; break;
            case "ecg": name = "心电记录仪"; break;
            case "weight": name = "体重秤"; break;
            case "ua": name = "尿液分析仪"; break;
            default:
                return ApiServer.Reply.bytes("text/html; charset=utf-8",
                        "<html><body>没有这个帮助页</body></html>".getBytes(StandardCharsets.UTF_8)).status(404);
        }
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + name + "使用说明</h3>"
                + "<p>1. 打开" + name + "，靠近手机。</p><p>2. 在测量页点“开始测量”，等待连接。</p>"
                + "<p>3. 测量完成后查看结果并保存，记录会同步到服务器。</p></body></html>";
        return ApiServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
