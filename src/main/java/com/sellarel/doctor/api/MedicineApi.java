/*
 * Retrofit declarations for drug and medication endpoints: the inquiry list, category and keyword
 * search, barcode lookup, sending an inquiry, and reading or updating a member's medication list
 * and record. Each method returns an RxJava 1 Observable that performs the form post when
 * subscribed. Two paths, /doctor/serviceMedicine and /doctor/medicineCategory, are each declared
 * twice with different fields and response types.
 */
package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.drug.model.Drug;
import com.sellarel.doctor.team.drug.model.DrugCategory;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public interface MedicineApi {

    @POST("/doctor/inquiryList")
    Observable<List<Drug>> getInquiryList();

    /**
     * Shares its path with getMedicinesByCategory; without a category field the response is read
     * as a list of DrugCategory.
     */
    @FormUrlEncoded
    @POST("/doctor/medicineCategory")
    Observable<List<DrugCategory>> getMedicineCategories(@Field("access_token") String token,
                                                                @Field("serviceid") int serviceid, @Field("syncid") int syncid);

    @FormUrlEncoded
    @POST("/doctor/medicineSearch")
    Observable<List<Medicine>> searchMedicine(@Field("access_token") String token,
                                                         @Field("serviceid") int serviceid, @Field("syncid") int syncid, @Field("key") String key);

    /**
     * Barcode lookup yields a single DrugSearchResult; updata goes through as an opaque string
     * field.
     */
    @FormUrlEncoded
    @POST("/doctor/medicineBarcode")
    Observable<DrugSearchResult> getMedicineByBarcode(@Field("access_token") String token,
                                                             @Field("serviceid") int serviceid, @Field("syncid") int syncid, @Field("barcode") String barcode,
                                                             @Field("updata") String updata);

    /**
     * The reply is parsed as a MessageIdBean, and a null messageid or serviceid drops that field.
     */
    @FormUrlEncoded
    @POST("/doctor/sendInquiry")
    Observable<MessageIdBean> sendInquiry(@Field("access_token") String token,
                                                      @Field("messageid") Integer messageid, @Field("id") int id,
                                                      @Field("syncid") String syncid, @Field("serviceid") Integer serviceid,
                                                      @Field("isgroup") String isgroup);

    /**
     * Same path as updateServiceMedicine but with no updata field; the response is parsed as an
     * ArrayList of Medicine.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMedicine")//获取用药列表
    Observable<ArrayList<Medicine>> getServiceMedicines(@Field("access_token") String token,
                                                  @Field("messageid") Integer messageid,
                                                  @Field("syncid") Integer syncid,
                                                  @Field("serviceid") Integer serviceid);

    /**
     * The extra updata field is what separates this write from the read on the same path.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMedicine")
    Observable<MessageIdBean> updateServiceMedicine(@Field("access_token") String token,
                                                      @Field("messageid") Integer messageid,
                                                      @Field("syncid") Integer syncid,
                                                      @Field("serviceid") Integer serviceid,
                                                      @Field("updata") String updata);

    /**
     * serviceid is a String here while other methods send a number; form encoding sends both as
     * text.
     */
    @FormUrlEncoded
    @POST("/doctor/medicineRecord")
    Observable<Medicine> getMedicineRecord(
            @Field("access_token") String token,
            @Field("serviceid") String servicd,
            @Field("syncid") int syncid,
            @Field("id") int id);

    @FormUrlEncoded
    @POST("/doctor/medicineCategory")
    Observable<List<Medicine>> getMedicinesByCategory(@Field("access_token") String token,
                                                    @Field("serviceid") int serviceid,
                                                    @Field("syncid") int syncid,
                                                    @Field("category") String category);
}
