/*
 * Shows one list of ECG events (type and time) in a ListView and passes a tapped item to an
 * optional OnEventSelectedListener. The list starts in the fragment arguments that newInstance
 * fills under "key_content" and "key_position". setupEventList reads them when the view is
 * created, and onStart refills the list if it is still empty. While the view exists the fragment
 * listens on PropertyCenter. A "property_ecg_event_list_change" event carries a list of lists: the
 * entry at the stored position replaces the shown list and is written back into the arguments, so
 * a later re-creation starts from the newest data.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.electrocardiogram.adapter.EcgEventAdapter;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public final class EcgEventListFragment extends BaseFragment implements PropertyChangeListener {

    /**
     * Receives the tapped event; while it is null, taps do nothing.
     */
    public OnEventSelectedListener listener;
    private ListView listView;
    private EcgEventAdapter adapter;
    /**
     * Index of this fragment's own list inside the list of lists sent with a change event.
     */
    private int position = 0;
    /**
     * Starts empty rather than null, so the size checks in onStart and setupEventList work before
     * any arguments are read.
     */
    private ArrayList<EcgReporter.TypeAndTime> contentList = new
            ArrayList<EcgReporter.TypeAndTime>();

    /**
     * Packs the events and the position into arguments, which the framework keeps across
     * re-creation. Example: position 2 makes later change events pick list.get(2).
     */
    public static EcgEventListFragment newInstance(ArrayList<EcgReporter.TypeAndTime
                                                           > contentList, int position) {
        EcgEventListFragment fragment = new EcgEventListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_content", contentList);
        args.putInt("key_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only when both the view and the adapter exist.
        if (adapter != null && isVisible()) {
            adapter.notifyDataSetChanged();
        }
        // Only fills an empty list. The adapter must already exist, which onCreateView guarantees
        // through setupEventList.
        if (contentList.size() == 0 && getArguments() != null && getArguments().containsKey
                ("key_content")) {
            position = getArguments().getInt("key_position");
            contentList = getArguments().getParcelableArrayList("key_content");
            adapter.setEvents(contentList);
        }
    }

    private void setupEventList() {
        if (getArguments() != null && getArguments().containsKey("key_content")) {
            position = getArguments().getInt("key_position");
            // A list that is already set, for example by a change event, wins over the copy in the
            // arguments.
            if (contentList.size() == 0) {
                contentList = getArguments().getParcelableArrayList("key_content");
            }
        }
        adapter = new EcgEventAdapter(getActivity(), contentList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The field is read at click time, so after a change event replaces the list,
                    // the clicked index is looked up in the new list.
                    listener.onItemSelected(contentList.get(position));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ecg_event_list, null);
        listView = (ListView) contentView.findViewById(R.id.lv);
        setupEventList();
        // Paired with the removal in onDestroyView, so the fragment is only notified while its
        // view exists.
        PropertyCenter.getInstance().addPropertyChangeListener(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        PropertyCenter.getInstance().removePropertyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current list into the arguments rather than into outState, because onStart
        // and setupEventList read it back from there.
        getArguments().putParcelableArrayList("key_content", contentList);
    }

    public void setListener(OnEventSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEventSelectedListener {
        void onItemSelected(EcgReporter.TypeAndTime event);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (!isDetached()) {
            // A change that arrives before onCreateView has built the adapter is dropped.
            if (adapter == null)
                return;

            if ("property_ecg_event_list_change".equalsIgnoreCase(evt.getPropertyName())) {
                if (getArguments() != null && getArguments().containsKey("key_position")) {
                    // Re-reads the position so that the lookup below uses the value stored in the
                    // arguments.
                    position = getArguments().getInt("key_position");
                }
                ArrayList<ArrayList<EcgReporter.TypeAndTime>> list = (ArrayList<ArrayList<EcgReporter
                        .TypeAndTime>>) evt.getNewValue();
                // A null list, or one too short for the position, keeps the current list. Example:
                // position 3 with only 3 lists keeps the old entries.
                if (list != null && list.size() > position) {
                    contentList = list.get(position);
                }
                // Stores the new list in the arguments so it survives re-creation of the view.
                getArguments().putParcelableArrayList("key_content", contentList);
                adapter.setEvents(contentList);
            }
        }
    }
}
