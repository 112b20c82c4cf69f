/*
 * Base for message rows that open a message detail screen when tapped. The constructor runs the
 * subclass's initViews and then sets the row's click listener. setMessage and setServiceId store
 * the state that the listener reads at tap time and that setTypeIcon reads when called, so both
 * must run before the row is used.
 */
package com.sellarel.doctor.team.msg.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the bound message, which setMessage sets and which the click listener and setTypeIcon
     * read.
     */
    public TeamMessageContainer.TeamMessageBase message;

    private int serviceId;

    abstract public void initViews();

    public BaseMessageViewHolder(View view) {
        super(view);
        // initViews runs from this constructor, before a subclass's own field initializers. A
        // subclass that assigns views there must therefore declare those fields without
        // initializers, or the initializers overwrite them.
        initViews();
        bindClickListener();
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setMessage(Object obj) {
        this.message = (TeamMessageContainer.TeamMessageBase) obj;
    }

    public void bindClickListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null) {
                    // A type above the highest code this build knows only shows a toast naming the
                    // message type and does not open the detail screen.
                    if (message.msgType > TeamMessageContainer.maxTypeCode()) {
                        Toast.makeText(v.getContext(), "本地不支持的消息类型：" + message.typeName + "，请检查是否需要更新版本 ", Toast.LENGTH_SHORT).show();
                    } else {
                        // The team's service id is written onto the message before it is passed
                        // on, as in TeamHomePageActivity, because the detail screen has only the
                        // message.
                        message.serviceId = serviceId;
                        MessageDisposeActivity.start(itemView.getContext(), message);
                    }
                }
            }
        });
    }

    public void setTypeIcon(ImageView imageView) {
        // res stays 0 for any type without a case, such as 5 or 11, and that 0 is passed to
        // setImageResource as is.
        int res = 0;
        // setMessage must run before this, because the switch dereferences message.
        switch (this.message.msgType) {
            case 1:
                res = R.drawable.doc_message_ic_question;
                break;
            case 2:
                res = R.drawable.doc_message_ic_weekly;
                break;
            case 3:
                res = R.drawable.doc_message_ic_yujing;
                break;
            case 4:
                res = R.drawable.doc_message_ic_tieshi;
                break;
            case 6:
                res = R.drawable.doc_message_ic_dialogue;
                break;
            case 7:
                res = R.drawable.doc_message_ic_broadcast;
                break;
            case 8:
                res = R.drawable.doc_message_ic_consult;
                break;
            case 10:
                res = R.drawable.doc_message_ic_monthly;
                break;
            case 9:
                res = R.drawable.message_ic_facialservice;
                break;
            case 12:
                res = R.drawable.message_ic_huifang;
                break;
            case 13:
                res = R.drawable.doc_callservice;
                break;
            default:
                break;
        }
        imageView.setImageResource(res);
    }

}
