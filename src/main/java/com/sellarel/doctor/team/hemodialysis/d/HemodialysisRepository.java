/*
 * Wraps HemodialysisApi in static calls. Each method builds a service through
 * ApiClient.createService, issues the matching request and passes the Observable through
 * ApiClient.withHostAndSchedulers before returning it. Nothing is cached between calls, and with
 * Retrofit's Rx adapter the request is sent only when the caller subscribes.
 */
package com.sellarel.doctor.team.hemodialysis.d;

import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.hemodialysis.b.HemodialysisApi;
import com.sellarel.doctor.team.hemodialysis.c.RecipeDetail;
import com.sellarel.doctor.team.hemodialysis.c.RecipeHistory;
import com.sellarel.framework.network.ApiClient;

import rx.Observable;

import java.util.List;

public class HemodialysisRepository {

    /**
     * Creates a new service proxy on every call rather than keeping one in a field.
     */
    private static HemodialysisApi getApi(){
        return ApiClient.createService(HemodialysisApi.class);
    }

    public static Observable<List<RecipeHistory>> getRecipeList(String accessToken,
                                                         Integer syncId, Integer serviceId){
        return getApi().getRecipeList(accessToken, syncId, serviceId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    public static Observable<RecipeDetail> getRecipe(String accessToken,
                                               Integer messageId, Integer syncId, Integer serviceId,Integer recipeId){
        return getApi().getRecipe(accessToken, messageId, syncId, serviceId, recipeId)
                .compose(ApiClient.withHostAndSchedulers());
    }

    public static Observable<MessageIdBean> updateRecipe(String accessToken,
                                              Integer messageId, Integer syncId,
                                              Integer serviceId, String recipe){
        // The recipe string is sent unchanged as the updata form field.
        return getApi().updateRecipe(accessToken, messageId, syncId, serviceId, recipe)
                .compose(ApiClient.withHostAndSchedulers());
    }

}
