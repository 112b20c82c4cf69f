package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.drug.model.Drug;
import com.sellarel.doctor.team.drug.model.DrugCategory;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.ArrayList;
import java.util.List;

public interface MedicineApi {

    /**
     * Takes no token and no form fields.
     */
    @o(a = "/doctor/inquiryList")
    d_2<List<Drug>> getInquiryList();

    @e_2
    @o(a = "/doctor/medicineCategory")
    d_2<List<DrugCategory>> getMedicineCategories(@c_2(a = "access_token") String token,
                                                                @c_2(a = "serviceid") int serviceid, @c_2(a = "syncid") int syncid);

    /**
     * Returns Medicine objects, so Gson fills the alternate keys "name" and "factory" too.
     */
    @e_2
    @o(a = "/doctor/medicineSearch")
    d_2<List<Medicine>> searchMedicine(@c_2(a = "access_token") String token,
                                                         @c_2(a = "serviceid") int serviceid, @c_2(a = "syncid") int syncid, @c_2(a = "key") String key);

    @e_2
    @o(a = "/doctor/medicineBarcode")
    d_2<DrugSearchResult> getMedicineByBarcode(@c_2(a = "access_token") String token,
                                                             @c_2(a = "serviceid") int serviceid, @c_2(a = "syncid") int syncid, @c_2(a = "barcode") String barcode,
                                                             @c_2(a = "updata") String updata);

    /**
     * syncid goes as a String here, while most calls send it as an int.
     */
    @e_2
    @o(a = "/doctor/sendInquiry")
    d_2<MessageIdBean> sendInquiry(@c_2(a = "access_token") String token,
                                                      @c_2(a = "messageid") Integer messageid, @c_2(a = "id") int id,
                                                      @c_2(a = "syncid") String syncid, @c_2(a = "serviceid") Integer serviceid,
                                                      @c_2(a = "isgroup") String isgroup);

    /**
     * Reads the medicine list; updateServiceMedicine posts to the same path with "updata".
     */
    @e_2
    @o(a = "/doctor/serviceMedicine")//获取用药列表
    d_2<ArrayList<Medicine>> getServiceMedicines(@c_2(a = "access_token") String token,
                                                  @c_2(a = "messageid") Integer messageid,
                                                  @c_2(a = "syncid") Integer syncid,
                                                  @c_2(a = "serviceid") Integer serviceid);

    /**
     * updata is expected to hold Medicine.toJsonArray output as a string.
     */
    @e_2
    @o(a = "/doctor/serviceMedicine")
    d_2<MessageIdBean> updateServiceMedicine(@c_2(a = "access_token") String token,
                                                      @c_2(a = "messageid") Integer messageid,
                                                      @c_2(a = "syncid") Integer syncid,
                                                      @c_2(a = "serviceid") Integer serviceid,
                                                      @c_2(a = "updata") String updata);

    @e_2
    @o(a = "/doctor/medicineRecord")
    d_2<Medicine> getMedicineRecord(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") String servicd,
            @c_2(a = "syncid") int syncid,
            @c_2(a = "id") int id);

    /**
     * The same path as getMedicineCategories; adding "category" returns the medicines within that
     * category.
     */
    @e_2
    @o(a = "/doctor/medicineCategory")
    d_2<List<Medicine>> getMedicinesByCategory(@c_2(a = "access_token") String token,
                                                    @c_2(a = "serviceid") int serviceid,
                                                    @c_2(a = "syncid") int syncid,
                                                    @c_2(a = "category") String category);
}
