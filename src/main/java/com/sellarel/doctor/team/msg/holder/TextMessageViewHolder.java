/*
 * Shows a message summary row: the sender's avatar, name and time, HTML content, a type icon, an
 * unread dot, the replying doctor and the reply state. Views are found in initViews, which the
 * base constructor calls, and setMessage fills them all for each message.
 */
package com.sellarel.doctor.team.msg.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

public class TextMessageViewHolder extends BaseMessageViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private ImageView typeIconView;
    private TextView replyNameView;
    private TextView replyTimeView;
    private ImageView unreadView;
    private TextView replyStateView;

    public TextMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        avatarView = itemView.findViewById(R.id.iv_patient_icon);
        nameView = itemView.findViewById(R.id.tv_patient_name);
        timeView = itemView.findViewById(R.id.tv_create_time);
        contentView = itemView.findViewById(com.sellarel.base.R.id.tv_content);

        typeIconView = itemView.findViewById(R.id.iv_type_icon);

        replyNameView = itemView.findViewById(R.id.tv_reply_name);
        replyTimeView = itemView.findViewById(R.id.tv_reply_time);

        unreadView = itemView.findViewById(R.id.iv_unread);
        replyStateView = itemView.findViewById(R.id.tv_reply_state);

    }

    @Override
    public void setMessage(Object obj) {
        // super.setMessage must run first, because setTypeIcon below reads the stored message. obj
        // must also be a FallbackMessage, or the cast that follows throws.
        super.setMessage(obj);

        TeamMessageContainer.FallbackMessage message = (TeamMessageContainer.FallbackMessage) obj;

        ImageLoader.getInstance().displayAvatar(message.avatar, avatarView);

        nameView.setText(message.nickname);
        timeView.setText(message.createTime);

        // Empty or null content clears the text instead of being parsed as HTML.
        if (!TextUtils.isEmpty(message.content)) {
            contentView.setText(Html.fromHtml(message.content));
        } else {
            contentView.setText("");
        }
        setTypeIcon(typeIconView);

        if (TextUtils.equals("Y", message.unread)) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }

        // With no doctor, both reply views are cleared so a recycled row does not keep the
        // previous message's reply.
        if (message.doctor == null) {
            replyTimeView.setText("");
            replyNameView.setText("");
        } else {
            replyNameView.setText(message.doctor.userName);
            replyTimeView.setText(message.doctor.time);
        }

        // getStateText gives an int, so setText treats it as a string resource id.
        int replyType = message.getStateText();
        replyStateView.setText(replyType);
        replyStateView.setBackgroundResource(message.getStateIcon());
        replyStateView.setTextColor(message.getStateColor());

    }
}
