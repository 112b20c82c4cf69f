package com.sellarel.doctor.team.patient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.sellarel.doctor.team.TeamJobs.store;

/** What the patients job tests share beside TeamJobs: patients of a service on the stand-in. */
public final class PatientJobs {

    private PatientJobs() {
    }

    /** A patient account in service serviceId; returns its syncid. */
    public static int patientIn(int serviceId, String name, String phone) {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", name);
        p.addProperty("phone", phone);
        p.addProperty("gender", "男");
        // The insert's return value is the patient's syncid; the members row below points at it.
        int syncId = store().table("patients").insert(p);
        JsonObject m = new JsonObject();
        m.addProperty("serviceid", serviceId);
        m.addProperty("syncid", syncId);
        m.addProperty("state", "member");
        m.addProperty("service_iscare", "N");
        m.addProperty("isnew", "Y");
        // With state member the patient is already in the service. A pending request or an
        // invitation builds its own rows instead.
        store().table("members").insert(m);
        return syncId;
    }

    /**
     * Builds a JSON array of the given ids. With no ids it is empty, which is what a cluster with
     * no patients holds.
     */
    static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

}
