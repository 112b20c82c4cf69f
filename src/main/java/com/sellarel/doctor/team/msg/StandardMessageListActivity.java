/*
 * Shows one team's messages of one type in a paged list, and opens a detail screen for a tapped
 * row. start packs the title, type, optional custom service id and team reference into the intent.
 * onCreate reads them back and wires the toolbar, the list, load-more and pull-to-refresh, and
 * every fetch goes through load. The list reloads from offset 0 on each onResume, and load-more
 * asks for the page after the rows already held, so the adapter's contents decide the next offset.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.StandardMessageListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.adapter.StandardMessageListAdapter;
import com.sellarel.doctor.team.msg.bean.TeamMessageData;
import com.sellarel.doctor.team.msg.controller.MsgApiHolder;

/**
 * One message category of a team (a menu of the team home page, or the group messages after a
 * group send): its messages page by page; a row opens the message.
 */
public class StandardMessageListActivity extends BaseActivity {

    /**
     * Rows asked for per request. Load-more passes the current row count as the offset, so with 20
     * rows held the next request starts at 20.
     */
    private static final int PAGE_SIZE = 20;

    StandardMessageListBinding binding;
    StandardMessageListAdapter adapter;
    TeamReferBean teamRefer;
    String title;
    int msgType;
    /**
     * Stays null unless the intent carried the custom service extra, and load passes it to the
     * query as it is.
     */
    Integer customServiceId;

    /**
     * Opens the list with no custom service id.
     */
    public static void start(Context context, String title, int msgType, TeamReferBean teamRefer) {
        start(context, title, msgType, null, teamRefer);
    }

    public static void start(Context context, String title, int msgType, Integer customServiceId, TeamReferBean teamRefer) {
        Intent intent = new Intent(context, StandardMessageListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg_type", msgType);
        // The extra is written only for a non-null id, so onCreate can tell it is absent with
        // hasExtra instead of a sentinel value.
        if (customServiceId != null) {
            intent.putExtra("custom_serviceid", customServiceId.intValue());
        }
        intent.putExtra(TeamReferBean.TAG, teamRefer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_standard_message_list);
        // Without the team reference there is no service id to query, so the screen closes at
        // once.
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        if (teamRefer == null) {
            finish();
            return;
        }
        title = getIntent().getStringExtra("title");
        // Gives -1 when no type was sent; load turns any negative type into null.
        msgType = getIntent().getIntExtra("msg_type", -1);
        if (getIntent().hasExtra("custom_serviceid")) {
            customServiceId = getIntent().getIntExtra("custom_serviceid", 0);
        }

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.tvTitle.setText(title);

        adapter = new StandardMessageListAdapter(this);
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's message object is changed in place, so the adapter's entry also
                // carries the service id and name afterwards.
                TeamMessageBase message = adapter.getAllData().get(position);
                // The detail screen has only the message, so it carries this team's id and title.
                message.serviceId = teamRefer.serviceId;
                message.serviceName = teamRefer.title;
                MessageDisposeActivity.start(StandardMessageListActivity.this, message);
            }
        });
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The row count doubles as the next offset: after two pages of 20, this asks from
                // 40.
                load(adapter.getCount());
            }
        });
        binding.rvList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches the first page again, which replaces the list.
                load(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The messages change on the screens a row opens, so the list is loaded again on return.
        load(0);
    }

    /**
     * An offset of 0 replaces the list; a later page is appended.
     */
    private void load(final int offset) {
        // A negative type is sent as null. The subscription is registered through addSubscription,
        // tying it to the activity.
        addSubscription(MsgApiHolder.queryMessages(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                teamRefer.serviceId, msgType < 0 ? null : msgType, customServiceId, null, null, PAGE_SIZE, offset)
                .subscribe(new DispatchSubscribe<TeamMessageData>(this) {
                    @Override
                    public void onNext(TeamMessageData data) {
                        super.onNext(data);
                        // Clearing inside onNext, not before the request, keeps the old rows on
                        // screen until the new ones arrive.
                        if (offset <= 0) {
                            adapter.clear();
                        }
                        adapter.addAll(data.getList());
                    }
                }));
    }
}
