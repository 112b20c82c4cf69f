/*
 * Static entry points for the food endpoints. Each call builds a FoodApi through ApiClient, makes
 * the request, and applies ApiClient.withHostAndSchedulers to the resulting Observable before
 * returning it. Nothing is cached, so a fresh service is created per call, and the request runs
 * when the caller subscribes.
 */
package com.sellarel.doctor.team.food.repository;

import com.sellarel.doctor.team.food.api.FoodApi;
import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.doctor.team.food.model.FoodCategory;
import com.sellarel.framework.network.ApiClient;

import retrofit2.http.Field;

import rx.Observable;

import java.util.List;

public class FoodRepository {
    private static synchronized FoodApi getApi() {
        return ApiClient.createService(FoodApi.class);
    }

    public static Observable<List<FoodCategory>> getCategories(String token) {
        return getApi().getCategories(token).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * limit and offset page the list; Retrofit leaves out any field whose value is null.
     */
    public static Observable<List<Food>> getFoods(String token, Integer categoryId, Integer limit, Integer offset) {
        return getApi().getFoods(token, categoryId, limit, offset).compose(ApiClient.withHostAndSchedulers());
    }

    public static Observable<List<Food>> searchFoods(@Field("access_token") String token,
                                              @Field("keyword") String keyword) {
        return getApi().searchFoods(token, keyword).compose(ApiClient.withHostAndSchedulers());
    }
}
