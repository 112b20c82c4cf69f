/*
 * Shows a follow-up warning for a questionnaire message and, when its questionnaire row is tapped,
 * opens the questionnaire editor for the bound message. The holder itself is the click listener,
 * registered once in the constructor.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FollowUpWarnDataItemBinding;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class WarnDataViewHolder extends MessageViewHolder implements View.OnClickListener {

    private FollowUpWarnDataItemBinding binding;

    public WarnDataViewHolder(View view) {
        super(view);
        binding = (FollowUpWarnDataItemBinding) DataBindingUtil.bind(view);
        binding.rlWarnQuestionnaire.setOnClickListener(this);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);


        // Other item types return without rebinding, so the row keeps showing the previous
        // message, and a tap opens that one.
        if (!(item instanceof TeamMessageContainer.QuestionnaireMessage))
            return;

        TeamMessageContainer.QuestionnaireMessage bean = (TeamMessageContainer.QuestionnaireMessage) item;
        binding.setMessageItem(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_follow_up_warn_questionnaire:
                // The message is read from the binding at tap time, so a QuestionnaireMessage must
                // have been bound before a tap; the editor gets its third message id.
                QuestionnaireEditActivity.startWithMessage(itemView.getContext(),
                        String.valueOf(binding.getMessageItem().questionnaireId),
                        binding.getMessageItem().askType, binding.getMessageItem().askTitle, null, false, binding.getMessageItem().messageId3, true);
                break;
        }
    }
}
