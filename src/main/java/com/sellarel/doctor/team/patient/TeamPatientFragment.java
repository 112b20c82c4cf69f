/*
 * Shows a team's patients in a fragment: it fetches them from PatientApi in pages of 600, and
 * paging by pull-up is only turned on when the team has more than 600 members. Users can search,
 * jump by initial letter and open a patient's records. The team bean passed through newInstance
 * supplies the service id and member count that every request and the paging decision depend on.
 * lastJoinTime is shared state: null means the next result replaces the adapter's rows and
 * non-null means it is appended, so event handlers reset it to force a full reload. An ID card
 * reader runs between resume and pause; each card read looks up the patient and either opens their
 * data or adds them to the team.
 */
package com.sellarel.doctor.team.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.sort.AssortView;
import com.sellarel.cloud.comp.cardreader.CardInfo;
import com.sellarel.cloud.comp.cardreader.CardReaderManager;
import com.sellarel.cloud.comp.cardreader.SinCardReaderProxy;
import com.sellarel.cloud.comp.cardreader.a.CardReaderListener;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.item.IdHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.doctor.team.msg.SendMessageGroupSelectActivity;
import com.sellarel.doctor.team.msg.fragment.ReadCardSettingActivity;
import com.sellarel.doctor.team.patient.add.AddPatientActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterManagerActivity;
import com.sellarel.doctor.team.patient.data.fragment.PatientNewUserActivity;
import com.sellarel.doctor.team.patient.data.fragment.adapters.ListPatientAdapter;
import com.sellarel.doctor.team.patient.jionvalid.JoinValidationActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.SearchView;

import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;

/**
 * 团队患者
 */
public class TeamPatientFragment extends BaseFragment implements View.OnClickListener, CardReaderListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSearchListener {

    private SearchView searchView;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerViewHeader headerView;
    private LinearLayout headLayout;
    private ListPatientAdapter patientAdapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyHintLayout;
    private LinearLayout groupMessageLayout;
    private LinearLayout clusterLayout;
    private LinearLayout addPatientLayout;
    private LinearLayout cardLayout;
    private RelativeLayout newUserLayout;
    private RelativeLayout nowMeasureLayout;
    private TextView newUserRedDot;
    private TextView nowMeasureCountText;
    private TextView noDataText;
    private AssortView assortView;
    private TextView validationCountText;
    private RelativeLayout validationLayout;
    /**
     * Team this list belongs to; its serviceId goes into every request and its memberNum decides
     * whether pages are loaded one after another.
     */
    private TeamReferBean teamReferBean;
    /**
     * Last card read, kept so the lookup callback can build a new patient from it when the server
     * answers with code 41200.
     */
    private CardInfo cardInfo;
    /**
     * Taken once in onAttach; list, search, service and card requests use its access token, while
     * the count and removal requests read the current account again.
     */
    private Account account;
    /**
     * Only ever tested against null in this class: null makes showPatients replace the rows, and
     * any value makes it append the received page.
     */
    private Integer lastJoinTime = null;
    /**
     * Cached view tree, so a second onCreateView call returns the existing views and listeners
     * instead of building them again.
     */
    private View rootView;
    /**
     * Latest list request, held so a new load can cancel one still running.
     */
    private Subscription listSubscription;

