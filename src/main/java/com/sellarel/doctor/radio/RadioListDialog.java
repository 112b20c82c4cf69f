/*
 * Shows a dialog with a list of strings, each with a check mark, where the row equal to the
 * current selection is highlighted. Tapping a row records it as selected, reports its text and
 * position to the listener, and closes the dialog. The list is built in onCreate, using the array
 * and selection passed to the constructor.
 */
package com.sellarel.doctor.radio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;

public class RadioListDialog extends Dialog {

    private RecyclerView recyclerView;
    private String[] items;
    private String selected;
    private RadioSelectListener listener;

    /**
     * The array and selection are kept as given; getItemCount reads items, so the list shown
     * follows that array.
     */
    public RadioListDialog(Context context, String[] item, String selected, RadioSelectListener listener) {
        super(context);
        this.items = item;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform does not accept window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_radio_list);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleItemDecoration(getContext()));

        recyclerView.setAdapter(new RadioAdapter());

    }

    class RadioAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRadioViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           bindRadioViewHolder((RadioViewHolder)holder,position);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public RadioViewHolder createRadioViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's layout parameters come from the
            // RecyclerView's defaults rather than from the parent view.
            View v = View.inflate(getContext(), R.layout.list_item_radio_list, null);
            return new RadioViewHolder(v);
        }

        public void bindRadioViewHolder(final RadioViewHolder holder, final int position) {
            holder.titleView.setText(items[position]);
            // TextUtils.equals accepts null on either side, so a null selection simply leaves
            // every row unhighlighted.
            if (TextUtils.equals(items[position], selected)) {
                holder.checkView.setImageResource(R.drawable.selectedview_ic_select_highlight);
            } else {
                holder.checkView.setImageResource(R.drawable.selectedview_ic_select_default);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing: the selection does not change and the
                    // dialog stays open.
                    if (listener != null) {
                        // Uses the position captured when the row was bound; other rows keep their
                        // old check marks, which is fine because the dialog closes right after.
                        selected = items[position];
                        holder.checkView.setImageResource(R.drawable.selectedview_ic_select_highlight);
                        listener.onItemSelected(items[position], position);
                        dismiss();
                    }
                }
            });
        }

        class RadioViewHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            ImageView checkView;
            View rootView;

            RadioViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_text);
                checkView = itemView.findViewById(R.id.iv_check);
                rootView = itemView;
            }
        }
    }


    /**
     * Receives the chosen text together with its index in the array.
     */
    public interface RadioSelectListener{
        void onItemSelected(String text,int position);
    }
}
