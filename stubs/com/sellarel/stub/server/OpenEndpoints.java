package com.sellarel.stub.server;

import com.google.gson.JsonObject;
import com.sellarel.stub.server.ApiServer.Fail;
import com.sellarel.stub.server.ApiServer.Reply;
import com.sellarel.stub.server.ApiServer.Request;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stands in for the open part of the app's API server (see ApiServer): a partner app's request, the mCloud:// link
 * it opens the app with (ThirdCenterActivity: openRequest, ThirdBindActivity: openConnect), and a team's join
 * verification switch (openVerify).
 *
 * <p>The link (partner_data) names the partner (client_id), the module to measure, the partner's user (serial),
 * the request's signature and, optionally, that user's nickname and phone. Table "openBindings": which account
 * (doctorid) a partner's user was bound to. openRequest binds an unbound user to the account whose access_token it
 * carries; with no account it answers an open_code, kept in table "openCodes" with the link, that openConnect
 * turns into a binding to the account of the phone it is sent with (a new account when none has that phone). A
 * bound user's request is answered with a token of its account and the link's parameters (data.params).
 */
public class OpenEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        s.on("/doctor/openRequest", this::openRequest);
        s.on("/doctor/openConnect", this::openConnect);
        s.on("/doctor/openVerify", req -> {
            int doctorId = req.doctorId();
            JsonObject t = s.store.table("teams").get(req.integer("serviceid") == null ? 0 : req.integer("serviceid"));
            if (t == null) throw new Fail(10004, "工作室不存在");
            if (t.get("adminid").getAsInt() != doctorId) throw new Fail(40301, "只有管理员可以修改");
            t.addProperty("join_verification", "Y".equals(req.required("open")) ? 1 : 0);
            return Reply.ok();
        });
    }

    /** The link's query parameters; client_id, serial and signature must be there (10002 otherwise). */
    private static JsonObject link(String partnerData) throws Exception {
        if (partnerData == null || partnerData.isEmpty()) throw new Fail(10002, "缺少参数 partner_data");
        URI uri = URI.create(partnerData);
        JsonObject params = new JsonObject();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.addProperty(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
        }
        for (String name : new String[]{"client_id", "serial", "signature"}) {
            if (!params.has(name) || params.get(name).getAsString().isEmpty()) throw new Fail(10002, "缺少参数 " + name);
        }
        params.addProperty("action", uri.getHost());
        return params;
    }

    private Reply openRequest(Request req) throws Exception {
        JsonObject link = link(req.str("partner_data"));
        String user = link.get("client_id").getAsString() + "/" + link.get("serial").getAsString();
        JsonObject binding = s.store.table("openBindings").first("user", user);
        if (req.str("access_token") != null) {
            int doctorId = req.doctorId();
            if (binding == null) {
                binding = new JsonObject();
                binding.addProperty("user", user);
                s.store.table("openBindings").insert(binding);
            }
            binding.addProperty("doctorid", doctorId);
            ApiServer.log("partner user " + user + " bound to doctor " + doctorId);
        }
        if (binding == null) {
            JsonObject code = new JsonObject();
            code.addProperty("open_code", UUID.randomUUID().toString());
            code.add("link", link);
            s.store.table("openCodes").insert(code);
            JsonObject profile = new JsonObject();
            for (String name : new String[]{"nickname", "phone"}) {
                if (link.has(name)) profile.add(name, link.get(name));
            }
            return reply(link).put("open_code", code.get("open_code").getAsString()).put("profile", profile);
        }
        return account(link, binding.get("doctorid").getAsInt(), req.str("access_token"));
    }

    /** Binds the open_code's partner user to the account of the phone, whose code (phone_code) must be the one sent. */
    private Reply openConnect(Request req) {
        JsonObject code = s.store.table("openCodes").first("open_code", req.required("open_code"));
        if (code == null) throw new Fail(10004, "open_code 无效");
        String phone = req.required("phone").trim();
        if (!s.store.checkSmsCode(phone, req.str("phone_code"))) throw new Fail(40202, "验证码不正确");
        s.store.useSmsCode(phone);
        JsonObject doctor = s.store.table("doctors").first("phone", phone);
        boolean newUser = doctor == null;
        if (newUser) {
            doctor = new JsonObject();
            doctor.addProperty("phone", phone);
            doctor.addProperty("createtime", System.currentTimeMillis());
            s.store.table("doctors").insert(doctor);
        }
        JsonObject link = code.getAsJsonObject("link");
        JsonObject binding = new JsonObject();
        binding.addProperty("user", link.get("client_id").getAsString() + "/" + link.get("serial").getAsString());
        binding.addProperty("doctorid", doctor.get("id").getAsInt());
        if (req.str("open_grants") != null) binding.addProperty("grants", req.str("open_grants"));
        s.store.table("openBindings").insert(binding);
        s.store.table("openCodes").remove(code.get("id").getAsInt());
        ApiServer.log("partner user " + binding.get("user").getAsString() + " bound to doctor " + doctor.get("id").getAsInt() + " by phone " + phone);
        return account(link, doctor.get("id").getAsInt(), null).put("newuser", newUser ? "Y" : "N");
    }

    /** The bound account's answer: its token (the one the request carried while it lives), id and profile. */
    private Reply account(JsonObject link, int doctorId, String token) {
        JsonObject d = s.store.table("doctors").get(doctorId);
        JsonObject profile = new JsonObject();
        for (String name : new String[]{"nickname", "phone", "gender", "birthday"}) {
            if (d.has(name)) profile.add(name, d.get(name));
        }
        return reply(link).put("access_token", s.store.issueToken(doctorId, token)).put("syncid", doctorId).put("profile", profile);
    }

    /** What every answer carries: the request (data: requestid, action, params) the link made. */
    private Reply reply(JsonObject link) {
        JsonObject params = new JsonObject();
        for (String name : new String[]{"module", "client_id", "serial", "signature"}) {
            if (link.has(name)) params.add(name, link.get(name));
        }
        JsonObject data = new JsonObject();
        data.addProperty("requestid", s.store.table("openRequests").insert(link.deepCopy()));
        data.add("action", link.get("action"));
        data.add("params", params);
        return Reply.ok().put("serial", link.get("serial").getAsString()).put("data", data);
    }
}
