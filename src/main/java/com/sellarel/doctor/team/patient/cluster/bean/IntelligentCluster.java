/*
 * Two-level Gson model for suggested grouping: an IntelligentCluster is a package of ClusterGroup
 * sections, and each section holds ClusterMember users. Every level keeps its own selected flag
 * beside the server fields, so packages, sections and members can be marked independently. Nothing
 * here links the flags, so selecting a section does not change its members. ClusterGroup and
 * ClusterMember are inner classes, so each instance belongs to an enclosing instance.
 */
package com.sellarel.doctor.team.patient.cluster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IntelligentCluster implements Serializable {

    @SerializedName("package")
    private String packageName;

    @SerializedName("list")
    private List<ClusterGroup> sections;

    /**
     * Starts false and is changed here only by toggleSelected, which flips it on each call.
     */
    private boolean selected = false;

    public String getPackageName() {
        return packageName;
    }

    public List<ClusterGroup> getSections() {
        return sections;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The count comes from the server and is not recomputed from users, so nothing here keeps the
     * two in step.
     */
    public class ClusterGroup implements Serializable {

        @SerializedName("label")
        private String label;

        @SerializedName("count")
        private Integer count;

        @SerializedName("users")
        private List<ClusterMember> users;

        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getLabel() {
            return label;
        }

        public Integer getCount() {
            return count;
        }

        public List<ClusterMember> getUsers() {
            return users;
        }


        public class ClusterMember implements Serializable {

            private boolean selected;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @SerializedName("syncid")
            private Integer syncId;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("service_iscare")
            private String serviceIscare;

            public Integer getSyncId() {
                return syncId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getServiceIscare() {
                return serviceIscare;
            }

            /**
             * Equality rests only on syncId, so List.contains, indexOf and remove match a member
             * from any section or package that has the same syncId. A member whose syncId is null
             * equals nothing, not even itself.
             */
            @Override
            public boolean equals(Object obj) {
                boolean result = false;
                if (obj instanceof ClusterMember) {
                    ClusterMember clusterMember = (ClusterMember) obj;
                    if (clusterMember.getSyncId() != null && this.syncId != null) {
                        if (clusterMember.getSyncId().equals(this.syncId)) {
                            result = true;
                        }
                    }
                }
                return result;
            }
        }
    }
}
