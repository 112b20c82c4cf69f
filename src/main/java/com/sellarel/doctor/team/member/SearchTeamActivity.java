/*
 * Lets the user search studios by name and act on the results. Submitting the query calls
 * searchTeams, whose response goes to showResults to fill a list created on first use or to show
 * an empty state. Tapping a row opens the studio's detail page, and tapping its apply button opens
 * the apply-reason form. Both are started with request 303, and a RESULT_OK from either closes
 * this page with RESULT_OK for its own caller.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivitySearchTeamBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.member.adapter.TeamSelectAdapter;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.SearchView;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

import rx.functions.Action1;

public class SearchTeamActivity extends BaseActivity implements SearchView.OnQueryTextListener, OnItemClickListener {

    ActivitySearchTeamBinding binding;

    /**
     * Created on the first non-empty result and reused after that; later searches only replace its
     * data.
     */
    TeamSelectAdapter adapter;

    /**
     * Both overloads open the page for a result, so the caller's onActivityResult receives
     * RESULT_OK after a successful join.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SearchTeamActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchTeamActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_team);
        initTitleBar();
        initHint();
        initSearchView();
    }

    private void initHint() {
        binding.svSearch.setHint("请输入工作室名称");
    }

    private void initTitleBar() {
        ImageButton remind = (ImageButton) findViewById(R.id.ib_left);
        remind.setImageResource(R.drawable.public_ic_back);

        addSubscription(RxView.clicks(remind).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));

        ((TextView) findViewById(R.id.tv_title)).setText("加入工作室");

    }

    private void initSearchView() {
        binding.svSearch.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (AccountValidator.getStringWidth(query) > 40) {
            ToastUtil.showToast(this, "搜索关键字长度应在20个汉字或40个英文字符以内");
        }
        searchTeams(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the query hides both the empty-state view and the list, leaving the results
        // area blank until the next search.
        if (TextUtils.isEmpty(newText)) {
            binding.rlNoTeam.setVisibility(View.GONE);
            binding.rvTeam.setVisibility(View.GONE);
        }
        return true;
    }

    private void searchTeams(String keyword) {


        addSubscription(PatientListApi.searchTeams(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), keyword).subscribe(new DispatchSubscribe(this) {
            @Override
            public void onNext(Object object) {
                onResults((List) object);
            }

            public void onResults(List<TeamReferBean> list) {
                super.onNext(list);
                // The keyboard is hidden and focus dropped only once a response arrives, so the
                // query stays editable while the request runs.
                hideSoftInput();
                binding.svSearch.clearFocus();
                showResults(list);
            }
        }));
    }

    private void showResults(List<TeamReferBean> list) {
        binding.llContent.setVisibility(View.VISIBLE);
        // A null or empty list shows the no-team view; otherwise the list shows and the no-team
        // view hides, so exactly one of the two is visible.
        if (list == null || list.isEmpty()) {
            binding.rlNoTeam.setVisibility(View.VISIBLE);
            binding.rvTeam.setVisibility(View.GONE);
        } else {
            // Layout manager, divider and adapter are attached once, because calling
            // addItemDecoration on every search would stack another divider each time.
            if (adapter == null) {
                binding.rvTeam.setLayoutManager(new LinearLayoutManager(this));
                binding.rvTeam.addItemDecoration(new SimpleItemDecoration(this));
                adapter = new TeamSelectAdapter(R.layout.item_team_search);
                adapter.setOnItemClickListener(this);
                binding.rvTeam.setAdapter(adapter);
            }
            adapter.setData(list);
            binding.rlNoTeam.setVisibility(View.GONE);
            binding.rvTeam.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The row background opens the studio's detail page and the apply button opens the reason
        // form. Both are keyed by the clicked item's serviceId, with position indexing the
        // adapter's current data, and both use request 303.
        if (view.getId() == R.id.rl_content) {// 该条目的底层背景
            TeamAddApplyActivity.start(this, 303, adapter.getData().get(position).serviceId);
        } else if (view.getId() == R.id.tv_apply) {// 申请加入按钮
            binding.svSearch.clearFocus();
            ApplyReasonActivity.start(this, 303, adapter.getData().get(position).serviceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 303 result, from either join path, closes this page with RESULT_OK; a
        // cancelled one leaves the search open for another try.
        if (resultCode == RESULT_OK) {
            if (303 == requestCode) {// 加入服务结果
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
