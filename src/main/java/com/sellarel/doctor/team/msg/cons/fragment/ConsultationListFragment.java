/*
 * Shows a paged list of consultation messages of one type, fetched with the current account's
 * token. onCreateView registers for EventBus events, reads the type and refer bean from the
 * arguments, and inflates the binding only once, reusing it on later calls. onStart and each
 * type-14 ServiceMessage reload from offset 0, replacing the list, while pulling up at the end
 * appends the next page at the current item count. Each response also passes the server's menu to
 * a SentReceivedMsgFragment parent for its badges, stops the refresh indicator and updates the
 * empty hint.
 */
package com.sellarel.doctor.team.msg.cons.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.bean.item.TeamMessageList;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.HuizhenMsgListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.HuizenMessageAdapter;
import com.sellarel.doctor.team.msg.fragment.SentReceivedMsgFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationListFragment extends BaseFragment {

    HuizhenMsgListBinding binding;


    HuizenMessageAdapter adapter;


    /**
     * Message type passed to getMessageResult on every load; set from the arguments on each
     * onCreateView.
     */
    private int type;

    private TeamReferBean referBean;


    public static ConsultationListFragment newInstance(int type, TeamReferBean referBean) {
        ConsultationListFragment fragment = new ConsultationListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable(TeamReferBean.TAG, referBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked because onDestroyView unregisters and this runs again for each new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        type = getArguments().getInt("type");
        // A kept binding is returned as is, skipping the hint setup and list initialisation done
        // on the first inflation.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = (HuizhenMsgListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_huizhen_msg_list, container, false);

        // The hint is visible in both branches: a network error when offline, otherwise a loading
        // message until the first response hides or replaces it.
        if (!NetworkUtils.isConnected(getActivity())) {
            binding.tvHint.setVisibility(View.VISIBLE);
            binding.tvHint.setText(R.string.net_exception);
        } else {
            binding.tvHint.setVisibility(View.VISIBLE);
            binding.tvHint.setText(R.string.data_loading_1);
        }
        initMessageList();
        initRefreshListener();
        return binding.getRoot();
    }




    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the first page.
        loadData(0);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        adapter = new HuizenMessageAdapter();
        // Only pulling from the end is enabled, which is why the pull-down callback below is
        // empty.
        binding.freshRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        RecyclerView rlvMsg = binding.freshRefresh.getRefreshableView();
        rlvMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        rlvMsg.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked row's message opens in the handling screen unchanged.
                TeamMessageContainer.ReplyStatusMessage msg = adapter.getData().get(position);
                MessageDisposeActivity.start(getContext(), msg);
            }
        });


    }


    private void initRefreshListener() {
        binding.freshRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedLabel());
                // The current item count is used as the next offset. For example, with 20 items
                // loaded the next request uses offset 20.
                loadData(adapter.getItemCount());
            }
        });
    }

    private void notifyParentFragment(List<TeamMessageContainer.MenuItem> menu) {
        // Without such a parent the menu is dropped.
        if (getParentFragment() instanceof SentReceivedMsgFragment) {
            ((SentReceivedMsgFragment) getParentFragment()).updateBadges(menu);
        }

    }

    private void loadData(final int offset) {
        TeamMessageApi.getMessageResult(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), type, null, offset)
                .subscribe(new DispatchSubscribe<TeamMessageList>(getContext()) {

                    @Override
                    public void onNext(final TeamMessageList data) {
                        super.onNext(data);
                        // A request with offset 0 replaces the list, while any other offset appends
                        // to it.
                        if (offset == 0) {
                            adapter.clearItems();
                        }
                        adapter.addItems(data.list);
                        notifyParentFragment(data.menu);
                        completeRefresh();
                        // Checked after adding, so an empty result on a later page keeps the
                        // existing rows and hides the hint.
                        if (adapter.getItemCount() == 0) {
                            binding.tvHint.setVisibility(View.VISIBLE);
                            binding.tvHint.setText(R.string.no_data_1);
                        } else {
                            binding.tvHint.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the refresh indicator; the list and hint keep their
                        // current state.
                        super.onError(e);
                        completeRefresh();
                    }
                });

    }

    private void completeRefresh() {
        // Completion is signalled only while a pull is in progress, since loads from onStart and
        // events start no pull.
        if (binding.freshRefresh.isRefreshing()) {
            binding.freshRefresh.onRefreshComplete();
        }
    }


    private String buildLastUpdatedLabel() {
        // The current time, formatted with DateUtil.TIME_PATTERN, fills the last_updated string
        // resource.
        String label = DateUtil.format(System.currentTimeMillis(), DateUtil.TIME_PATTERN);
        label = String.format(getActivity().getResources().getString(R.string.last_updated), label);
        return label;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceMessage event) {
        // Only type-14 messages trigger a reload, always from offset 0.
        if (event != null && event.msgType == 14) {
            loadData(0);
        }
    }

}
