/*
 * Shows one patient's profile header above a paged list of their records, with a row of category
 * tabs that can be pinned above the list once the user scrolls past it. Each time the fragment
 * starts, it fetches the patient, the patient's selected labels and the first page of records. The
 * patient response rebinds the header and is posted on EventBus. loadRecords either replaces or
 * appends a page: tab clicks and pull-to-refresh start over, and the footer pages on from the
 * adapter's last timestamp. A running scroll offset is compared with stickyThreshold, which is
 * measured after each records response, to decide whether the tab container sits in the header or
 * in the float container.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding.view.RxView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.questionnaire.CompletePatientInfoActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentPatientPersonalInfoBinding;
import com.sellarel.doctor.kidney.databinding.FragmentPatientPersonalInfoListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.drug.DrugManagerActivity;
import com.sellarel.doctor.team.member.ui.activity.CouponListActivity;
import com.sellarel.doctor.team.msg.SendMsgActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSheetActivity;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.team.patient.a.RecordListResponse;
import com.sellarel.doctor.team.patient.cluster.ClusterChooseActivity;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.doctor.team.patient.data.fragment.adapters.CategoryAdapter;
import com.sellarel.doctor.team.patient.data.fragment.adapters.PatientPersonalDynamicAdapter;
import com.sellarel.doctor.team.patient.data.fragment.adapters.PregnantInfoAdapter;
import com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity;
import com.sellarel.doctor.team.patient.karte.adapter.KarteImageAdapter;
import com.sellarel.doctor.team.patient.karte.ui.KarteActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is built once and kept in rootView. Fields bound to the header, such as
 * personalInfoBinding, tabAdapter and parentContainer, therefore outlive a view recreation and are
 * reused rather than rebuilt.
 */
public class PatientPersonalInfoFragment extends BaseFragment {
    /**
     * Taken from the arguments on the first onCreateView and replaced by each loadPatient
     * response. Click handlers read it when they fire, so they act on whichever patient object is
     * current at that moment.
     */
    private Patient patient;

    FragmentPatientPersonalInfoListBinding listBinding;
    FragmentPatientPersonalInfoBinding personalInfoBinding;

    private ViewGroup parentContainer;

    PersonInfoMoreDialog moreDialog;

    PatientPersonalDynamicAdapter adapter;

    CategoryAdapter tabAdapter;

    /**
     * Copied once from the argument patient. They stay 0 if the arguments hold no patient. They
     * are used for every API call and screen launch that takes ids, and loadPatient stamps
     * serviceId onto each fetched patient.
     */
    int serviceId;
    int patientId;

    /**
     * Checked by both the add-label button and the label text; when false, neither opens
     * ClusterChooseActivity.
     */
    boolean canEditCluster = true;

    /**
     * Set to false while a records request is in flight, and set back to true by both onNext and
     * onError. Only tab clicks check it, so a tab click made during a request is dropped.
     */
    boolean requestReady = true;
    /**
     * Stays null until a tab is clicked, and is sent to fetchRecords as is. After a click it holds
     * the server type returned by mapTabType. It is kept for later refreshes and paging, so those
     * stay within the chosen tab.
     */
    Integer tabType = null;
    /**
     * Cached so that a repeated onCreateView returns the same view without rebuilding the adapter
     * or the header.
     */
    private View rootView;

    private KarteImageAdapter karteAdapter;

    /**
     * Defaults canEditCluster to true.
     */
    public static PatientPersonalInfoFragment newInstance(Serializable patient) {
        return newInstance(patient, true);
    }

