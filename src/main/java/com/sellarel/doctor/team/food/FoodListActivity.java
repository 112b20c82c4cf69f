/*
 * Shows the foods of one category in a pull-to-refresh list, ten at a time. loadData requests the
 * first page; pulling from the start reloads it and pulling from the end requests the next page at
 * an offset equal to the items already shown. Each response goes through showFoods, which creates
 * the adapter on the first data and afterwards replaces or appends items, and switches between the
 * list and an empty hint.
 */
package com.sellarel.doctor.team.food;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FoodListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.food.adapter.FoodAdapter;
import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.doctor.team.food.repository.FoodRepository;

import java.util.List;

/**
 * 食物列表页
 */

public class FoodListActivity extends BaseActivity implements PullToRefreshBase.OnPullEventListener<RecyclerView> {

    /**
     * Starts at -1 as a not-set marker; preInitView finishes the screen when the extra is missing
     * or negative.
     */
    private int categoryId = -1;

    public static synchronized void start(Context context, int categoryId, String categoryName) {

        Intent starter = new Intent(context, FoodListActivity.class);
        starter.putExtra("categoryId", categoryId);
        starter.putExtra("categoryName", categoryName);
        context.startActivity(starter);
    }

    FoodListBinding binding;
    FoodAdapter     adapter;

    @Override
    protected void preInitView() {
        super.preInitView();
        categoryId = getIntent().getIntExtra("categoryId", -1);
        if (categoryId<0)
            finish();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is bound here rather than in preInitView, so binding can only be used once
        // initView has run.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_food_list);
        initToolbar();
        binding.recyclerView.setOnPullEventListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        loadFoods(10, 0);
    }

    private void loadFoods(final int limit,final int offset) {
        // Every request uses the current account's access token and is registered through
        // addSubscription.
        addSubscription(FoodRepository.getFoods(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                categoryId,
                limit,
                offset)
                .subscribe(new DispatchSubscribe<List<Food>>(this) {

                    @Override
                    public void onNext(List<Food> result) {
                        // A nonzero offset means a later page, so the items are appended, while
                        // offset 0 replaces the list. For example, with 10 items shown, a pull
                        // from the end calls loadFoods(10, 10) and its results are appended.
                        showFoods(result,offset!=0);
                    }
                }));
    }

    private void showFoods(List<Food> foods, boolean append) {
        // The pull indicator is ended before any outcome is handled, so the list leaves its
        // refreshing state on every response.
        binding.recyclerView.onRefreshComplete();

        if (foods == null || foods.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyHintLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter, layout manager and decoration are set up once, on the first non-empty
        // result; that first batch is shown as it is whatever the append flag says.
        if (adapter == null) {
            adapter = new FoodAdapter(foods, this);
            binding.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.getRefreshableView().addItemDecoration(new SimpleItemDecoration(this));
            binding.recyclerView.getRefreshableView().setAdapter(adapter);
        }else {
            if (append)
                adapter.addItems(foods);
            else
                adapter.setItems(foods);
        }
        binding.emptyHintLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }


    private void initToolbar() {
        TextView   title       = (TextView) findViewById(R.id.toolbar_title);
        ImageButton leftButton = (ImageButton) findViewById(R.id.toolbar_leftbutton);

        title.setText(getIntent().getStringExtra("categoryName"));
        leftButton.setImageResource(R.drawable.public_ic_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPullEvent(PullToRefreshBase<RecyclerView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls fire when the state reaches REFRESHING; pulling from the start reloads the first 10
        // items.
        if (state == PullToRefreshBase.State.REFRESHING && direction == PullToRefreshBase.Mode.PULL_FROM_START)
            loadFoods(10,0);
        // Loading more needs the adapter's count as the offset, so it is skipped until a first
        // page has been shown.
        if (state == PullToRefreshBase.State.REFRESHING && direction == PullToRefreshBase.Mode.PULL_FROM_END)
            if (adapter!=null)
                loadFoods(10,adapter.getItemCount());
    }
}
