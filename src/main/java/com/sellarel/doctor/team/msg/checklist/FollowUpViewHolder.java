/*
 * Shows a follow-up questionnaire message as a title and a content line, and opens the
 * questionnaire editor with that message's fields when its questionnaire area is tapped.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public final class FollowUpViewHolder extends MessageViewHolder {

    private final TextView titleView;
    private final TextView contentView;

    public FollowUpViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_follow_up_item_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_follow_up_item_content);
    }

    @Override
    public void bind(Object item, int position) {
        // Any item that is not an AskMessage leaves message null, so both text views are cleared
        // and the click below passes null type, title and tips.
        final TeamMessageContainer.AskMessage message = (item instanceof TeamMessageContainer.AskMessage) ? (TeamMessageContainer.AskMessage) item : null;
        titleView.setText(message != null ? message.askTitle : null);
        contentView.setText(message != null ? message.content3 : null);
        ((LinearLayout) itemView.findViewById(R.id.ll_follow_up_item_questionnaire)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = itemView.getContext();
                TeamMessageContainer.AskMessage askMessage = message;
                // The sync id is turned into a String for the call and passed with the type, title
                // and tips of the same message.
                QuestionnaireEditActivity.startWithTips(context, String.valueOf(askMessage != null ? Integer.valueOf(askMessage.syncId) : null), askMessage != null ? askMessage.askType : null, askMessage != null ? askMessage.askTitle : null, askMessage != null ? askMessage.tips : null);
            }
        });
    }
}
