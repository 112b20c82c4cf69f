/*
 * Bottom sheet listing text options as a tag list with some preselected, which reports the chosen
 * labels or a cancellation to a listener. newInstance packs the title, options and selected
 * indexes into arguments, and onViewCreated reads them back and binds the adapter. The commit
 * button turns the selected indexes into labels in option order.
 */
package com.sellarel.cloud.base.questionnaire;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.adapter.BottomTagAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentQuestionnaireSelectBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QuestionnaireSelectFragment extends BottomSheetDialogFragment {

    FragmentQuestionnaireSelectBinding binding;
    BottomTagAdapter adapter;
    SelectListener listener;

    ArrayList<String> items = new ArrayList<>();
    /**
     * LinkedHashSet keeps the preselected indexes in insertion order when handed to the adapter.
     */
    LinkedHashSet<Integer> selectedIndexes = new LinkedHashSet<>();

    /**
     * The caller sets the listener with setListener after creation.
     */
    public static QuestionnaireSelectFragment newInstance(String title, ArrayList<String> items, LinkedHashSet<Integer> selectItems) {
        QuestionnaireSelectFragment fragment = new QuestionnaireSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArrayList("box", items);
        bundle.putSerializable("selectItems", selectItems);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_questionnaire_select, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        items = getArguments().getStringArrayList("box");
        selectedIndexes = (LinkedHashSet<Integer>) getArguments().getSerializable("selectItems");
        adapter = new BottomTagAdapter(items);
        binding.tflList.setAdapter(adapter);
        // Preselection is applied after the adapter is attached to the tag list.
        adapter.setSelectedList(selectedIndexes);

        binding.tvLabel.setText(getArguments().getString("title"));
        binding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is gathered and the sheet closed only when a listener is set.
                if (listener != null) {
                    List<String> list = new ArrayList<>();
                    Set<Integer> selecteds = binding.tflList.getSelectedList();
                    // Walking the options by index returns the labels in list order, not in tap
                    // order; indexes beyond the list are ignored.
                    for (int i = 0; i < items.size(); i++) {
                        if (selecteds.contains(i)) {
                            list.add(items.get(i));
                        }
                    }
                    listener.onSelected(list);
                    dismiss();
                }
            }
        });
    }

    /**
     * The listener, when one is set, is told that the sheet was cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel comes from a back press or a touch outside; the cancel button calls dismiss(),
        // which does not reach this method.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Returns the fragment so the call can be chained after newInstance.
     */
    public QuestionnaireSelectFragment setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SelectListener {
        void onCancelled();
        void onSelected(List<String> items);
    }

}
