/*
 * Shows an editable list of recipe items, each with a count, a label chosen from a wheel dialog,
 * an injected volume and a stay time in hours. Edits are written straight into the shared item
 * objects. The two text fields validate and store their value when they lose focus, and the label
 * is stored when the dialog is confirmed. After each field edit and after setItems the optional
 * listener is told that items changed. A label change only rebinds that row and does not tell the
 * listener.
 */
package com.sellarel.doctor.team.extraneal.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemExtranealRecipeBinding;
import com.sellarel.doctor.team.extraneal.fluid.PdFluidHelper;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.WheelView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class ExtranealRecipeAdapter extends RecyclerView.Adapter<ExtranealRecipeAdapter.ExtranealRecipeViewHolder> {

    /**
     * Held by reference, so edits here change the caller's objects. It may be null, which shows an
     * empty list.
     */
    List<ExtranealRecipeItem> items;
    ItemChangeListener listener;

    @Override
    public ExtranealRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_item_extraneal_recipe, null);
        return new ExtranealRecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExtranealRecipeViewHolder holder, int position) {
        ExtranealRecipeItem item = items.get(position);

        holder.binding.tvCount.setText(String.valueOf(item.bagCount));
        holder.binding.tvExt.setText(item.label);
        // The position is captured at bind time; after a label change the row is rebound, which
        // refreshes it.
        holder.binding.rlExtContent.setOnClickListener(new FluidUnitClickListener(position));

        holder.binding.etInject.setText(String.valueOf(item.volume));

        // stayHours is text. A null or unparsable value is logged and shown as 0.0, while a value
        // like "3" shows as "3.0".
        double hour = 0;
        try {
            hour = Double.parseDouble(item.stayHours);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        holder.binding.etTime.setText(decimalFormat.format(hour));
    }

    /**
     * Keeps one decimal place and is used both for display and for the stored stayHours, so 12.34
     * becomes "12.3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public ExtranealRecipeAdapter(List<ExtranealRecipeItem> items, ItemChangeListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list, redraws all rows and notifies the listener, even when the new list is
     * null.
     */
    public void setItems(List<ExtranealRecipeItem> items) {
        this.items = items;
        notifyDataSetChanged();
        notifyListener();
    }

    class ExtranealRecipeViewHolder extends RecyclerView.ViewHolder {

        ListItemExtranealRecipeBinding binding;

        public ExtranealRecipeViewHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
            binding.etInject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // getAdapterPosition is negative when the holder no longer maps to a row, and
                    // the write below would then fail, so such a focus loss is ignored.
                    if (!hasFocus && getAdapterPosition() >= 0) {
                        String injectStr = binding.etInject.getText().toString();
                        int i = 0;
                        if (TextUtils.isEmpty(injectStr)) {
                            i = 0;
                        } else {
                            try {
                                i = Integer.valueOf(injectStr);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                i = 0;
                            }
                        }
                        // Accepts 1 to 99999. Zero, negatives, larger numbers or text that fails
                        // to parse, such as "12a", clear the field, show the range toast and store
                        // 0.
                        if (i > 0 && i <= 99999) {
                            binding.etInject.setText(String.valueOf(i));
                        } else {
                            // 提示范围
                            ToastUtil.showToast(binding.getRoot().getContext(), "灌入量的范围为" + 1 + "-" + 99999 + "ml");
                            binding.etInject.setText("");
                            i = 0;
                        }
                        items.get(getAdapterPosition()).volume = i;
                        notifyListener();
                    }
                }
            });

            // Limits typing to one digit after the decimal point; see DecimalPlaceFilter.
            binding.etTime.setFilters(new InputFilter[]{new DecimalPlaceFilter()});
            binding.etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && getAdapterPosition() >= 0) {
                        String numStr = binding.etTime.getText().toString();
                        double time = 0;
                        if (TextUtils.isEmpty(numStr)) {
                            time = 0;
                        } else {
                            try {
                                time = Double.valueOf(numStr);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                time = 0;
                            }
                        }
                        // Accepts 0.5 to 24 inclusive. Anything else clears the field and stores
                        // "0.0", because the formatted 0 is what gets saved.
                        if (time < 0.5 || time > 24) {
                            // 提示范围
                            ToastUtil.showToast(binding.getRoot().getContext(), "存留时间的范围为" + 0.5 + "-" + 24 + "h");
                            binding.etTime.setText("");
                            time = 0;
                        } else {
                            // 格式化
                            binding.etTime.setText(decimalFormat.format(time));
                        }
                        items.get(getAdapterPosition()).stayHours = decimalFormat.format(time);
                        notifyListener();
                    }
                }
            });
        }
    }

    /**
     * The listener is optional; with none set, changes are only kept in the items.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onItemsChanged();
        }
    }

    public interface ItemChangeListener {
        void onItemsChanged();
    }

    /**
     * Opens a wheel of the names from the pd_fluid array, preselected at the index PdFluidHelper
     * finds for the row's current label. Confirming writes the chosen name into that row.
     */
    class FluidUnitClickListener implements View.OnClickListener {
        int position;

        public FluidUnitClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.wheel_select_dialog, null);
            WheelView wv = (WheelView) view.findViewById(R.id.wv_musd_medicine_unit);
            wv.setOffset(2);
            wv.setItems(Arrays.asList(CloudApplication.getInstance().getResources().getStringArray(R.array.pd_fluid)));
            wv.setSelection(0);
            wv.setSelection(PdFluidHelper.findFluidIndex(items.get(position).label));

            builder.setPositiveButton(v.getContext().getString(R.string.public_submit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    items.get(position).label = wv.getSelectedItem();
                    notifyItemChanged(position);
                }
            });
            builder.setView(view).setTitle("腹透液选择");
            builder.setNegativeButton(v.getContext().getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Rejects any insertion after a dot that already has a character following it, so "2.5" cannot
     * take another digit at its end while "2." can take one. Text before the dot stays free, and
     * returning source keeps the input unchanged.
     */
    class DecimalPlaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String old = dest.toString();
            int decimalIndex = old.lastIndexOf('.');
            if (decimalIndex >= 0) {
                String temp = old.substring(decimalIndex);
                if (temp.length() > 1) {
                    // 判断是否是在小数点后，小数点前不限制
                    if (dstart > decimalIndex) {
                        return "";
                    }
                }
            }
            return source;
        }
    }

    /**
     * Mutable row data read and written by the adapter; stayHours holds text while volume holds a
     * number.
     */
    public static class ExtranealRecipeItem {
        public int bagCount;
        public String label;
        public int volume;
        public String stayHours;

        public ExtranealRecipeItem(int bagCount, String label, int volume, String hours) {
            this.bagCount = bagCount;
            this.label = label;
            this.volume = volume;
            this.stayHours = hours;
        }
    }
}
