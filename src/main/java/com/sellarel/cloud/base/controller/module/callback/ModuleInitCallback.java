/*
 * Callback contract: a hook that returns nothing, then a hook that supplies a ModuleSpecification.
 */
package com.sellarel.cloud.base.controller.module.callback;

import com.sellarel.framework.data.controller.module.ModuleSpecification;

public interface ModuleInitCallback<T> {

    void onMCloudInfoInited();

    ModuleSpecification onMCloudDefSpecificationInited();

}
