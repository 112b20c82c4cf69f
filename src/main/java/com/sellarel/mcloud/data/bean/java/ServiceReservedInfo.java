/*
 * A task result carrying the list of selectable service plans. plan and each Plan's fields have
 * getters but no setters in this class, so their values are set from outside it.
 */
package com.sellarel.mcloud.data.bean.java;

import com.sellarel.framework.task.TaskResult;

import java.util.List;

/**
 * 建团队时可选的服务方案，服务器以 plan 数组给出，每项 label（名称）与 monitor（方案值）。
 */
public class ServiceReservedInfo extends TaskResult {

    public static class Plan {
        private String label;
        private int monitor;

        public String getLabel() {
            return label;
        }

        public int getMonitor() {
            return monitor;
        }
    }

    private List<Plan> plan;

    public List<Plan> getPlan() {
        return plan;
    }
}
