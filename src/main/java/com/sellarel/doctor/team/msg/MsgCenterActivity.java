/*
 * Shows the current account's team messages in a pull-up paged list and lets the doctor answer
 * join requests from it. The first load, and every reload after a pushed ServiceMessage whose
 * summary is "doctor_message", replaces the list; a pull-up appends the next page at the current
 * item count. Item clicks are routed by the child view that was tapped: a profile, an agree or
 * decline reply, or a web page. An agree for an unauthenticated sender goes through a confirmation
 * dialog first. A reply posts through TeamMessageApi and then reloads as many items as are shown,
 * so answered entries refresh in place.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.MessageBean;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityMsgCenterBinding;
import com.sellarel.doctor.kidney.databinding.ItemDoctorMsgBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.member.DoctorInfoActivity;
import com.sellarel.doctor.team.msg.adapter.DoctorMessageAdapter2;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgCenterActivity extends BaseActivity {

    ActivityMsgCenterBinding binding;
    RecyclerView recyclerView;
    DoctorMessageAdapter2 adapter;
    /**
     * Read once in onCreate; its access token is used for every list and reply request in this
     * screen.
     */
    private Account account;

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        context.startActivity(intent);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("消息中心");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_msg_center);
        account = AccountProxy.getInstance().getCurrentAccount();
        // An id of -1 is treated as no logged-in account: a toast is shown and the activity is
        // asked to finish.
        if (account.getId() == -1) {
            ToastUtil.showToast(this, "请先登录示例医生");
            finish();
        }
        initToolbar();
        initRecyclerView();
        initListeners();
        // A null limit is passed unchanged to TeamMessageApi, so the first page size is left to
        // that call.
        loadMessages(null, 0);
        // Registered after the adapter exists, because a pushed event calls loadMessages, which
        // writes to the adapter. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because the reload ends in adapter updates. Only the
     * "doctor_message" summary triggers it, and other pushed messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgPush(ServiceMessage message) {
        if (message != null && TextUtils.equals("doctor_message", message.summary)) {
            loadMessages(null, 0);
        }
    }

    private void initRecyclerView() {
        // Only pulling from the end is enabled, which is why onPullDownToRefresh below is left
        // empty.
        binding.refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView = binding.refreshRecyclerView.getRefreshableView();
        adapter = new DoctorMessageAdapter2();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        binding.refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The offset is the number of items already shown. For example, with 20 items
                // loaded the request starts at 20 and its result is appended.
                loadMessages(null, adapter.getItemCount());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ViewHolder vh = (ViewHolder) holder;
                ItemDoctorMsgBinding binding = (ItemDoctorMsgBinding) vh.getBinding();

                // The position indexes the adapter's own item list.
                MessageBean bean = adapter.getData().get(position);
                handleItemClick(view, binding, bean);
            }
        });
    }

    /**
     * The tapped view is compared by identity with the row binding's children. A tap anywhere else
     * in the row matches no branch and does nothing. The URL button opens the page with an empty
     * title.
     */
    private void handleItemClick(View view, ItemDoctorMsgBinding binding, MessageBean bean) {
        if (view == binding.ivMsgIcon) {
            DoctorInfoActivity.start(this, bean.sendId);
        } else if (view == binding.btnAgree) {
            handleReply(bean, "Y");
        } else if (view == binding.btnNotAgree) {
            handleReply(bean, "N");
        } else if (view == binding.btnUrl) {
            WebActivity.launch(this, "", bean.url);
        }
    }

    /**
     * Guarded because the first load, push reloads and reply reloads are not started by a pull, so
     * there may be no refresh indicator to close.
     */
    private void finishRefresh() {
        if (binding.refreshRecyclerView.isRefreshing()) {
            binding.refreshRecyclerView.onRefreshComplete();
        }
    }

    /**
     * A non-zero offset appends the result to the list. An offset of 0 replaces the list,
     * including the reloads after a reply, which pass the current item count as limit.
     */
    private void loadMessages(final Integer limit, final int offset) {
        addSubscription(TeamMessageApi.getTeamMessageList(account.getAccessToken(), limit, offset) //
                .subscribe(new DispatchSubscribe(this) { //
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object task) {
                        // The subscriber receives an untyped value. It is cast and passed to the
                        // typed overload below, which is not an override and is reached only
                        // through this call.
                        onNext((List<MessageBean>) task);
                    }

                    public void onNext(List<MessageBean> beans) {
                        super.onNext(beans);
                        if (offset == 0) {
                            adapter.setData(beans);
                        } else {
                            adapter.addItems(beans);
                        }
                        // Runs after the adapter update, so the pull indicator closes only once
                        // the new rows are in place.
                        finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Also called on failure so that a failed pull-up does not leave the
                        // indicator spinning.
                        finishRefresh();
                    }
                }));
    }

    /**
     * Only an agree ("Y") for a sender whose authenticated flag is not 1 asks for confirmation.
     * Declines, and replies to authenticated senders, are submitted directly.
     */
    public void handleReply(final MessageBean bean, String key) {
        if (bean.authenticated != 1 && TextUtils.equals("Y", key)) {//未认证用户，加入
            showUnverifiedDialog(bean, key);
        } else {
            submitReply(bean, key);
        }
    }

    private void showUnverifiedDialog(final MessageBean bean, final String key) {
        // The positive button submits the reply and then dismisses the dialog. Cancel only
        // dismisses it, so nothing is sent.
        new AlertDialog.Builder(this) //
                .setTitle("提示") //
                .setMessage("\u8be5\u2f64\u6237\u672a\u8ba4\u8bc1\uff0c\u8bf7\u8c28\u614e\u64cd\u4f5c\uff01\u672a\u8ba4\u8bc1\u2f08\u5458\u8fdb\u2f0a\u5de5\u4f5c\u5ba4\u6240\u5f15\u53d1\u7684\u98ce\u9669\u3001\u7ea0\u7eb7\u7b49\u4e0e\u5e73\u53f0\u2f46\u5173\uff0c\u8d23\u4efb\u7531\u5de5\u4f5c\u5ba4\u521b\u5efa\u8005\u2f83\u2f8f\u627f\u62c5\u3002") //
                .setPositiveButton("确认同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReply(bean, key);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void submitReply(final MessageBean bean, String key) {
        // The CustomDialogProgress passed here shows a progress dialog while the reply request
        // runs.
        addSubscription(TeamMessageApi.agreeToJoinService(account.getAccessToken(), bean.id, key) //
                .subscribe(new DispatchSubscribe(this, new CustomDialogProgress(this)) {
                    @Override
                    public void onNext(Object task) {
                        onNext((TaskResult) task);
                    }

                    public void onNext(TaskResult taskResult) {
                        super.onNext(taskResult);
                        // After a reply the list is reloaded with the current item count as
                        // limit and offset 0, so it is replaced rather than appended to.
                        loadMessages(adapter.getItemCount(), 0);
                    }

                    @Override
                    public boolean isHandledError(int status) {
                        // Status 47401 also reloads the visible items, the same way a success
                        // does. Whether the error counts as handled is still decided by the
                        // superclass.
                        if (status == 47401) {
                            loadMessages(adapter.getItemCount(), 0);
                        }
                        return super.isHandledError(status);
                    }
                }));
    }

}
