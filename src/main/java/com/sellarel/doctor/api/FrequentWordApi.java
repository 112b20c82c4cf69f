package com.sellarel.doctor.api;

import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;
import com.sellarel.framework.task.TaskResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

public interface FrequentWordApi {

    /**
     * A null messageId is a boxed Integer and is left out of the form.
     */
    @e_2
    @o(a = "/doctor/frequentWord2")
    d_2<List<FrequentWord>> getFrequentWords(@c_2(a = "access_token") String token,
                                               @c_2(a = "messageid") Integer messageId);

    /**
     * Deletes by the word id, not by messageid.
     */
    @e_2
    @o(a = "/doctor/delFrequentWord")
    d_2<TaskResult> deleteFrequentWord(@c_2(a = "access_token") String token,
                                                         @c_2(a = "id") int id);

    @e_2
    @o(a = "/doctor/addFrequentWord")
    d_2<TaskResult> addFrequentWord(@c_2(a = "access_token") String token,
                                                      @c_2(a = "messageid") int messageId, @c_2(a = "content") String content);
}
