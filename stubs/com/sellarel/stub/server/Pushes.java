package com.sellarel.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.jpush.android.service.PushService;

/**
 * Stands in for the pushes of the app's API server: what it stores for doctors to see (a patient's message or booking
 * and a patient's reply, for the team's doctors; a doctor's request to join a team, for its admin) it pushes through
 * JPush (the stand-in cn.jpush.android.service.PushService) to the phone each doctor logged in from last: the push_id
 * that login sent (AccountEndpoints keeps it); a doctor with none gets nothing. Each push is a JPush custom message:
 * a title, a text, and the extras the app reads, a JSON of the push's "type" (service_msg, service_reply,
 * doctor_message) and the ids of what was stored (serviceid, messageid, msgtype, typename, syncid, doctorid).
 */
final class Pushes {

    private Pushes() {
    }

    /** A team's message (a row of "messages"), pushed as type to the team's doctors: its kind, "name：text". */
    static void message(ApiServer s, String type, JsonObject m, String text) {
        JsonObject team = s.store.table("teams").get(m.get("serviceid").getAsInt());
        if (team == null || !team.has("doctorids")) return;
        for (JsonElement id : team.getAsJsonArray("doctorids")) {
            push(s, id.getAsInt(), type, m.get("typename").getAsString(), m.get("nickname").getAsString() + "：" + text, m);
        }
    }

    /** A doctor's request to join the team (a row of "teamApplies"), pushed to the team's admin. */
    static void joinRequest(ApiServer s, JsonObject team, JsonObject apply) {
        push(s, team.get("adminid").getAsInt(), "doctor_message", "加入申请", MessagesEndpoints.joinRequestText(s, team, apply), apply);
    }

    private static void push(ApiServer s, int doctorId, String type, String title, String text, JsonObject row) {
        JsonObject doctor = s.store.table("doctors").get(doctorId);
        if (doctor == null || !doctor.has("push_id")) return;
        JsonObject extras = new JsonObject();
        extras.addProperty("type", type);
        for (String f : new String[]{"serviceid", "messageid", "msgtype", "typename", "syncid", "doctorid"}) {
            if (row.has(f)) extras.add(f, row.get(f));
        }
        if (PushService.push(doctor.get("push_id").getAsString(), title, text, extras.toString())) {
            ApiServer.log("pushed to doctor " + doctorId + " (" + type + "): " + title + " " + text);
        }
    }
}
