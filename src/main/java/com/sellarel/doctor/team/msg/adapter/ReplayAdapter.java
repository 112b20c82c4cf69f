/*
 * Shows the replies to one team message and picks a holder for each reply kind: a plain reply, a
 * flower gift, a like, or an ECG report. One AudioPlayHandler is shared by all plain reply
 * holders, and each track start redraws the list; release() frees the player. setMessage has to be
 * called before any ECG row is created, because that holder takes serviceId and syncId from the
 * message. setReplies replaces the list and flags at most one reply.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.MessageViewHolder;
import com.sellarel.doctor.team.msg.checklist.Dcg1ReportHolder;
import com.sellarel.doctor.team.msg.checklist.FlowerMessageHolder;
import com.sellarel.doctor.team.msg.checklist.InfoMessageHolder;
import com.sellarel.doctor.team.msg.checklist.ReplyMessageHolder;
import com.sellarel.doctor.util.AudioPlayHandler;

import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TeamMessageContainer.BulletinReply> replies = new ArrayList();
    private AudioPlayHandler player;
    private com.sellarel.doctor.team.msg.remark.ValueListener listener;

    private TeamMessageContainer.TeamMessageBase message;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReply((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyHolder(parent, viewType);
    }


    public ReplayAdapter(Context context) {
        this.context = context;

        // The player is made once per adapter and handed to every ReplyMessageHolder. Its callback
        // redraws all rows whenever a track starts.
        player = new AudioPlayHandler(context, new AudioPlayHandler.PlayListener() {
            @Override
            public void onTrackStarted(String urlStr) {
                notifyDataSetChanged();
            }
        });
    }


    public void setMessage(TeamMessageContainer.TeamMessageBase message) {
        this.message = message;
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Null data leaves the current replies unchanged. Otherwise the list is copied into replies
     * after they are cleared.
     */
    public void setReplies(Object data) {
        if (data != null) {
            replies.clear();
            List<TeamMessageContainer.BulletinReply> replys = (List<TeamMessageContainer.BulletinReply>) data;
            replies.addAll(replys);

            // Every flag is cleared first, so at most one reply is flagged after the backward
            // scan.
            for (TeamMessageContainer.BulletinReply reply : replies) {
                reply.flagged = false;
            }

            // 仅标记最后一条 source 为 1 的回复
            for(int i=replies.size() -1;i>=0;i--){
                // Example: sources 0,1,2,1 flag only the reply at index 3, because the scan runs
                // from the end and stops at the first source of 1.
                TeamMessageContainer.BulletinReply reply = replies.get(i);
                if (reply.source.intValue() == 1) {
                    reply.flagged = true;
                    break;
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setListener(com.sellarel.doctor.team.msg.remark.ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // 回复类型
        String btType = replies.get(position).replyType;
        // replyType must not be null, since switching on a null String throws
        // NullPointerException. "gift_flower" maps to 1 and "like" to 2. Any other value maps to 3
        // when ecgData is present and to 0 otherwise.
        switch (btType) {

            case "gift_flower":
                type = 1;
                break;
            case "like":
                type = 2;
                break;
            default:
                // 判断心电数据
                if (replies.get(position).ecgData != null) {
                    type = 3;
                } else {
                    type = 0;
                }
                break;
        }
        return type;
    }

    public MessageViewHolder createReplyHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder;
        // Type 2 (like) falls through to the last branch. Only plain replies are inflated without
        // a parent.
        if (viewType == 0) {
            holder = new ReplyMessageHolder(View.inflate(context, R.layout.replay_item, null), player);
        } else if (viewType == 1) {                // 小花
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item_flower, parent, false);
            holder = new FlowerMessageHolder(view);
        } else if (viewType == 3) {                // 心电
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item_ecg, parent, false);
            // Reads message, so setMessage must have been called before the first ECG row appears;
            // otherwise this throws NullPointerException.
            holder = new Dcg1ReportHolder(view, context, message.serviceId, message.syncId);
        } else {                                    // 点赞
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item_like, parent, false);
            holder = new InfoMessageHolder(view);
        }

        return holder;
    }

    public void bindReply(MessageViewHolder holder, int position) {
        // The listener is set again on every bind, so a recycled holder uses the current listener.
        holder.setListener(listener);
        holder.bind(replies.get(position), position);

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
