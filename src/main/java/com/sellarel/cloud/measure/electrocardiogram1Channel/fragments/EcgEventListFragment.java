/*
 * Lists recorded ECG events grouped by type and, when one event is tapped, downloads its waveform
 * segment and switches to a waveform fragment. On attach it takes the grouped events and start
 * time from the EcgReporter singleton and turns each non-empty group after the first into an
 * EventTypeBean. onCreateView then binds those beans to a RecyclerView. An item click builds an
 * Event from the tapped entry, starts a LiveWaveController download and shows a progress dialog.
 * An EcgPlaceholder posted on EventBus later ends the wait and shows either the waveform or a
 * failure toast.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.cloud.measure.electrocardiogram1Channel.adapter.EventParentAdapter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.bean.EventTypeBean;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgPlaceholder;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.LiveWaveController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Event;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcgEventListFragment extends BaseFragment implements View.OnClickListener {

    private BaseActivity activity;

    /**
     * Holds the reporter's list reference, not a copy, and index 0 of it never becomes a row.
     */
    private ArrayList<ArrayList<EcgReporter.TypeAndTime>> groupedEvents = null;

    /**
     * Row models for the adapter, filled in onAttach so they are ready before onCreateView builds
     * the adapter from this same list.
     */
    private ArrayList<EventTypeBean> eventTypes = new ArrayList<>();
    private EventParentAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Recording start time, subtracted from each tapped event's time to get the offset sent with
     * the waveform request.
     */
    private long startTime;

    /**
     * These three are set on each item click and read by onEventMainThread when the download
     * finishes, so a newer click replaces the older ones.
     */
    private Dcg1WaveFragment waveFragment;
    private ProgressDialog progressDialog;
    private LiveWaveController liveWaveController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the host is a BaseActivity, and later code also casts it to
        // Dcg1ReportActivity for navigation and record IDs.
        activity = (BaseActivity) context;
        // Runs here so that eventTypes is filled before onCreateView builds the adapter.
        initData();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView mTitle = (TextView) view.findViewById(R.id.actionbar_title);
        mTitle.setText(R.string.event_statis);
        ImageButton mLeft = (ImageButton) view.findViewById(R.id.actionbar_left);
        mLeft.setImageResource(R.drawable.public_ic_back);
        mLeft.setOnClickListener(this);

        ImageButton mRight = (ImageButton) view.findViewById(R.id.actionbar_right_measure);
        mRight.setImageResource(R.drawable.ic_ecg_event_explain);
        mRight.setOnClickListener(this);

        ImageButton mShare = (ImageButton) view.findViewById(R.id.actionbar_right);
        mShare.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
        mShare.setOnClickListener(this);
        // The share button gets a listener but stays hidden, and onClick has no case for its ID.
        mShare.setVisibility(View.GONE);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // Zeroing the Toolbar content insets lets the custom view use the full width, and the cast
        // assumes the custom view's parent is a Toolbar.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupActionBar();
        View view = inflater.inflate(R.layout.fragment_dcg1_all_event, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.event_group);
        initRecycler();
        // The isRegistered check stops register from being called twice for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        // Back navigation creates a fresh report fragment instead of popping a back stack.
        Dcg1ReportFragment fragment = new Dcg1ReportFragment();
        ((Dcg1ReportActivity) activity).replaceFragment(fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no EcgPlaceholder reaches this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity and list references, and initData sets them again on the next attach.
        activity = null;
        groupedEvents = null;
    }

    private void initData() {

        EcgReporter mReporter = EcgReporter.getInstance();
        groupedEvents = mReporter.eventsAndTimeList;
        startTime = mReporter.getStartTime();

        // Clearing first stops a repeated attach from appending the same groups twice.
        eventTypes.clear();
        int i = 0;
        // 跳过第一组及空组
        for (ArrayList<EcgReporter.TypeAndTime> group : groupedEvents) {
            if (i++ > 0) {
                if (group.size() == 0)
                    continue;
                EventTypeBean bean = new EventTypeBean();
                // A group's type and feel come from its first entry, which the size check above
                // guarantees exists.
                bean.eventType = group.get(0).type;
                bean.feelType = group.get(0).feel;
                bean.dataList = group;
                bean.dataSize = group.size();
                bean.expand = false;
                eventTypes.add(bean);
            }
        }
    }

    private void initRecycler() {
        adapter = new EventParentAdapter(activity, eventTypes);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);// 设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(manager);// 设置布局管理器
        recyclerView.setAdapter(adapter);// 设置Adapter
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views without a TypeAndTime tag are ignored.
                EcgReporter.TypeAndTime tag = (EcgReporter.TypeAndTime) view.getTag();
                if (tag == null)
                    return;
                waveFragment = new Dcg1WaveFragment();
                // Offset of the event from the recording start, so a time of 25000 with a
                // startTime of 15000 gives 10000.
                long temp = tag.getTime() - startTime;

                Event event = new Event();
                event.timeStamp = TimeUtils.packTime(temp);
                event.type = tag.type;
                event.feel = (byte) tag.feel;
                event.duration = (short) tag.getDuration();

                waveFragment.setEvent(event);

                Account currentAccount = AccountProxy.getInstance().getCurrentAccount();
                liveWaveController = new LiveWaveController();
                // Uses the current account's access token and the host's service, patient and
                // record IDs. The offset is cast to int and then halved, and the duration is
                // multiplied by 500, so an offset of 10000 and a duration of 4 send 5000 and 2000.
                liveWaveController.startLive(
                        currentAccount.getAccessToken(),
                        ((Dcg1ReportActivity) activity).getServiceId(),
                        ((Dcg1ReportActivity) activity).getPatientId(),
                        ((Dcg1ReportActivity) activity).getRecordId(),
                        (int) temp / 2, tag.getDuration() * 500);
                waveFragment.setDataSource(liveWaveController);

                // The dialog stays up until onEventMainThread dismisses it, and the waveform
                // fragment is only shown after that event arrives.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("正在下载片段波形...");
                progressDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                onBackPressed();
                break;
            case R.id.actionbar_right_measure:
                EcgHeartOddDes1ChannelDialog ecgHeartOddDes1ChannelDialog = new EcgHeartOddDes1ChannelDialog(getActivity());
                ecgHeartOddDes1ChannelDialog.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcgPlaceholder bean) {
        progressDialog.dismiss();
        if (!liveWaveController.hasData())
            ToastUtil.showToast(activity, "片段波形获取失败...");
        else
            ((Dcg1ReportActivity) activity).replaceFragment(waveFragment);
    }
}
