/*
 * Uploads module specifications with an access token through DoctorApi.uploadAppModules, with
 * BaseCloudTask's error-code handling on completion. The module type is null in both constructors.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.framework.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class ModuleListTask extends BaseCloudTask {

    public ModuleListTask(String accessToken, List<ModuleSpecification> modules) {
        super(0);
        this.accessToken = accessToken;
        this.modules = modules;
        this.moduleType = null;
    }

    public ModuleListTask(String accessToken, ModuleSpecification module) {
        super(0);
        this.accessToken = accessToken;
        this.modules = new ArrayList<>();
        // The one-element list is created here, so later changes to it never affect a caller's
        // list. The list-taking constructor, by contrast, keeps the caller's list reference.
        this.modules.add(module);
        this.moduleType = null;
    }

    private String accessToken;
    private List<ModuleSpecification> modules;
    private Integer moduleType;

    @Override
    protected TaskResult executeRequest(Void... params) {
        return DoctorApi.getInstance().uploadAppModules(accessToken, modules, moduleType);
    }
}
