/*
 * Loads the full detail of a team message once, then picks a child fragment by message type and
 * places it in the R.id.fragment container. newInstance passes the summary message as a
 * Serializable argument, and onCreateView reads it back along with the current account. onStart
 * starts the detail request only while no child has been chosen. bindMessage replaces the summary
 * with the loaded detail but keeps the summary's serviceId. For the reservation types it also
 * shows or hides the host's right button, and updateRightButton can redo that later from the
 * child's current state.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.NetworkUtils;

/**
 * 先加载消息详情数据，再根据不同的类型显示不同的Fragment
 */
public class TeamMessageContainerFragment extends BaseFragment {
    /**
     * Set only when the host is a MessageDisposeActivity and null otherwise, which is why every
     * right-button call checks it first.
     */
    MessageDisposeActivity disposeActivity;

    private View rootView;
    /**
     * Holds the summary from the arguments until bindMessage swaps in the loaded detail; the
     * request reads messageId and msgType from the summary.
     */
    private TeamMessageContainer.TeamMessageBase message;
    /**
     * 当前登陆账户信息
     */
    private Account account;
    /**
     * Null until a detail load succeeds. onStart uses that null to decide whether to request
     * again, so returning to a screen that already loaded does not fetch twice.
     */
    private BaseFragment contentFragment;
    private TextView loadingText;

    public static TeamMessageContainerFragment newInstance(TeamMessageContainer.TeamMessageBase data) {
        TeamMessageContainerFragment fragment = new TeamMessageContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.TeamMessageBase.TAG, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof MessageDisposeActivity) {
            disposeActivity = (MessageDisposeActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view re-creation, so inflation, argument reading and
        // the loading text happen only on the first call.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_msg_details_container, container, false);
        message = (TeamMessageContainer.TeamMessageBase) getArguments().getSerializable(TeamMessageContainer.TeamMessageBase.TAG);

        account = AccountProxy.getInstance().getCurrentAccount();

        loadingText = (TextView) rootView.findViewById(R.id.tv_data_loading);
        // The text only reflects connectivity when the view is created; onStart still sends the
        // request either way.
        if (!NetworkUtils.isConnected(getContext())) {
            loadingText.setText(R.string.net_exception);
        } else {
            loadingText.setText(R.string.data_loading_1);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (contentFragment == null) {
            loadMessageDetail();
        }
    }

    /**
     * Requests the message detail. On success it hides the loading text and picks a child
     * fragment.
     */
    private void loadMessageDetail() {
        // 请求消息详情数据，完成后隐藏加载提示
        addSubscription(TeamMessageApi.getMessageDetail(account.getAccessToken(), message.messageId, message.msgType).subscribe(new DispatchSubscribe<TeamMessageContainer.TeamMessageBase>(getContext()) {
            @Override
            public void onNext(TeamMessageContainer.TeamMessageBase data) {
                super.onNext(data);
                loadingText.setVisibility(View.GONE);

                // Runs only on success; on failure the loading text stays visible and
                // contentFragment stays null, so the next onStart retries.
                bindMessage(data);
            }
        }));
    }

    private void bindMessage(TeamMessageContainer.TeamMessageBase data) {

        // The detail response's serviceId is overwritten by the summary's. Example: summary
        // serviceId 42 and detail serviceId 0 leave message.serviceId at 42.
        int serviceId = message.serviceId;

        this.message = data;
        this.message.serviceId = serviceId;
        // Types 9, 22 and 23 share the reservation child, and only they touch the right button.
        // Type 13 gets TelMessageFragment, and any other type gets the generic detail fragment.
        if (message.msgType == 9 || message.msgType == 22 || message.msgType == 23) {
            if (message.state == 3) {
                if (disposeActivity != null) {
                    disposeActivity.setRightButtonVisibility(View.GONE);
                }
            } else {
                if (disposeActivity != null) {
                    disposeActivity.setRightButtonVisibility(View.VISIBLE);
                }
            }
            contentFragment = ReservationMessageFragment.newInstance(message);
        } else if (message.msgType == 13) {
            contentFragment = TelMessageFragment.newInstance(this.message);
        } else {
            contentFragment = TeamMessageDetailFragment.newInstanceWithMessage(this.message);
        }
        showFragment(contentFragment);
    }


    private void showFragment(BaseFragment fragment) {
        // replace removes any child already in R.id.fragment; commit schedules the transaction, so
        // the child is added after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole host activity rather than popping child fragments.
        getActivity().finish();
    }

    /**
     * Re-reads the reservation child's state and sets the right button's visibility the same way
     * bindMessage does. Other child types are ignored.
     */
    public void updateRightButton() {
        if (contentFragment != null && contentFragment instanceof ReservationMessageFragment) {
            int state = ((ReservationMessageFragment) contentFragment).getMessageState();
            if (state == 3) {
                if (disposeActivity != null) {
                    disposeActivity.setRightButtonVisibility(View.GONE);
                }
            } else {
                if (disposeActivity != null) {
                    disposeActivity.setRightButtonVisibility(View.VISIBLE);
                }
            }
        }
    }
}
