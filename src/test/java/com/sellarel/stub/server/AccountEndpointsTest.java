package com.sellarel.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/** The rules of the account endpoints the app's jobs rest on, over HTTP as the app sends them. */
public class AccountEndpointsTest {

    private final ApiServer server = ApiServer.get();

    /** POSTs form fields (name, value, ...) or, with one argument starting with "{", a JSON body. */
    private JsonObject post(String path, String... fields) throws Exception {
        String body;
        if (fields.length == 1) {
            body = fields[0];
        } else {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (b.length() > 0) b.append('&');
                b.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            body = b.toString();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        in.transferTo(r);
        JsonObject o = JsonParser.parseString(r.toString("UTF-8")).getAsJsonObject();
        if (!o.has("code")) o.addProperty("code", 0);
        return o;
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    @Test
    public void aTokenReplacedElsewhereGets40002_aLoggedOutOne40001() throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("phone", "13900002001");
        d.addProperty("password", "pw");
        server.store.table("doctors").insert(d);
        String login = "{\"target\":\"13900002001\",\"password\":\"pw\"}";

        String first = post("/doctor/login", login).get("access_token").getAsString();
        assertEquals(0, code(post("/doctor/profile", "access_token", first)));
        String second = post("/doctor/login", login).get("access_token").getAsString();

        assertEquals(40002, code(post("/doctor/profile", "access_token", first)));
        assertEquals(40002, code(post("/doctor/login",
                "{\"target\":\"13900002001\",\"password\":\"pw\",\"token_old\":\"" + first + "\"}")));
        assertEquals("13900002001", post("/doctor/profile", "access_token", second).get("phone").getAsString());
        // the same device logging in again (auto-login) keeps its token
        assertEquals(second, post("/doctor/login", "{\"target\":\"13900002001\",\"password\":\"pw\",\"token_old\":\""
                + second + "\"}").get("access_token").getAsString());

        post("/doctor/logout", "access_token", second);
        assertEquals(40001, code(post("/doctor/profile", "access_token", second)));
        assertEquals(40103, code(post("/doctor/login", "{\"target\":\"13900002001\",\"password\":\"bad\"}")));
    }

    @Test
    public void codesGateTheSmsRegistrationAndPasswordRetrieval() throws Exception {
        String phone = "13900002002";
        String verifyId = post("/doctor/verifyImage").get("verifyid").getAsString();
        String picture = server.store.imageCode(verifyId);
        assertEquals(10312, code(post("/doctor/verify", "target", phone, "verifyid", verifyId,
                "verifycode", picture.equals("0000") ? "1111" : "0000", "template", "1", "check_exist", "N")));
        // a picture code is good for one try
        assertEquals(10312, code(post("/doctor/verify", "target", phone, "verifyid", verifyId,
                "verifycode", picture, "template", "1", "check_exist", "N")));

        verifyId = post("/doctor/verifyImage").get("verifyid").getAsString();
        assertEquals(0, code(post("/doctor/verify", "target", phone, "verifyid", verifyId,
                "verifycode", server.store.imageCode(verifyId), "template", "1", "check_exist", "N")));
        String sms = server.store.smsCode(phone);
        assertEquals(40202, code(post("/doctor/register", "phone", phone, "phone_code", "x" + sms, "password", "p1")));
        JsonObject doctor = post("/doctor/register", "phone", phone, "phone_code", sms, "password", "p1",
                "username", "赵医生");
        assertEquals("赵医生", doctor.get("username").getAsString());
        assertTrue(doctor.get("doctorid").getAsInt() > 0);
        assertEquals(40201, code(post("/doctor/verify", "target", phone, "check_exist", "N", "check_code", sms)));

        assertEquals(40202, code(post("/doctor/passwdRetrieve", "target", phone, "check_code", sms, "password_new", "p2")));
        server.store.newSmsCode(phone);
        post("/doctor/passwdRetrieve", "target", phone, "check_code", server.store.smsCode(phone), "password_new", "p2");
        assertEquals(0, code(post("/doctor/login", "{\"target\":\"" + phone + "\",\"password\":\"p2\"}")));
    }
}
