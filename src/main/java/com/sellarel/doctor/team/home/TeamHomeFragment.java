/*
 * Shows a team dashboard of patient counts for one service, with tiles that open the matching
 * patient list. The view is inflated once and kept in `binding`, so later `onCreateView` calls
 * return the same root. `onStart` fetches the team detail for `referBean.serviceId` and writes six
 * counts into text views. `onResume` wires the host activity's food-search button. From
 * `onCreateView` until `onDestroy` the fragment listens on `EventBus` and copies suspension
 * changes into the shared `referBean`.
 */
package com.sellarel.doctor.team.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTeamHomeBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.food.FoodSearchActivity;
import com.sellarel.doctor.team.home.api.TeamHomeApi;
import com.sellarel.doctor.team.home.model.HomePage;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class TeamHomeFragment extends BaseFragment {

    FragmentTeamHomeBinding binding;
    private TeamReferBean referBean;
    Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration comes before the early return, so a recreated view stays subscribed. The
        // `isRegistered` check matters because registering the same object twice makes `EventBus`
        // throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // reuse the view inflated earlier
        if (binding != null) {
            // On this path the arguments, the account and the click listeners are not read or set
            // again; the values from the first pass stay in use.
            return binding.getRoot();
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_team_home, container, false);
        // The arguments must hold a `TeamReferBean` under `TeamReferBean.TAG`, because
        // `loadTeamDetail` and every tile click read its `serviceId`.
        referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        account = AccountProxy.getInstance().getCurrentAccount();
        setupClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregistering waits for the fragment itself to be destroyed, matching the binding that
        // outlives each view.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the counts are fetched again each time the fragment comes
        // back into view.
        loadTeamDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume adds a new click subscription through `addSubscription`. The host activity
        // must contain `ibtn_fragment_container_food`, or the cast view is null.
        setupFoodSearch();
    }

    private void setupFoodSearch() {
        ImageButton find_food = (ImageButton) getActivity().findViewById(R.id.ibtn_fragment_container_food);
        find_food.setImageResource(R.drawable.doc_home_findfoodicon);
        addSubscription(
                RxView.clicks(find_food).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FoodSearchActivity.start(getContext());
                    }
                })
        );
    }

    private void loadTeamDetail() {
        // The access token comes fresh from `AccountProxy` instead of the `account` field stored
        // in `onCreateView`.
        Subscription subscription = TeamHomeApi.fetchTeamDetail(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId)
                .subscribe(new DispatchSubscribe(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        // `DispatchSubscribe` passes an `Object`, which is cast to the `HomePage`
                        // the request yields.
                        bindStats((HomePage) o);
                    }
                });
        addSubscription(subscription);
    }

    private void bindStats(HomePage homePage) {
        // Each format string fills its placeholder with one `HomePage` count. The last three tiles
        // share the `user_count` format.
        binding.tvUsersAllCount.setText(getString(R.string.team_all_patient, homePage.getAllPatientCount()));
        binding.tvMeasureCount.setText(getString(R.string.month_measure_times, homePage.getMonthMeasureTimes()));
        binding.tvMeasureUsers.setText(getString(R.string.month_measure_users, homePage.getMonthMeasureUsers()));
        binding.tvIncUsers.setText(getString(R.string.user_count, homePage.getMonthAddUsers()));
        binding.tvDrugUsers.setText(getString(R.string.user_count, homePage.getDrugUsers()));
        binding.tvNoMeasureUsers.setText(getString(R.string.user_count, homePage.getNoMeasureUsers()));
    }

    /**
     * The four tiles open `PatientActiveActivity` with codes 1 (measure), 2 (add), 3 (drug off)
     * and 4 (no measure), the same codes that pick the title and row layout there.
     */
    private void setupClickListeners() {
        setupMeasureClick();
        setupAddClick();
        setupDrugOffClick();
        setupNoMeasureClick();
    }

    private void setupMeasureClick() {
        binding.rlMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientActiveActivity.start(getContext(), 1, referBean.serviceId);
            }
        });
    }

    private void setupAddClick() {
        binding.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientActiveActivity.start(getContext(), 2, referBean.serviceId);
            }
        });
    }

    private void setupDrugOffClick() {
        binding.rlDrugOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientActiveActivity.start(getContext(), 3, referBean.serviceId);
            }
        });
    }

    private void setupNoMeasureClick() {
        binding.rlNoMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientActiveActivity.start(getContext(), 4, referBean.serviceId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuspendChange(SuspendInfo suspendInfo) {
        // `referBean` stays null until the first `onCreateView` reads the arguments, but the
        // fragment is already registered by then. An event arriving in that gap is dropped.
        if (referBean != null) {
            referBean.suspend = suspendInfo.getSuspend();
            referBean.suspendDesc = suspendInfo.getSuspendDesc();
            referBean.suspendTime = suspendInfo.getSuspendTime();
        }
    }
}
