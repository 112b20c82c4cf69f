/*
 * Shows one food passed in by start as an Intent extra: its image, name, calorie, sugar and
 * equivalent texts, plus a list of its detail items rendered by a CategoryBinder. preInitView
 * binds the layout and reads the food, then initView and initToolbar fill the views from it, so
 * both rely on preInitView having run first.
 */
package com.sellarel.doctor.team.food;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FoodDetailBinding;
import com.sellarel.doctor.team.food.adapter.CategoryBinder;
import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.widget.image.ImageLoader;

/**
 * 食物详情页
 */

public class FoodDetailActivity extends BaseActivity {

    /**
     * The food travels under the "food" key, which must match the key preInitView reads back.
     */
    public static void start(Context context, Food food) {

        Intent starter = new Intent(context, FoodDetailActivity.class);
        starter.putExtra("food", food);
        context.startActivity(starter);
    }

    FoodDetailBinding binding;
    Food              food;
    CategoryBinder    foodAdapter;

    @Override
    protected void preInitView() {
        super.preInitView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_food_detail);
        food = (Food) getIntent().getSerializableExtra("food");
        if (food == null)
            finish();
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();

        ImageLoader.displayImage(food.getImageUrl(), binding.icon, true);
        binding.nameText.setText(food.getName());
        binding.calorieText.setText(food.getCalorie());
        // The sugar row is hidden entirely when the food has no sugar text; otherwise its
        // right-hand arrow reflects the level.
        if (TextUtils.isEmpty(food.getSugar()))
            binding.sugarText.setVisibility(View.GONE);
        else {
            binding.sugarText.setVisibility(View.VISIBLE);
            binding.sugarText.setText(food.getSugar());
            int level = food.getLevel();
            // Level 3 shows the high arrow and level 1 the low arrow; any other level, for example
            // 2, clears all compound drawables so no arrow is shown.
            if (level == 3) {
                binding.sugarText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                        (R.drawable.highlevel_arrow), null);

            } else if (level == 1) {
                binding.sugarText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                        (R.drawable.lowlevel_arrow), null);
            } else
                binding.sugarText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        binding.equivalentText.setText(food.getEquivalent());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        foodAdapter = new CategoryBinder(R.layout.item_food_detail);
        foodAdapter.setData(food.getDetailItems());
        binding.recyclerView.setAdapter(foodAdapter);


    }

    private void initToolbar() {
        TextView   title       = (TextView) findViewById(R.id.toolbar_title);
        ImageButton leftButton = (ImageButton) findViewById(R.id.toolbar_leftbutton);

        // The toolbar title repeats the food name shown in the name text.
        title.setText(food.getName());
        leftButton.setImageResource(R.drawable.public_ic_back);
        // The back button only closes this screen.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
