/*
 * BindingRecyclerAdapter over Patient rows typed with ItemPatientVarifyBinding; bindItem writes
 * nothing to the row, and the protected constructor passes 0 as the layout id.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import com.sellarel.doctor.kidney.databinding.ItemPatientVarifyBinding;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class PatientItemAdapter extends BindingRecyclerAdapter<Patient, ItemPatientVarifyBinding> {

    @Override
    public void bindItem(ViewHolder<ItemPatientVarifyBinding> holder, ItemPatientVarifyBinding binding, Patient item) {

    }

    protected PatientItemAdapter() {
        super(0);
    }
}
