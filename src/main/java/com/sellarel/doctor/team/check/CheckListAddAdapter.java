/*
 * Shows check factors as rows in a RecyclerView and writes what the user enters back into each
 * factor's value. setData swaps in the list and redraws. getItemViewType picks the result layout
 * for a factor named RESULT and the plain layout for any other. On bind, when a check type is set
 * and CheckListHelper.getRuleItems returns no options, the row is typed with the keyboard;
 * otherwise a wheel dialog offers options and puts the chosen one in the field. In both modes a
 * TextWatcher copies the trimmed text into the bound factor, so getFactors returns the edited
 * list.
 */
package com.sellarel.doctor.team.check;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.check.controller.CheckListHelper;
import com.sellarel.doctor.util.WheelDialogHelper;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CheckListAddAdapter extends RecyclerView.Adapter {

    /**
     * A non-null list from setData is held by reference, not copied, so this may be the caller's
     * own list.
     */
    private List<CheckListFactor.CheckFactor> factors = new ArrayList<>();

    private Context context;
    private String checkType;

    public CheckListAddAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the list currently held instead of replacing it; if that list came from
     * an earlier setData call, that caller's list is emptied too.
     */
    public void setData(List<CheckListFactor.CheckFactor> factors, String checkType) {
        this.checkType = checkType;
        if (factors == null) {
            this.factors.clear();
        } else {
            this.factors = factors;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the factor's name, not cname; only an exact "RESULT" gives type 1.
        if (TextUtils.equals(factors.get(position).name, "RESULT")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CheckListItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return factors.size();
    }

    public List<CheckListFactor.CheckFactor> getFactors() {
        return factors;
    }

    /**
     * Type 1 inflates the result layout; 0 and any other value fall through to the plain item
     * layout.
     */
    public CheckListItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CheckListItemViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new CheckListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.add_checklist_item_result, parent, false));
                break;
            case 0:
            default:
                holder = new CheckListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.add_checklist_item, parent, false));

        }
        return holder;
    }

    public void bindItemViewHolder(CheckListItemViewHolder holder, int position) {
        holder.bind(factors.get(position));
    }

    /**
     * The position doubles as the id, so an id follows a row's place rather than its factor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    protected class CheckListItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private EditText valueEdit;
        private TextView unitView;
        private View rowView;
        private TextWatcher valueWatcher;

        /**
         * Starts as the resource array; isEditable replaces it with the rule items on every bind
         * where a check type is set.
         */
        private String[] options = context.getResources().getStringArray(R.array.select_item_negative_positive);
        /**
         * Keeps its value across rebinds while it fits the options, so a recycled holder opens the
         * wheel at the last index chosen in that holder.
         */
        private int selectedIndex = 0;
        /**
         * The option last picked in the wheel, or the one at selectedIndex after a bind. It
         * reaches the field only when the dialog's second button is pressed.
         */
        String value = "";

        public CheckListItemViewHolder(View row) {
            super(row);
            this.nameView = (TextView) row.findViewById(R.id.tv_item_name);
            this.valueEdit = (EditText) row.findViewById(R.id.et_item_value);
            this.unitView = (TextView) row.findViewById(R.id.tv_item_unit);
            rowView = row;
        }

        public void bind(final CheckListFactor.CheckFactor factor) {

            if (null == factor) return;

            nameView.setText(factor.cname);
            unitView.setText(factor.unit);

            // isEditable also assigns options, so it has to run before the picker branch reads
            // them.
            if (isEditable(context, checkType, factor.name)) {
                valueEdit.setFocusable(true);
                valueEdit.setFocusableInTouchMode(true);
                // Drops a picker listener left on the field by an earlier bind of this recycled
                // holder.
                valueEdit.setOnClickListener(null);
                // 开启键盘
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity activity = (BaseActivity) v.getContext();
                        activity.showKeyboard();
                    }
                });
            } else {
                // 关闭键盘
                valueEdit.setFocusable(false);
                valueEdit.setFocusableInTouchMode(false);
                if (options != null) {
                    // A new factor with fewer options could leave the old index out of range, so
                    // it is reset to the first option; index 3 with two options becomes 0.
                    if (selectedIndex >= options.length) {
                        selectedIndex = 0;
                    }
                    value = options[selectedIndex];
                }

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelDialogHelper.showWheelDialog(context, 2, selectedIndex, options, null,
                                context.getString(R.string.cancel_text),
                                context.getString(R.string.confirm_text),
                                new WheelView.OnWheelViewListener() {
                                    @Override
                                    public void onSelected(int index, String item) {
                                        super.onSelected(index, item);
                                        // The stored index is index minus 2, and it is what the
                                        // next showWheelDialog call receives as its start
                                        // position.
                                        selectedIndex = index - 2;
                                        value = item;
                                        if (AppConfig.DEBUG)
                                            Log.i("dev", "selectedIndex:" + selectedIndex + ":" + item);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Setting the text fires the current TextWatcher, which
                                        // stores the picked value in factor.value.
                                        valueEdit.setText(value);
                                    }
                                });
                    }
                };
                // Both the row and the field open the same dialog, since the unfocusable field
                // still receives clicks.
                itemView.setOnClickListener(listener);
                valueEdit.setOnClickListener(listener);
            }
            // a recycled holder must not keep writing into the factor it was bound to before
            if (valueWatcher != null) {
                valueEdit.removeTextChangedListener(valueWatcher);
            }
            // Runs after the old watcher is removed and before the new one is added, so loading
            // the factor's own value writes nothing back.
            valueEdit.setText(factor.value);
            valueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes into the factor captured by this bind; trimming means spaces alone
                    // store an empty string.
                    factor.value = s.toString().trim();
                }
            };
            valueEdit.addTextChangedListener(valueWatcher);
        }

        /**
         * Returns true only when checkType is non-empty and getRuleItems returns null. With an
         * empty checkType the row becomes a picker over whatever options the holder already held,
         * for a new holder the resource array.
         */
        private boolean isEditable(Context context, String checkType, String factorName) {
            if (!TextUtils.isEmpty(checkType)) {
                options = CheckListHelper.getRuleItems(context, checkType, factorName);
                if (options == null) {
                    return true;
                }
            }
            return false;
        }
    }
}
