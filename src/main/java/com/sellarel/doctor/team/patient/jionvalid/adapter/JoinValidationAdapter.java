/*
 * Binds each patient's join request to a row, picking the status label from the request's
 * isaccepted code. The base adapter reports taps on the ids returned by getClickableIds.
 */
package com.sellarel.doctor.team.patient.jionvalid.adapter;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.JoinValidationItemBinding;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

/**
 * Join requests: avatar, name, reason, and the request's state (accept button while pending).
 * Both the row and the accept button report clicks, with the tapped view.
 */
public class JoinValidationAdapter extends BindingRecyclerAdapter<Patient, JoinValidationItemBinding> {

    public JoinValidationAdapter() {
        super(R.layout.item_joinvalidation);
    }

    @Override
    public void bindItem(ViewHolder<JoinValidationItemBinding> holder, JoinValidationItemBinding binding, Patient item) {
        ImageLoader.displayAvatar(item.getAvatar(), binding.iconImage);
        binding.nameText.setText(item.getDisplayName());
        binding.reasonText.setText(item.getReason());
        // A 1 shows the accepted label and a 2 the rejected one. Any other value, including a
        // pending request's, shows the accept label.
        switch (item.getIsaccepted()) {
            case 1:
                binding.acceptText.setText(R.string.patients_join_accepted);
                break;
            case 2:
                binding.acceptText.setText(R.string.patients_join_rejected);
                break;
            default:
                binding.acceptText.setText(R.string.patients_join_accept);
        }
    }

    @Override
    public int[] getClickableIds() {
        // Both the whole row and the accept label report clicks, so a listener must check the view
        // id to tell opening a request from accepting it.
        return new int[]{R.id.rl_join, R.id.tv_accept};
    }
}
