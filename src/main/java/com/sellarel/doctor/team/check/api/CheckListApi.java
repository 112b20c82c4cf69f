package com.sellarel.doctor.team.check.api;

import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.List;

public interface CheckListApi {

    /**
     * Form-encoded POST; the origin argument is sent as the value_type field.
     */
    @e_2
    @o(a = "/doctor/checkList")
    public d_2<List<CheckListFactor.CheckFactor>> fetchCheckList(@c_2(a = "value_type") String origin);

}
