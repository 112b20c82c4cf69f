/*
 * Declares the Retrofit calls for food data as form-encoded POSTs that return RxJava Observables,
 * each sending the access token. Categories and paged foods share one endpoint and are told apart
 * by the extra fields categoryid, limit and offset.
 */
package com.sellarel.doctor.team.food.api;

import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.doctor.team.food.model.FoodCategory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import java.util.List;

public interface FoodApi {

    @FormUrlEncoded
    @POST("doctor/foodList")
    Observable<List<FoodCategory>> getCategories(
            @Field("access_token") String token);

    @FormUrlEncoded
    @POST("doctor/foodList")
    Observable<List<Food>> getFoods(
            @Field("access_token") String token,
            @Field("categoryid") Integer categoryId,
            @Field("limit") Integer limit,
            @Field("offset") Integer offset);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than below the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("/doctor/foodSearch")
    Observable<List<Food>> searchFoods(@Field("access_token") String token,
                                @Field("keyword") String keyword);
}