    /**
     * The account must be set here, before onCreateView and onStart, because both the first list
     * load and the listeners read its token.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        account = AccountProxy.getInstance().getCurrentAccount();
    }

    /**
     * The bean travels as a serializable argument, and onCreateView reads it back, so fragments
     * need to be built through this method.
     */
    public static TeamPatientFragment newInstance(TeamReferBean teamReferBean) {
        TeamPatientFragment fragment = new TeamPatientFragment();
        Bundle args = new Bundle();
        args.putSerializable(TeamReferBean.TAG, teamReferBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is checked on every view creation, but unregistration happens only in
        // onDestroy, so events keep arriving while the view is detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (rootView != null) {
            return rootView;
        }
        // The bean is read from the arguments only while the field is still null.
        if (teamReferBean == null && getArguments().containsKey(TeamReferBean.TAG)) {
            teamReferBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        }

        rootView = inflater.inflate(R.layout.fragment_team_patient, container, false);

        searchView = (SearchView) rootView.findViewById(R.id.search_view);
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rlv_patient);
        headerView = (RecyclerViewHeader) rootView.findViewById(R.id.rvh_header);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head);
        emptyHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_hint);
        groupMessageLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_message);
        clusterLayout = (LinearLayout) rootView.findViewById(R.id.ll_cluster);
        addPatientLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_patient);
        cardLayout = (LinearLayout) rootView.findViewById(R.id.ll_card);
        newUserLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new_user);
        nowMeasureLayout = (RelativeLayout) rootView.findViewById(R.id.rl_now_measure);
        newUserRedDot = (TextView) rootView.findViewById(R.id.tv_new_user_red_dot);
        nowMeasureCountText = (TextView) rootView.findViewById(R.id.tv_number_now_measure);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        assortView = (AssortView) rootView.findViewById(R.id.assort_patient);
        validationCountText = (TextView) rootView.findViewById(R.id.tv_vry_count);
        validationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_vry);

        // The search hint shows the member count, e.g. memberNum 35 fills the hint with "35".
        String totalPatients = teamReferBean.memberNum + "";
        if (TextUtils.isEmpty(totalPatients)) {
            totalPatients = "0";
        }
        searchView.setHint(getString(R.string.team_patient_all_num, totalPatients));
        // These calls dereference the views found above, so the lookups have to come first.
        initRecyclerView();
        setupAssortView();

        setupListeners();
        return rootView;
    }

    /**
     * Copies the suspend fields of each SuspendInfo event, delivered on the main thread, into the
     * team bean that later requests and launched screens use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuspendChange(SuspendInfo suspendInfo) {
        if (teamReferBean != null) {
            teamReferBean.suspend = suspendInfo.getSuspend();
        }
        teamReferBean.suspendDesc = suspendInfo.getSuspendDesc();
        teamReferBean.suspendTime = suspendInfo.getSuspendTime();
    }

    /**
     * Runs on every onStart; the service's joinVerification flag decides whether the
     * join-validation entry is shown, with any nonzero value showing it.
     */
    private void loadServiceInfo() {
        addSubscription(TeamServiceApi.getServiceInfo(account.getAccessToken(), teamReferBean.serviceId).subscribe(new DispatchSubscribe(getContext()) {

            @Override
            public void onNext(Object o) {
                handleServiceInfo((ServiceInfo) o);
            }

            // onNext receives an untyped object, so it casts it and passes it to this helper.
            public void handleServiceInfo(ServiceInfo serviceInfo) {
                super.onNext(serviceInfo);
                if (serviceInfo.joinVerification != 0) {
                    validationLayout.setVisibility(View.VISIBLE);
                } else {
                    validationLayout.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * 加载待验证和成员信息
     */
    private void loadValidationCount() {
        // Runs on every onResume. It reads "new_num" as a string for the red dot and "wait_num" as
        // an int for the validation text, e.g. new_num "3" shows a dot reading 3, and wait_num 2
        // gives "2位患者等待验证".
        addSubscription(PatientListApi.getPatientCounts(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), String.valueOf(teamReferBean.serviceId)).subscribe(new DispatchSubscribe(getContext()) {
            @Override
            public void onNext(Object o) {
                handleCounts((JsonObject) o);
            }

            public void handleCounts(JsonObject jsonObject) {
                super.onNext(jsonObject);
                String countNew = jsonObject.get("new_num").getAsString();
                int waitCount = jsonObject.get("wait_num").getAsInt();
                // 显示新增人数
                if (TextUtils.isEmpty(countNew) || TextUtils.equals("0", countNew)) {
                    // INVISIBLE rather than GONE, so the dot keeps its space in the row.
                    newUserRedDot.setVisibility(View.INVISIBLE);
                } else {
                    newUserRedDot.setVisibility(View.VISIBLE);
                    newUserRedDot.setText(countNew);
                }
                if (waitCount <= 0) {
                    validationCountText.setText("无患者验证");
                } else {
                    validationCountText.setText(waitCount + "位患者等待验证");
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration done in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Offset 0 means a full reload: clearing lastJoinTime makes showPatients replace the rows
     * instead of appending to them.
     */
    private void loadPatients(int offset) {
        if (offset == 0) {
            lastJoinTime = null;
        }
        // Cancels a request still in flight, so an older response cannot be applied after a newer
        // one.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        // Asks for at most 600 patients starting at offset; the same 600 is the threshold used by
        // hasMorePages.
        listSubscription = PatientApi.getPatients(account.getAccessToken(), teamReferBean.serviceId, 600, offset, null, null).subscribe(new ProgressDispatchSubscribe(getContext(), "") {

            @Override
            public void onNext(Object o) {
                handlePatients((List) o);
            }

            public void handlePatients(List<Patient> patients) {
                super.onNext(patients);
                showPatients(patients);
            }

            // Ends the pull indicator on failure so the user can pull again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopRefreshing();
            }
        });
    }

    /**
     * Runs for both the first page and later pages. It sets the paging and grouping state, puts
     * the rows into the adapter, updates the now-measuring row and records lastJoinTime for the
     * next call.
     */
    private void showPatients(List<Patient> patients) {
        stopRefreshing();
        // 只有超过了600人，才有分页加载
        if (hasMorePages()) {
            // This count is taken before the new page is added to the adapter, so the received
            // page is added on top of the rows already shown, unless it replaces them.
            boolean hasMore = (lastJoinTime != null ? patientAdapter.getItemCount() : 0) + patients.size() < teamReferBean.memberNum;
            // With memberNum 1500, pages of 600, 600 and 300 give 600, 1200 and then 1500 rows.
            // Only the last page fails the less-than test, which groups the list and ends paging.
            if (hasMore) {
                // Rows stay ungrouped while pages are still due; onLoadMore reads this grouped
                // flag to decide whether to fetch again.
                patientAdapter.setGrouped(false);
                assortView.setVisibility(View.INVISIBLE);
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                patientAdapter.setGrouped(true);
                assortView.setVisibility(View.VISIBLE);
                disableRefresh();
            }
        }
        // A recorded lastJoinTime means a page is already shown, so this one is appended;
        // otherwise it replaces the rows.
        if (lastJoinTime != null) {
            patientAdapter.appendPatients(patients);
        } else {
            patientAdapter.setPatients(patients);
        }
        // The now-measuring row is hidden when no patient in the adapter counts as measuring, e.g.
        // 2 measuring shows "2位患者正在测量".
        if (patientAdapter.countEcging() == 0) {
            nowMeasureCountText.setText("无患者监测");
            nowMeasureLayout.setVisibility(View.GONE);
        } else {
            nowMeasureCountText.setText(patientAdapter.countEcging() + "位患者正在测量");
            nowMeasureLayout.setVisibility(View.VISIBLE);
        }
        // The last row's join time becomes the marker that at least one page is loaded.
        List<Patient> sortedPatients = patientAdapter.getPatients();
        if (!sortedPatients.isEmpty()) {
            Patient lastPatient = sortedPatients.get(sortedPatients.size() - 1);
            lastJoinTime = lastPatient.getJoinTime();
            emptyHintLayout.setVisibility(View.GONE);
        } else {
            emptyHintLayout.setVisibility(View.VISIBLE);
        }
        // Brings back the list, the sidebar and the header rows that a search may have hidden.
        showEmptyHint(null, true);
        headLayout.setVisibility(View.VISIBLE);
        newUserLayout.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        // throttleFirst drops taps that come within one second of the last handled one, so a
        // double tap starts only one screen.
        addSubscription(RxView.clicks(groupMessageLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SendMessageGroupSelectActivity.start(getContext(), teamReferBean, false);
            }
        }));
        addSubscription(RxView.clicks(clusterLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                Intent intent = new Intent(getContext(), ClusterManagerActivity.class);
                intent.putExtra("serviceGroup", teamReferBean);
                // The request code 0x233 is matched in onActivityResult.
                startActivityForResult(intent, 0x233);
            }
        }));
        addSubscription(RxView.clicks(addPatientLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void v) {
                AddPatientActivity.start(getActivity(), teamReferBean.serviceId);
            }
        }));
        addSubscription(RxView.clicks(cardLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void v) {
                ReadCardSettingActivity.start(getActivity());
            }
        }));

        addSubscription(RxView.clicks(newUserLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                PatientNewUserActivity.start(getContext(), String.valueOf(teamReferBean.serviceId));
            }
        }));

        addSubscription(RxView.clicks(nowMeasureLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                if (NetworkUtils.isConnected(getContext())){
                    // Opens the now-measuring screen with the adapter's currently measuring
                    // patients, but only when the network is connected.
                    TeamPatientNowMeasureActivity.start(getContext(), patientAdapter.getEcgingPatients());
                }else{
                    ToastUtil.showToast(getContext(),"当前网络不可用，请检查网络设置");
                }
            }
        }));
        // The fragment itself answers search submit, text change, close and search-button events.
        searchView.setOnSearchListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextListener(this);
        // Pull-up paging is turned on only for teams above 600 members; pulling down does nothing.
        if (hasMorePages()) {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            refreshLayout.setPullToRefreshOverScrollEnabled(true);
            refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    onLoadMore();
                }
            });
        } else {
            disableRefresh();
        }
        // Opens the pending join-validation screen for this team's service.
        validationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到待验证页面
                JoinValidationActivity.start(getContext(), teamReferBean.serviceId);
            }
        });
    }

    /**
     * Turns off both pulling and overscroll, used when every patient is loaded and when the team
     * fits in one page.
     */
    private void disableRefresh() {
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setPullToRefreshOverScrollEnabled(false);
    }

    /**
     * The letter sidebar scrolls the list to the first patient with the chosen initial. A space
     * scrolls to the top, and a letter with no match leaves the position as it is. A 250 by 250
     * pixel popup shows the current selection while the finger is down.
     */
    private void setupAssortView() {
        assortView.setSortMode(AssortView.SortMode.ALL);
        assortView.setSelectListener(new AssortView.SectionSelectListener() {
            // The popup layout is inflated once, when the listener is created, and reused for
            // every selection.
            View menuView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_menu_layout, null);
            PopupWindow popupWindow;
            TextView contentText = (TextView) menuView.findViewById(R.id.content);

            @Override
            public void onSelectChanged(String str, int position, char selectedChar) {
                int index = patientAdapter.indexOfInitial(selectedChar);
                if (index != -1) {
                    ((LinearLayoutManager) refreshLayout.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(index, 0);
                } else if (selectedChar == ' ') {
                    ((LinearLayoutManager) refreshLayout.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                int height = 250;
                // The popup is created and shown centred over the activity window only on the
                // first change of a gesture; later changes just update its text.
                if (popupWindow != null) {
                    contentText.setText(str);
                } else {
                    popupWindow = new PopupWindow(menuView, height, height, false);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                contentText.setText(str);
            }

            @Override
            public void onSelectEnd() {
                // Clearing the field after dismissing makes the next gesture create a new popup.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        });
    }

    /**
     * The threshold equals the page size, so memberNum 600 gives false and the single request of
     * 600 covers everyone.
     */
    private boolean hasMorePages() {
        return teamReferBean.memberNum > 600;
    }

    /**
     * Invoked by pull-up. Once the list is grouped every patient is loaded, so the pull only ends
     * its indicator.
     */
    private void onLoadMore() {
        if (!patientAdapter.grouped) {
            // The next offset is the number of patients already held, e.g. 600 after the first
            // page.
            int offset = patientAdapter.getPatientCount();
            loadPatients(offset);
            refreshLayout.setRefreshCompletedWhenRefreshOver();
        } else {
            stopRefreshing();
        }
    }

    private void initRecyclerView() {
        // The null check builds the layout manager, divider, adapter and header only once per
        // fragment.
        if (patientAdapter == null) {
            recyclerView = refreshLayout.getRefreshableView();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity()));
            patientAdapter = new ListPatientAdapter(getActivity());
            recyclerView.setAdapter(patientAdapter);
            // The header is attached after the adapter is set on the recycler view.
            headerView.attachTo(recyclerView);
        }
    }

    private void stopRefreshing() {
        // onRefreshComplete is called only while a pull is in progress.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * Latest search request, passed to RxSchedulers.unsubscribe before each new search starts.
     */
    Subscription searchSubscription;

    /**
     * Also registered as the search view's click listener, and does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Blank or whitespace-only queries are ignored; both paths return false.
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return false;
        }
        searchView.clearFocus();
        searchPatients(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String search) {
        // Clearing the text refreshes the adapter and restores the header. Pull-up comes back only
        // while more pages remain, and every non-empty change starts a new search.
        if (TextUtils.isEmpty(search)) {
            patientAdapter.refresh();
            showEmptyHint(null, true);
            if (hasMorePages() && !patientAdapter.grouped) {
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            searchPatients(search);
        }
        return true;
    }

    /**
     * Searches the whole team on the server. Limit and offset are null, and pulling stays disabled
     * so a pull-up cannot append pages to the results.
     */
    private void searchPatients(String query) {
        RxSchedulers.unsubscribe(searchSubscription);
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        searchSubscription = PatientApi.getPatients(account.getAccessToken(), teamReferBean.serviceId, null, null, null, query).subscribe(new DispatchSubscribe(getContext()) {

            @Override
            public void onNext(Object o) {
                handleSearchResult((List) o);
            }

            public void handleSearchResult(List<Patient> patients) {
                super.onNext(patients);
                stopRefreshing();
                // A null or empty result shows the "not found" message and hides the list, sidebar
                // and header rows.
                if (patients != null && !patients.isEmpty()) {
                    emptyHintLayout.setVisibility(View.GONE);
                    showEmptyHint(null, false);
                    patientAdapter.setSearchResults(patients);
                } else {
                    emptyHintLayout.setVisibility(View.VISIBLE);
                    showEmptyHint("没有搜到该患者", false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * A non-empty hint replaces the list and sidebar with the message, while null or empty shows
     * the list again. showNewUser separately toggles the header and new-user rows.
     */
    private void showEmptyHint(String hintStr, boolean showNewUser) {
        if (!TextUtils.isEmpty(hintStr)) {
            noDataText.setText(hintStr);
            noDataText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            assortView.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            assortView.setVisibility(View.VISIBLE);
        }
        if (showNewUser) {
            newUserLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
        } else {
            newUserLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onSearch() {
        // Trims the current query and hands it to onQueryTextSubmit, which does the blank check
        // and the search.
        CharSequence text = searchView.getQuery();
        if (!TextUtils.isEmpty(text)) {
            onQueryTextSubmit(text.toString().trim());
        }
    }

    /**
     * Every start reloads the list from offset 0 and fetches the service info again, so coming
     * back from another screen refreshes the rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadPatients(0);
        loadServiceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the reader type stored for this context, passing 1 as the second argument, before
        // the fragment starts listening.
        int cardType = CardReaderManager.getSelectedCard(getContext(), 1);
        CardReaderManager.getInstance().selectReader(cardType);
        CardReaderManager.getInstance().addListener(this);
        // The reader starts only when card reading is enabled; onPause removes the listener and
        // releases the reader in either case.
        if (CardReaderManager.isCardReaderEnabled(getContext())) {
            CardReaderManager.getInstance().start();
        }
        loadValidationCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        CardReaderManager.getInstance().removeListener(this);
        CardReaderManager.getInstance().release();
    }

    /**
     * Looks up the card's ID number in this team. Action 0 with a non-null result opens a member's
     * data or adds a non-member, 41200 creates a patient from the card, and other actions are
     * ignored.
     */
    @Override
    public void onCardRead(CardInfo card) {
        this.cardInfo = card;
        PatientApi.queryPatientByIdCard(getActivity(), account.getAccessToken(),
                teamReferBean.serviceId,
                cardInfo.getIdCardNo(), new TaskCallback() {
            @Override
            public void onResult(int action, Object result) {
                // Callbacks can arrive after the fragment is detached, when there is nothing left
                // to update.
                if (isDetached()) {
                    return;
                }
                switch (action) {
                    case 0:
                        if (result != null) {
                            Patient patient = (Patient) result;
                            patient.setServiceId(teamReferBean.serviceId);
                            if (patient.isMember()) {// 有这个儿人
                                openPatientData(patient);
                            } else {
                                addPatient(patient);
                            }
                        }
                        break;
                    case 41200:
                        addPatientFromCard(cardInfo);
                        break;
                }
            }
        });
    }

    /**
     * Sets otherId to -1 on the found patient and submits it. The list is reloaded through a
     * direct call to onEventMainThread even when the result is null, and the patient's data is
     * opened only when the result is non-null.
     */
    private void addPatient(final Patient patient) {
        patient.setOtherId(-1);
        PatientApi.addPatient(account.getAccessToken(), patient, 1, new TaskCallback() {
            @Override
            public void onResult(int action, Object result) {
                if (isDetached()) {
                    return;
                }
                Patient.AddPatient addPatient = new Patient.AddPatient();
                addPatient.flashList = 1;
                onEventMainThread(addPatient);
                if (result == null) {
                    return;
                }
                Patient patient = (Patient) result;
                patient.setServiceId(teamReferBean.serviceId);
                openPatientData(patient);
            }
        });
    }

    /**
     * Builds a patient from the card's name and ID number for this service; the reload and the
     * data screen follow only a non-null result.
     */
    private void addPatientFromCard(CardInfo card) {
        if (card != null) {
            Patient patient = new Patient();
            patient.setNickName(card.getName());
            patient.setIdCard(card.getIdCardNo());
            patient.setServiceId(teamReferBean.serviceId);
            PatientApi.addPatientInActivity(getActivity(), account.getAccessToken(), patient, 1, new TaskCallback() {
                @Override
                public void onResult(int action, Object result) {
                    if (isDetached()) {
                        return;
                    }
                    if (result != null) {
                        Patient.AddPatient addPatient = new Patient.AddPatient();
                        addPatient.flashList = 1;
                        onEventMainThread(addPatient);
                        Patient patient = (Patient) result;
                        patient.setServiceId(teamReferBean.serviceId);
                        openPatientData(patient);
                    }
                }
            });
        }
    }

    private void openPatientData(Patient patient) {
        PatientDataActivity.start(getActivity(), patient);
    }

    @Override
    public void onDeviceChanged(String state) {
        // This one exact state string is skipped entirely.
        if (state.equals("读卡为：null")) {
            return;
        }
        if (AppConfig.debug || AppConfig.logEnabled) {
            Logger.e(SinCardReaderProxy.class.getSimpleName(), state);
        }
        if (state.contains("toast://")) {
            ToastUtil.showToast(getActivity(), state.replace("toast://", ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removePatient(IdHolder holder) {
        if (holder != null) {
            addSubscription(PatientApi.removePatient(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamReferBean.serviceId, holder.getValue())
                    .subscribe(new DispatchSubscribe(getContext()) {

                        @Override
                        public void onNext(Object o) {
                            handleRemoved((TaskResult) o);
                        }

                        public void handleRemoved(TaskResult taskResult) {
                            super.onNext(taskResult);
                            lastJoinTime = null;
                            loadPatients(0);

                        }
                    }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the cluster manager, clearing lastJoinTime makes the next load replace
        // the rows.
        if (requestCode == 0x233) {
            lastJoinTime = null;
        }
    }

    /**
     * 关联其他页面，通过eventbus，刷新相应数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.AddPatient addPatient) {
        // Called both by EventBus and directly by the add methods; only flashList == 1 starts a
        // full reload.
        if (addPatient != null && addPatient.flashList == 1) {
            lastJoinTime = null;
            loadPatients(0);
        }
    }
}
