/*
 * Lists the coupons for one sync id and service id, with a header row inserted each time the
 * access type changes. start passes the two ids as extras, parseIntent reads them and initView
 * builds the list. onResume fetches the coupons from CouponApi every time the screen returns to
 * the front. An empty result swaps the list for an empty-state view, while any other result is
 * grouped and handed to the adapter. The toolbar's right text opens CouponPresentActivity with the
 * same ids.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CouponListBinding;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.CouponApi;
import com.sellarel.doctor.team.member.adapter.CouponListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    private CouponListBinding binding;
    private CouponListAdapter adapter = new CouponListAdapter();
    private List<ServiceScenario.ScenarioItem> couponItems;
    private int syncId;
    private int serviceId;

    public static void start(Context context, int syncId, int serviceId) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("sync_id", syncId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        // A missing extra leaves the id at -1, and that value is sent to the server as it is.
        syncId = getIntent().getIntExtra("sync_id", -1);
        serviceId = getIntent().getIntExtra("service_id", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_list);
        binding.rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCoupons.setAdapter(adapter);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.titleText.setText(R.string.coupon_list);
        binding.toolBar.rightText.setText(R.string.coupon_present);
        binding.toolBar.leftButton.setOnClickListener(this);
        binding.toolBar.rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;

            case R.id.toolbar_right:
                //跳转到赠送界面
                CouponPresentActivity.start(this, syncId, serviceId);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData refreshes the list each time the user comes back
        // from CouponPresentActivity.
        loadCoupons();
    }

    private void loadCoupons() {
        CouponApi
                .getCouponList(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                        syncId, serviceId).subscribe(new ProgressDispatchSubscribe<List<ServiceScenario.ScenarioItem>>(this, "") {
            @Override
            public void onNext(List<ServiceScenario.ScenarioItem> scenarioItems) {
                super.onNext(scenarioItems);
                // An empty list only toggles visibility, and the adapter's items are not replaced.
                if (scenarioItems.size() == 0) {
                    showEmptyState();
                } else {
                    showCoupons(scenarioItems);
                    showCouponList();
                }
            }
        });
    }

    private void showEmptyState() {
        binding.couponEmpty.setVisibility(View.VISIBLE);
        binding.rvCoupons.setVisibility(View.GONE);
    }

    private void showCoupons(List<ServiceScenario.ScenarioItem> scenarioItems) {
        couponItems = new ArrayList<>();
        // Starts at -1, so the first item gets a header unless its accessType is itself -1.
        int itemType = -1;

        // 每当 accessType 变化时，先插入一个分组标题项
        for (ServiceScenario.ScenarioItem item : scenarioItems) {
            // Example: access types 1, 1, 2 produce header(1), item, item, header(2), item, so the
            // list holds five rows for three coupons. A type that reappears after a different type
            // gets a second header.
            if (itemType != item.accessType) {
                itemType = item.accessType;
                // The header row is made by newItem on a throwaway ServiceScenario, given only the
                // access type of the group it starts.
                ServiceScenario serviceScenario = new ServiceScenario(0,null,null,null);
                ServiceScenario.ScenarioItem groupItem = serviceScenario.newItem(itemType);
                couponItems.add(groupItem);
            }
            couponItems.add(item);
        }

        adapter.setItems(couponItems);
        adapter.notifyDataSetChanged();
    }

    private void showCouponList() {
        binding.rvCoupons.setVisibility(View.VISIBLE);
        binding.couponEmpty.setVisibility(View.GONE);
        adapter.setItems(couponItems);
    }

}
