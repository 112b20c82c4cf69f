/*
 * Binds search results, showing the avatar, the nickname, a star for cared-for patients and a
 * letter header above the first patient of each initial group. Taps on the avatar and on
 * tvReasonSelect go to the listener set through setOnItemClickListener, together with the holder's
 * current position.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.view.View;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemSearchPatientListBinding;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class SearchPatientAdapter extends BindingRecyclerAdapter<Patient, ItemSearchPatientListBinding> {

    /**
     * The override stores the listener here without calling super, and only attachClickListener
     * reads it.
     */
    private OnItemClickListener clickListener;

    public SearchPatientAdapter() {
        super(R.layout.item_search_patient_list);
    }

    @Override
    public void bindItem(ViewHolder<ItemSearchPatientListBinding> holder, ItemSearchPatientListBinding binding, Patient item) {
        ImageLoader.displayImage(item.getAvatar(), binding.rivHeadport);
        binding.tvName.setText(item.getNickName());
        if(item.isCare()){
            binding.ivStar.setVisibility(View.VISIBLE);
        }else{
            binding.ivStar.setVisibility(View.GONE);
        }
        attachClickListener(binding.rivHeadport, holder);
        attachClickListener(binding.tvReasonSelect, holder);
        // Group starts are judged against the adapter's own data list at the holder's current
        // position.
        boolean isStart = PatientPinyinUtil.isNewGroup(holder.getAdapterPosition(), getData());
        if (isStart) {
            char initial = PatientPinyinUtil.getInitial(item.getDisplayName());
            // An initial of '[' is displayed as '#'.
            if (initial == '[') {
                initial = '#';
            }
            binding.tvTop.setText(String.valueOf(initial));
            binding.tvTop.setVisibility(View.VISIBLE);
        } else {
            // Hidden with GONE, so a recycled holder drops a header from an earlier bind and the
            // row takes no header space.
            binding.tvTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The listener is read at click time, so setting it after binding still takes effect, and taps
     * are ignored while it is null.
     */
    private void attachClickListener(View view, final ViewHolder<ItemSearchPatientListBinding> holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

}
