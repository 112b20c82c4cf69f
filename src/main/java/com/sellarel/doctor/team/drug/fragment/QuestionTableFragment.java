/*
 * Lists the question tables from DrugApi in a RecyclerView. The message id, service id, patient id
 * and group flag arrive as fragment arguments from newInstance and are read in onCreateView. A tap
 * on a row passes those values and the chosen table to QuestionTableDetailActivity for a result.
 * The adapter is an inner class whose rows call back into openDetail.
 */
package com.sellarel.doctor.team.drug.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.QuestionTableItemBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.drug.QuestionTableDetailActivity;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.drug.model.Drug;
import com.sellarel.framework.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊表列表：the question tables a doctor can send. A tap opens the table's detail page, whose
 * send result (request code 4098) closes the hosting QuestionTableActivity.
 */
public class QuestionTableFragment extends BaseFragment {

    /**
     * Package-private, so the host activity in the same package can match the returned request
     * code.
     */
    static final int REQUEST_DETAIL = 4098;

    private int msgId;
    private int serviceId;
    private String patientId;
    private String isGroup;
    /**
     * Created with the fragment, so it outlives view recreation; each new view loads the tables
     * again.
     */
    private final TableAdapter adapter = new TableAdapter();

    /**
     * Ids are stored under fixed keys, which onCreateView reads back.
     */
    public static QuestionTableFragment newInstance(int msgId, int serviceId, String patientId, String isGroup) {
        QuestionTableFragment fragment = new QuestionTableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("msg_id", msgId);
        bundle.putInt("service_id", serviceId);
        bundle.putString("patient_id", patientId);
        bundle.putString("is_group", isGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only newInstance sets these arguments; a fragment created any other way has null here.
        Bundle args = getArguments();
        msgId = args.getInt("msg_id");
        serviceId = args.getInt("service_id");
        patientId = args.getString("patient_id");
        isGroup = args.getString("is_group");

        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.rv_question_table);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.addItemDecoration(new SimpleItemDecoration(inflater.getContext()));
        list.setAdapter(adapter);
        // Starts the load while the view is being built; rows appear when onNext fills the
        // adapter.
        loadTables();
        return list;
    }

    private void loadTables() {
        addSubscription(DrugApi.listInquiries().subscribe(new DispatchSubscribe<List<Drug>>(getContext()) {
            @Override
            public void onNext(List<Drug> tables) {
                super.onNext(tables);
                // A null reply becomes an empty list, so getItemCount keeps working and shows no
                // rows.
                adapter.tables = tables == null ? new ArrayList<Drug>() : tables;
                adapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Passes the table, the ids read from the arguments and the request code on to the detail
     * page.
     */
    private void openDetail(Drug table) {
        // A non-positive message id means no message yet; the detail page sends it as none.
        QuestionTableDetailActivity.start(getActivity(), table, msgId > 0 ? msgId : -1, patientId,
                serviceId, isGroup, REQUEST_DETAIL);
    }

    private class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so the list shows no rows until the first load returns.
         */
        List<Drug> tables = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_table_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass stands in for one.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Drug table = tables.get(position);
            // Binds the row's existing view and then sets this position's table on it.
            QuestionTableItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setDrug(table);
            binding.executePendingBindings();
            // The question text is also set directly from getName() after the binding runs.
            binding.questionView.setText(table.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The table is captured as final when the row is bound, so the tap opens the
                    // table shown in that row.
                    openDetail(table);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tables.size();
        }
    }
}
