/*
 * Shows the questionnaire modules as a list of name rows. setModules replaces the rows and redraws
 * them. Each bound row view carries its KarteModule as its tag, so the single listener given to
 * setOnItemClickListener can read the tapped module from the view it receives.
 */
package com.sellarel.doctor.team.patient.karte.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The questionnaire modules a karte entry can be written from; a tapped row carries its module as
 * tag.
 */
public class KarteModuleAdapter extends RecyclerView.Adapter<KarteModuleAdapter.ModuleHolder> {

    private final List<KarteModule> modules = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public void setModules(List<KarteModule> list) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show here; a null list leaves the adapter empty.
        modules.clear();
        if (list != null) {
            modules.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_karte_module, parent, false));
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        KarteModule module = modules.get(position);
        holder.nameView.setText(module.name);
        // The tag is set again on every bind because holders are recycled across positions;
        // without it a click could report the module of an earlier row.
        holder.itemView.setTag(module);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    class ModuleHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ModuleHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_karte_module);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after rows were
                    // created still applies; while it is null, taps do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
