package com.sellarel.doctor.team.food.api;

import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.doctor.team.food.model.FoodCategory;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

import java.util.List;

/**
 * Categories and foods share one endpoint; the presence of categoryid, limit and offset selects
 * which list comes back.
 */
public interface FoodApi {

    @e_2
    @o(a = "doctor/foodList")
    d_2<List<FoodCategory>> getCategories(
            @c_2(a = "access_token") String token);

    /**
     * limit and offset page the results; for example limit 20 with offset 40 asks for the third
     * page of twenty.
     */
    @e_2
    @o(a = "doctor/foodList")
    d_2<List<Food>> getFoods(
            @c_2(a = "access_token") String token,
            @c_2(a = "categoryid") Integer categoryId,
            @c_2(a = "limit") Integer limit,
            @c_2(a = "offset") Integer offset);

    /**
     * This path has a leading slash, unlike the two above, so it may resolve against the host root
     * instead of the base path.
     */
    @e_2
    @o(a = "/doctor/foodSearch")
    d_2<List<Food>> searchFoods(@c_2(a = "access_token") String token,
                                @c_2(a = "keyword") String keyword);
}
