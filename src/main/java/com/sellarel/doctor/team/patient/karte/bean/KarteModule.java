package com.sellarel.doctor.team.patient.karte.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A questionnaire a karte entry can be written from: its questionnaire tag (type) and name.
 */
public class KarteModule implements Serializable {

    /**
     * A String tag here, unlike Karte.type, which is an int.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    /**
     * What the add-karte screen needs: the karte kind, the patient and service, and the modules
     * offered for them.
     */
    public static class KarteModuleExtra implements Serializable {
        /**
         * The karte kind, an int like Karte.type. It is not a module's String type.
         */
        public int type;
        public int patientId;
        public int serviceId;
        public List<KarteModule> modules;

        public KarteModuleExtra(int type, int patientId, int serviceId, List<KarteModule> modules) {
            this.type = type;
            this.patientId = patientId;
            this.serviceId = serviceId;
            this.modules = modules;
        }
    }
}
