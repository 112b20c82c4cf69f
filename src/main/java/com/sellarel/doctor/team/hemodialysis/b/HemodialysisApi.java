package com.sellarel.doctor.team.hemodialysis.b;

import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.hemodialysis.c.RecipeDetail;
import com.sellarel.doctor.team.hemodialysis.c.RecipeHistory;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.List;

/**
 * Form-encoded POST endpoints for hemodialysis recipes; every call carries the access token and
 * service id.
 */
public interface HemodialysisApi {

    /**
     * Loads the recipe history list.
     */
    @e_2
    @o(a = "/doctor/hdRecipeList")
    d_2<List<RecipeHistory>> getRecipeList(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "serviceid")Integer serviceId
    );

    /**
     * Loads a single recipe by its id.
     */
    @e_2
    @o(a = "/doctor/hdRecipe")
    d_2<RecipeDetail> getRecipe(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "messageid") Integer messageId,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "serviceid")Integer serviceId,
            @c_2(a = "id")Integer recipeId
    );

    /**
     * Submits a recipe.
     */
    @e_2
    @o(a = "/doctor/hdRecipe")
    d_2<MessageIdBean> updateRecipe(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "messageid") Integer messageId,
            @c_2(a = "syncid") Integer syncId,
            @c_2(a = "serviceid")Integer serviceId,
            @c_2(a = "updata")String updata
    );

}
