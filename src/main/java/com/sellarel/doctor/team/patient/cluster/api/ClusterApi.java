/*
 * Static wrapper around PatientApi for the patient-cluster screens. Each method gets a service
 * from ApiClient and calls one endpoint with the access token and service id. It then applies
 * ApiClient.withHostAndSchedulers and returns the Observable to the caller. Nothing is cached or
 * shared between calls. The wrapper names do not mirror the endpoint names, so check which
 * PatientApi method is called rather than relying on the wrapper's name.
 */
package com.sellarel.doctor.team.patient.cluster.api;

import com.sellarel.doctor.api.PatientApi;
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import java.util.List;
import rx.Observable;

public class ClusterApi {

    /**
     * A new service is requested from ApiClient on every call, and this class keeps no reference
     * to it.
     */
    private static PatientApi getApi() {
        return ApiClient.createService(PatientApi.class);
    }

    /**
     * 智能分组
     */
    public static Observable<List<IntelligentCluster.ClusterGroup>> fetchSections(String accessToken, int serviceId) {
        return getApi()
                .getGroupMembers(accessToken, serviceId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Calls getProfileLabels and yields IntelligentCluster packages, each carrying its own list of
     * ClusterGroup sections.
     */
    public static Observable<List<IntelligentCluster>> fetchPackages(String accessToken, int serviceId) {
        return getApi()
                .getProfileLabels(accessToken, serviceId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Calls getMemberGroups, passing syncId along with the token and service id; each
     * ClusterChoiceItem carries a label and its selected value.
     */
    public static Observable<List<ClusterChoiceItem>> fetchLabels(String accessToken, int serviceId, String syncId) {
        return getApi()
                .getMemberGroups(accessToken, serviceId, syncId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Calls setMemberGroup and submits the patient's cluster choices.
     */
    public static Observable<TaskResult> updateClusters(String accessToken, int serviceId, String syncId, String data) {
        return getApi()
                .setMemberGroup(accessToken, serviceId, syncId, data)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Calls getMemberLabels; fully is forwarded untouched, so its accepted values are whatever
     * that endpoint defines.
     */
    public static Observable<List<Cluster>> fetchGroups(String accessToken, int serviceId, String fully) {
        return getApi()
                .getMemberLabels(accessToken, serviceId, fully)
                .compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Saves a cluster through setMemberLabel: its label, its members' syncIds and its oldLabel
     * (null for a new cluster). syncIds is passed on exactly as the caller formatted it.
     */
    public static Observable<TaskResult> saveCluster(String accessToken, int serviceId, String label, String syncIds, String oldLabel) {
        return getApi()
                .setMemberLabel(accessToken, serviceId, label, syncIds, oldLabel)
                .compose(ApiClient.withHostAndSchedulers());
    }

}
