/*
 * Team detail screen driven by ServiceInfoPresenter. onCreateView runs Dagger injection, attaches
 * the presenter and gives it the TeamReferBean from the arguments. onStart then passes the
 * injected activity and access token to the presenter. The presenter delivers a ServiceInfo
 * through showServiceInfo, and bindServiceInfo fills the header, service grid and honor badge from
 * it. Handlers that need team data check serviceInfo first, so taps before the first delivery do
 * nothing. The fragment also receives SuspendInfo events from EventBus while it is registered,
 * from onCreateView until onDestroy, and copies them into teamRefer.
 */
package com.sellarel.doctor.team.member.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.allenliu.badgeview.BadgeView;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.di.BaseDaggerFragment;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTeamIntroduceBinding;
import com.sellarel.doctor.team.education.EducationActivity;
import com.sellarel.doctor.team.member.QRCodeActivity;
import com.sellarel.doctor.team.member.TeamMemberActivity;
import com.sellarel.doctor.team.member.adapter.ServiceItemAdapter;
import com.sellarel.doctor.team.member.presenter.ServiceInfoPresenter;
import com.sellarel.doctor.team.member.presenter.view.ServiceInfoContract;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.doctor.team.member.ui.TeamSettingActivity;
import com.sellarel.doctor.team.member.ui.activity.BillActivity;
import com.sellarel.doctor.team.member.ui.activity.ScheduleTableActivity;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.widget.DividerGridItemDecoration;
import com.sellarel.widget.image.ImageLoader;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队详情页面
 */

public class TeamIntroduceFragment extends BaseDaggerFragment<ServiceInfoPresenter> implements ServiceInfoContract.ServiceInfoPresenter {

    /**
     * The binding survives view destruction. When onCreateView runs again for the same instance,
     * it returns the existing root, so injection, presenter attachment and the adapter setup
     * happen only the first time.
     */
    FragmentTeamIntroduceBinding binding;
    TeamReferBean teamRefer;
    /**
     * Filled by the members injector. initRecyclerView, onStart and several click handlers read
     * it, so it is null until createComponent().inject(this) has run.
     */
    BaseActivity activity;
    private ServiceItemAdapter adapter;
    /**
     * 新荣誉icon
     */
    private BadgeView badgeView;
    /**
     * 团队详情
     */
    private ServiceInfo serviceInfo;


