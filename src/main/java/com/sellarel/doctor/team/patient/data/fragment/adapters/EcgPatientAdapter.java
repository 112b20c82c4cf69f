/*
 * Binds a Patient to a row that shows the name, ECG duration, event remark and avatar, plus a star
 * for cared-for patients.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.view.View;

import com.sellarel.doctor.kidney.databinding.ItemTeamPatientNowMeasureBinding;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class EcgPatientAdapter extends BindingRecyclerAdapter<Patient, ItemTeamPatientNowMeasureBinding> {

    public EcgPatientAdapter(int layoutID) {
        super(layoutID);
    }

    @Override
    public void bindItem(ViewHolder<ItemTeamPatientNowMeasureBinding> holder, ItemTeamPatientNowMeasureBinding viewBinding, Patient item) {
        String name = item.getDisplayName();
        // With no ECG data the duration is blank, and the remark below falls back to a fixed
        // zero-events text, so neither field gets a null value.
        String duration = ((item.getEcgData() != null)? item.getEcgData().getDuration() : "");
        String remark = ((item.getEcgData() != null)? item.getEcgData().getEvents():"0次心律失常事件");
        viewBinding.nameText.setText(name);
        viewBinding.durationText.setText(duration);
        viewBinding.remarkText.setText(remark);
        ImageLoader.displayImage(item.getAvatar(), viewBinding.headIcon);
        // GONE rather than INVISIBLE, so rows without the star reclaim its space.
        viewBinding.starIcon.setVisibility(item.isCare()? View.VISIBLE:View.GONE);
    }
}
