/*
 * Shows the duty roster list for one service, with a DutyRosterController as the presenter behind
 * the ListContract interfaces. Arguments given to newInstance are read in onCreate, or from saved
 * state after recreation, and written back in onSaveInstanceState. The controller is created in
 * onCreate, attached to this view in onViewCreated, asked to load on each onStart and on each
 * pull-to-refresh, and detached in onDestroy. It answers through the ListView callbacks, which
 * drive the refresh spinner and swap between the list and the empty container. Tapping a user row
 * opens MessageDisposeActivity for that user's message.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.DutyRosterFragmentBinding;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.DutyRosterAdapter;
import com.sellarel.doctor.team.msg.adapter.OnMsgItemClickListener;
import com.sellarel.doctor.team.msg.remark.ListContract;
import com.sellarel.doctor.team.msg.controller.DutyRosterController;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.doctor.team.msg.bean.UserItem;
import com.sellarel.doctor.util.FragmentExtensionsKt;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.ToastUtil;

import java.util.List;

public final class DutyRosterFragment extends BaseFragment implements OnMsgItemClickListener, ListContract.ListView {

    private DutyRosterFragmentBinding mBinding;
    private DutyRosterAdapter mAdapter;
    private ListContract.ListPresenter mController;

    /**
     * -1 means the value was not supplied; onCreate finishes the host activity if viewType or
     * serviceId is still negative or accessToken is empty.
     */
    private int viewType = -1;
    private int serviceId = -1;
    private String accessToken;
    private String typeName;

    /**
     * The keys must match the ones onCreate reads; a mismatched key leaves the -1 or "" default,
     * and the host activity is then finished.
     */
    public static DutyRosterFragment newInstance(int viewType, String accessToken, int serviceId, String typeName) {

        Bundle data = new Bundle();
        data.putInt("key:view_type", viewType);
        data.putString("key:access_token", accessToken);
        data.putInt("key:service_id", serviceId);
        data.putString("key:type_name", typeName);

        DutyRosterFragment fragment = new DutyRosterFragment();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read before the arguments so values survive recreation; both bundles use
        // the same four keys.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getInt("key:service_id", -1);
            viewType = savedInstanceState.getInt("key:view_type", -1);
            accessToken = savedInstanceState.getString("key:access_token", "");
            typeName = savedInstanceState.getString("key:type_name", "");
        } else {
            Bundle data = this.getArguments();
            if (data != null) {
                viewType = data.getInt("key:view_type", -1);
                serviceId = data.getInt("key:service_id", -1);
                accessToken = data.getString("key:access_token", "");
                typeName = data.getString("key:type_name", "");
            }

        }
        //noinspection ConstantConditions
        if (viewType < 0 || serviceId < 0 || TextUtils.isEmpty(accessToken)) {
            // parameter error
            FragmentExtensionsKt.finishActivity(this);
        }

        //noinspection ConstantConditions
        mController = new DutyRosterController(getContext().getApplicationContext());
    }

    /**
     * Writes the same four keys that onCreate reads back when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key:view_type", viewType);
        outState.putInt("key:service_id", serviceId);
        outState.putString("key:access_token", accessToken);
        outState.putString("key:type_name", typeName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_duty_roster, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding, adapter and refresh listener exist before the controller is attached; the
        // first load comes later, from onStart.
        initViews();
        setupRefresh();
        mController.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops the controller from calling back into a fragment
        // that is going away.
        mController.detachView();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from MessageDisposeActivity reloads the roster.
        mController.load(viewType, accessToken, serviceId);
    }

    private void initViews() {
        // The same viewType goes to the layout binding and to the adapter, so the screen and its
        // rows use the same mode.
        mBinding.setViewType(viewType);
        mAdapter = new DutyRosterAdapter(viewType);
        mAdapter.setListener(this);
        mBinding.rvOrderBedList.setAdapter(mAdapter);

        // The title id comes from the base module's R, while the close button id comes from this
        // app's R.
        TextView title = (TextView) mBinding.includeToolbar.getRootView().findViewById(com.sellarel.base.R.id.toolbar_title);
        title.setText(getString(R.string.duty_roster_view_title));
        ImageView close = (ImageView) mBinding.includeToolbar.getRootView().findViewById(R.id.action_left);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> FragmentExtensionsKt.finishActivity(DutyRosterFragment.this));
    }

    private void setupRefresh() {
        mBinding.srlContainer.setOnRefreshListener(
                () -> mController.load(viewType, accessToken, serviceId));
    }

    @Override
    public void showProgress() {
        // The guard avoids restarting the spinner when a pull-to-refresh has already shown it.
        if (!mBinding.srlContainer.isRefreshing()) {
            mBinding.srlContainer.setRefreshing(true);
        }

    }

    @Override
    public void dismissProgress() {
        if (mBinding.srlContainer.isRefreshing()) {
            mBinding.srlContainer.setRefreshing(false);
        }
    }

    @Override
    public void showMessage(String errorMsg) {
        ToastUtil.showFormattedToast(getContext(), errorMsg);
    }

    @Override
    public void showDuties(List<DutyRosterItem> list) {
        // Only switches when the list is hidden; showEmpty does the reverse, and each call changes
        // both views together so just one of them is visible.
        if (mBinding.rvOrderBedList.getVisibility() == View.GONE) {
            mBinding.rvOrderBedList.setVisibility(View.VISIBLE);
            mBinding.llEmptyContainer.setVisibility(View.GONE);
        }
        mAdapter.setMessages(list);
    }

    @Override
    public void showEmpty() {
        if (mBinding.llEmptyContainer.getVisibility() == View.GONE) {
            mBinding.llEmptyContainer.setVisibility(View.VISIBLE);
            mBinding.rvOrderBedList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, DutyRosterItem orderBed, UserItem user) {

        // Only serviceId, typeName and the tapped user's message id and sync id are passed; the
        // roster entry itself is not used.
        MessageDisposeActivity.startFromFields(view.getContext(), serviceId, user.getMessageId(), user.getSyncId(), typeName);


    }
}
