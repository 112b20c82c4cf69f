/*
 * Shows a list of options in a dialog, in single or multiple choice mode, with some positions
 * already selected, and reports the chosen option texts back. newInstance packs its inputs into
 * the fragment arguments. onViewCreated reads them back, feeds OptionAdapter, sizes the list and
 * wires the commit button. A ChooseListener set through setListener receives the selected texts on
 * commit, or a notice when the dialog is cancelled.
 */
package com.sellarel.cloud.base.questionnaire.dialog;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.adapter.OptionAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentQuestionnaireChooseDefaultBinding;
import com.sellarel.framework.util.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QuestionnaireChooseDialog extends DialogFragment {
    OptionAdapter adapter;
    /**
     * Replaced by the argument list in onViewCreated; commit reads texts from it by index, so its
     * order must match the adapter's positions.
     */
    ArrayList<String> boxItems = new ArrayList<>();
    ArrayList<String> imageItems = new ArrayList<>();
    FragmentQuestionnaireChooseDefaultBinding binding;

    /**
     * Insertion-ordered set of preselected positions, passed through the Bundle as a Serializable
     * and cast back in onViewCreated.
     */
    LinkedHashSet<Integer> selectedItems = new LinkedHashSet<>();

    public static QuestionnaireChooseDialog newInstance(String title, boolean isRadio,
                                                        ArrayList<String> boxItems,
                                                        ArrayList<String> images,
                                                        LinkedHashSet<Integer> selectedItems) {

        QuestionnaireChooseDialog dialog = new QuestionnaireChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("radio", isRadio);
        bundle.putString("title", title);
        bundle.putStringArrayList("box", boxItems);
        bundle.putStringArrayList("images", images);
        bundle.putSerializable("selectItems", selectedItems);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that onViewCreated and updateListHeight can reach optionList and
        // tvCommit.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_questionnaire_choose_default, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog returns a dialog only when the fragment is shown as one, so this line depends
        // on the fragment being shown through show().
        super.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_questionnaire_bg);
        boxItems = getArguments().getStringArrayList("box");

        imageItems = getArguments().getStringArrayList("images");

        boolean radio = getArguments().getBoolean("radio");
        // Unchecked cast that relies on newInstance having stored a LinkedHashSet under this key.
        selectedItems = (LinkedHashSet<Integer>) getArguments().getSerializable("selectItems");

        adapter = new OptionAdapter();

        adapter.setData(radio, boxItems, imageItems);

        binding.optionList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });
        binding.optionList.setAdapter(adapter);
        // The preselection is applied after the adapter is attached, and only then is the height
        // computed from the adapter's content.
        adapter.setSelectedPositions(selectedItems);
        updateListHeight();

        binding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping commit does nothing and the dialog stays open.
                if (listener != null) {
                    List<String> titles = new ArrayList<>();
                    Set<Integer> selected = adapter.getSelectedPositions();
                    // Walks the option indexes in ascending order, so texts come back in list
                    // order, not click order: selected {2, 0} over [a, b, c] gives [a, c].
                    for (int i = 0; i < boxItems.size(); i++) {
                        if (selected.contains(i)) {
                            titles.add(boxItems.get(i));
                        }
                    }
                    listener.onSelected(titles);
                    // Dismisses only after the listener has the result; dismiss does not trigger
                    // onCancel, so onCancelled is not also sent.
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back press or an outside touch notifies the listener before the default
        // cancel handling runs.
        if (listener != null) {
            listener.onCancelled();
        }
        super.onCancel(dialog);
    }

    private void updateListHeight() {
        // cap the list height at 400 before converting it to pixels
        int height = adapter.calculateHeight();
        if (height > 400) {
            height = 400;
        }
        ViewGroup.LayoutParams lp = binding.optionList.getLayoutParams();
        // The capped value is treated as dp, so 520 becomes 400 and then converts to 1200 px at a
        // screen density of 3.
        lp.height = DisplayUtils.dpToPx(getContext(), height);
        binding.optionList.setLayoutParams(lp);
    }


    ChooseListener listener;

    /**
     * Returns this so the call can be chained after newInstance; the listener is a plain field and
     * is not stored in the arguments.
     */
    public QuestionnaireChooseDialog setListener(ChooseListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ChooseListener {
        void onSelected(List<String> selected);
        void onCancelled();
    }
}
