/*
 * Shows only the data4 text of a plain text message in a single view, ignoring every other field.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;

public class TextOnlyViewHolder extends MessageViewHolder{

    private TextView dataView;

    public TextOnlyViewHolder(View view) {
        super(view);
        dataView = view.findViewById(R.id.tv_data);

    }

    @Override
    public void bind(Object item, int position) {
        // item must be a PlainTextMessage; any other type makes the cast throw.
        TeamMessageContainer.PlainTextMessage message = (TeamMessageContainer.PlainTextMessage) item;
        dataView.setText(message.data4);

    }
}
