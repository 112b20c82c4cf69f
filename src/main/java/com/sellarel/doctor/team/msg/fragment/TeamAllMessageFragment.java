/*
 * Shows one paged list of team service messages for the service in the TeamReferBean argument,
 * optionally narrowed to one message type, and passes the filter and state arguments unchanged to
 * TeamMessageApi. Arguments are read once, when the view is first inflated, and the adapter is
 * attached later in onActivityCreated. Each onStart, and each matching ServiceMessage posted on
 * EventBus while no reload is pending, restarts the list from offset 0 through reload. A pull-up
 * requests the next page at loadedCount. Each accepted response replaces or extends the adapter
 * contents and forwards menu data to whichever known parent fragment type hosts this one.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.msg.adapter.DoctorMessageAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.NetworkUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamAllMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance, which writes the arguments, and readArguments, which reads them
     * back; both sides must use the same constants.
     */
    private static final String BUNDLE_KEY_MSG_TYPE="msg_type";
    private static final String BUNDLE_KEY_MSG_STATE="msgstate";
    private static final String BUNDLE_KEY_FILTER_TYPE="filter_type";

    private TextView hintView;
    /**
     * 服务消息类型
     */
    private Integer msgType=null;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private DoctorMessageAdapter messageAdapter;
    private TeamReferBean teamRefer;
    private Account account;
    private View rootView;
    private int filterType=0;

    /**
     * Also serves as the offset of the next request: handleResponse sets it to the adapter's item
     * count and reload sets it back to 0.
     */
    private int loadedCount=0; //已经获取的信息数目
    private int msgState=0;
    /**
     * Set by the event handler before its reload, and cleared when a response resets the list or
     * the request ends, so further events are ignored until that reload finishes.
     */
    private  boolean loading=false;
    public static TeamAllMessageFragment newInstance() {
        TeamAllMessageFragment fragment = new TeamAllMessageFragment();
        return fragment;
    }

    /**
     * A msgType of -1 is stored as given and turned into null by readArguments, which means
     * messages of all types are requested.
     */
    public static TeamAllMessageFragment newInstance(int filterType, int msgState, int msgType, TeamReferBean teamReferBean) {
        TeamAllMessageFragment fragment=newInstance();
        Bundle b=new Bundle();
        b.putInt(BUNDLE_KEY_MSG_TYPE, msgType);
        b.putInt(BUNDLE_KEY_MSG_STATE, msgState);
        b.putInt(BUNDLE_KEY_FILTER_TYPE, filterType);
        b.putSerializable(TeamReferBean.TAG, teamReferBean);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the cached-view return, so a reused view is still registered
        // after being recreated, and isRegistered prevents a second registration; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Returning the already inflated view keeps the adapter, the loaded pages and the
        // listeners, and skips a second initial request.
        if (rootView!=null){
            return rootView;
        }
        rootView=inflater.inflate(R.layout.fragment_team_all_message, container, false);
        readArguments();
        bindViews(rootView);
        initRefreshListeners();
        // A null msgType, from a missing or -1 argument, skips this first request; onStart then
        // loads from offset 0 in either case.
        if(msgType!=null){
            requestMessages(msgType, loadedCount);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        reload();
    }

    private void readArguments(){
        Bundle b=getArguments();
        if (b!=null){
            teamRefer= (TeamReferBean) b.getSerializable(TeamReferBean.TAG);
            // -1 is the default when the key is absent, and it maps to null below, so "no type"
            // and "all types" are the same case.
            msgType =b.getInt(BUNDLE_KEY_MSG_TYPE,-1);
            filterType =b.getInt(BUNDLE_KEY_FILTER_TYPE,0);
            msgState=b.getInt(BUNDLE_KEY_MSG_STATE,0);
            if (msgType==-1){
                msgType=null;
            }
        }

        // Every request reads teamRefer.serviceId, so the host activity is closed when the bean is
        // missing.
        if (teamRefer==null){
            getActivity().finish();
        }
    }

    private void bindViews(View layout) {
        refreshView = (PullToRefreshRecyclerView) layout.findViewById(R.id.refresh_view);
        hintView= (TextView) layout.findViewById(R.id.tv_hint);
        recyclerView = refreshView.getRefreshableView();
        // The hint stays visible in both branches; handleResponse later hides it or replaces the
        // text with the no-data message.
        if(!NetworkUtils.isConnected(getActivity())) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.net_exception);
        }else{
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.data_loading_1);
        }
    }

    /**
     * Fills the current time, formatted with DateUtil.TIME_PATTERN, into the last_updated string
     * resource for the refresh header.
     */
    private String buildLastUpdatedLabel() {
        String time = DateUtil.format(System.currentTimeMillis(), DateUtil.TIME_PATTERN);
        return String.format(getActivity().getResources().getString(R.string.last_updated), time);
    }

    private void initRefreshListeners() {
        refreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<RecyclerView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<RecyclerView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });
        // Set a listener to be invoked when the list should be refreshed.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // onRefreshStarted has an empty body, so a pull-down only updates the label;
                // setupAdapter also restricts the mode to pulling from the end.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedLabel());
                onRefreshStarted(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedLabel());
                // Example: after a first page of 20 items loadedCount is 20, so this requests the
                // page starting at index 20.
                loadNextPage();
            }
        });
    }

    private void onRefreshStarted(boolean up) {
    }

    private void loadNextPage() {
        requestMessages(msgType, loadedCount);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
    }

    /**
     * The null check keeps a recreated activity from replacing an adapter that already holds
     * messages; the service id is given to the adapter before it is attached.
     */
    private void setupAdapter() {
        if (messageAdapter==null){
            messageAdapter=new DoctorMessageAdapter(getActivity());
            messageAdapter.setServiceId(teamRefer.serviceId);
            LinearLayoutManager r=new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(r);
            recyclerView.setAdapter(messageAdapter);
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        account= AccountProxy.getInstance().getCurrentAccount();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * index is final so the callback can compare it with 0; the current msgState and filterType
     * fields are sent with every page.
     */
    private void requestMessages(Integer msgType, final int index) {
        addSubscription(TeamMessageApi.getMessageContainer(account.getAccessToken(),
               teamRefer.serviceId, msgType, index,  msgState,filterType).subscribe(new DispatchSubscribe(getContext()) {
            @Override
            public void onNext(Object item) {
                onResult((TeamMessageContainer.MessageListResult) item);
            }
            public void onResult(TeamMessageContainer.MessageListResult result) {
                // A request from offset 0 always starts from an empty adapter, even if
                // handleResponse later rejects the result.
                if (index==0){
                    messageAdapter.clearMessages();
                }
                handleResponse(result);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clearing the flag on failure lets the next ServiceMessage event trigger a reload
                // again.
                loading=false;
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                loading=false;
                // Completes the pull-to-refresh animation when a request finishes without going
                // through handleResponse.
                if (refreshView.isRefreshing()){
                    refreshView.onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Returns early when the result is null, not ready, or was produced for a different filter,
     * type or state, so a stale reply cannot mix into this list.
     */
    public void handleResponse(TeamMessageContainer.MessageListResult result) {
        if(refreshView.isRefreshing()){
            refreshView.onRefreshComplete();
        }
        if(result==null
                ||!result.isReady||filterType!=result.filterType||msgType!=result.msgType||msgState!=result.msgState){
            return;
        }
        // A pending event-driven reload, or a list that is being rebuilt from offset 0, replaces
        // the adapter contents instead of appending to them.
        if(loading||loadedCount==0){
            messageAdapter.clearMessages();
            loading=false;
        }
        forwardMenus(result.menus);
        forwardCounts(result.countMenu);
        messageAdapter.addMessages(result.messages);
        // Example: 20 items shown and 10 more received gives 30, so the next pull-up asks for
        // offset 30.
        loadedCount=messageAdapter.getItemCount();
        if (messageAdapter.getItemCount()==0){
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.no_data_1);
        }else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a MsgCategoryFragment parent receives the per-menu counts, and only when the map is
     * non-empty; other parents get nothing.
     */
    private void forwardCounts(Map<String, TeamMessageContainer.MenuItem> countMenu) {
        if (countMenu!=null&&!countMenu.isEmpty()){
            if (getParentFragment() instanceof MsgCategoryFragment) {
                ((MsgCategoryFragment) getParentFragment()).updateCounts(countMenu);
            }
        }
    }

    /**
     * Tab data goes up only to a TeamMsgDataCenterFragment parent, which rebuilds or renames its
     * pager tabs from it.
     */
    private void forwardMenus(List<TeamMessageContainer.MenuItem> menus) {
        if (menus!=null&&!menus.isEmpty()){
            if (getParentFragment() instanceof TeamMsgDataCenterFragment) {
                ((TeamMsgDataCenterFragment) getParentFragment()).updateTabs(menus);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceMessage sm) {
        // Events that arrive while an event-driven reload is pending are dropped, so a burst of
        // messages causes a single reload.
        if (sm==null||!sm.isServiceMessage()||loading){
            return;
        }
        if (sm.serviceId == teamRefer.serviceId){
            // A null msgType means this list shows every type, so any message of the same service
            // triggers a reload.
            if (msgType==null||sm.msgType==msgType){
                loading=true;
                reload();
            }
        }
    }
    private void resetCount(){
        loadedCount=0;
    }
    /**
     * Resets the offset before the request, so the result is treated as a first page and clears
     * the adapter.
     */
    private void reload(){
        resetCount();
        requestMessages(msgType, loadedCount);
    }
}
