package com.sellarel.doctor.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the data of a service message (its common statements among it) for the doctor's access token.
 */
public class StatementRequestTask extends BaseAsyncTask {

    /**
     * Filled once in the constructor; every execution sends the same two parameters.
     */
    private final Map<String, Object> params = new HashMap<>();

    public StatementRequestTask(String accessToken, int messageId) {
        super(0);
        params.put("access_token", accessToken);
        // The id goes in as an Integer under "messageid", next to the token.
        params.put("messageid", messageId);
    }

    @Override
    protected TaskResult executeRequest(Void... voids) {
        return DoctorApi.getInstance().getServiceMessageData(params);
    }
}
