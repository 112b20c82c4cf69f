package com.sellarel.doctor.api;

import c.a.k;

import com.sellarel.framework.task.TaskResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

public interface ServiceMessagePostApi {

    /**
     * Returns k rather than d_2, unlike the other interfaces here.
     */
    @e_2
    @o(a = "/doctor/serviceMessagePost")
    k<TaskResult> postServiceMessage(
            @c_2(a = "access_token") String token, @c_2(a = "content") String content,
            @c_2(a = "messageid") int messageId, @c_2(a = "isclosed") String isClosed, @c_2(a = "order_ext") String order_ext);
}
