/*
 * Shows a patient's records in a list and lets the user delete one with a long press followed by
 * confirmation. Data comes in from outside through updateKartes, which copies it into karteList
 * and toggles the empty-state text. A confirmed delete looks up the record id in karteList by the
 * pressed position, calls the server, and on success removes that same position and refreshes the
 * adapter. Deletion therefore depends on karteList and the adapter's rows keeping the same order.
 */
package com.sellarel.doctor.team.patient.karte.ui.addkarte;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.KarteBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.karte.adapter.KarteListAdapter;
import com.sellarel.doctor.team.patient.karte.bean.Karte;
import com.sellarel.doctor.team.patient.karte.net.KarteApi;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.rlv.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class KarteListFragment extends BaseFragment {
    KarteListAdapter karteAdapter;
    /**
     * Local copy of the shown records, used to find the id to delete and to refresh the adapter
     * after a deletion.
     */
    private List<Karte> karteList;

    KarteBinding binding;

    public static KarteListFragment newInstance() {
        return new KarteListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_karte, container, false);
        setupViews();
        return binding.getRoot();
    }


    private void setupViews() {
        // karteList must exist before updateKartes is called, which is why it is created during
        // view setup.
        karteList = new ArrayList<>();
        karteAdapter = new KarteListAdapter();
        initDeleteDialog();
        binding.rlvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rlvRecord.setAdapter(karteAdapter);
    }

    private void initDeleteDialog() {
        karteAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                final View deleteview = view;
                // The pressed row is disabled while the dialog is open, and each dialog button
                // enables it again.
                deleteview.setEnabled(false);
                new AlertDialog.Builder(getContext()).setCancelable((true)).setTitle(R.string.karte_del_dialog_title)
                        .setMessage(R.string.karte_del_dialog_message).setPositiveButton((R.string.karte_del_dialog_confirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        deleteview.setEnabled(true);
                        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
                        // The position was captured at long-press time, so the id and the later
                        // removal both refer to the row that was pressed.
                        int karteId = karteList.get(position).id;

                        KarteApi.deleteKarte(token, karteId).subscribe(new DispatchSubscribe(getContext(), new CustomDialogProgress(getContext())) {
                            @Override
                            public void onNext(Object object) {
                                TaskResult taskResult = (TaskResult) object;
                                handleResult(taskResult);
                            }

                            public void handleResult(TaskResult taskResult) {
                                ToastUtil.showToast(getContext(), getString(R.string.karte_del_success));
                                // The same index is removed only after the server reports success,
                                // so a failed request leaves the list unchanged.
                                karteList.remove(position);
                                karteAdapter.setKarteList(karteList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                    }
                }).setNegativeButton(R.string.karte_del_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteview.setEnabled(true);
                        arg0.dismiss();
                    }
                }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    public void updateKartes(List<Karte> kartes) {
        // The list is cleared first, so null or empty input leaves karteList empty and shows the
        // empty-state text.
        karteList.clear();
        if (kartes == null || kartes.isEmpty()) {
            binding.tvNoDate.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoDate.setVisibility(View.GONE);
            karteList.addAll(kartes);
        }
        // The adapter gets the caller's list while deletions index into karteList, so both hold
        // the same records in the same order after this call.
        karteAdapter.setKarteList(kartes);
    }

}
