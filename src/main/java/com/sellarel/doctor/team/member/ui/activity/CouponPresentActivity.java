/*
 * Lets the user choose coupons and amounts and send them for one service and sync id. initData
 * fetches the coupons that can be given and drops an empty result. It resets every item to active,
 * unchosen and a count of 1, then hands the list to CouponSelectAdapter. The toolbar's right text
 * collects the adapter's selection and refuses to send when the total count is zero. Otherwise it
 * serialises the selection to JSON, posts it through CouponApi and closes the screen once the
 * server answers.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.DividerItemDecoration;
import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CouponPresentBinding;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.CouponApi;
import com.sellarel.doctor.team.member.adapter.CouponSelectAdapter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.FullyLinearLayoutManager;

import rx.functions.Func1;

import java.util.List;

import org.json.JSONException;

public class CouponPresentActivity extends BaseActivity implements View.OnClickListener {

    private CouponPresentBinding binding;
    private CouponSelectAdapter adapter;
    private int syncId;
    private int serviceId;

    public static void start(Context context, int syncId, int serviceId) {
        Intent intent = new Intent(context, CouponPresentActivity.class);
        // These keys differ from the ones CouponListActivity uses for the same ids, and
        // parseIntent must read these exact strings.
        intent.putExtra("key:syncId", syncId);
        intent.putExtra("key:serviceId", serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_present);
        binding.rvCoupons.setHasFixedSize(true);
        binding.rvCoupons.setNestedScrollingEnabled(true);
        binding.rvCoupons.setLayoutManager(new FullyLinearLayoutManager(this));
        binding.rvCoupons.addItemDecoration(new DividerItemDecoration(this));
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is created only once, so a repeated initData reuses it and replaces its
        // coupons when the new list arrives.
        if (adapter == null)
            adapter = new CouponSelectAdapter(R.layout.item_coupon_present);
        binding.rvCoupons.setAdapter(adapter);
        CouponApi
                .getPresentableCoupons(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, syncId).filter(new Func1() {
            @Override
            public Object call(Object o) {
                List<ServiceScenario.ScenarioItem> items = (List<ServiceScenario.ScenarioItem>) o;
                // An empty list is filtered out, so onNext below never runs for it and the list
                // stays blank with no empty state.
                return !CollectionUtils.isEmpty(items);
            }
        }).map(new Func1() {
            @Override
            public Object call(Object o) {
                List<ServiceScenario.ScenarioItem> items = (List<ServiceScenario.ScenarioItem>) o;
                for (ServiceScenario.ScenarioItem item : items) {
                    // Each fetched coupon starts selectable, unselected and with a count of 1,
                    // whatever the server sent for these fields.
                    item.active = true;
                    item.chosen = false;
                    item.num=1;
                }
                return items;
            }
        }).subscribe(new ProgressDispatchSubscribe<List<ServiceScenario.ScenarioItem>>(this, "") {
            @Override
            public void onNext(List<ServiceScenario.ScenarioItem> scenarioItems) {
                super.onNext(scenarioItems);
                adapter.setCoupons(scenarioItems);
            }
        });

    }

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        syncId = getIntent().getIntExtra("key:syncId", -1);
        serviceId = getIntent().getIntExtra("key:serviceId", -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;

            case R.id.toolbar_right:
                try {
                    // A JSONException while building the payload is only printed, so no request is
                    // sent and the screen stays open.
                    sendCoupons();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.titleText.setText(R.string.coupon_setting_present_coupon);
        binding.toolBar.rightText.setText(R.string.send);
        binding.toolBar.leftButton.setOnClickListener(this);
        binding.toolBar.rightText.setOnClickListener(this);
    }

    private void sendCoupons() throws JSONException {
        // The selection is read from the adapter's current state, so the counts edited in the list
        // are the ones that get sent.
        List<ServiceScenario.ScenarioItem> selected = adapter.getSelectedCoupons();

        // When ServiceScenario.totalNum over the selection is 0, a toast is shown and nothing is
        // sent.
        if (ServiceScenario.totalNum(selected) == 0) {
            ToastUtil.showToast(this, R.string.coupon_send_count_large_than_0);
            return;
        }

        String json = ServiceScenario.toSelectedItemsJson(selected).toString();
        CouponApi.sendCoupons(AccountProxy.getInstance().getCurrentAccount()
                .getAccessToken(), serviceId, syncId, json, "hello world!").subscribe(new ProgressDispatchSubscribe<TaskResult>(this, "") {
            @Override
            public void onNext(TaskResult taskResult) {
                super.onNext(taskResult);
                // The screen closes only from onNext, so a send that does not succeed leaves the
                // selection on screen for another try.
                finish();
            }
        });
    }

}
