/*
 * Food search screen that opens on a three-column grid of categories loaded from the repository
 * and switches to a result list once a keyword is searched. One of three areas is meant to be
 * visible at a time: the category grid, the result list layout or an empty hint, and the show
 * methods and the text watcher switch between them. A search starts from the keyboard's done
 * action or the search icon, and emptying the box, through the delete icon, typing or the back
 * key, returns to the grid.
 */
package com.sellarel.doctor.team.food;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FoodSearchBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.food.adapter.FoodAdapter;
import com.sellarel.doctor.team.food.adapter.FoodCategoryAdapter;
import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.doctor.team.food.model.FoodCategory;
import com.sellarel.doctor.team.food.repository.FoodRepository;

import java.util.List;

/**
 * 食物搜索页
 */

public class FoodSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView
        .OnEditorActionListener {

    public static synchronized void start(Context context) {

        Intent starter = new Intent(context, FoodSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * Used only to hide the soft keyboard when a search starts.
     */
    InputMethodManager    inputMethodManager;
    FoodSearchBinding     binding;
    /**
     * gridAdapter and resultAdapter are created on their first data and then reused through
     * setItems.
     */
    FoodCategoryAdapter   gridAdapter;
    FoodAdapter           resultAdapter;

    @Override
    protected void initView() {
        super.initView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_food_search);
        initToolbar();
        binding.searchEdit.setOnEditorActionListener(this);
        binding.searchEdit.addTextChangedListener(this);
        binding.searchIcon.setOnClickListener(this);
        binding.deleteIcon.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        loadHotFoods();
    }


    private void loadHotFoods() {
        addSubscription(FoodRepository.getCategories(AccountProxy.getInstance().getCurrentAccount().getAccessToken())
                .subscribe(new DispatchSubscribe<List<FoodCategory>>(this) {

                    @Override
                    public void onNext(List<FoodCategory> result) {
                        showHotFoods(result);
                    }
                }));
    }

    private void showHotFoods(List<FoodCategory> categories) {

        // An empty or null category list leaves every view as it is, so the grid is not updated.
        if (categories == null || categories.isEmpty())
            return;
        if (gridAdapter == null) {
            gridAdapter = new FoodCategoryAdapter(categories,this);
            binding.categoryList.setLayoutManager(new GridLayoutManager(this,3));
            binding.categoryList.setAdapter(gridAdapter);
        }else
            gridAdapter.setItems(categories);

        binding.foodListLayout.setVisibility(View.GONE);
        binding.emptyHintLayout.setVisibility(View.GONE);
        binding.categoryList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action triggers a search, and only with a non-blank trimmed keyword;
        // returning true consumes the action, while false lets the editor apply its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String keyword = v.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchFoods(keyword);
                return true;
            }
        }
        return false;
    }

    /**
     * Back to the category grid: the results and the empty hint are hidden.
     */
    private void refreshState() {
        binding.foodListLayout.setVisibility(View.GONE);
        binding.emptyHintLayout.setVisibility(View.GONE);
        binding.categoryList.setVisibility(View.VISIBLE);
    }

    private void searchFoods(String keyword) {
        // The keyboard is dismissed as soon as a search starts, before the response arrives.
        inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        addSubscription(FoodRepository.searchFoods(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),keyword)
                .subscribe(new DispatchSubscribe<List<Food>>(this) {

                    @Override
                    public void onNext(List<Food> result) {
                        showSearchResults(result);
                    }
                }));
    }

    private void showSearchResults(List<Food> foods) {
        // When there are no results, both the grid and the list are hidden and the empty hint is
        // shown instead.
        if (foods == null || foods.isEmpty()){
            binding.foodListLayout.setVisibility(View.GONE);
            binding.emptyHintLayout.setVisibility(View.VISIBLE);
            binding.categoryList.setVisibility(View.GONE);
            return;
        }
        if (resultAdapter == null) {
            resultAdapter = new FoodAdapter(foods, this);
            binding.foodList.setLayoutManager(new LinearLayoutManager(this));
            binding.foodList.addItemDecoration(new SimpleItemDecoration(this));
            binding.foodList.setAdapter(resultAdapter);
        }else
            resultAdapter.setItems(foods);
        // Scrolling to the top matters when the adapter is reused, since a new result set would
        // otherwise keep the old scroll position.
        binding.foodList.scrollToPosition(0);
        binding.categoryList.setVisibility(View.GONE);
        binding.emptyHintLayout.setVisibility(View.GONE);
        binding.foodListLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box itself rather than s; once it is empty the grid returns and the delete
        // icon is hidden, and any non-empty text shows the delete icon without running a search.
        if (binding.searchEdit.getText().toString().isEmpty()) {
            binding.foodListLayout.setVisibility(View.GONE);
            binding.emptyHintLayout.setVisibility(View.GONE);
            binding.categoryList.setVisibility(View.VISIBLE);
            binding.deleteIcon.setVisibility(View.GONE);
        }else {
            binding.deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initToolbar() {
        TextView   title       = (TextView) findViewById(R.id.toolbar_title);
        ImageButton leftButton = (ImageButton) findViewById(R.id.toolbar_leftbutton);

        title.setText("找食物");
        leftButton.setImageResource(R.drawable.public_ic_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search icon follows the same trimmed, non-blank rule as the done action.
            case R.id.iv_icon_search:
                String keyword = binding.searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword))
                    searchFoods(keyword);
                break;
            case com.sellarel.base.R.id.iv_delete:
                // Clearing the text already restores the grid through onTextChanged; refreshState
                // then sets the same visibility again.
                binding.searchEdit.setText("");
                refreshState();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the grid is hidden, back is consumed and only clears the search text, which makes
        // onTextChanged show the grid; a second back press, with the grid visible, goes to the
        // default handling and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.categoryList.getVisibility() != View.VISIBLE){
            binding.searchEdit.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
