/*
 * Edits which coupon scenarios a service offers and saves them. It is started for a result, and
 * initData loads the service's scenarios. Each scenario is marked selected only for an admin, and
 * an item is editable only when the user is an admin and its scenario is open; the list then fills
 * ServiceGroupAdapter. The save button is shown only to admins and posts the adapter's current
 * data as JSON. On success it returns "coupon" = "Y" or "N" to the caller, depending on whether
 * any scenario is open, and then finishes.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.CustomDialogProgressWithImage;
import com.sellarel.cloud.widget.DividerItemDecoration;
import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CouponSettingBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.CouponApi;
import com.sellarel.doctor.team.member.adapter.ServiceGroupAdapter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.CollectionUtils;

import rx.functions.Func1;

import java.util.List;

import org.json.JSONException;

public class CouponSettingActivity extends BaseActivity implements View.OnClickListener {

    private CouponSettingBinding binding;

    private ServiceGroupAdapter adapter;
    private int serviceId;
    private boolean isAdmin;

    public static void start(Activity context, int serviceId, boolean isAdmin, int requestCode) {
        Intent intent = new Intent(context, CouponSettingActivity.class);

        intent.putExtra("serviceid", serviceId);
        intent.putExtra("isadmin", isAdmin);

        // startActivityForResult lets the caller read the "coupon" extra set in setCouponResult
        // under its own requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        serviceId = getIntent().getIntExtra("serviceid", -1);
        isAdmin = getIntent().getBooleanExtra("isadmin", false);
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_setting);
        initToolbar();
        binding.rvCouponsBlock.setHasFixedSize(true);
        binding.rvCouponsBlock.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCouponsBlock.addItemDecoration(new DividerItemDecoration(this));
        // Non-admins get no save button, so only an admin can reach saveSettings through the
        // toolbar.
        binding.toolBar.rightText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        if (adapter == null)
            adapter = new ServiceGroupAdapter(R.layout.item_coupon_setting_block);
        binding.rvCouponsBlock.setAdapter(adapter);
        CouponApi
                .getCouponSettings(AccountProxy.getInstance().getCurrentAccount()
                        .getAccessToken(), serviceId).filter(new Func1() {
            @Override
            public Object call(Object o) {
                List<ServiceScenario> scenarios = (List<ServiceScenario>) o;
                // An empty list is dropped, so the adapter is never filled and the list stays
                // blank.
                return !CollectionUtils.isEmpty(scenarios);
            }
        }).map(new Func1() {
            @Override
            public Object call(Object o) {
                List<ServiceScenario> data = (List<ServiceScenario>) o;
                for (ServiceScenario scenario : data) {
                    scenario.setSelected(isAdmin);
                    for (ServiceScenario.ScenarioItem scenarioItem : scenario.getItems()) {
                        // Example: for an admin, the items of an open scenario are active and
                        // those of a closed one are not, and for a non-admin every item is
                        // inactive.
                        scenarioItem.active = isAdmin && scenario.isOpen();
                    }
                }
                return data;
            }
        }).subscribe(new DispatchSubscribe<List<ServiceScenario>>(this, new CustomDialogProgressWithImage(this)) {
            @Override
            public void onNext(List<ServiceScenario> serviceScenarios) {
                adapter.setData(serviceScenarios);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;

            case R.id.toolbar_right:
                try {
                    saveSettings();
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
        binding.toolBar.titleText.setText(R.string.sdt_doctor_team_coupon_setting_text);
        binding.toolBar.rightText.setText(R.string.save);
        binding.toolBar.leftButton.setOnClickListener(this);
        binding.toolBar.rightText.setOnClickListener(this);
    }

    private void saveSettings() throws JSONException {
        List<ServiceScenario> data = adapter.getData();
        // Every backslash is stripped from the serialised JSON before sending, so any escaped
        // characters in it lose their escapes.
        String json = ServiceScenario.toScenariosJson(data).replaceAll("\\\\", "");
        CouponApi
                .saveCouponSettings(AccountProxy.getInstance().getCurrentAccount()
                        .getAccessToken(), serviceId, json).subscribe(new ProgressDispatchSubscribe<TaskResult>(this, "") {
            @Override
            public void onNext(TaskResult taskResult) {
                super.onNext(taskResult);
                // The result must be set before finish so that the caller receives it.
                setCouponResult();
                CouponSettingActivity.this.finish();
            }
        });

    }

    private void setCouponResult() {
        Intent intent = new Intent();
        List<ServiceScenario> data = adapter.getData();
        // With no data, no result is set, so the caller gets no RESULT_OK and no "coupon" extra.
        if (data != null && !data.isEmpty()) {
            boolean hasOpen = false;
            for (ServiceScenario scenario : data) {
                // The loop stops at the first open scenario, so hasOpen ends true if any scenario
                // is open: closed, open, closed gives "Y", and all closed gives "N".
                if (scenario.isOpen()) {
                    hasOpen = scenario.isOpen();
                    break;
                }
            }
            intent.putExtra("coupon", hasOpen ? "Y" : "N");
            setResult(RESULT_OK, intent);
        }

    }
}
