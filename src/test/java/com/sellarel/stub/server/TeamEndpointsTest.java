package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the team endpoints the team jobs rest on, over HTTP as the app sends them. */
public class TeamEndpointsTest {

    private final ApiServer server = ApiServer.get();
    private String token;
    private String otherToken;

    @Before
    public void doctors() {
        token = server.store.issueToken(server.store.table("doctors").insert(new JsonObject()), null);
        otherToken = server.store.issueToken(server.store.table("doctors").insert(new JsonObject()), null);
    }

    private JsonElement post(String path, String... fields) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        in.transferTo(r);
        return JsonParser.parseString(r.toString("UTF-8"));
    }

    private static int code(JsonElement reply) {
        JsonObject o = reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
        return o.has("code") ? o.get("code").getAsInt() : 0;
    }

    private int createTeam(String title) throws Exception {
        JsonElement r = post("/doctor/serviceApplyToCreate", "access_token", token, "title", title, "description", "简介",
                "monitor", "1", "collectiontype", "2");
        assertEquals(0, code(r));
        return r.getAsJsonObject().get("serviceid").getAsInt();
    }

    @Test
    public void teams_uniqueTitlesMembersAndAccounts() throws Exception {
        String title = "工作室" + System.nanoTime();
        int id = createTeam(title);
        assertEquals(47001, code(post("/doctor/serviceTitleUnique", "access_token", token, "title", title)));
        assertEquals(47001, code(post("/doctor/serviceApplyToCreate", "access_token", otherToken, "title", title)));
        assertEquals(10002, code(post("/doctor/serviceApplyToCreate", "access_token", token, "title", " ")));

        JsonArray mine = post("/doctor/serviceList", "access_token", token).getAsJsonArray();
        assertTrue(mine.toString().contains(title));
        assertEquals("Y", mine.get(mine.size() - 1).getAsJsonObject().get("isadmin").getAsString());
        assertEquals(0, post("/doctor/serviceList", "access_token", otherToken).getAsJsonArray().size());

        // not a member, not the admin
        assertEquals(40300, code(post("/doctor/homePage2", "access_token", otherToken, "serviceid", "" + id)));
        assertEquals(40300, code(post("/doctor/collectionTypeModify", "access_token", otherToken, "serviceid", "" + id,
                "collectiontype", "1", "collectioninfo", "{\"cardid\":\"13800000000\"}")));
        // an Alipay account is a phone number or an e-mail address
        assertEquals(47000, code(post("/doctor/collectionTypeModify", "access_token", token, "serviceid", "" + id,
                "collectiontype", "1", "collectioninfo", "{\"cardid\":\"abc\"}")));
        assertEquals(0, code(post("/doctor/collectionTypeModify", "access_token", token, "serviceid", "" + id,
                "collectiontype", "1", "collectioninfo", "{\"cardid\":\"a@b.cn\",\"cardname\":\"赵\"}")));
        assertEquals("a@b.cn", server.store.table("teams").get(id).getAsJsonObject("collectioninfo").get("cardid").getAsString());
        assertEquals(47005, code(post("/doctor/serviceApplyToCreate", "access_token", token, "title", title + "2",
                "collectiontype", "1", "collectioninfo", "{\"cardid\":\"12\"}")));

        // joining: once, and not by a member
        assertEquals(47002, code(post("/doctor/serviceApplyToJoin", "access_token", token, "serviceid", "" + id)));
        assertEquals(0, code(post("/doctor/serviceApplyToJoin", "access_token", otherToken, "serviceid", "" + id, "reason", "")));
    }

    @Test
    public void schedule_replacesTheWeek_membersOnly_dayPartsChecked() throws Exception {
        String sid = "" + createTeam("日程" + System.nanoTime());
        assertEquals(40300, code(post("/doctor/serviceSchedule2", "access_token", otherToken, "serviceid", sid, "up_data", "[]")));
        assertEquals(10002, code(post("/doctor/serviceSchedule2", "access_token", token, "serviceid", sid,
                "up_data", "[{\"week\":1,\"duration\":4,\"type\":1}]")));
        assertEquals(0, code(post("/doctor/serviceSchedule2", "access_token", token, "serviceid", sid, "remark", "周一门诊",
                "up_data", "[{\"week\":1,\"duration\":1,\"type\":1},{\"week\":3,\"duration\":2,\"type\":2}]")));
        assertEquals(0, code(post("/doctor/serviceSchedule2", "access_token", token, "serviceid", sid,
                "up_data", "[{\"week\":5,\"duration\":3,\"type\":2}]")));
        JsonObject team = server.store.table("teams").get(Integer.parseInt(sid));
        assertEquals(1, team.getAsJsonArray("schedule2").size());
        assertEquals(5, team.getAsJsonArray("schedule2").get(0).getAsJsonObject().get("week").getAsInt());
        assertEquals("", team.get("schedule2_remark").getAsString());
    }

    @Test
    public void coupons_drugsAndNotices() throws Exception {
        int id = createTeam("券" + System.nanoTime());
        String sid = "" + id;
        JsonArray presentable = post("/doctor/serviceCouponSend", "access_token", token, "serviceid", sid, "syncid", "9").getAsJsonArray();
        assertEquals(2, presentable.size());
        assertEquals(10002, code(post("/doctor/serviceCouponSend", "access_token", token, "serviceid", sid, "syncid", "9",
                "up_data", "[{\"type\":1,\"name\":\"图文咨询券\",\"num\":0}]")));
        assertEquals(0, code(post("/doctor/serviceCouponSend", "access_token", token, "serviceid", sid, "syncid", "9",
                "up_data", "[{\"type\":1,\"name\":\"图文咨询券\",\"num\":2}]")));
        assertEquals(1, post("/doctor/serviceCouponList", "access_token", token, "serviceid", sid, "syncid", "9").getAsJsonArray().size());

        // a scanned code: looked up here (state 1), never sent to the web
        JsonObject found = post("/doctor/medicineBarcode", "access_token", token, "serviceid", sid, "syncid", "9",
                "barcode", "6920000000042").getAsJsonObject();
        assertEquals(1, found.get("barcode_state").getAsInt());
        assertEquals(2, found.getAsJsonArray("data").size());
        assertEquals(0, post("/doctor/medicineBarcode", "access_token", token, "serviceid", sid, "syncid", "9",
                "barcode", "123").getAsJsonObject().getAsJsonArray("data").size());

        // a patient's drugs: add, update, delete
        post("/doctor/serviceMedicine", "access_token", token, "syncid", "77", "serviceid", sid,
                "updata", "[{\"_action\":\"add\",\"medicinename\":\"碳酸钙片\",\"freq\":1}]");
        JsonArray drugs = post("/doctor/serviceMedicine", "access_token", token, "syncid", "77").getAsJsonArray();
        assertEquals(1, drugs.size());
        int drugId = drugs.get(0).getAsJsonObject().get("id").getAsInt();
        post("/doctor/serviceMedicine", "access_token", token, "syncid", "77",
                "updata", "[{\"_action\":\"update\",\"id\":" + drugId + ",\"freq\":3}]");
        assertEquals(3, server.store.table("medicines").get(drugId).get("freq").getAsInt());
        post("/doctor/serviceMedicine", "access_token", token, "syncid", "77",
                "updata", "[{\"_action\":\"delete\",\"id\":" + drugId + "}]");
        assertEquals(0, post("/doctor/serviceMedicine", "access_token", token, "syncid", "77").getAsJsonArray().size());

        // a notice needs content; only its author deletes it
        assertEquals(10002, code(post("/doctor/publishNotice", "access_token", token, "serviceid", sid, "content", " ")));
        assertEquals(0, code(post("/doctor/publishNotice", "access_token", token, "serviceid", sid, "content", "周一停诊")));
        JsonArray notices = post("/doctor/serviceNoticeList", "access_token", token, "serviceid", sid)
                .getAsJsonObject().getAsJsonArray("notices");
        assertEquals("周一停诊", notices.get(0).getAsJsonObject().get("content").getAsString());
    }
}
