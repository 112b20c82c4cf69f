/*
 * Bottom-sheet dialog that inflates a layout named in its arguments and makes itself the click
 * listener of the listed view ids. Clicks go first to the single listener from setClickListener,
 * which also dismisses the dialog, and then to a per-id listener in listeners when one exists.
 */
package com.sellarel.framework.base;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

public class ButtonDialogFragment extends BottomSheetDialogFragment implements OnClickListener {

    /**
     * layoutId is the layout resource to inflate. An empty or null btns array stores no ids.
     */
    public static ButtonDialogFragment newInstance(int layoutId, int[] btns) {
        ButtonDialogFragment fragment = new ButtonDialogFragment();
        Bundle b = new Bundle();
        b.putInt(layoutIdKey, layoutId);
        if (btns != null && btns.length != 0) {
            b.putIntArray(viewIdsKey, btns);
        }

        fragment.setArguments(b);

        return fragment;
    }

    protected static String layoutIdKey = "layout_id";
    protected static String viewIdsKey = "view_id_arr";
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are expected from newInstance; a missing layout id reads as 0.
        int layoutId = getArguments().getInt(layoutIdKey);
        int[] arr = getArguments().getIntArray(viewIdsKey);

        View rootView = inflater.inflate(layoutId, container, false);
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                View v = rootView.findViewById(arr[i]);
                // Ids not found in this layout are skipped.
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
        // Kept for getContentView, which returns null before onCreateView.
        contentView = rootView;

        return rootView;
    }

    public View getContentView() {
        return contentView;
    }

    SparseArray<OnClickListener> listeners;

    @Override
    public void onDestroyView() {
        // Per-id listeners are dropped with the view.
        if (listeners != null) {
            listeners.clear();
        }
        super.onDestroyView();
    }

    private OnClickListener clickListener;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ButtonDialogFragment setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
            // Dismissal happens only when the general listener is set; the per-id listener below
            // still runs afterwards.
            this.dismiss();
        }
        if (listeners != null) {
            OnClickListener listener = listeners.get(v.getId());
            if (listener != null) {
                listener.onClick(v);
            }
        }

    }

}
