package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.RecordList;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

public interface RecordApi {

    /**
     * Form-encoded POST. The field names must match what the server expects.
     */
    @e_2
    @o(a = "/doctor/memberRecordDownload")
    d_2<RecordList> downloadRecord(@c_2(a = "access_token") String access_token, @c_2(a = "syncid") Integer syncid, @c_2(a = "type") String measuredType, @c_2(a = "recordid") Integer recordid);

}
