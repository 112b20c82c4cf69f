/*
 * Declares the Retrofit endpoints for recipe history. Each method sends its arguments as form
 * fields in a POST and returns an RxJava Observable of the parsed response. getRecipe and
 * updateRecipe post to the same path and differ only in sending an id field or an updata field.
 */
package com.sellarel.doctor.team.hemodialysis.b;

import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.hemodialysis.c.RecipeDetail;
import com.sellarel.doctor.team.hemodialysis.c.RecipeHistory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import java.util.List;

/**
 * Retrofit implements this interface at runtime; HemodialysisRepository creates the service and
 * composes each returned Observable before callers see it.
 */
public interface HemodialysisApi {

    /**
     * Loads the recipe history list.
     */
    @FormUrlEncoded
    @POST("/doctor/hdRecipeList")
    Observable<List<RecipeHistory>> getRecipeList(
            @Field("access_token") String accessToken,
            @Field("syncid") Integer syncId,
            @Field("serviceid")Integer serviceId
    );

    /**
     * Loads a single recipe by its id.
     */
    @FormUrlEncoded
    @POST("/doctor/hdRecipe")
    Observable<RecipeDetail> getRecipe(
            @Field("access_token") String accessToken,
            @Field("messageid") Integer messageId,
            @Field("syncid") Integer syncId,
            @Field("serviceid")Integer serviceId,
            @Field("id")Integer recipeId
    );

    /**
     * Submits a recipe.
     */
    @FormUrlEncoded
    @POST("/doctor/hdRecipe")
    Observable<MessageIdBean> updateRecipe(
            @Field("access_token") String accessToken,
            @Field("messageid") Integer messageId,
            @Field("syncid") Integer syncId,
            @Field("serviceid")Integer serviceId,
            @Field("updata")String updata
    );

}
