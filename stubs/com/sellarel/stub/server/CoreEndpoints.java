package com.sellarel.stub.server;

import com.sellarel.stub.server.ApiServer.Reply;

/**
 * Stands in for the core part of the app's API server (see ApiServer): the measurement rules
 * (DoctorApi.getRuleList, "/doctor/ruleList").
 *
 * <p>Table "rules": one row per rule, as the server holds it: "type" (the measurement's tag, e.g. "bp", "bs"),
 * "measuretype" (optional number the app may filter by), "state" (the abnormal state the rule gives), "image"
 * (the state's image uri) and "items" (the conditions, all of which must hold: "field", "min", "max", "value").
 * Rows get there through {@code ApiServer.get().store.table("rules").insert(...)}; the list serves what is stored,
 * in stored order, filtered by "measuretype" when the request names one.
 */
public class CoreEndpoints implements ApiServer.Endpoints {

    @Override
    public void register(ApiServer s) {
        s.on("/doctor/ruleList", req -> {
            Integer type = req.integer("measuretype");
            return Reply.list(type == null ? s.store.table("rules").all() : s.store.table("rules").where("measuretype", type));
        });
    }
}