    /**
     * onCreateView casts the stored value to Patient, so the Serializable passed here must be a
     * Patient.
     */
    public static PatientPersonalInfoFragment newInstance(Serializable patient, boolean canEditCluster) {
        Bundle arg = new Bundle();
        arg.putSerializable("key:patient", patient);
        arg.putBoolean("key:can_edit_cluster", canEditCluster);
        PatientPersonalInfoFragment fragment = new PatientPersonalInfoFragment();
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same instance, and EventBus rejects a second
        // registration of the same subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The argument is read only while no patient is held, so a patient already replaced by
        // loadPatient is not overwritten by the older argument copy when the view is recreated.
        if (patient == null && getArguments().containsKey("key:patient")) {
            patient = (Patient) getArguments().getSerializable("key:patient");
            serviceId = patient.getServiceId();
            patientId = patient.getId();
        }
        canEditCluster = getArguments().getBoolean("key:can_edit_cluster", true);
        // Every later step depends on these bindings. They are created only on the first call, and
        // the view is returned again after that.
        if (rootView == null) {
            listBinding =
                    DataBindingUtil.inflate(inflater, R.layout.fragment_patient_personal_info_list, container, false);

            listBinding.ercList.setLayoutManager(new LinearLayoutManager(getContext()));

            adapter = new PatientPersonalDynamicAdapter(getContext(), patient);
            // personalInfoBinding exists only once this header view has been created.
            // setupListeners, setupTabAdapter and every method that touches personalInfoBinding
            // rely on this header having been created first.
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

                @Override
                public View onCreateView(ViewGroup parent) {
                    personalInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_patient_personal_info, parent, false);

                    return personalInfoBinding.getRoot();
                }

                @Override
                public void onBindView(View headerView) {
                    // The listeners are set before the data is bound. setupTabAdapter comes last
                    // because it reads llDynamicHeaderContainer's parent from the freshly inflated
                    // binding.
                    setupListeners();
                    personalInfoBinding.setPatient(patient);

                    bindPregnancyFields(patient);

                    setupTabAdapter();

                }


            });
            // Paging goes on from the adapter's last timestamp. Clicking the footer does nothing.
            adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {

                @Override
                public void onMoreShow() {
                    loadRecords(adapter.getLastTimestamp());
                }

                @Override
                public void onMoreClick() {
                }
            });

            listBinding.ercList.setAdapter(adapter);
            rootView = listBinding.getRoot();
        }

        return rootView;
    }

    private int stickyThreshold;


    /**
     * Does its work only once, guarded by tabAdapter being null. It wires the tab strip and the
     * scroll listener that drives the sticky header.
     */
    private void setupTabAdapter() {
        if (tabAdapter == null) {
            tabAdapter = new CategoryAdapter();
            // Tab indices run 0 to 4 in this order. mapTabType turns them into server types 0, 6,
            // 2, 3 and 7.
            tabAdapter.setCategories(Arrays.asList("全部", "化验单", "随访问卷", "诊疗记录", "用药"));
            tabAdapter.setClickListener((view, i) -> {
                if (requestReady) {
                    // The list is scrolled back up by the distance accumulated so far, bringing it
                    // to the top. scrollOffset is then forced to 0 so that the sticky logic
                    // matches that position before the new first page loads.
                    listBinding.ercList.getRecyclerView().scrollBy(0, -scrollOffset);
                    scrollOffset = 0;
                    tabType = mapTabType(i);
                    loadRecords(null);
                }
            });

            // The original parent is captured before the container can be moved into the float
            // container, so hideFloatView knows where to put it back.
            parentContainer = (ViewGroup) personalInfoBinding.llDynamicHeaderContainer.getParent();
            listBinding.ercList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The offset is a running sum of dy since the last reset, not a position read
                    // from the layout. Only the tab click and the header click reset it to 0.
                    scrollOffset += dy;
                    updateStickyState();
                }

            });


            personalInfoBinding.rvPatientCategoryList.setAdapter(tabAdapter);
            // Index 0 is the first tab in the list above. tabType stays null until an actual
            // click.
            tabAdapter.setSelectedIndex(0);
        }
    }

    /**
     * 映射到服务器端的类型。
     * <p>
     * 1 化验单 -> 6
     * <p>
     * 4 用药 -> 7
     *
     * @param type 分类类型
     * @return 如果属于特殊类型，则按上述映射，否则原值返回。
     */
    private Integer mapTabType(int type) {
        if (type == 1) {
            return 6;
        }

        if (type == 4) {
            return 7;
        }

        // Tab indices 0, 2 and 3 pass through unchanged, so the "全部" tab sends 0 once it has been
        // clicked.
        return type;
    }

    private int scrollOffset;

    /**
     * Floats the tabs only when the threshold has been measured (greater than 0), the header has
     * scrolled above the list's top edge, and the running offset has reached the threshold.
     * Example: with threshold 630, an offset of 700 and a header top of -50, the tabs float. With
     * an offset of 500 they go back.
     */
    private void updateStickyState() {
        if (stickyThreshold > 0 && personalInfoBinding.getRoot().getTop() < 0) {

            if (scrollOffset >= stickyThreshold) {
                showFloatView();

            } else {
                hideFloatView();
            }
        } else {
            hideFloatView();
        }
    }

    /**
     * The child-count check makes repeated calls do nothing. The container is removed from its
     * parent before being added elsewhere, because Android refuses to add a view that already has
     * a parent.
     */
    private void showFloatView() {
        if (listBinding.flFloatHeaderContainer.getChildCount() == 0) {

            parentContainer.removeView(personalInfoBinding.llDynamicHeaderContainer);
            listBinding.flFloatHeaderContainer.addView(personalInfoBinding.llDynamicHeaderContainer);
            Logger.debug("switch to float view", "is Switched");

        }
    }

    /**
     * Does nothing unless the container is currently floating.
     */
    private void hideFloatView() {
        if (listBinding.flFloatHeaderContainer.getChildCount() > 0) {

            listBinding.flFloatHeaderContainer.removeView(personalInfoBinding.llDynamicHeaderContainer);

            // 按固定下标放回原容器
            parentContainer.addView(personalInfoBinding.llDynamicHeaderContainer, parentContainer.getChildCount() - 2);
            Logger.debug("switch to float view", "is un switched");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindPregnantInfo(LinkedHashMap<Integer, String> map) {
        new PregnantInfoAdapter().setLabels(map);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            getActivity().finish();
        }
    }

    /**
     * Builds the more dialog and the header's click streams. Every stream uses throttleFirst of
     * one second, so extra taps within a second of the first are dropped.
     */
    private void setupListeners() {

        moreDialog = PersonInfoMoreDialog.newInstance()
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                        // Position 0 opens the consult sheet, 1 the karte screen, 2 drug
                        // management and 3 the check list. Any other position only dismisses the
                        // dialog. When position 0 is tapped with no patient, it returns before the
                        // dismiss, so the dialog stays open.
                        switch (position) {
                            case 0:
                                if (patient == null) {
                                    Snackbar.make(personalInfoBinding.fppiRlPatientFollowUpConsultation, "occur an unExcepted error",
                                            Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                AlinicSheetActivity.start(getActivity(), patient);
                                break;
                            case 1:
                                KarteActivity.start(getContext(), serviceId, patientId);
                                break;
                            case 2:
                                DrugManagerActivity.start(getContext(), patient);
                                break;
                            case 3:
                                PatientCheckListContainerActivity.start(getActivity(), patient);
                                break;

                        }
                        moreDialog.dismiss();
                    }
                });

        addSubscription(RxView.clicks(personalInfoBinding.rlDynamicHeader).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    // Jumps to the top and zeroes the offset. With an offset of 0 below any
                    // positive threshold, updateStickyState moves the tabs back into the header.
                    listBinding.ercList.getRecyclerView().getLayoutManager().scrollToPosition(0);
                    scrollOffset = 0;
                    updateStickyState();
                }));

        addSubscription(RxView.clicks(personalInfoBinding.fppiRlPatientConversation).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> SendMsgActivity.start(getActivity(),
                        R.string.title_dialog,
                        patient.getServiceId(),
                        patient.getId(),
                        patient.isShowPd(),
                        patient.isShowHd())));

        addSubscription(RxView.clicks(personalInfoBinding.fppiRlPatientSendCoupon).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    // These locals shadow the fields and are read from the current patient object
                    // at click time.
                    final int patientId = patient.getId();
                    final int serviceId = patient.getServiceId();
                    CouponListActivity.start(getContext(), patientId, serviceId);
                }));

        addSubscription(RxView.clicks(personalInfoBinding.fppiLlPatientMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    if (patient == null) {
                        Snackbar.make(personalInfoBinding.getRoot(), "occur an unExcepted error",
                                Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The dialog is shown only when a patient is held, because several of its
                        // items pass the patient on.
                        moreDialog.show(getChildFragmentManager(), "BottomPersonInfoMoreFragment");
                    }
                }));

        addSubscription(RxView.clicks(personalInfoBinding.fppiRlPatientFollowUpPlan).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    if (patient == null) {
                        Snackbar.make(personalInfoBinding.fppiRlPatientFollowUpPlan, "occur an unExcepted error",
                                Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The patient id fills syncid and the service id fills serviceid in the
                        // path template.
                        WebActivity.launch(getContext(),
                                "随访计划",
                                AppConfig.formatUrl(
                                        "/doctorApp/studioFollowPlanList?syncid=%d&serviceid=%d",
                                        patient.getId(),
                                        patient.getServiceId())
                        );
                    }
                }));

        addSubscription(RxView.clicks(personalInfoBinding.fppiIvStar).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> toggleCare()));

        addSubscription(RxView.clicks(personalInfoBinding.tvCompleteProfile).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    if (patient == null) {
                        Snackbar.make(personalInfoBinding.tvCompleteProfile, "occur an unExcepted error",
                                Snackbar.LENGTH_SHORT).show();
                    } else {
                        CompletePatientInfoActivity.start(getContext(), patient, true);
                    }
                }));
        addSubscription(RxView.clicks(personalInfoBinding.rlFollowUp).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> FollowUpRecordActivity.start(getContext(), serviceId, patientId)));


        // 添加标签
        personalInfoBinding.tvAddLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        personalInfoBinding.tvAddLabel.getPaint().setAntiAlias(true);
        addSubscription(RxView.clicks(personalInfoBinding.flAddLabel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    if (canEditCluster) {
                        ClusterChooseActivity.start(getContext(), serviceId, patientId);
                    }

                }));
        addSubscription(RxView.clicks(personalInfoBinding.tvNowMeasure).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    Bundle b = new Bundle();
                    b.putInt("SERVICE_ID", serviceId);
                    // SERVICE_ID comes from the field, while PATIENT_ID comes from the current
                    // patient object.
                    b.putInt("PATIENT_ID", patient.getId());
                    // The ECG data's URL is preferred, and the patient's own URL is the fallback.
                    // If both are empty, the tap does nothing.
                    if (patient.getEcgData() != null && !TextUtils.isEmpty(patient.getEcgData().getUrl())) {
                        WebActivity.launchWithParams(getContext(), "心电监测中", patient.getEcgData().getUrl(), b);
                    } else if (!TextUtils.isEmpty(patient.getUrl())) {
                        WebActivity.launchWithParams(getContext(), "心电监测中", patient.getUrl(), b);
                    }

                }));
        addSubscription(RxView.clicks(personalInfoBinding.fppiRlPatientBaseInfo).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> {
                    CompletePatientInfoActivity.start(getContext(), patient, true);


                }));

        listBinding.ercList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page within the currently selected tab.
                loadRecords(null);
            }
        });
        addSubscription(RxView.clicks(personalInfoBinding.llAddPatient).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Void) -> showAlertDialog()));

        // Items of view type 3 open the karte screen. Other items open their URL in a web page
        // titled with the item's type name, and only when that URL is non-empty.
        adapter.setOnItemClickListener(i -> {
            if (adapter.getViewType(i) == 3) {
                KarteActivity.start(getContext(), serviceId, patientId);

            } else {
                if (!TextUtils.isEmpty(adapter.getItem(i).getUrl())) {
                    Bundle b = new Bundle();
                    b.putInt("SERVICE_ID", serviceId);
                    b.putInt("PATIENT_ID", patient.getId());
                    WebActivity.launchWithParams(getContext(), adapter.getItem(i).getTypeName(), adapter.getItem(i).getUrl(), b);

                }
            }
        });

    }

    /**
     * Created lazily on the first tap and reused afterwards, so its click listener is wired only
     * once.
     */
    private ButtonDialogFragment alertDialog;

    private void showAlertDialog() {
        if (alertDialog != null) {
            alertDialog.show(getChildFragmentManager(), "Alert");
        } else {
            alertDialog = ButtonDialogFragment.newInstance(R.layout.alert_dialog_add_patient
                    , new int[]{R.id.tv_medicine_manage, R.id.tv_check, R.id.tv_karte, R.id.tv_cancel});
            // The check, karte and medicine buttons open their screens without dismissing the
            // dialog. Only tv_cancel, which falls to default, dismisses it.
            alertDialog.setClickListener(v -> {
                switch (v.getId()) {
                    case R.id.tv_check:
                        PatientCheckListContainerActivity.start(getActivity(), patient);
                        break;
                    case R.id.tv_karte:
                        KarteActivity.start(getContext(), serviceId, patientId);
                        break;
                    case R.id.tv_medicine_manage:
                        DrugManagerActivity.start(getContext(), patient);
                        break;
                    default:
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        break;
                }
            });
            alertDialog.show(getChildFragmentManager(), "Alert");
        }
    }

    /**
     * The access token is read when the call is made, and the patient id is sent as a string sync
     * id. On success the response is stamped with serviceId and a fresh token and gets its
     * pregnancy item parsed. It then becomes the held patient, is posted on EventBus and is
     * rebound to the header. The parameter shadows the field, which is why the field is reached
     * through the qualified this.
     */
    private void loadPatient() {
        final String accessToken = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        final String syncId = String.valueOf(patientId);
        addSubscription(
                PatientApi.fetchPatient(accessToken, syncId, serviceId)
                        .subscribe(new DispatchSubscribe<Patient>(getContext()) {

                            @Override
                            public void onNext(Patient patient) {
                                super.onNext(patient);

                                patient.setServiceId(serviceId);
                                patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());

                                PatientPersonalInfoFragment.this.patient = patient;
                                PatientPersonalInfoFragment.this.patient.setPregnantItem(Patient.PregnantItem.prase(PatientPersonalInfoFragment.this.patient));

                                EventBus.getDefault().post(PatientPersonalInfoFragment.this.patient);

                                refreshPatientView();

                                bindPregnancyFields(PatientPersonalInfoFragment.this.patient);
                            }

                        })
        );
    }

    /**
     * Fetches the patient's labels, and showClusters keeps only the selected ones for display.
     */
    private void loadClusters() {
        addSubscription(
                ClusterApi.fetchLabels(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, String.valueOf(patientId))
                        .subscribe(new DispatchSubscribe<List<ClusterChoiceItem>>(getContext()) {
                            @Override
                            public void onNext(List<ClusterChoiceItem> clusterChoiceItems) {
                                super.onNext(clusterChoiceItems);
                                showClusters(clusterChoiceItems);
                            }
                        })
        );
    }

    /**
     * Requests 10 records for the current tabType that come before endTime, where null means the
     * first page. Example: onStart calls it with null and the list is filled with the first 10.
     * When the footer shows, it is called with the last item's timestamp and the next 10 are
     * appended.
     */
    private void loadRecords(Integer endTime) {
        requestReady = false;
        addSubscription(PatientApi.fetchRecords(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, patient.getId(), tabType,
                endTime, 10)
                .subscribe(new DispatchSubscribe<RecordListResponse>(getContext()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        requestReady = true;
                    }

                    @Override
                    public void onNext(RecordListResponse response) {
                        super.onNext(response);
                        requestReady = true;
                        if (null != response) {
                            if (response.getData() != null) {
                                // A null or non-positive endTime means a first page or a tab
                                // change, so the list is replaced. Any other value appends the
                                // next page after that time.
                                if (endTime == null || endTime <= 0) {
                                    adapter.clear();
                                }
                                adapter.addAll(response.getData());
                            } else {
                                // A response without data, or a null response, stops the more
                                // footer, so paging ends until the list is reloaded.
                                adapter.stopMore();
                            }
                        } else {
                            adapter.stopMore();
                        }
                        // The empty hint reflects the whole list, not just this page.
                        if (adapter.getCount() == 0) {
                            personalInfoBinding.llEmpty.setVisibility(View.VISIBLE);
                        } else {

                            personalInfoBinding.llEmpty.setVisibility(View.GONE);
                        }

                        // The threshold can be measured only after the new items have been laid
                        // out. The listener removes itself on its first call, so each response
                        // measures it once.
                        personalInfoBinding.vDynamicHeaderDevider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                personalInfoBinding.vDynamicHeaderDevider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Example: with the divider's top at 600px and a density of 3,
                                // 10dp is 30px, giving a threshold of 630.
                                stickyThreshold = personalInfoBinding.vDynamicHeaderDevider.getTop() + DisplayUtils.dpToPx(getContext(), 10);
                                updateStickyState();
                            }
                        });
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The patient, clusters and records are fetched again each time the fragment starts, so
        // changes made in screens it opened show up when it comes back.
        loadPatient();
        loadClusters();
        loadRecords(null);
        // This runs before the asynchronous fetches return, so the stored weight is written onto
        // the patient already held and shown at once.
        if (TemporaryData.containsKey("weight_")) {
            String data = (String) TemporaryData.get("weight_");
            patient.setWeight(data);
            refreshPatientView();
        }
    }


    /**
     * A null list shows the add-label link. Otherwise the list is filtered in place, so the
     * caller's list is changed, and the selected labels are joined into one line.
     */
    private void showClusters(List<ClusterChoiceItem> clusterChoiceItems) {

        if (clusterChoiceItems == null) {
            personalInfoBinding.tvLabels.setVisibility(View.INVISIBLE);
            personalInfoBinding.tvAddLabel.setVisibility(View.VISIBLE);
        } else {
            // 获取已选中的标签
            int index = 0;
            // The index advances only when an item is kept, because remove shifts the later items
            // down. Example: [A:Y, B:N, C:Y] becomes [A, C].
            while (index < clusterChoiceItems.size()) {
                boolean hasSelect = TextUtils.equals("Y", clusterChoiceItems.get(index).getSelected());
                if (hasSelect)
                    index++;
                else
                    clusterChoiceItems.remove(index);
            }
            if (clusterChoiceItems.isEmpty()) {
                personalInfoBinding.tvLabels.setVisibility(View.INVISIBLE);
                personalInfoBinding.tvAddLabel.setVisibility(View.VISIBLE);
            } else {
                personalInfoBinding.tvLabels.setVisibility(View.VISIBLE);
                personalInfoBinding.tvAddLabel.setVisibility(View.INVISIBLE);
                personalInfoBinding.tvLabels.setOnClickListener(v -> {
                    if (canEditCluster) {
                        ClusterChooseActivity.start(getContext(), serviceId, patientId);
                    }

                });

                // Labels are joined with " / ", so [A, C] is shown as "A / C".
                int cluterCount = clusterChoiceItems.size();
                StringBuilder strb = new StringBuilder();
                for (int i = 0; i < cluterCount; i++) {
                    if (i != 0)
                        strb.append(" / " + clusterChoiceItems.get(i).getLabel());
                    else {
                        strb.append(clusterChoiceItems.get(i).getLabel());
                    }
                }
                personalInfoBinding.tvLabels.setText(strb.toString());
            }
        }
    }

    /**
     * 刷新患者信息视图。
     */
    private void refreshPatientView() {
        if (patient != null) {
            personalInfoBinding.setPatient(patient);

            if (TextUtils.equals("Y", patient.getIsecging())) {
                personalInfoBinding.tvNowMeasure.setText(patient.getNickName() + "正在监测心电……>>");
                personalInfoBinding.tvNowMeasure.setVisibility(View.VISIBLE);
            } else {
                personalInfoBinding.tvNowMeasure.setVisibility(View.GONE);
            }

            if (patient.getPregnantItem() != null) {
                bindPregnantInfo(patient.getPregnantItem().getMap());
            }

            if (getActivity() instanceof PatientDataActivity) {
                PatientDataActivity patientDataActivity = (PatientDataActivity) getActivity();
                patientDataActivity.setTitle(patient.getDisplayName() == null ? "" : patient.getDisplayName());
            }

            ImageLoader.displayAvatar(patient.getAvatar(), personalInfoBinding.fppiRivHead);
            personalInfoBinding.fppiTvName.setText(patient.getNickName());
            // An empty servicePid falls back to a fixed string resource.
            personalInfoBinding.tvFppiPatientDocNum.setText(TextUtils.isEmpty(patient.getServicePid())
                    ? getString(R.string.bl_fragment_patient_personal_info_tv_fppi_patient_doc_num) : patient.getServicePid());

            // Without a gender, the icon is hidden and the badge turns white with gray age text.
            // With a gender, isGender() true selects ic_man and the first background shape, and
            // false selects ic_woman and the second.
            if (TextUtils.isEmpty(patient.getGender())) {

                personalInfoBinding.fppiIvGender.setVisibility(View.GONE);
                personalInfoBinding.fppiLlGenderAndAge.setBackgroundColor(Color.WHITE);
                personalInfoBinding.fppiTvAge.setTextColor(Color.parseColor("#858585"));
            } else {
                personalInfoBinding.fppiTvAge.setTextColor(Color.WHITE);
                personalInfoBinding.fppiIvGender.setVisibility(View.VISIBLE);
                personalInfoBinding.fppiIvGender.setImageResource(patient.isGender() ? R.drawable.ic_man : R.drawable.ic_woman);
                @DrawableRes
                int genderBg = patient.isGender() ? R.drawable.shape_color_81d1f5 : R.drawable.shape_color_ffa19f;
                personalInfoBinding.fppiLlGenderAndAge.setBackgroundResource(genderBg);
            }
            if (TextUtils.isEmpty(patient.getDisplayAge())) {
                personalInfoBinding.fppiTvAge.setVisibility(View.GONE);
            } else {
                personalInfoBinding.fppiTvAge.setVisibility(View.VISIBLE);
                personalInfoBinding.fppiTvAge.setText(String.format(getString(R.string.sdppi_patient_base_info_age), patient.getDisplayAge()));
            }
            personalInfoBinding.fppiIvStar.setImageResource(patient.isCare() ? R.drawable.btn_star_pressed : R.drawable.btn_star_default);
            personalInfoBinding.tvCompleteProfile.setVisibility(View.INVISIBLE);

            if ((patient.getServiceConsult() != null) && (patient.getConsultContent() != null)) {
                String displayContent = new String(patient.getConsultContent());
                // Example: "a\n[[b]]c" becomes "a<br/>[[b]]c", and the loop below then turns it
                // into "a<br/><b>b</b>c". String.replace changes every occurrence of a segment.
                displayContent = displayContent.replace("\n", "<br/>");
                List<String> segmented = extractSegments(displayContent, "[[", "]]");
                for (String segment : segmented) {
                    // The two marker characters are cut from each end of the segment.
                    String text = segment.substring(2, segment.length() - 2);
                    displayContent = displayContent.replace(segment,
                            "<b>" + text + "</b>");
                }

                String consultAttachment = patient.getConsultAttachment();
                if (!TextUtils.isEmpty(consultAttachment)) {
                    ArrayList<String> realUploadedAttachments = new ArrayList<>();
                    if (!TextUtils.isEmpty(consultAttachment)) {
                        // Empty pieces are dropped, so "x.jpg,,y.jpg" yields [x.jpg, y.jpg].
                        final String[] imagePaths = consultAttachment.split(",");
                        for (String imgPath : imagePaths) {
                            if (TextUtils.isEmpty(imgPath)) continue;
                            realUploadedAttachments.add(imgPath);
                        }
                    }
                    if (!realUploadedAttachments.isEmpty()) {
                        if (karteAdapter == null) {
                            karteAdapter = new KarteImageAdapter(false);
                        }
                        karteAdapter.setImagePaths(realUploadedAttachments);
                    }
                }

            }
        }
    }

    /**
     * Copies only the fields that are present onto the held patient: text fields when non-empty,
     * athletetype when non-null. It then rebinds the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.ChangePatientInfo event) {
        if (!TextUtils.isEmpty(event.tall)) {
            patient.setTall(event.tall);
        }

        if (!TextUtils.isEmpty(event.birthday)) {
            patient.setBirthDay(event.birthday);
        }

        if (!TextUtils.isEmpty(event.gender)) {
            patient.setGender(event.gender);
        }

        if (event.athletetype != null) {
            patient.setAthletetype(event.athletetype);
        }

        refreshPatientView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.ChangePatientRec event) {
        // A changeOk of 0 fetches the patient and labels again. Every other value is ignored.
        switch (event.changeOk) {
            case 0:
                loadPatient();
                loadClusters();
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering here matches the register in onCreateView. Events still arrive while the view
     * is detached, and the cached rootView keeps personalInfoBinding usable for them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes "N" when isCare() is true and "Y" otherwise, then redraws the star from isCare()
     * before the request is sent, so the star changes without waiting for the server.
     */
    private void toggleCare() {
        patient.setServiceIscare(patient.isCare() ? "N" : "Y");
        personalInfoBinding.fppiIvStar.setImageResource(patient.isCare() ? R.drawable.btn_star_pressed : R.drawable.btn_star_default);
        PatientApi.changeCare(getActivity(), patient, null);
    }

    private boolean initialized = true;


    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Collects each text running from a start marker to the next end marker, markers included. The
     * end marker is assumed to be two characters long. When an end marker comes before the next
     * start, the text up to that start is dropped and the search repeats. Example: "x]]a[[b]]" is
     * cut to "[[b]]", which yields ["[[b]]"].
     */
    private List<String> extractSegments(String src, String start, String end) {
        ArrayList<String> list = new ArrayList<>();

        while (src.contains(start) && src.contains(end)) {
            int startIndex = src.indexOf(start);
            int endIndex = src.indexOf(end);

            if (startIndex < endIndex) {
                list.add(src.substring(startIndex, endIndex + 2));
                src = src.substring(endIndex + 2);
            } else {
                src = src.substring(startIndex);
            }
        }
        return list;
    }

    /**
     * 绑定孕妇额外信息
     *
     * @param patient 病人
     */
    private void bindPregnancyFields(Patient patient) {
        // The mom-info section is shown, and filled, only for service id 45.
        personalInfoBinding.rlMomInfo.setVisibility(serviceId == 45 ? View.VISIBLE : View.GONE);

        if (serviceId == 45) {
            // The items are parsed from the patient passed in, not from its stored pregnant item.
            LinkedHashMap<Integer, String> items = Patient.PregnantItem.prase(patient).getMap();

            // Each of tvInfo1 to tvInfo3 shows the first of its three keys that is present, in
            // this order. When none is present, the field keeps its earlier text. tvInfo4 only
            // ever shows the head girth.
            if (items.containsKey(com.sellarel.base.R.string.pregnancy_weight)) {
                personalInfoBinding.tvInfo1.setText(String.format(getString(R.string.sdppi_patient_personal_info_weight_before_pregnant),
                        items.get(com.sellarel.base.R.string.pregnancy_weight)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_baby_birthday)) {
                personalInfoBinding.tvInfo1.setText(String.format(getString(R.string.sdppi_patient_personal_info_baby_birthdate),
                        items.get(com.sellarel.base.R.string.pregnant_baby_birthday)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_memses)) {
                personalInfoBinding.tvInfo1.setText(String.format(getString(R.string.sdppi_patient_personal_info_latest_menstrual_period_start_date),
                        items.get(com.sellarel.base.R.string.pregnant_memses)));
            }

            if (items.containsKey(com.sellarel.base.R.string.prebornday)) {
                personalInfoBinding.tvInfo2.setText(String.format(getString(R.string.sdppi_patient_personal_info_current_baby_preborn_date),
                        items.get(com.sellarel.base.R.string.prebornday)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_baby_weight)) {
                personalInfoBinding.tvInfo2.setText(String.format(getString(R.string.sdppi_patient_personal_info_latest_weight),
                        items.get(com.sellarel.base.R.string.pregnant_baby_weight)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_avg_circle)) {
                personalInfoBinding.tvInfo2.setText(String.format(getString(R.string.sdppi_patient_personal_info_ave_menstrual_period_cycle),
                        items.get(com.sellarel.base.R.string.pregnant_avg_circle)));
            }

            if (items.containsKey(com.sellarel.base.R.string.pregnant_bornweek)) {
                personalInfoBinding.tvInfo3.setText(String.format(getString(R.string.sdppi_patient_personal_info_current_pregnant_week),
                        items.get(com.sellarel.base.R.string.pregnant_bornweek)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_baby_tall)) {
                personalInfoBinding.tvInfo3.setText(String.format(getString(R.string.sdppi_patient_personal_info_height_1),
                        items.get(com.sellarel.base.R.string.pregnant_baby_tall)));
            } else if (items.containsKey(com.sellarel.base.R.string.pregnant_avg_length)) {
                personalInfoBinding.tvInfo3.setText(String.format(getString(R.string.sdppi_patient_personal_info_ave_ongoing_menstrual_period_time),
                        items.get(com.sellarel.base.R.string.pregnant_avg_length)));
            }

            if (items.containsKey(com.sellarel.base.R.string.pregnant_baby_hs)) {
                personalInfoBinding.tvInfo4.setText(String.format(getString(R.string.sdppi_patient_personal_info_head_girth),
                        items.get(com.sellarel.base.R.string.pregnant_baby_hs)));
            }
        }
    }
}