    public static TeamIntroduceFragment newInstance(TeamReferBean teamReferBean) {
        TeamIntroduceFragment fragment = new TeamIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamReferBean.TAG, teamReferBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same instance. EventBus throws if an already
        // registered subscriber registers again, so the registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (binding != null) {
            return binding.getRoot();
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_team_intrduce, container, false);
        // Injection has to come first. attachPresenter and getPresenter depend on the injected
        // presenter, and initRecyclerView builds its layout manager and divider from the injected
        // activity.
        this.createComponent().inject(this);
        attachPresenter();
        teamRefer = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);

        // The presenter keeps the bean. The member list, QR code and team settings handlers read
        // it back through getPresenter().getTeamRefer().
        getPresenter().setTeamRefer(teamRefer);

        initRecyclerView();


        // Created once per fragment instance. bindServiceInfo then binds the badge to the honor
        // text or unbinds it each time new data arrives.
        badgeView = com.allenliu.badgeview.BadgeFactory.create(getActivity());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSubscription(RxView.clicks(binding.teamHeadLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openTeamMembers();
            }
        }));

        //点击返回键
        addSubscription(RxView.clicks(binding.teamIconView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                activity.finish();
            }
        }));

        //点击二维码
        addSubscription(RxView.clicks(binding.codeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        QRCodeActivity.start(getContext(), getPresenter().getTeamRefer());
                    }
                }));

        //点击收支明细
        addSubscription(RxView.clicks(binding.billRecycler).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Does the same job as the filter used on the other layouts: a tap on the bill
                // area before data arrives is ignored.
                if (serviceInfo != null) {
                    BillActivity.start(activity, serviceInfo.billUrl, serviceInfo.billExplainUrl);
                }
            }
        }));

        //点击荣誉墙
        addSubscription(RxView.clicks(binding.honorLayout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return serviceInfo != null;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebActivity.launch(activity,
                                getString(R.string.sdt_doctor_team_honor_wall),
                                serviceInfo.getHonorUrl());
                    }
                }));
        //点击团队设置
        addSubscription(RxView.clicks(binding.contentLayout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return serviceInfo != null;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        TeamSettingActivity.start(getContext(), serviceInfo, getPresenter().getTeamRefer());
                    }
                }));
        //点击我要教育
        addSubscription(RxView.clicks(binding.educationLayout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return serviceInfo != null && true;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The access token is read from the current account at click time, not
                        // from the injected accessToken field that onStart uses.
                        EducationActivity.start(getContext(),
                                AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                                0, "",
                                serviceInfo.serviceId,
                                teamRefer,
                                1);
                    }
                }));
        //点击工作室运营指南
        addSubscription(RxView.clicks(binding.guideLayout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return serviceInfo != null;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The guide address is built at click time from AppConfig's base URL plus
                        // a fixed path. It is still gated on serviceInfo, even though it does not
                        // use it.
                        WebActivity.launch(getContext(),
                                "工作室运营指南",
                                AppConfig.getBaseUrl() + "/knowledge/studio_guidelines.htm");

                    }
                }));
        //点击出诊表
        addSubscription(RxView.clicks(binding.scheduleTableLayout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return serviceInfo != null;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ScheduleTableActivity.start(getContext(), teamRefer);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering happens in onDestroy, not onDestroyView, so events keep reaching the
        // fragment while its view is destroyed and recreated.
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the user returns from a screen this fragment opened.
        // The activity and token are injected by then.
        getPresenter().attachContext(activity, accessToken);
    }

    private void initRecyclerView() {
        // A grid with four columns; the divider decoration draws lines between the cells.
        binding.serviceRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        binding.serviceRecycler.addItemDecoration(new DividerGridItemDecoration(activity));
        adapter = new ServiceItemAdapter();
        binding.serviceRecycler.setAdapter(adapter);
    }

    /**
     * 打开成员列表
     */
    public void openTeamMembers() {
        TeamMemberActivity.start(activity, getPresenter().getTeamRefer());
    }

    @Override
    public void showServiceInfo(ServiceInfo serviceInfo) {
        bindServiceInfo(serviceInfo);
    }

    /**
     * serviceInfo is stored before any views are touched, so the click filters see the new data.
     * The labels are built by concatenation: for example, enabledNum 3 gives "我的服务(3)" and
     * monthIncome 12.5 gives "本月入账金额12.5元". The hot icon is shown only for digest teams.
     */
    private void bindServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        binding.setServiceInfo(serviceInfo);
        ImageLoader.displayImage(serviceInfo.avatar, binding.teamIcon);
        binding.teamNameText.setText(serviceInfo.title);
        binding.teamMemberText.setText("成员数：" + serviceInfo.doctorNum);
        binding.serviceHintText.setText("我的服务(" + serviceInfo.enabledNum + ")");
        binding.monthIncomeText.setText("本月入账金额" + serviceInfo.monthIncome + "元");
        binding.hotIcon.setVisibility(serviceInfo.isDigest() ? View.VISIBLE : View.GONE);
        // The adapter also receives the service id and admin flag, so the grid can change how
        // items behave depending on whether the user administers this service.
        adapter.setData(serviceInfo.serviceList, serviceInfo.serviceId, serviceInfo.isAdminOfService());
        if (serviceInfo.isNewHonor()) {
            badgeView.bind(binding.ftiGlanceText);
        } else {
            // The badge is unbound only while it is shown. When there is no new honor and the
            // badge was never bound, nothing changes.
            if (badgeView.isShown()) badgeView.unbind();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuspendChange(SuspendInfo suspendInfo) {
        // The fields are updated in place, so the screens later opened with teamRefer (education
        // and the schedule table) get the new suspension state. Events that arrive after
        // registration but before teamRefer is read from the arguments are dropped by this null
        // check. ThreadMode.MAIN delivers the events on the main thread.
        if (teamRefer != null) {
            teamRefer.suspend = suspendInfo.getSuspend();
            teamRefer.suspendDesc = suspendInfo.getSuspendDesc();
            teamRefer.suspendTime = suspendInfo.getSuspendTime();
        }
    }
}
