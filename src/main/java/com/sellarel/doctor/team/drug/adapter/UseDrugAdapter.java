/*
 * Adapter for a patient's medicine list that also records each edit as an action string, "add",
 * "update" or "delete", on the Medicine objects. Visible rows live in items. Removing a medicine
 * that already has a positive medicineId leaves a stub in deletedItems, and getAllItems returns
 * the visible rows followed by those stubs. getItemViewType returns 0 for every position, so rows
 * are built as UseDrugViewHolder.
 */
package com.sellarel.doctor.team.drug.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.UseDrugItemBinding;
import com.sellarel.doctor.team.drug.DrugDoseHelper;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UseDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems or addItem; setItems stores the caller's list itself, so outside changes
     * to that list show up here.
     */
    private ArrayList<Medicine> items;
    private Context context;

    public UseDrugAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds stubs carrying only an id and the "delete" action, one per removed medicine with a
     * positive medicineId.
     */
    private List<Medicine> deletedItems = new ArrayList<>();

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<Medicine> items) {
        // Replaces the visible list but leaves deletedItems untouched.
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<Medicine> getItems() {
        return this.items;
    }

    public void addItem(Medicine mm) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Keeps an "update" mark already set by the caller; any other action becomes "add". New
        // items always go to the top.
        if (!TextUtils.equals("update", mm.action)) {
            mm.action = "add";
        }

        items.add(0, mm);
        notifyDataSetChanged();
    }

    /**
     * A non-null toAdd is put back at the same index, marked "update" if it has a positive
     * medicineId and "add" otherwise. A null toAdd means deletion: only medicines with a positive
     * id leave a stub, while unsaved ones simply vanish. The position must be in range, or remove
     * throws.
     */
    public void replaceItemAt(int position, Medicine toAdd) {
        Medicine in = items.remove(position);
        if (toAdd != null) {
            //如果用药的id大于0是更新
            if (toAdd.medicineId > 0)
                toAdd.action = "update";
            else
                // 否则是添加
                toAdd.action = "add";

            items.add(position, toAdd);
        } else {
            // 此次是deleted
            if (in.medicineId > 0) {
                // The stub keeps only the action and the id; the removed object itself is not
                // kept.
                Medicine m = new Medicine();
                m.action = "delete";
                m.medicineId = in.medicineId;
                deletedItems.add(m);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取包含被删除项在内的所有条目
     *
     * @return 包含被删除项在内的所有条目
     */
    public ArrayList<Medicine> getAllItems() {
        ArrayList<Medicine> all = new ArrayList<>();
        if (items != null)
            all.addAll(items);

        if (deletedItems != null)
            all.addAll(deletedItems);

        return all;
    }

    /**
     * 更新项目：若已被删除则重新添加，否则重新标记列表中 id 相同的项目
     *
     * @param toAdd 需要更新的项目
     */
    public void updateItem(Medicine toAdd) {
        if (toAdd == null)
            return;

        int medId = toAdd.medicineId;
        int drugId = toAdd.drugId;

        // A saved medicine that was deleted earlier and comes back has its stub dropped and is
        // reinserted at the top. Returning right after the removal ends the for-each loop before
        // it can touch the changed list again.
        if (!CollectionUtils.isEmpty(deletedItems) && medId > 0) {
            for (Medicine dm : deletedItems) {
                if (dm.medicineId == medId) {
                    deletedItems.remove(dm);
                    addItem(toAdd);
                    return;
                }
            }
        }

        // Unsaved medicines (id 0 or less) are matched by drugId, saved ones by medicineId; only
        // the first match is handled.
        if (medId <= 0) {
            for (int i = 0; i < items.size(); i++) {
                Medicine m = items.get(i);
                if (drugId == m.drugId) {
                    // Puts the matched element m itself back, not toAdd, so the only effect is to
                    // re-mark m's action from its own medicineId; toAdd's fields are not copied.
                    replaceItemAt(i, m);
                    break;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                Medicine m = items.get(i);
                if (medId == m.medicineId) {
                    replaceItemAt(i, m);
                    break;
                }
            }
        }
    }

    /**
     * 删除项目
     *
     * @param medicine 需要删除的项目
     */
    public void removeItem(Medicine medicine) {
        // Uses the same matching as updateItem and passes null to replaceItemAt so that a stub is
        // recorded when needed.
        if (medicine == null || CollectionUtils.isEmpty(items))
            return;

        int medId = medicine.medicineId;
        int drugId = medicine.drugId;

        if (medId <= 0) {
            for (int i = 0; i < items.size(); i++) {
                Medicine m = items.get(i);
                if (drugId == m.drugId) {
                    replaceItemAt(i, null);
                    break;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                Medicine m = items.get(i);
                if (medId == m.medicineId) {
                    replaceItemAt(i, null);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        //无论是正在使用的药物还是已经停止使用的药物 都有同一个样式
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0: {
                // Inflated against the parent with attach set to false, so the row keeps the
                // layout params from its XML.
                UseDrugViewHolder useDrugHolder = new UseDrugViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.use_drug_item, parent, false));
                holder = useDrugHolder;
                // The listener is copied into the holder at creation; changing it later does not
                // reach rows already created.
                useDrugHolder.listener = listener;
                break;
            }
            case 1: {
                // Inflated with no parent, unlike the row above.
                AddDrugViewHolder addDrugHolder = new AddDrugViewHolder(View.inflate(context, R.layout.add_use_drug_item, null));
                holder = addDrugHolder;
                addDrugHolder.listener = listener;
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 添加用药
     */
    public static class AddDrugViewHolder extends BaseViewHolder {
        public AddDrugViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Medicine data, int position) {
            // Only records the position for the click handler; this row shows no medicine data.
            this.position = position;
        }
    }

    /**
     * 用药条目
     */
    public static class UseDrugViewHolder extends BaseViewHolder {
        UseDrugItemBinding binding;

        public UseDrugViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void bind(Medicine mm, int position) {
            if (mm == null)
                return;

            // Writes "" into the model itself, so the Medicine object is changed by binding.
            if (mm.startTime == null)
                mm.startTime = "";

            binding.drugIcon.setImageResource(DrugDoseHelper.getUnitIcon(mm.unit));
            binding.drugName.setText(mm.medicineName);

            // The specification label is shown even when there is no specification to follow it.
            if (TextUtils.isEmpty(mm.specification))
                binding.drugStandard.setText("规格：");
            else
                binding.drugStandard.setText("规格：" + mm.specification);

            // Stored so that the click handler in BaseViewHolder reports this row's index.
            this.position = position;

            String text = DrugDoseHelper.formatDrugSchedule(mm);
            binding.drugPlan.setText(text);

            // The format string receives the remaining-amount text and the unit.
            binding.drugResidue.setText(String.format(Locale.CHINA,
                    itemView.getResources().getString(R.string.ud_left_use_drug_with_value),
                    mm.getRestNumText(), mm.unit));

            // For a medicine not being taken: any row not newly added shows "not started". A newly
            // added row shows it only if its yyyy-MM-dd start date parses to a later time than
            // now; e.g. a start date of tomorrow shows the label and today's date clears it.
            if (!mm.isTaking()) {
                if (!TextUtils.equals(mm.action, "add")) {
                    binding.notStart.setText(R.string.drug_not_start_use);
                } else {
                    long now = System.currentTimeMillis();
                    long startTime = DateUtil.parseTime(mm.startTime, "yyyy-MM-dd");
                    if (startTime > now) {
                        binding.notStart.setText(R.string.drug_not_start_use);
                    } else {
                        binding.notStart.setText("");
                    }
                }
            } else {
                binding.notStart.setText("");
            }
        }
    }

    /**
     * 药品列表项的基类
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public fields read at click time, so values assigned after construction still take
         * effect.
         */
        public OnItemClickListener listener;
        public int position;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Reports the position saved by the last bind rather than asking the RecyclerView for
            // the holder's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        }

        /**
         * No-op by default; subclasses fill in their own row.
         */
        public void bind(Medicine data, int position) {
        }
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
