package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The record sync and file paths the measure screens and the upload layer call. */
public class MeasureEndpointsTest {

    private static String token() {
        ApiServer s = ApiServer.get();
        JsonObject d = new JsonObject();
        d.addProperty("username", "测量医生");
        return s.store.issueToken(s.store.table("doctors").insert(d), null);
    }

    private static JsonObject post(String path, JsonObject body) throws Exception {
        return JsonParser.parseString(new String(send("POST", path, "application/json", body.toString().getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] send(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.start() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toByteArray();
        }
    }

    private static JsonObject sync(String token, String upData, int serial) throws Exception {
        JsonObject b = new JsonObject();
        b.addProperty("access_token", token);
        b.addProperty("type", "bp");
        b.addProperty("up_data", upData);
        b.addProperty("down_serial", serial);
        return post("/doctor/memberRecordUpload", b);
    }

    @Test
    public void recordsSyncBySerialAndDeletionsFollow() throws Exception {
        String token = token();
        JsonObject first = sync(token, "[{\"measureuid\":\"u1\",\"value1\":120,\"value2\":80,\"value3\":70},"
                + "{\"measureuid\":\"u2\",\"value1\":150,\"value2\":95,\"value3\":88}]", 0);
        JsonArray up = first.getAsJsonArray("up");
        assertEquals(2, up.size());
        int serial = first.get("down_serial").getAsInt();
        String id1 = up.get(0).getAsJsonObject().get("recordid").getAsString();
        assertEquals("what was just sent is not sent back down", 0, first.getAsJsonArray("down").size());
        String page = new String(send("GET", first.get("url").getAsString().substring(ApiServer.start().length()), null, null),
                StandardCharsets.UTF_8);
        assertTrue("the result page shows the last record", page.contains("150") && page.contains("95"));

        JsonObject again = sync(token, "[{\"measureuid\":\"u1\",\"value1\":121}]", serial);
        assertEquals("same measureuid keeps its record", id1, again.getAsJsonArray("up").get(0).getAsJsonObject().get("recordid").getAsString());

        JsonObject del = new JsonObject();
        del.addProperty("access_token", token);
        del.addProperty("type", "bp");
        del.addProperty("recordid", id1);
        assertEquals(1, post("/doctor/recordDel", del).get("count").getAsInt());
        JsonObject later = sync(token, null, serial);
        assertEquals(id1, later.getAsJsonArray("deleted").get(0).getAsString());

        JsonObject fresh = sync(token(), null, 0);
        assertEquals("another doctor sees none of them", 0, fresh.getAsJsonArray("down").size());
    }

    @Test
    public void refusesBadRecords() throws Exception {
        String token = token();
        assertEquals(10002, sync(token, "not json", 0).get("code").getAsInt());
        assertEquals(10002, sync(token, "[{\"value1\":1}]", 0).get("code").getAsInt());
        assertEquals(40001, sync("no-such-token", "[]", 0).get("code").getAsInt());
        JsonObject del = new JsonObject();
        del.addProperty("access_token", token);
        del.addProperty("type", "bp");
        del.addProperty("recordid", "99999");
        assertEquals(10003, post("/doctor/recordDel", del).get("code").getAsInt());
    }

    @Test
    public void grantedFileIsStoredOnlyWhenItsSizeMatches() throws Exception {
        String token = token();
        byte[] content = "RIFF....WAVEdata\u0000\u0001%zz".getBytes(StandardCharsets.ISO_8859_1);
        JsonObject g = new JsonObject();
        g.addProperty("access_token", token);
        g.addProperty("filename", "fh_1.wav");
        g.addProperty("size", content.length);
        JsonObject grant = post("/doctor/certificate", g);
        String url = grant.get("url").getAsString();
        String path = grant.get("path").getAsString();

        String boundary = "b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"fh_1.wav\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
        JsonObject short1 = JsonParser.parseString(new String(send("PUT", url, "multipart/form-data; boundary=" + boundary,
                ("--" + boundary + "\r\n\r\nab\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII)), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(10002, short1.get("code").getAsInt());
        JsonObject put = JsonParser.parseString(new String(send("PUT", url, "multipart/form-data; boundary=" + boundary,
                body.toByteArray()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(path, put.get("path").getAsString());
        assertTrue(path.startsWith(ApiServer.start()));
        assertArrayEquals(content, send("GET", path.substring(ApiServer.start().length()), null, null));
    }
}
